/*
 * Displays a task list in a RecyclerView that mixes section headers with task cards and lets the
 * user drag cards from one group to another. A row whose plan start is Today, Upcoming or Pending
 * becomes a header. Other rows become cards, and the placeholder types among them show an action
 * prompt in place of the card. The drag helper calls onViewMove to reorder the list and
 * onViewMoved to handle the drop, which compares the drop index with the service's focus, next and
 * someDays items and asks TasksService to move the task. The long-press listener needs
 * setTouchHelper to have been called first, and unDo relies on the positions recorded by the last
 * drop.
 */
package com.tallalin.gateway.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.gateway.adapter.model.TasksModel;
import com.tallalin.gateway.dragdroprecyclerview.SectionHeaderViewHolder;
import com.tallalin.gateway.dragdroprecyclerview.SwipeAndDragHelper;
import com.tallalin.gateway.dragdroprecyclerview.TaskViewHolder;
import com.tallalin.gateway.services.TasksService;
import com.tallalin.utils.CommanDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {
    /**
     * Holds the list passed to setTaskList itself, so moves, swipes and unDo also change the
     * caller's list. It stays null until set, and getItemCount then reports zero rows.
     */
    private List<TasksModel.Item> taskList;
    private static final int TASK_TYPE = 1;
    private static final int HEADER_TYPE = 2;
    private Context context;
    /**
     * -1 means no position has been recorded yet; unDo checks dragStartPosition and newPosition
     * against it before moving anything.
     */
    private int dragStartPosition = -1, newPosition = -1, oldPosition = -1;
    private ItemTouchHelper touchHelper;
    private TasksService tasksService;

    public TaskListAdapter( TasksService tasksService, Context context) {
        this.tasksService = tasksService;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TASK_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tasks_item, parent, false);
            return new TaskViewHolder(view);
        } else if (viewType == HEADER_TYPE) {
            // add task header
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_task_list_section_header, parent, false);
            return new SectionHeaderViewHolder(view);
        } else {
            return new TaskViewHolder(null);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);


        if (viewType == TASK_TYPE) {

            // An item with a null type gets no binding at all.
            if (taskList.get(position).getType()!=null) {
                // These placeholder types hide the card and show actionItem instead, so none of
                // the task fields below are read for them.
                if(taskList.get(position).getType().equals("NoFocusItem")||taskList.get(position).getType().equals("NoNextItem")||taskList.get(position).getType().equals("NoSomeDaysItem")) {
                    ((TaskViewHolder) holder).cardView.setVisibility(View.GONE);
                    ((TaskViewHolder) holder).actionItem.setVisibility(View.VISIBLE);
                }else{
                    ((TaskViewHolder) holder).cardView.setVisibility(View.VISIBLE);
                    ((TaskViewHolder) holder).actionItem.setVisibility(View.GONE);
                    ((TaskViewHolder) holder).consLayout.setVisibility(View.VISIBLE);
                     // A null finish shows the calendar icon, and tapping it asks the service to
                     // move the task with group type -1 while the dialog is shown.
                     String due = taskList.get(position).getPlan().getFinish();
                    if (due == null) {
                        ((TaskViewHolder) holder).ivCal.setVisibility(View.VISIBLE);
                        ((TaskViewHolder) holder).llCal.setVisibility(View.GONE);
                        ((TaskViewHolder) holder).ivCal.setOnClickListener(view -> {
                            Dialog dialog = CommanDialog.getDialog(context);
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            // getAdapterPosition is read at click time, so the id comes from the
                            // row's current index even after drags have shifted it.
                            tasksService.moveToGroup(taskList.get(holder.getAdapterPosition()).getId(),-1,dialog);
                        });
                    } else {
                        ((TaskViewHolder) holder).ivCal.setVisibility(View.GONE);
                        ((TaskViewHolder) holder).llCal.setVisibility(View.VISIBLE);
                        // The Z is quoted, so it is matched as a literal character and the time is
                        // read in the device's default time zone. Only the day of the month and
                        // the short month name are displayed.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                        try {
                            Date dt = dateFormat.parse(due);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(dt);
                            ((TaskViewHolder) holder).date.setText(String.valueOf(calendar.get(Calendar.DATE)));
                            ((TaskViewHolder) holder).month.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
                        } catch (ParseException | NullPointerException e) {
                            // If parsing fails, date and month keep whatever text the recycled
                            // holder last had.
                            e.printStackTrace();
                        }
                    }
                    String firstName = taskList.get(position).getOwner().getProfile().getFirstName();
                    String lastName = taskList.get(position).getOwner().getProfile().getLastName();
                    // A null or empty last name shows the first name alone, with no trailing
                    // space.
                    if (lastName != null && !lastName.equals("")) {
                        ((TaskViewHolder) holder).name.setText(firstName + " " + lastName);
                    } else {
                        ((TaskViewHolder) holder).name.setText(firstName);
                    }

                    String decs = taskList.get(position).getDescription();
                    String subject = taskList.get(position).getSubject();
                    ((TaskViewHolder) holder).subject.setText(subject);

                    ((TaskViewHolder) holder).des.setText(decs);
                    ((TaskViewHolder) holder).code.setText(taskList.get(position).getId());
                    ((TaskViewHolder) holder).llcardFrom.setOnLongClickListener(view -> {
                        // Records where the drag began so that onViewMoved can tell a real move
                        // from a drop back in place.
                        dragStartPosition = holder.getAdapterPosition();
                        touchHelper.startDrag(holder);
                        return false;
                    });
                    // With no next actions, the action row and both buttons are hidden.
                    if (taskList.get(holder.getAdapterPosition()).getStatus().getNext() != null && taskList.get(holder.getAdapterPosition()).getStatus().getNext().size() > 0) {
                        ((TaskViewHolder) holder).recyclerViewAction.setVisibility(View.VISIBLE);

                        // A tapped action sends its code, together with this task's id, to
                        // doAction.
                        TasksActionAdapter tasksActionAdapter = new TasksActionAdapter(context, s -> {

                            tasksService.doAction(s, taskList.get(holder.getAdapterPosition()).getId());

                        }, taskList.get(holder.getAdapterPosition()).getStatus().getNext());

                        ((TaskViewHolder) holder).recyclerViewAction.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
                        ((TaskViewHolder) holder).recyclerViewAction.setAdapter(tasksActionAdapter);
                        // The show and hide buttons appear only when there are more than two
                        // actions.
                        if (taskList.get(holder.getAdapterPosition()).getStatus().getNext().size() > 2) {
                            ((TaskViewHolder) holder).btnShow.setVisibility(View.VISIBLE);
                            ((TaskViewHolder) holder).btnHide.setVisibility(View.VISIBLE);
                            ((TaskViewHolder) holder).btnShow.setOnClickListener(view -> {

                                List<TasksModel.Next> nextList = new ArrayList<>(2);
                                // Collects the actions from index 2 onward. For example, with five
                                // actions it takes indices 2, 3 and 4 and passes them to
                                // addListItem.
                                for (int i = 2; i < taskList.get(holder.getAdapterPosition()).getStatus().getNext().size(); i++) {
                                    nextList.add(taskList.get(holder.getAdapterPosition()).getStatus().getNext().get(i));
                                }
                                ((TaskViewHolder) holder).btnShow.setVisibility(View.GONE);
                                ((TaskViewHolder) holder).btnHide.setVisibility(View.VISIBLE);
                                tasksActionAdapter.addListItem(nextList);
                            });

                            ((TaskViewHolder) holder).btnHide.setOnClickListener(view -> {
                                List<TasksModel.Next> nextList = new ArrayList<>();
                                for (int i = 2; i < taskList.get(holder.getAdapterPosition()).getStatus().getNext().size(); i++) {
                                    // Builds the same index-2-onward range and passes it to
                                    // removeListItem.
                                    nextList.add(taskList.get(holder.getAdapterPosition()).getStatus().getNext().get(i));
                                }
                                ((TaskViewHolder) holder).btnShow.setVisibility(View.VISIBLE);
                                ((TaskViewHolder) holder).btnHide.setVisibility(View.GONE);
                                tasksActionAdapter.removeListItem(nextList);
                            });
                        } else {
                            ((TaskViewHolder) holder).btnShow.setVisibility(View.GONE);
                            ((TaskViewHolder) holder).btnHide.setVisibility(View.GONE);
                        }
                    } else {
                        ((TaskViewHolder) holder).recyclerViewAction.setVisibility(View.GONE);
                        ((TaskViewHolder) holder).btnShow.setVisibility(View.GONE);
                        ((TaskViewHolder) holder).btnHide.setVisibility(View.GONE);
                    }
                }

            }

        } else if (viewType == HEADER_TYPE) {
            ((SectionHeaderViewHolder) holder).sectionTitle.setText(taskList.get(position).getPlan().getStart());
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the other methods are not asked to bind or type any
        // position.
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A plan whose start holds one of these three labels marks the row as a header, and
        // onBindViewHolder shows that label as the title.
        if (taskList.get(position).getPlan() != null && taskList.get(position).getPlan().getStart() != null && (taskList.get(position).getPlan().getStart().equals("Today") || taskList.get(position).getPlan().getStart().equals("Upcoming") || taskList.get(position).getPlan().getStart().equals("Pending"))) {

            return HEADER_TYPE;
        } else {
            return TASK_TYPE;
        }

    }

    public void setTaskList(List<TasksModel.Item> tasks) {
        this.taskList = tasks;

        // Rebinds every row, because the new list can differ in any position.
        notifyDataSetChanged();
    }


    @Override
    public void onViewMove(int prevPosition, int targetPosition) {

        // Remove-then-insert shifts the rows in between. For example, moving from 2 to 5 slides
        // items 3 to 5 down one place and puts the moved item at 5.
        TasksModel.Item prevElement = taskList.get(prevPosition);
         taskList.remove(prevPosition);
         taskList.add(targetPosition, prevElement);
        notifyItemMoved(prevPosition, targetPosition);
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {

        // dragStartPosition is the index where the long-press drag began; a drop anywhere else asks the
        // service to regroup the item.
        if (dragStartPosition != newPosition) {
            // indexOf returns -1 for any marker item that is not in the list, and the range checks
            // below then see that -1.
            int focus = taskList.indexOf(tasksService.focus);
            int next = taskList.indexOf(tasksService.next);
            int someDays = taskList.indexOf(tasksService.someDays);
            // For example, with focus at 0, next at 5 and someDays at 9, a drop at 3 gives 0 and a
            // drop at 7 gives 1. A drop at 5 or at 12 fails both ranges and gives 2.
            int type = (newPosition > focus && newPosition < next) ? 0 : ((newPosition > next && newPosition < someDays) ? 1 : 2);
            // newPosition is kept so that unDo can move the dropped item back to dragStartPosition.
            this.oldPosition = oldPosition;
            this.newPosition = newPosition;
            Dialog dialog = CommanDialog.getDialog(context);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // The id is read at newPosition, which by now holds the dragged item after
            // onViewMove's reordering.
            tasksService.moveToGroup(taskList.get(newPosition).getId(),type,dialog);
        } else {
            // Here newPosition equals dragStartPosition, so removing the item and re-adding it at
            // the same index leaves the order unchanged.
            TasksModel.Item prevElement = taskList.get(newPosition);
             taskList.remove(newPosition);
             taskList.add(dragStartPosition, prevElement);
            notifyItemMoved(newPosition, dragStartPosition);
        }
    }

    @Override
    public void onViewSwiped(int position) {
        // The row is removed only from the local list; no service call is made here.
        taskList.remove(position);
        notifyItemRemoved(position);
    }

    public void setTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.touchHelper = itemTouchHelper;
    }

    public void unDo() {
        // Both indices must have been recorded by a drop. The item at newPosition is then moved
        // back to the index where its drag began.
        if (dragStartPosition != -1 && newPosition != -1) {
            TasksModel.Item prevElement = taskList.get(newPosition);
             taskList.remove(newPosition);
             taskList.add(dragStartPosition, prevElement);
            notifyItemMoved(newPosition, dragStartPosition);
        }
    }
}
