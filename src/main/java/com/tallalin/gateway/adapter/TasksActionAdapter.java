/*
 * Shows a task's next actions as a row of buttons, colouring each one by its final, cancelled and
 * paused flags and reporting the tapped action's code through ItemClickListener. Rows are bound
 * from the list passed to the constructor, and addListItem and removeListItem grow and shrink that
 * same list and notify the matching range.
 */
package com.tallalin.gateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ornach.nobobutton.NoboButton;
import com.tallalin.R;
import com.tallalin.gateway.adapter.model.TasksModel;
import com.tallalin.gateway.interfaces.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TasksActionAdapter extends RecyclerView.Adapter<TasksActionAdapter.ViewHolder> {
    private Context context;
    private List<TasksModel.Next> next, min;
    private ItemClickListener itemClickListener;

    public TasksActionAdapter(Context context,ItemClickListener itemClickListenert,List<TasksModel.Next> next) {
        this.context = context;
        this.itemClickListener = itemClickListenert;
        this.next=next;
        min=new ArrayList<>(2);
        // keep at most the first two actions
        for (int i = 0; i < 2 && i < next.size(); i++) {
            min.add(next.get(i));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tasks_action_item, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // R.array.btn_color must hold at least four colours, because indices 0 to 3 are used
        // below.
        int[] actionColor = context.getResources().getIntArray(R.array.btn_color);

        // The order matters. Final and not cancelled takes colour 0, final and cancelled takes 1,
        // then paused takes 2, and everything else takes 3.
        if(!next.get(position).isCancelled()&&next.get(position).isFinal()){
            holder.btnAction.setBackgroundColor(actionColor[0]);
        }else if(next.get(position).isCancelled()&&next.get(position).isFinal()){
            holder.btnAction.setBackgroundColor(actionColor[1]);
        }else if(next.get(position).isPaused()){
            holder.btnAction.setBackgroundColor(actionColor[2]);
        }else{
            holder.btnAction.setBackgroundColor(actionColor[3]);
        }

        holder.btnAction.setText(next.get(position).getName());
        holder.btnAction.setOnClickListener(view -> {
            // The position is read at click time, so the reported code belongs to the button's
            // current row.
            itemClickListener.onItemClick(next.get(holder.getAdapterPosition()).getCode());
        });
    }

    @Override
    public int getItemCount() {
        // Counts every entry in next, so all actions are bound and min plays no part in the row
        // count.
        return next.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        NoboButton btnAction;

        ViewHolder(View itemView) {
            super(itemView);

            btnAction = itemView.findViewById(R.id.btnAction);

        }

    }
    public void addListItem(List<TasksModel.Next> matchingRange) {
       next.addAll(matchingRange);
        // the new items are appended, so the range starts at the previous size
        notifyItemRangeInserted(next.size() - matchingRange.size(), matchingRange.size());
    }

    public void removeListItem(List<TasksModel.Next> matchingRange) {
             next.removeAll(matchingRange);
        // After removeAll, next.size() is the index where the removed items began if they were the
        // last ones. For example, going from five entries to two gives start 2 and count 3.
        notifyItemRangeRemoved(next.size(),matchingRange.size() );

    }
}
