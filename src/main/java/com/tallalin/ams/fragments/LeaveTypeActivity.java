/*
 * Lets a user choose how a leave is taken (across a date range, as one full day, or as half a day)
 * and shows only the input section for that choice. On creation it binds the views and starts a
 * leave-balance request for the employee code saved in shared preferences. It then reads the leave
 * item passed in the intent and uses its units-per-day value to decide which sections start
 * visible. The radio buttons swap sections and record the choice in radioType. Choosing full day
 * or half day wires that section's calendar icon to a date picker, which fills the shown date text
 * and a formatted date string. The balance result arrives through onLeaveBalance, which stores the
 * employee id and a leave type id.
 */
package com.tallalin.ams.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tallalin.R;
import com.tallalin.ams.LeaveBalanceHandler;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;
import com.tallalin.edu.utils.services.LeaveBalanceService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.util.Calendar;

public class LeaveTypeActivity extends AppCompatActivity implements LeaveBalanceHandler {

    /**
     * At most one of these is true. The half-day checkbox listeners set them as a pair to mark
     * which half of the day is chosen, and both false means neither half is chosen.
     */
    Boolean FirHalf=false,Sechalf=false;
    private Boolean FirHalfOneThird=false,SecHalfOneThird=false, leaveWS=false,testLeave=false;

    private CheckBox lws;
    private CheckBox test;
    /**
     * Snapshot taken when the activity object is built. Its time is the minimum selectable date in
     * both date pickers, so nothing before that moment can be picked.
     */
    Calendar calendar = Calendar.getInstance();
    private LinearLayout multiLayout, fullDayLayout, halfDayLayout, oneThirdLayout, checkboxLayout;
    private RadioButton radioTwoThird;
    private Button applyLeaveBtn;
    private Button takeLeaveBtn;
    private TextView username, multiFromEditText, multiToEditText, oneThirdDateEditText;
    TextView fullDayEditText, halfDayEditText;
    private RadioGroup radioGroup;
    private RadioButton radioMulti, radioFullDay, radioHalfDay, radioOneThird;
    private ImageView multiFromDateCalIcon, multiToDateCalIcon, fullDayCalIcon, halfDayCalIcon, oneThirdCalIcon;
    CheckBox firstHalf, secondHalf;
    private CheckBox oneThirdFirstHalfCheckbox, oneThirdSecondHalfCheckbox;
    private EditText fullDayReason, halfDayReason, multiReason, oneThirdReason;
    /**
     * parsedDateFullDay and parsedDateHalfDay are set by the date picker callbacks through
     * Common.format. They stay null until a date is picked in their section.
     */
    String parsedDateFullDay, parsedDateHalfDay, parsedDateOneThird,parsedFromDate,parsedToDate;
    String empId;

    /**
     * Units per day of the leave type, as text. It is replaced in onCreate from the intent item
     * before any branch reads it.
     */
    String units = "1";
    /**
     * Set by the radio listeners to "multi", "fullDay" or "halfDay".
     */
    String radioType = "multi"; // Default selected option

    /**
     * Creation-time date parts used as each picker's initial date. The onDateSet parameters with
     * the same names shadow them, so picking a date never changes these, and every dialog opens on
     * the creation date.
     */
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * leaveid is overwritten by onLeaveBalance.
     */
    String stuName,leaveid,loginType,testLeaveCode,leaveCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_type);
        ButterKnife.bind(this);

        // Must run before the visibility code and listeners below, which dereference the view
        // fields it assigns.
        initviews();

        // Starts the balance request before the intent is read; its result is handled separately
        // in onLeaveBalance.
        getLeaveBalance();

        // The launching intent must carry a serializable LeaveBalanceDevModel.Item under "item". A
        // missing extra gives null here, and the next line then throws a NullPointerException.
        LeaveBalanceDevModel.Item modelList = (LeaveBalanceDevModel.Item)getIntent().getSerializableExtra("item");
        // 1: full days, 2: up to two half days, 3: up to three one-third units
        units =  modelList.getLeaveType().getUnitsPerDay().toString();
        // Only "1", "2" and "3" are handled, and any other value leaves every section at its
        // layout default. For "1" and "2", oneThirdLayout is not touched here, and "2" shows only
        // the range section.
        if (units.equals("1")){
            multiLayout.setVisibility(View.VISIBLE);
            fullDayLayout.setVisibility(View.VISIBLE);
            halfDayLayout.setVisibility(View.GONE);
            radioOneThird.setVisibility(View.GONE);
        }
        else if (units.equals("2")){
            multiLayout.setVisibility(View.VISIBLE);
            fullDayLayout.setVisibility(View.GONE);
            halfDayLayout.setVisibility(View.GONE);
            radioOneThird.setVisibility(View.GONE);
        }
        else if (units.equals("3")){
            multiLayout.setVisibility(View.VISIBLE);
            fullDayLayout.setVisibility(View.VISIBLE);
            halfDayLayout.setVisibility(View.GONE);
            oneThirdLayout.setVisibility(View.VISIBLE);
            radioOneThird.setVisibility(View.VISIBLE);
        }

        // Each radio listener acts only when its button becomes checked. A button losing its check
        // also calls its listener with false, which is ignored.
        radioMulti.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                radioType = "multi";
                multiLayout.setVisibility(View.VISIBLE);
                fullDayLayout.setVisibility(View.GONE);
                halfDayLayout.setVisibility(View.GONE);
                oneThirdLayout.setVisibility(View.GONE);
            }
        });

        radioFullDay.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                radioType = "fullDay";
                multiLayout.setVisibility(View.GONE);
                fullDayLayout.setVisibility(View.VISIBLE);
                halfDayLayout.setVisibility(View.GONE);
                oneThirdLayout.setVisibility(View.GONE);
                // The icon gets its click listener only once full day is checked, so before that
                // this code gives it no action. Checking full day again replaces the listener with
                // an equivalent one.
                fullDayCalIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveTypeActivity.this, R.style.customDatePickerStyle,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // monthOfYear is zero-based, so 1 is added: a picked index
                                        // of 0 shows as month 1. The parts are not zero-padded.
                                        fullDayEditText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                        // Calendar.set changes only the date fields, so the
                                        // current time of day is kept. Common.format then turns
                                        // the result into the stored string.
                                        Calendar c = Calendar.getInstance();
                                        c.set(year, monthOfYear, dayOfMonth);
                                        parsedDateFullDay = Common.format.format(c.getTime());
                                    }
                                }, year, month, dayOfMonth);
                        // Uses the construction-time calendar, not the current time, as the lower
                        // bound.
                        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        datePickerDialog.show();
                    }
                });

            }
        });

        radioHalfDay.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                radioType = "halfDay";
                multiLayout.setVisibility(View.GONE);
                fullDayLayout.setVisibility(View.GONE);
                halfDayLayout.setVisibility(View.VISIBLE);
                oneThirdLayout.setVisibility(View.GONE);
                // The two half-day boxes act as a mutually exclusive pair and keep FirHalf and
                // Sechalf in step with them. Like the calendar icon, they are wired only once half
                // day is checked.
                firstHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b){
                            // Unchecking the other box first can fire its listener with false,
                            // which clears both flags, so the assignments after it must follow.
                            // Trace: second is checked and the user taps first, second's listener
                            // sets both false, then FirHalf becomes true.
                            secondHalf.setChecked(false);
                            FirHalf = true;
                            Sechalf = false;
                        }
                        else {
                            // Unticking the box directly leaves no half selected.
                            FirHalf = false;
                            Sechalf = false;
                        }
                    }
                });

                secondHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b){
                            // Same ordering as in firstHalf's listener: the nested callback clears
                            // both flags before these lines set Sechalf.
                            firstHalf.setChecked(false);
                            FirHalf = false;
                            Sechalf = true;
                        }
                        else {
                            FirHalf = false;
                            Sechalf = false;
                        }
                    }
                });


                halfDayCalIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveTypeActivity.this, R.style.customDatePickerStyle,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // Same formatting as the full-day picker: zero-based month
                                        // plus one, unpadded parts.
                                        halfDayEditText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                        Calendar c = Calendar.getInstance();
                                        c.set(year, monthOfYear, dayOfMonth);
                                        // Written only here, so it stays null if no half-day date
                                        // is picked.
                                        parsedDateHalfDay = Common.format.format(c.getTime());
                                    }
                                }, year, month, dayOfMonth);
                        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        datePickerDialog.show();
                    }
                });

            }
        });
    }

    /**
     * Issues the balance request for the stored employee code and registers this activity with the
     * service.
     */
    private void getLeaveBalance() {

        // Falls back to the literal "default" when no employee code has been saved.
        String employeeCode = SharedPrefHelper.getString(LeaveTypeActivity.this, "empCode", "default");
        LeaveBalanceService leaveBalanceService = new LeaveBalanceService(this);
        leaveBalanceService.getLeaveBalance(employeeCode);
        // Registers this activity, which implements LeaveBalanceHandler, with the service.
        leaveBalanceService.setClickListener(this);

    }

    /**
     * Binds the view fields used in onCreate. Several ids are looked up twice, and findViewById
     * returns the same view both times, so the later lookups change nothing.
     */
    private void initviews() {

        multiLayout = findViewById(R.id.multiLayout);
        fullDayLayout = findViewById(R.id.fullDayLayout);
        halfDayLayout = findViewById(R.id.halfDayLayout);
        oneThirdLayout = findViewById(R.id.oneThirdLayout);
        checkboxLayout = findViewById(R.id.checkboxLayout);


        radioGroup = findViewById(R.id.radioGroup);
        radioMulti = findViewById(R.id.radioMulti);
        radioFullDay = findViewById(R.id.radioFullDay);
        radioHalfDay = findViewById(R.id.radioHalfDay);
        radioOneThird = findViewById(R.id.radioOneThird);
        fullDayEditText = findViewById(R.id.fullDayEditText);
        fullDayCalIcon = findViewById(R.id.fullDayCalIcon);
        radioTwoThird = findViewById(R.id.radioTwoThird);

        multiFromDateCalIcon = findViewById(R.id.multiFromDateCalIcon);
        multiToDateCalIcon = findViewById(R.id.multiToDateCalIcon);
        multiFromEditText = findViewById(R.id.multiFromEditText);
        multiToEditText = findViewById(R.id.multiToEditText);
        applyLeaveBtn = findViewById(R.id.applyLeaveBtn);

        radioGroup = findViewById(R.id.radioGroup);
        radioMulti = findViewById(R.id.radioMulti);
        radioFullDay = findViewById(R.id.radioFullDay);
        radioHalfDay = findViewById(R.id.radioHalfDay);
        radioOneThird = findViewById(R.id.radioOneThird);

        multiLayout = findViewById(R.id.multiLayout);
        fullDayLayout = findViewById(R.id.fullDayLayout);
        halfDayLayout = findViewById(R.id.halfDayLayout);
        oneThirdLayout = findViewById(R.id.oneThirdLayout);
        fullDayCalIcon = findViewById(R.id.fullDayCalIcon);
        fullDayReason = findViewById(R.id.fullDayReason);
        fullDayEditText = findViewById(R.id.fullDayEditText);
        halfDayCalIcon = findViewById(R.id.halfDayCalIcon);
        halfDayEditText = findViewById(R.id.halfDayEditText);
        firstHalf = findViewById(R.id.firstHalf);
        secondHalf = findViewById(R.id.secondHalf);
        checkboxLayout = findViewById(R.id.checkboxLayout);
        oneThirdDateEditText = findViewById(R.id.oneThirdDateEditText);
        oneThirdFirstHalfCheckbox = findViewById(R.id.oneThirdFirstHalfCheckbox);
        oneThirdSecondHalfCheckbox = findViewById(R.id.oneThirdSecondHalfCheckbox);
        oneThirdCalIcon = findViewById(R.id.oneThirdCalIcon);
        oneThirdReason = findViewById(R.id.oneThirdReason);
        halfDayCalIcon = findViewById(R.id.halfDayCalIcon);
        halfDayEditText = findViewById(R.id.halfDayEditText);
        halfDayReason = findViewById(R.id.halfDayReason);
        multiReason = findViewById(R.id.multiReason);

    }

    @Override
    public void onLeaveBalance(LeaveBalanceDevModel model, String empId) {
        this.empId = empId;
        // Each pass overwrites leaveid, so it ends as the id of the last item's leave type. An
        // empty list leaves it unchanged, which is null if it was never set.
        for (int i = 0; i < model.getItems().size(); i++){
            leaveid = model.getItems().get(i).getLeaveType().getId();
        }
    }
}
