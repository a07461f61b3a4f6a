/*
 * Shows one employee's leave records and balances, and lets the user apply for leave through a
 * dialog. onResume picks the employee code, opens a full-screen loader and requests both status
 * and balance. The status callback sorts items into history, upcoming and pending sections and
 * closes the loader; the balance callback fills a horizontal strip and preselects its first type.
 * The take-leave button opens a dialog built by initDialogViews, where the checked radio sets
 * radioType and onRadioTypeClick validates and submits that kind of leave through
 * TakeLeaveService. A submission response triggers a fresh load, and the date pickers, half
 * checkboxes and the loader are shared through fields.
 */
package com.tallalin.leavestatus;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callario.ui.adapter.LeaveBalanceStatusAdapter;
import com.callario.ui.handler.TakeLeaveResponseHandler;
import com.tallalin.R;
import com.tallalin.ams.LeaveBalanceHandler;
import com.tallalin.ams.adapters.TakeleaveAdapter;
import com.tallalin.ams.model.TakeLeaveModel;
import com.tallalin.ams.service.TakeLeaveService;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;
import com.tallalin.edu.utils.models.LeaveBalanceModel;
import com.tallalin.edu.utils.services.LeaveBalanceService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each service is given this fragment through setClickListener, and its results come back through
 * the handler methods declared by these interfaces.
 */
public class LeaveStatusFragment extends Fragment implements LeaveStatusHandler, LeaveBalanceHandler, TakeleaveAdapter.ItemClickListener, LeaveBalanceStatusAdapter.ItemClickListener, TakeLeaveResponseHandler {
    private RecyclerView mRecyclerView, leaveBalance, upcomingView, history;
    /**
     * Balance items from the last non-empty balance response. The take-leave button checks them
     * and the dialog lists them. Until the first response arrives the list is empty, so a tap on
     * the button shows the insufficient-balance message.
     */
    List<LeaveBalanceDevModel.Item> leaveBalanceModels = new ArrayList<>();
    private LinearLayout lBalanceLayout, historyLayout;
    //Leave Dialog
    private ImageView multiFromDateCalIcon, multiToDateCalIcon, fullDayCalIcon, halfDayCalIcon, oneThirdCalIcon;
    private Button applyLeaveBtn;
    private EditText multiReason, fullDayReason, halfDayReason, oneThirdReason;
    private TextView multiFromEditText, multiToEditText;
    private RadioButton radioMulti, radioFullDay, radioHalfDay, radioOneThird;
    private LinearLayout multiLayout, fullDayLayout, halfDayLayout, oneThirdLayout;
    private RadioGroup radioGroup;
    /**
     * Decides which branch onRadioTypeClick validates and submits. initDialogViews sets it back to
     * "multi", the option a rebuilt dialog shows checked.
     */
    private String radioType = "multi";
    AlertDialog.Builder builder;
    /**
     * The full-screen loader made by showDialog. Every path that calls callLeaveStatusApi calls
     * showDialog first, so this is set when a status result or failure arrives and cancels it. It
     * is also handed to TakeLeaveService on submit.
     */
    Dialog dialog;
    /**
     * Starts as the fragment layout's bar, but initDialogViews overwrites it with the take-leave
     * dialog's bar, so status requests made after a dialog has been built receive that one.
     */
    private ProgressBar progressBar;
    /**
     * Employee code whose data is loaded. onResume sets it, and the swipe refresh and the
     * post-submit reload use it again.
     */
    String eCode;
    /**
     * Which half is chosen for half-day and one-third leave. The checkbox listeners keep at most
     * one of each pair true, and initDialogViews resets all four.
     */
    Boolean FirHalf, Sechalf, FirHalfOneThird, SecHalfOneThird;
    private Boolean leaveWS, testLeave;
    /**
     * Captured once at construction. Most date pickers open on year, month and dayOfMonth and use
     * calendar's time as the earliest date that can be picked.
     */
    Calendar calendar;
    int year, month, dayOfMonth;
    /**
     * empId is taken from each balance response and sent with single-day submissions.
     */
    private String empId, leaveCode, testLeaveCode;
    /**
     * The take-leave dialog. initDialogViews replaces it with a new Dialog on every opening.
     */
    private Dialog leaveDialog;
    private TextView username, tvMsg;
    private CheckBox lws, test;
    private String stuName;
    private RecyclerView pendingView;
    private LinearLayout pendingLayout, checkboxLayout, pendingApprovalLayout;
    /**
     * Dates chosen in the multi-day pickers, formatted with Common.format. Null means not picked
     * yet, and onRadioTypeClick checks exactly that.
     */
    private String parsedFromDate, parsedToDate;
    /**
     * Per-mode picked dates, null until chosen. currentDateandTime is the construction time
     * written with sdf.
     */
    String parsedDateFullDay, parsedDateHalfDay, parsedDateOneThird, currentDateandTime;
    private String loginType;
    TextView fullDayEditText, halfDayEditText, oneThirdDateEditText;
    CheckBox firstHalf, secondHalf, oneThirdFirstHalfCheckbox, oneThirdSecondHalfCheckbox;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Button takeLeaveBtn;
    Switch simpleSwitch;
    /**
     * Leave type id sent on submit. It is the first balance item's type after a balance response,
     * and the tapped type after a tap in the dialog's list.
     */
    private String leaveid;
    LeaveBalanceModel leaveBalanceModel;
    /**
     * The list passed with the last type tap in the dialog; onItemClick reads the tapped position
     * from it.
     */
    List<LeaveBalanceDevModel.Item> item = new ArrayList<>();
    /**
     * The trailing 'Z' is quoted, so it is matched as a plain letter and not read as a zone.
     * Parsed times are therefore taken in the device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * The reference point that splits approved leaves into past (history) and upcoming.
     */
    Date currentDate = new Date();

    /**
     * Approved leaves dated before currentDate. The switch shows this list alone when it is off.
     */
    List<LeaveStatusModel.Item> backDateList = new ArrayList<>();
    /**
     * Rejected leaves, to which each status response then appends backDateList, so when the switch
     * is on, history shows rejected entries followed by past approved ones.
     */
    List<LeaveStatusModel.Item> rejectedList = new ArrayList<>();

    /**
     * Sets every flag to false and fixes "today" at the moment the fragment object is created.
     * Date limits and the past/upcoming split both use that moment, not the time of each load.
     */
    public LeaveStatusFragment() {
        FirHalf = false;
        Sechalf = false;
        FirHalfOneThird = false;
        SecHalfOneThird = false;
        leaveWS = false;
        testLeave = false;
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        currentDateandTime = sdf.format(new Date());
    }

    /**
     * Inflates the layout, binds views and wires the take-leave button. No data is requested here;
     * onResume does the loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_status, container, false);
        inIt(view);
        try {
            // Re-reads the construction time through sdf, so currentDate has the same resolution as the
            // parsed leave dates it is compared against. On a parse failure currentDate keeps the new
            // Date() it was given at declaration.
            currentDate = sdf.parse(currentDateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        takeLeaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only if at least one type has a positive rounded balance. For
                // example, 0.4 days rounds to 0 and does not count, while 0.5 rounds to 1 and
                // does.
                boolean hasBalance = false;
                for (int i = 0; i < leaveBalanceModels.size(); i++) {
                    if (Math.round(leaveBalanceModels.get(i).getDays().floatValue()) > 0) {
                        hasBalance = true;
                    }
                }
                if (hasBalance == true) {
                    showTakeLeaveDialog();
                } else {
                    // This local builder shadows the builder field, which stays unchanged.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                    builder.setMessage("You don't have sufficient balance to apply leave.")
                            .setTitle("Leave Balance")
                            .setNegativeButton("Okay", null);
                    androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
        return view;
    }

    /**
     * Binds the fragment layout's views, lays the balance strip out horizontally, and wires swipe
     * refresh and the history switch.
     */
    private void inIt(View view) {
        takeLeaveBtn = view.findViewById(R.id.takeLeaveBtn);
        simpleSwitch = view.findViewById(R.id.simpleSwitch);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        lBalanceLayout = view.findViewById(R.id.lBalanceLayout);
        pendingApprovalLayout = view.findViewById(R.id.pendingApprovalLayout);
        pendingView = view.findViewById(R.id.pendingView);
        upcomingView = view.findViewById(R.id.upcomingView);
        history = view.findViewById(R.id.historyRView);
        pendingLayout = view.findViewById(R.id.pendingLayout);
        historyLayout = view.findViewById(R.id.historyLayout);
        leaveBalance = view.findViewById(R.id.leaveBalance);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        leaveBalance.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes through the same loader and the same two requests as onResume.
                showDialog();
                callLeaveStatusApi(eCode);
                getLeaveBalance(eCode);
                // The swipe spinner is stopped at once; the full-screen loader opened above shows
                // progress instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Rebuilds the history section from lists the last status response filled. It makes the
        // section visible even when the chosen list is empty.
        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    // Checked: rejected leaves plus past approved ones, under the "history" mode.
                    LeaveStatusAdapter leaveStatusAdapter = new LeaveStatusAdapter(getActivity(), rejectedList, "history");
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    history.setLayoutManager(linearLayoutManager);
                    history.setAdapter(leaveStatusAdapter);
                    leaveStatusAdapter.notifyDataSetChanged();
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    // Unchecked: only past approved leaves, under the "all" mode.
                    LeaveStatusAdapter leaveStatusAdapter = new LeaveStatusAdapter(getActivity(), backDateList, "all");
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    history.setLayoutManager(linearLayoutManager);
                    history.setAdapter(leaveStatusAdapter);
                    leaveStatusAdapter.notifyDataSetChanged();
                    historyLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Starts a status request. The outcome is delivered to onLeaveStatusHandler or
     * onLeaveStatusFailed on this fragment.
     */
    private void callLeaveStatusApi(String eCode) {
        LeaveStatusService leaveStatusService = new LeaveStatusService(getActivity(), progressBar);
        leaveStatusService.getLeaveStatus(eCode);
        leaveStatusService.setClickListener(this);
    }

    /**
     * Starts a balance request whose result is delivered to onLeaveBalance.
     */
    private void getLeaveBalance(String employeeId) {
        LeaveBalanceService leaveBalanceservice = new LeaveBalanceService(getActivity());
        leaveBalanceservice.getLeaveBalance(employeeId);
        leaveBalanceservice.setClickListener(this);
    }

    /**
     * Sorts one status response into three sections. Each section is hidden first and shown again
     * only if its list has entries, then the loader is closed. For example, items rejected,
     * approved for yesterday, approved for next week and submitted end up as history (rejected,
     * yesterday), upcoming (next week) and pending (submitted).
     */
    @Override
    public void onLeaveStatusHandler(LeaveStatusModel leaveStatusModel) {
        // Does nothing once the fragment is no longer attached, so its views and context are not
        // touched then; the loader is not cancelled in that case.
        if (getActivity() != null) {
            List<LeaveStatusModel.Item> leaveStatusList = leaveStatusModel.getItems();
            Log.e("ListItems  ", "" + leaveStatusList.size());
            List<LeaveStatusModel.Item> approvedList = new ArrayList<>();
            List<LeaveStatusModel.Item> pendingList = new ArrayList<>();
            // Cleared and hidden so entries and sections from an earlier load do not linger;
            // approvedList and pendingList are new on each call.
            backDateList.clear();
            rejectedList.clear();
            pendingApprovalLayout.setVisibility(View.GONE);
            pendingLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            if (leaveStatusList.size() > 0) {
                tvMsg.setVisibility(View.GONE);
                // Statuses are matched as exact lowercase strings. An item with any other status
                // lands in no section.
                for (int i = 0; i < leaveStatusList.size(); i++) {
                    if (leaveStatusList.get(i).getStatus().equals("rejected")) {
                        rejectedList.add(leaveStatusList.get(i));
                    } else if (leaveStatusList.get(i).getStatus().equals("approved")) {
                        approvedList.add(leaveStatusList.get(i));
                    } else if (leaveStatusList.get(i).getStatus().equals("submitted")) {
                        pendingList.add(leaveStatusList.get(i));
                    }
                }
                /* REJECTED LEAVES And History */
                if (leaveStatusList.size() > 0) {
                    // Past approved leaves go to backDateList.
                    for (int i = 0; i < approvedList.size(); i++) {
                        String approvedDate = approvedList.get(i).getDate();
                        Date date = null;
                        try {
                            date = sdf.parse(approvedDate);
                            // An approved leave dated exactly at currentDate is neither before nor after
                            // it, so it lands in neither past nor upcoming. A date that fails to
                            // parse is skipped and only its stack trace is printed.
                            if (date.before(currentDate)) {
                                backDateList.add(approvedList.get(i));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // After this merge rejectedList holds rejected items first and past approved
                    // ones after them, which the switch's checked branch relies on.
                    rejectedList.addAll(backDateList);
                    // With no rejected or past approved items the history section stays hidden.
                    if (rejectedList.size() > 0) {
                        LeaveStatusAdapter leaveStatusAdapter = new LeaveStatusAdapter(getActivity(), rejectedList, "history");
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        history.setLayoutManager(linearLayoutManager);
                        history.setAdapter(leaveStatusAdapter);
                        leaveStatusAdapter.notifyDataSetChanged();
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                }

                /* UPCOMING APPROVED LEAVES */
                if (approvedList.size() > 0) {
                    List<LeaveStatusModel.Item> upcomingList = new ArrayList<>();

                    for (int i = 0; i < approvedList.size(); i++) {
                        String approvedDate = approvedList.get(i).getDate();
                        Date date = null;
                        try {
                            date = sdf.parse(approvedDate);

                            if (date.after(currentDate)) {
                                upcomingList.add(approvedList.get(i));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // "Upcoming" holds only approved leaves dated after currentDate. Pending ones go to
                    // their own section below.
                    if (upcomingList.size() > 0) {
                        LeaveStatusAdapter leaveStatusAdapter = new LeaveStatusAdapter(getActivity(), upcomingList, "");
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        upcomingView.setLayoutManager(linearLayoutManager);
                        upcomingView.setAdapter(leaveStatusAdapter);
                        leaveStatusAdapter.notifyDataSetChanged();
                        // The upcoming list is shown inside pendingLayout, while submitted leaves
                        // use pendingApprovalLayout.
                        pendingLayout.setVisibility(View.VISIBLE);

                    }
                }

                /* PENDING APPROVAL */
                if (pendingList.size() > 0) {
                    LeaveStatusAdapter leaveStatusAdapter = new LeaveStatusAdapter(getActivity(), pendingList, "");
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    pendingView.setLayoutManager(linearLayoutManager);
                    pendingView.setAdapter(leaveStatusAdapter);
                    leaveStatusAdapter.notifyDataSetChanged();
                    pendingApprovalLayout.setVisibility(View.VISIBLE);
                }

                // Closed only after every section has been filled, so the loader covers the whole
                // rebuild.
                dialog.cancel();

            } else {
                tvMsg.setVisibility(View.GONE);
                dialog.cancel();
            }
        }
    }

    /**
     * An error answer or a failed request closes the loader opened before it, as a response does,
     * so the screen does not stay blocked.
     */
    @Override
    public void onLeaveStatusFailed() {
        if (getActivity() != null) {
            dialog.cancel();
        }
    }

    /**
     * Each call closes the loader still open, then creates a new Dialog and overwrites the field.
     * Later cancel() calls on dialog close the newest one.
     */
    private void showDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        // Not cancellable, so the back key does not close it; only the cancel() calls in this
        // class or the service it is handed to can.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Stores the employee id sent with later submissions. A non-empty response replaces the
     * balance list, marks its first item selected and makes that type the one submitted. An empty
     * response leaves the previous list and leaveid untouched.
     */
    @Override
    public void onLeaveBalance(LeaveBalanceDevModel leaveBalanceDevModel, String empId) {
        this.empId = empId;

        if (leaveBalanceDevModel.getItems().size() > 0) {
            leaveBalanceModels = leaveBalanceDevModel.getItems();

            // The selection mark on the first item matches the leaveid chosen on the next line.
            leaveBalanceModels.get(0).setSelection("true");

            leaveid = leaveBalanceModels.get(0).getLeaveType().getId();

            // The strip's adapter gets the same list object that leaveBalanceModels now refers to.
            LeaveBalanceStatusAdapter leaveBalanceStatusAdapter = new LeaveBalanceStatusAdapter(getActivity(), leaveBalanceDevModel.getItems());
            leaveBalance.setAdapter(leaveBalanceStatusAdapter);

            leaveBalanceStatusAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Called when a leave type is tapped in the dialog's list (initDialogViews gives
     * TakeleaveAdapter this fragment as listener). It makes that type the one submitted and shows
     * only the radio options its units per day allow.
     */
    @Override
    public void onItemClick(View view, int position, List<LeaveBalanceDevModel.Item> leaveBalanceList, String leaveCode) {
        item = leaveBalanceList;
        leaveid = leaveCode;
        // Options by units per day: 1 shows Multi and Full Day, 2 adds Half Day, and 3 shows Multi
        // and One Third. Any other value leaves visibility as it was.
        int unitsPerDay = item.get(position).getLeaveType().getUnitsPerDay();

        if (unitsPerDay == 1) {
            radioMulti.setVisibility(View.VISIBLE);
            radioFullDay.setVisibility(View.VISIBLE);
            radioHalfDay.setVisibility(View.GONE);
            radioOneThird.setVisibility(View.GONE);
        } else if (unitsPerDay == 2) {
            radioMulti.setVisibility(View.VISIBLE);
            radioFullDay.setVisibility(View.VISIBLE);
            radioHalfDay.setVisibility(View.VISIBLE);
            radioOneThird.setVisibility(View.GONE);
        } else if (unitsPerDay == 3) {
            radioMulti.setVisibility(View.VISIBLE);
            radioFullDay.setVisibility(View.GONE);
            radioOneThird.setVisibility(View.VISIBLE);
            radioHalfDay.setVisibility(View.GONE);
        }
        // An option the tapped type hides cannot stay the one submitted: Multi, which every type
        // shows, is checked instead.
        if (radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()).getVisibility() != View.VISIBLE) {
            radioMulti.setChecked(true);
        }
    }


    /**
     * Always builds a fresh dialog first, because the listeners below attach to the view fields
     * that initDialogViews has just pointed at the new dialog. The full-day, half-day and
     * one-third date icons and checkboxes get their listeners only when their radio is checked;
     * checking it again replaces them.
     */
    private void showTakeLeaveDialog() {
        // Non-empty here: the take-leave button opens the dialog only when some item has a
        // positive balance.
        initDialogViews(leaveBalanceModels);

        multiToDateCalIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.customDatePickerStyle,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months start at 0, so the shown text adds 1; picking
                                // March gives monthOfYear 2, shown as 3. The field keeps the
                                // Common.format string that validation later parses.
                                multiToEditText.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, monthOfYear);
                                cal.set(Calendar.DATE, dayOfMonth);
                                parsedToDate = Common.format.format(cal.getTime());

                            }
                        }, year, month, dayOfMonth);
                // Days before the fragment's creation date cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

                datePickerDialog.show();

            }
        });

        multiFromDateCalIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.customDatePickerStyle,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                multiFromEditText.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, monthOfYear);
                                cal.set(Calendar.DATE, dayOfMonth);
                                parsedFromDate = Common.format.format(cal.getTime());

                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();
            }
        });
        applyLeaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRadioTypeClick();
            }
        });

        // Setting a listener does not fire it for the radio that is already checked. That is why
        // initDialogViews sets radioType to "multi" itself, matching the checked Multi radio.
        radioMulti.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioType = "multi";
                multiLayout.setVisibility(View.VISIBLE);
                fullDayLayout.setVisibility(View.GONE);
                halfDayLayout.setVisibility(View.GONE);
                oneThirdLayout.setVisibility(View.GONE);
            }
        });


        // The keyboard action on any reason field runs the same validation and submission as the
        // apply button.
        multiReason.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onRadioTypeClick();
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        fullDayReason.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onRadioTypeClick();
                return false;
            }
        });
        halfDayReason.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onRadioTypeClick();
                return false;
            }
        });
        oneThirdReason.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onRadioTypeClick();
                return false;
            }
        });

        // Each radio listener records radioType and shows only its own input layout; the
        // submission branch follows radioType, not which layout is visible.
        radioFullDay.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioType = "fullDay";
                multiLayout.setVisibility(View.GONE);
                fullDayLayout.setVisibility(View.VISIBLE);
                halfDayLayout.setVisibility(View.GONE);
                oneThirdLayout.setVisibility(View.GONE);

                // Attached on the first check of Full Day; until then the full-day icon, whose
                // layout is hidden, has no handler.
                fullDayCalIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.customDatePickerStyle,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        fullDayEditText.setText(year + "-"
                                                + (monthOfYear + 1) + "-" + dayOfMonth);
                                        Calendar cal = Calendar.getInstance();
                                        cal.set(Calendar.YEAR, year);
                                        cal.set(Calendar.MONTH, monthOfYear);
                                        cal.set(Calendar.DATE, dayOfMonth);
                                        parsedDateFullDay = Common.format.format(cal.getTime());

                                    }
                                }, year, month, dayOfMonth);
                        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        datePickerDialog.show();
                    }
                });
            }

        });

        radioHalfDay.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioType = "halfDay";
                multiLayout.setVisibility(View.GONE);
                fullDayLayout.setVisibility(View.GONE);
                oneThirdLayout.setVisibility(View.GONE);
                halfDayLayout.setVisibility(View.VISIBLE);

                // Checking one half unchecks the other, which runs that box's listener and sets
                // both flags to false; the flags are assigned after setChecked so this box's true
                // wins. Example: second half checked, first tapped, so the second's listener
                // clears both, then FirHalf becomes true and Sechalf stays false.
                firstHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking either box clears both flags, so "Select leave Half" is shown
                        // until one is checked again.
                        if (isChecked) {
                            secondHalf.setChecked(false);
                            FirHalf = true;
                            Sechalf = false;
                        } else {
                            FirHalf = false;
                            Sechalf = false;
                        }
                    }
                });
                secondHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            firstHalf.setChecked(false);
                            FirHalf = false;
                            Sechalf = true;
                        } else {
                            FirHalf = false;
                            Sechalf = false;
                        }
                    }
                });


                halfDayCalIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.customDatePickerStyle,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        halfDayEditText.setText(year + "-"
                                                + (monthOfYear + 1) + "-" + dayOfMonth);
                                        Calendar cal = Calendar.getInstance();
                                        cal.set(Calendar.YEAR, year);
                                        cal.set(Calendar.MONTH, monthOfYear);
                                        cal.set(Calendar.DATE, dayOfMonth);
                                        parsedDateHalfDay = Common.format.format(cal.getTime());

                                    }
                                }, year, month, dayOfMonth);
                        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        datePickerDialog.show();
                    }
                });
            }

        });

        radioOneThird.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioType = "oneThird";
                multiLayout.setVisibility(View.GONE);
                fullDayLayout.setVisibility(View.GONE);
                halfDayLayout.setVisibility(View.GONE);
                oneThirdLayout.setVisibility(View.VISIBLE);

                // The same one-of-two rule as the half-day checkboxes, kept in FirHalfOneThird and
                // SecHalfOneThird.
                oneThirdFirstHalfCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            oneThirdSecondHalfCheckbox.setChecked(false);
                            FirHalfOneThird = true;
                            SecHalfOneThird = false;
                        } else {
                            FirHalfOneThird = false;
                            SecHalfOneThird = false;
                        }
                    }
                });
                oneThirdSecondHalfCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            oneThirdFirstHalfCheckbox.setChecked(false);
                            FirHalfOneThird = false;
                            SecHalfOneThird = true;
                        } else {
                            FirHalfOneThird = false;
                            SecHalfOneThird = false;
                        }
                    }
                });

                oneThirdCalIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This local calendar shadows the field and is read at tap time, so the
                        // one-third minimum is the moment of the tap. The picker still opens on
                        // the fields captured at construction.
                        Calendar calendar = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.customDatePickerStyle,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        oneThirdDateEditText.setText(year + "-"
                                                + (monthOfYear + 1) + "-" + dayOfMonth);
                                        Calendar cal = Calendar.getInstance();
                                        cal.set(Calendar.YEAR, year);
                                        cal.set(Calendar.MONTH, monthOfYear);
                                        cal.set(Calendar.DATE, dayOfMonth);
                                        parsedDateOneThird = Common.format.format(cal.getTime());

                                    }
                                }, year, month, dayOfMonth);
                        // Earliest selectable day is the tap time, not the fragment's creation
                        // time as in the other pickers.
                        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        datePickerDialog.show();
                    }

                });

            }

        });
        leaveDialog.show();
    }

    /**
     * Creates a new take-leave dialog as wide as the screen, points every dialog view field at it,
     * and fills its type list. It also sets the radio options from the first balance item, the one
     * onLeaveBalance preselects, and clears what an earlier dialog left in the shared fields. It
     * reads index 0, so the list must not be empty.
     */
    private void initDialogViews(List<LeaveBalanceDevModel.Item> leaveBalanceModels) {
        leaveDialog = new Dialog(getContext());
        leaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        leaveDialog.setContentView(R.layout.dialog_take_leave);

        // Width comes from the display size in pixels; height wraps the content.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Dialog spans the full screen width
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        leaveDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        multiFromDateCalIcon = leaveDialog.findViewById(R.id.multiFromDateCalIcon);
        multiToDateCalIcon = leaveDialog.findViewById(R.id.multiToDateCalIcon);

        multiFromEditText = leaveDialog.findViewById(R.id.multiFromEditText);
        multiToEditText = leaveDialog.findViewById(R.id.multiToEditText);
        multiReason = leaveDialog.findViewById(R.id.multiReason);
        // Replaces the fragment's progress bar in the shared field; later status requests receive
        // this one.
        progressBar = leaveDialog.findViewById(R.id.progressBar);
        applyLeaveBtn = leaveDialog.findViewById(R.id.applyLeaveBtn);

        radioGroup = leaveDialog.findViewById(R.id.radioGroup);
        radioMulti = leaveDialog.findViewById(R.id.radioMulti);
        radioFullDay = leaveDialog.findViewById(R.id.radioFullDay);
        radioHalfDay = leaveDialog.findViewById(R.id.radioHalfDay);
        radioOneThird = leaveDialog.findViewById(R.id.radioOneThird);
        multiLayout = leaveDialog.findViewById(R.id.multiLayout);
        fullDayLayout = leaveDialog.findViewById(R.id.fullDayLayout);
        halfDayLayout = leaveDialog.findViewById(R.id.halfDayLayout);
        oneThirdLayout = leaveDialog.findViewById(R.id.oneThirdLayout);
        fullDayCalIcon = leaveDialog.findViewById(R.id.fullDayCalIcon);
        fullDayReason = leaveDialog.findViewById(R.id.fullDayReason);
        fullDayEditText = leaveDialog.findViewById(R.id.fullDayEditText);
        halfDayCalIcon = leaveDialog.findViewById(R.id.halfDayCalIcon);
        halfDayEditText = leaveDialog.findViewById(R.id.halfDayEditText);
        firstHalf = leaveDialog.findViewById(R.id.firstHalf);
        secondHalf = leaveDialog.findViewById(R.id.secondHalf);
        checkboxLayout = leaveDialog.findViewById(R.id.checkboxLayout);
        oneThirdDateEditText = leaveDialog.findViewById(R.id.oneThirdDateEditText);
        oneThirdFirstHalfCheckbox = leaveDialog.findViewById(R.id.oneThirdFirstHalfCheckbox);
        oneThirdSecondHalfCheckbox = leaveDialog.findViewById(R.id.oneThirdSecondHalfCheckbox);
        oneThirdCalIcon = leaveDialog.findViewById(R.id.oneThirdCalIcon);
        oneThirdReason = leaveDialog.findViewById(R.id.oneThirdReason);
        halfDayCalIcon = leaveDialog.findViewById(R.id.halfDayCalIcon);
        halfDayEditText = leaveDialog.findViewById(R.id.halfDayEditText);
        halfDayReason = leaveDialog.findViewById(R.id.halfDayReason);
        ImageView cancel = leaveDialog.findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
            }
        });

        // The dialog has its own list of types, separate from the fragment's balance strip but fed
        // from the same items.
        RecyclerView leaveBalanceDialog = leaveDialog.findViewById(R.id.leaveBalance);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        leaveBalanceDialog.setLayoutManager(linearLayoutManager);
        TakeleaveAdapter takeleaveAdapter = new TakeleaveAdapter(getActivity(), leaveBalanceModels);
        leaveBalanceDialog.setAdapter(takeleaveAdapter);
        takeleaveAdapter.notifyDataSetChanged();
        // Taps on a type reach onItemClick, which can change the visible radio options and
        // leaveid.
        takeleaveAdapter.setClickListener(this);
        // Uses the same unit-to-option mapping as onItemClick, applied to the preselected first
        // type.
        int unitsPerDay = leaveBalanceModels.get(0).getLeaveType().getUnitsPerDay();

        if (unitsPerDay == 1) {
            radioMulti.setVisibility(View.VISIBLE);
            radioFullDay.setVisibility(View.VISIBLE);
            radioHalfDay.setVisibility(View.GONE);
            radioOneThird.setVisibility(View.GONE);
        } else if (unitsPerDay == 2) {
            radioMulti.setVisibility(View.VISIBLE);
            radioFullDay.setVisibility(View.VISIBLE);
            radioHalfDay.setVisibility(View.VISIBLE);
            radioOneThird.setVisibility(View.GONE);
        } else if (unitsPerDay == 3) {
            radioMulti.setVisibility(View.VISIBLE);
            radioFullDay.setVisibility(View.GONE);
            radioOneThird.setVisibility(View.VISIBLE);
            radioHalfDay.setVisibility(View.GONE);
        }
        // The new dialog shows Multi checked and no date or half picked, so what the previous
        // dialog left in these fields is cleared.
        radioType = "multi";
        parsedFromDate = null;
        parsedToDate = null;
        parsedDateFullDay = null;
        parsedDateHalfDay = null;
        parsedDateOneThird = null;
        FirHalf = false;
        Sechalf = false;
        FirHalfOneThird = false;
        SecHalfOneThird = false;
    }

    /**
     * Validates the inputs of the mode held in radioType and, if they pass, submits that kind of
     * leave. The first failed check shows a toast, submits nothing and leaves the dialog open for
     * correction. On success it opens a new loader, hands it to TakeLeaveService, registers this
     * fragment for the response and closes the take-leave dialog.
     */
    private void onRadioTypeClick() {
        if (radioType.equals("multi")) {
            String reason = multiReason.getText().toString();
            // Checks run in a fixed order (from date, to date, reason), so only the first problem
            // is reported.
            if (parsedFromDate == null) {
                Toast.makeText(getContext(), "Select From Date", Toast.LENGTH_SHORT).show();
            } else if (parsedToDate == null) {
                Toast.makeText(getContext(), "Select To Date", Toast.LENGTH_SHORT).show();
            } else if (reason.isEmpty()) {
                Toast.makeText(getContext(), "Enter Reason", Toast.LENGTH_SHORT).show();
            } else {
                Date toDate = null, fromDate = null;
                try {
                    toDate = Common.dformat.parse(parsedToDate);
                    fromDate = Common.dformat.parse(parsedFromDate);
                    // Both picked strings are parsed with Common.dformat before they are compared.
                    // Equal dates are refused, since a single day goes through Full Day, and an
                    // earlier to date is refused. Example: from the 10th to the 10th gives "Select
                    // Different dates.", and from the 10th to the 9th gives the "greater than"
                    // message.
                    if (toDate.equals(fromDate)) {
                        Toast.makeText(getContext(), "Select Different dates.", Toast.LENGTH_SHORT).show();
                    } else if (toDate.before(fromDate)) {
                        Toast.makeText(getContext(), "To Date must be greater than from date.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Opened before the service is created, so the dialog argument below is
                        // this new loader.
                        showDialog();
                        TakeLeaveService takeLeaveService = new TakeLeaveService(getActivity());
                        takeLeaveService.takeMultiLeave(leaveid, parsedToDate, parsedFromDate, reason, dialog);
                        takeLeaveService.setClickListener(this);
                        // The take-leave dialog closes as soon as the request is started, before
                        // any response.
                        leaveDialog.cancel();
                        // Cleared so the next dialog requires both dates to be picked again.
                        parsedFromDate = null;
                        parsedToDate = null;

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (radioType.equals("fullDay")) {
            String reason = fullDayReason.getText().toString();

            if (parsedDateFullDay == null) {
                Toast.makeText(getContext(), "Select Date", Toast.LENGTH_SHORT).show();
            } else if (reason.isEmpty()) {
                Toast.makeText(getContext(), "Enter Reason", Toast.LENGTH_SHORT).show();
            } else {
                showDialog();
                TakeLeaveService takeLeaveService = new TakeLeaveService(getActivity());
                // Submits with the employee id from the last balance response and testLeaveCode.
                takeLeaveService.takeFullDayLeaveTest(leaveid, empId, parsedDateFullDay, reason, testLeaveCode, dialog);
                takeLeaveService.setClickListener(this);
                leaveDialog.cancel();
                // Only the full-day date is cleared here. Half-day and one-third dates stay until
                // initDialogViews clears them when the next dialog is built.
                parsedDateFullDay = null;

            }
        } else if (radioType.equals("halfDay")) {
            String reason = halfDayReason.getText().toString();
            if (parsedDateHalfDay == null) {
                Toast.makeText(getContext(), "Select date", Toast.LENGTH_SHORT).show();
            } else if (reason.isEmpty()) {
                Toast.makeText(getContext(), "Enter Reason", Toast.LENGTH_SHORT).show();
            } else if (FirHalf != true && Sechalf != true) {
                Toast.makeText(getContext(), "Select leave Half", Toast.LENGTH_SHORT).show();
            } else {
                showDialog();
                TakeLeaveService takeLeaveService = new TakeLeaveService(getActivity());
                // Both half flags are sent, exactly one of them true.
                takeLeaveService.takeHalfDayLeave(leaveid, empId, parsedDateHalfDay, reason, FirHalf, Sechalf, dialog);
                takeLeaveService.setClickListener(this);
                leaveDialog.cancel();

            }
        } else if (radioType.equals("oneThird")) {
            String reason = oneThirdReason.getText().toString();
            if (parsedDateOneThird == null) {
                Toast.makeText(getContext(), "Select Date", Toast.LENGTH_SHORT).show();
            } else if (reason.isEmpty()) {
                Toast.makeText(getContext(), "Enter Reason", Toast.LENGTH_SHORT).show();
            } else if (FirHalfOneThird != true && SecHalfOneThird != true) {
                Toast.makeText(getContext(), "Select leave Half", Toast.LENGTH_SHORT).show();
            } else {
                showDialog();
                TakeLeaveService takeLeaveService = new TakeLeaveService(getActivity());
                takeLeaveService.takeOneThirdLeave(leaveid, empId, parsedDateOneThird, reason, FirHalfOneThird, SecHalfOneThird, dialog);
                takeLeaveService.setClickListener(this);
                leaveDialog.cancel();

            }
        }
    }

    /**
     * Every resume reloads status and balance behind the loader. Arguments with profileType
     * "empProfile" load the code passed in them and hide the take-leave button. "myProfile", or no
     * arguments at all, loads the code stored under "empCode" and shows the button. Any other
     * profileType loads nothing and leaves eCode and the button as they were.
     */
    @Override
    public void onResume() {
        if (getArguments() != null) {
            String profileType = getArguments().getString("profileType");
            // An employee code passed in arguments is used only here, and this is the only path
            // that hides take-leave.
            if (profileType.equals("empProfile")) {
                takeLeaveBtn.setVisibility(View.GONE);
                eCode = getArguments().getString("code");
                showDialog();
                callLeaveStatusApi(eCode);
                getLeaveBalance(eCode);
            } else if (profileType.equals("myProfile")) {
                eCode = SharedPrefHelper.getString(getActivity(), "empCode", "empCode");
                takeLeaveBtn.setVisibility(View.VISIBLE);
                showDialog();
                callLeaveStatusApi(eCode);
                getLeaveBalance(eCode);

            }
        } else {
            eCode = SharedPrefHelper.getString(getActivity(), "empCode", "empCode");
            takeLeaveBtn.setVisibility(View.VISIBLE);
            showDialog();
            callLeaveStatusApi(eCode);
            getLeaveBalance(eCode);

        }

        super.onResume();
    }

    /**
     * After a leave submission gets its response, a new loader is opened and both lists are
     * fetched again, so the new request and the reduced balance show up.
     */
    @Override
    public void onTakeLeaveResponseHandler(TakeLeaveModel takeLeaveModel) {
        showDialog();
        callLeaveStatusApi(eCode);
        getLeaveBalance(eCode);

    }
}
