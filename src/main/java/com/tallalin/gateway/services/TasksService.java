/*
 * Loads a user's tasks from a gateway service, sorts them into focus, next and some-days groups by
 * plan dates, and shows them in a RecyclerView with swipe and drag support. getTasks fetches the
 * list and passes it to setData, which builds the rows and a fresh adapter each time. moveToGroup,
 * the date picker and doAction send task updates through updateTask or a status call; on success
 * they call getTasks again, and on failure they ask the adapter to undo the local move. The three
 * header items given to the constructor are reused as section headers in every list that is built.
 */
package com.tallalin.gateway.services;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.dialogs.InternetDialog;
import com.tallalin.R;
import com.tallalin.gateway.adapter.TaskListAdapter;
import com.tallalin.gateway.adapter.model.MessageDetails;
import com.tallalin.gateway.adapter.model.TasksModel;
import com.tallalin.gateway.adapter.model.UpdateTask;
import com.tallalin.gateway.dragdroprecyclerview.SwipeAndDragHelper;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.CommanDialog;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TasksService {

    /**
     * Header rows supplied by the caller; setData and getTasks insert them before each group, so
     * the adapter always sees these same objects as section headers.
     */
    public TasksModel.Item focus, next, someDays;
    private RecyclerView recyclerView;
    private String roleId, empCode;
    private Context context;
    private TaskListAdapter adapter;
    private TextView msgError;
    private String gateway_url;

    /**
     * Shared pattern for plan dates written by moveToGroup and datePicker; setData parses server
     * dates with the same pattern.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    public TasksService(TasksModel.Item focus, TasksModel.Item next, TasksModel.Item someDays, Context context, RecyclerView recyclerView, TextView msgError, String empCode) {
        this.msgError = msgError;
        this.context = context;
        this.recyclerView = recyclerView;
        // Falls back to "0" when no role has been stored; the value is sent with every gateway and
        // message call.
        roleId = SharedPrefHelper.getString(context, "roleID", "0");
        this.focus = focus;
        this.next = next;
        this.someDays = someDays;
        this.empCode = empCode;
        // Base URL for the task calls in getTasks, updateTask and doAction; getMessageDetails
        // reads a separate stored URL.
        this.gateway_url = SharedPrefHelper.getString(context, "gateway", "");

    }

    /**
     * Fetches the task list and hands it to setData; the dialog is dismissed on a response, on a
     * network failure and when offline, but not when the catch below runs.
     */
    public void getTasks(Dialog dialog) {

        try {
            if (Common.isNetworkAvail(context)) {

                Retrofit retrofit = new Retrofit.Builder().
                        addConverterFactory(GsonConverterFactory.create()).
                        baseUrl(gateway_url).
                        build();

                WebService service = retrofit.create(WebService.class);

                Call<TasksModel> call = service.getTasks(roleId, empCode);

                call.enqueue(new Callback<TasksModel>() {
                    @Override
                    public void onResponse(Call<TasksModel> call, Response<TasksModel> response) {

                        Log.e("response", "/...........response........./" + response.toString());

                        if (response.isSuccessful()) {

                            msgError.setVisibility(View.GONE);
                            // A server-side failure flag is treated like an empty list: the user
                            // still sees the three headers, each with its placeholder row.
                            if (response.body().getIsSuccess()) {
                                if (response.body().getItems().size() > 0) {
                                    setData(recyclerView, response.body().getItems(), true);
                                } else {
                                    // Builds the six-row fallback list (each header followed by a
                                    // row typed NoFocusItem, NoNextItem or NoSomeDaysItem), then
                                    // passes false so setData shows it unsorted.
                                    List<TasksModel.Item> empty = new ArrayList<>();
                                    empty.add(focus);

                                    TasksModel.Item item = (new TasksModel()).new Item();
                                    item.setType("NoFocusItem");
                                    empty.add(item);

                                    empty.add(next);
                                    item = (new TasksModel()).new Item();
                                    item.setType("NoNextItem");
                                    empty.add(item);

                                    empty.add(someDays);
                                    item = (new TasksModel()).new Item();
                                    item.setType("NoSomeDaysItem");
                                    empty.add(item);

                                    setData(recyclerView, empty, false);
                                }
                            } else {
                                // Same six-row fallback as above, used when the server reports no
                                // success.
                                List<TasksModel.Item> empty = new ArrayList<>();
                                empty.add(focus);

                                TasksModel.Item item = (new TasksModel()).new Item();
                                item.setType("NoFocusItem");
                                empty.add(item);

                                empty.add(next);
                                item = (new TasksModel()).new Item();
                                item.setType("NoNextItem");
                                empty.add(item);

                                empty.add(someDays);
                                item = (new TasksModel()).new Item();
                                item.setType("NoSomeDaysItem");
                                empty.add(item);

                                setData(recyclerView, empty, false);
                            }

                        } else {
                            // A non-2xx status shows the response's text in the error view instead
                            // of the list.
                            msgError.setVisibility(View.VISIBLE);
                            msgError.setText(response.toString());
                        }
                        dialog.dismiss();

                    }

                    @Override
                    public void onFailure(Call<TasksModel> call, Throwable t) {
                        msgError.setVisibility(View.VISIBLE);
                        msgError.setText(t.toString());

                        // Cancelled calls skip only the log; the error text is still shown and the
                        // dialog still closed.
                        if (!call.isCanceled()) {
                            Log.e("responseString", "/.......Error......../");
                        }
                        dialog.dismiss();
                    }
                });

            } else {
                dialog.dismiss();

                // The context must be an Activity for this cast; otherwise the ClassCastException
                // is caught below and its text is shown in the error view.
                new InternetDialog((Activity) context).show();
            }

        } catch (Exception e) {
            msgError.setVisibility(View.VISIBLE);
            msgError.setText(e.toString());
        }
    }

    /**
     * Sorts open tasks into focus, next and some-days groups by their planned dates
     * (unless isSortDone is false) and shows them in the list.
     */
    private void setData(RecyclerView recyclerView, List<TasksModel.Item> response, boolean isSortDone) {

        List<TasksModel.Item> mList = new ArrayList<>();

        try {
            if (isSortDone) {
                // The current time is formatted and parsed back with the same pattern, so now and
                // the plan dates are compared on one basis; the quoted Z is a literal, so every
                // side is read in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                long timestamp = System.currentTimeMillis();
                String strDateTS = sdf.format(new Date(timestamp));

                List<TasksModel.Item> someDays = new ArrayList<>();
                List<TasksModel.Item> focus = new ArrayList<>();
                List<TasksModel.Item> next = new ArrayList<>();
                for (int i = 0; i < response.size(); i++) {

                    // Closed tasks are left out of every group.
                    if (response.get(i).getIsClosed()) {
                        continue;
                    }

                    String startDateTS = response.get(i).getPlan().getStart();
                    String endDateTS = response.get(i).getPlan().getFinish();
                    Date now = null, startDate = null, finishDate = null;

                    // A ParseException stops the remaining parses, so a bad start string also
                    // leaves finish null and the task falls into some-days.
                    try {
                        now = sdf.parse(strDateTS);
                        if (startDateTS != null)
                            startDate = sdf.parse(startDateTS);

                        if (endDateTS != null)
                            finishDate = sdf.parse(endDateTS);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Tasks with no plan dates go to some-days.
                    if (startDate == null && finishDate == null) {
                        someDays.add(response.get(i));
                    } else if (startDate == null || finishDate == null) {
                        // With only a finish date, a finish at or before now means focus (for
                        // example, one an hour ago); a later finish means next.
                        if (startDate == null && finishDate != null) {
                            if (!finishDate.after(now)) {
                                focus.add(response.get(i));
                            } else {
                                next.add(response.get(i));
                            }
                        } else if (finishDate == null && startDate != null) {
                            // With only a start date, the same rule applies: a start that has
                            // already come gives focus, a future start gives next.
                            if (!startDate.after(now)) {
                                focus.add(response.get(i));
                            } else {
                                next.add(response.get(i));
                            }
                        }
                    } else if (!startDate.before(now) && !finishDate.before(now)) {
                        if (startDate.after(now) && finishDate.after(now)) {
                            next.add(response.get(i));
                        }
                    } else {
                        // Both dates set and at least one before now, for example a start
                        // yesterday and a finish tomorrow, so the task is current and goes to
                        // focus.
                        focus.add(response.get(i));
                    }

                }
                // Each group always gets its header; an empty group gets a placeholder row, so the
                // order is always focus, next, some-days.
                if (focus.size() == 0) {
                    mList.add(this.focus);
                    TasksModel.Item item = (new TasksModel()).new Item();
                    item.setType("NoFocusItem");
                    mList.add(item);
                } else {
                    mList.add(this.focus);
                    mList.addAll(focus);
                }
                if (next.size() == 0) {
                    mList.add(this.next);

                    TasksModel.Item item = (new TasksModel()).new Item();
                    item.setType("NoNextItem");
                    mList.add(item);
                } else {
                    mList.add(this.next);
                    mList.addAll(next);
                }
                if (someDays.size() == 0) {
                    mList.add(this.someDays);
                    TasksModel.Item item = (new TasksModel()).new Item();
                    item.setType("NoSomeDaysItem");
                    mList.add(item);
                } else {
                    mList.add(this.someDays);
                    mList.addAll(someDays);
                }
            } else {
                // The unsorted path shows the prebuilt placeholder list from getTasks exactly as
                // given.
                mList.addAll(response);
            }

            // Every call makes a new adapter and touch helper and replaces the adapter field, so
            // later unDo calls reach the adapter that is on screen.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new TaskListAdapter(this, context);
            SwipeAndDragHelper callback = new SwipeAndDragHelper(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);

            // The adapter gets the helper before the helper is attached to the list, so the helper
            // is already set when drag events arrive.
            adapter.setTouchHelper(touchHelper);
            recyclerView.setAdapter(adapter);
            touchHelper.attachToRecyclerView(recyclerView);

            adapter.setTaskList(mList);
        } catch (Exception e) {
            msgError.setVisibility(View.VISIBLE);
            msgError.setText(e.toString());
        }
    }

    /**
     * moveTo picks the target group: 0 sets start and finish to now, 1 and -1 open a date picker,
     * and 2 sends empty strings for both plan dates; each of these paths sends the change through
     * updateTask.
     */
    public void moveToGroup(String taskId, int moveTo, Dialog dialog) {

        if (Common.isNetworkAvail(context)) {
            try {
                long timestamp = System.currentTimeMillis();
                Date date = new Date(timestamp);

                JSONObject paramObject = new JSONObject();
                final JSONObject planObject = new JSONObject();
                switch (moveTo) {
                    case 0:
                        // Start and finish get the same instant; on the next load that time is no
                        // longer in the future, so setData puts the task in focus.
                        planObject.put("start", format.format(date));
                        planObject.put("finish", format.format(date));
                        paramObject.put("plan", planObject);
                        updateTask(paramObject, taskId, dialog);
                        break;

                    case 1:
                    case -1:
                        datePicker(taskId, dialog, moveTo);

                        break;

                    case 2:

                        planObject.put("start", "");
                        planObject.put("finish", "");
                        paramObject.put("plan", planObject);
                        updateTask(paramObject, taskId, dialog);

                        break;

                }
            } catch (JSONException jsonException) {
                // A JSON error only closes the dialog; unlike the update failures, the adapter is
                // not told to undo.
                jsonException.printStackTrace();
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();

            new InternetDialog((Activity) context).show();
        }
    }

    /**
     * Sends a partial task update built by the caller; the dialog stays open until getTasks
     * finishes or a failure path closes it.
     */
    private void updateTask(final JSONObject paramObject, String taskId, Dialog dialog) {

        try {
            // Scalars is registered before Gson so the String body goes out as plain text instead
            // of being JSON-encoded as a quoted string.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(gateway_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            WebService service = retrofit.create(WebService.class);

            Call<UpdateTask> call = service.updateTask(roleId, taskId, paramObject.toString());

            call.enqueue(new Callback<UpdateTask>() {
                @Override
                public void onResponse(Call<UpdateTask> call, Response<UpdateTask> response) {

                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {

                            // On success the list is reloaded from the server; getTasks then
                            // closes the dialog.
                            getTasks(dialog);

                        } else {
                            // When the server rejects the update, unDo reverts the row the user
                            // moved, so the screen matches the server again.
                            adapter.unDo();

                            dialog.dismiss();
                        }
                    } else {
                        adapter.unDo();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<UpdateTask> call, Throwable t) {
                    dialog.dismiss();
                    adapter.unDo();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            adapter.unDo();
        }
    }

    /**
     * Sends only a status change for one task, showing the shared progress dialog while the call
     * runs; a failure closes the dialog without undoing anything in the list.
     */
    public void doAction(String status, String taskId) {
        final Dialog dialog = CommanDialog.getDialog(context);
        if (!dialog.isShowing())
            dialog.show();

        try {
            final JSONObject paramObject = new JSONObject();
            paramObject.put("status", status);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(gateway_url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            WebService service = retrofit.create(WebService.class);
            Log.e("TaskLOG", "paramObject:  " + paramObject.toString());
            Call<UpdateTask> call = service.updateTask(roleId, taskId, paramObject.toString());

            call.enqueue(new Callback<UpdateTask>() {
                @Override
                public void onResponse(Call<UpdateTask> call, Response<UpdateTask> response) {

                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            // Reloads the tasks, which closes the dialog, and confirms the change
                            // with a toast that includes the status text.
                            getTasks(dialog);

                            Toast.makeText(context, "Leave " + status + " successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<UpdateTask> call, Throwable t) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Lets the user choose a plan day for moveToGroup; the chosen day becomes both start and
     * finish, and cancelling reverts the move.
     */
    private void datePicker(String taskId, Dialog dialog, int moveTo) {
        // Today's calendar gives both the picker's starting day and the base for its minimum date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        DatePickerDialog mDatePicker = new DatePickerDialog(context, R.style.customDatePickerStyle,
                (view, y, m, d) -> {

                    Calendar calendar1 = Calendar.getInstance();
                    // set changes only the date fields, so the sent instant keeps the current time
                    // of day.
                    calendar1.set(y, m, d);
                    Date date1 = calendar1.getTime();

                    JSONObject paramObject = new JSONObject();
                    JSONObject planObject = new JSONObject();
                    try {
                        planObject.put("start", format.format(date1));
                        planObject.put("finish", format.format(date1));

                        paramObject.put("plan", planObject);
                        updateTask(paramObject, taskId, dialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The picker view is hidden and the progress dialog closed right after the
                    // update is queued.
                    view.setVisibility(View.GONE);
                    dialog.dismiss();
                }, year, month, date);

        // When the picker is cancelled, unDo reverts the moved item and the progress dialog is
        // closed.
        mDatePicker.setOnCancelListener(dialog1 -> {
            adapter.unDo();

            dialog1.dismiss();
            dialog.dismiss();
        });

        // -1 allows today onward; 1 moves the minimum ahead by 1000*60*60*24 = 86,400,000 ms,
        // which forbids today and allows tomorrow onward.
        if (moveTo == -1)
            mDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        else
            mDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis() + (1000 * 60 * 60 * 24));

        mDatePicker.show();
    }

    /**
     * Requests message details from the stored sendIt URL for the current role and a fixed id
     * string; offline, it shows the internet dialog instead.
     */
    public void getMessageDetails() {
        try {
            if (Common.isNetworkAvail(context)) {

                String sendItUrl = SharedPrefHelper.getString(context, "sendIt", "");
                Retrofit retrofit = new Retrofit.Builder().
                        addConverterFactory(GsonConverterFactory.create()).
                        baseUrl(sendItUrl).
                        build();

                WebService service = retrofit.create(WebService.class);

                Call<MessageDetails> call = service.getMessages(roleId, "5e17267240e7092633620ba7");

                call.enqueue(new Callback<MessageDetails>() {
                    @Override
                    public void onResponse(Call<MessageDetails> call, Response<MessageDetails> response) {

                        Log.e("response", "/...........response........./" + response.toString());

                        if (response.isSuccessful()) {
                            // Only a 2xx response body is read here; the method updates no list or
                            // view from it.
                            response.body().getIsSuccess().booleanValue();
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageDetails> call, Throwable t) {
                        // Cancelled calls are not logged.
                        if (!call.isCanceled()) {
                            Log.e("responseString", "/.......Error......../");
                        }
                    }
                });

            } else {
                new InternetDialog((Activity) context).show();
            }

        } catch (Exception e) {
        }
    }
}
