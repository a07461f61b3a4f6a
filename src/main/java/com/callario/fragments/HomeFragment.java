/*
 * Builds an employee home screen and a leave-request dialog with four modes: several days, one
 * full day, a half day and one third of a day. Child fragments for attendance, team and quick
 * links go into frames on the screen. Which ones appear depends on the fragment arguments. The
 * take-leave button asks for the leave balance and builds a fresh dialog. Radio choices in the
 * dialog set radioType and show one section, and date pickers write formatted dates into fields.
 * The apply button passes through onRadioTypeClick, which checks those fields and hands the
 * request to TakeLeaveService while a blocking loader shows. Results from onLeaveBalance supply
 * empId, leaveid and the item list that the full-day section reads.
 */
package com.callario.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.callario.ui.fragments.QuickLinksFragment;
import com.tallalin.R;
import com.tallalin.ams.LeaveBalanceHandler;
import com.tallalin.ams.fragments.DaySummaryFragment;
import com.tallalin.ams.service.TakeLeaveService;
import com.tallalin.directory.fragments.MyTeamFragment;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;
import com.tallalin.edu.utils.services.LeaveBalanceService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class HomeFragment extends Fragment implements LeaveBalanceHandler {
  private TextView username;
  private Dialog leaveDialog;

  private Button applyLeaveBtn, takeLeaveBtn;
  private RadioGroup radioGroup;
  private RadioButton radioMulti, radioFullDay, radioHalfDay, radioOneThird;
  /**
   * Mode key that onRadioTypeClick switches on. It is a fragment field, so the last chosen mode
   * carries over to the next dialog even though the dialog itself is rebuilt.
   */
  private String radioType = "multi";

  private LinearLayout studentLayout, employeeLayout;
  private LinearLayout multiLayout, fullDayLayout, halfDayLayout, oneThirdLayout;
  private LinearLayout checkboxLayout;
  private ImageView multiFromDateCalIcon, multiToDateCalIcon;
      private ImageView fullDayCalIcon, halfDayCalIcon, oneThirdCalIcon;
  private TextView multiFromEditText, multiToEditText;
  TextView fullDayEditText, halfDayEditText, oneThirdDateEditText;
  private EditText multiReason, fullDayReason, halfDayReason, oneThirdReason;

  /**
   * Read once when the fragment is created. year, month and dayOfMonth seed every picker's first
   * selection, and calendar's instant is the earliest day most pickers allow.
   */
  Calendar calendar = Calendar.getInstance();
  int year = calendar.get(Calendar.YEAR);
  int month = calendar.get(Calendar.MONTH);
  int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


  /**
   * Dates from the pickers, formatted with Common.format; null means no date has been picked yet.
   * They live on the fragment, not the dialog, so they keep their values when the dialog is
   * rebuilt.
   */
  String parsedDateFullDay, parsedDateHalfDay, parsedDateOneThird;
  private String parsedFromDate, parsedToDate;
  private ProgressBar progressBar;
  private String loginType, roleKey;
  private String stuName;

  CheckBox lws, test,firstHalf,secondHalf,oneThirdFirstHalfCheckbox,oneThirdSecondHalfCheckbox;
  /**
   * Flag pairs behind the half-day, one-third and full-day checkboxes. At most one flag of each
   * pair is true, because checking one box clears its partner.
   */
  Boolean FirHalf = false;
  Boolean Sechalf = false;
  Boolean FirHalfOneThird = false;
  Boolean SecHalfOneThird = false;
  Boolean leaveWS = false;
  Boolean testLeave = false;
  private String leaveCode;
  /**
   * leaveid and empId are filled in by onLeaveBalance and sent with every leave request.
   */
  private String testLeaveCode,empId,leaveid;
  /**
   * Blocking loader created by showDialog and passed to the service on each submit.
   */
  private Dialog dialog;
  LeaveBalanceDevModel leaveBalanceModel;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    ButterKnife.bind(view);

    // roleKey defaults to "0" and the other two values default to empty when nothing is stored.
    roleKey = SharedPrefHelper.getString(getActivity(), "roleID", "0");
    loginType = SharedPrefHelper.getString(getActivity(), "loginType", "");
    stuName = SharedPrefHelper.getString(getActivity(), "stuFirstName", "");

    username = view.findViewById(R.id.username);
    studentLayout = view.findViewById(R.id.studentLayout);
    employeeLayout = view.findViewById(R.id.employeeLayout);
    takeLeaveBtn = view.findViewById(R.id.takeLeaveBtn);
    takeLeaveBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showTakeLeaveDialog();
      }
    });

    // With arguments, onResume fills the screen instead. onResume runs after this method anyway,
    // so doing it here as well would add the child fragments twice.
    if (getArguments() == null) {
      setLoginType();
    }
    return view;
  }

  /**
   * Always shows the employee layout and hides the student one. With arguments, it adds
   * attendance, plus the team list only for profileType "empProfile". Without arguments, it adds
   * attendance, team and quick links.
   */
  private void setLoginType() {
    studentLayout.setVisibility(View.GONE);
    employeeLayout.setVisibility(View.VISIBLE);
    username.setText(stuName);
    // This branch is reached only through onResume, because onCreateView calls this method only
    // when there are no arguments.
    if (getArguments() != null) {
      String profileType = getArguments().getString("profileType");
      setAttendenceFragment();
      if (profileType.equals("empProfile")) {
        setMyTeamFragment();
      }
    } else {
      setAttendenceFragment();
      setMyTeamFragment();
      setQuickLinksFragment();
    }
  }

  /**
   * Starts the balance request before building the dialog. The balance result arrives through
   * onLeaveBalance, so leaveBalanceModel may still hold an earlier value or none while the dialog
   * is in use. Each call replaces every dialog view field, so the listeners below always attach to
   * the new dialog.
   */
  private void showTakeLeaveDialog() {
    getLeaveBalance();
    initDialogViews();  // initialise dialog views

    multiToDateCalIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DatePickerDialog datePickerDialog =
            new DatePickerDialog(getContext(), R.style.customDatePickerStyle, new DatePickerDialog.OnDateSetListener() {

              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The displayed text is built directly from the picker values without padding, and
                // the month is shifted by one. A month index of 0 with day 7 shows as "-1-7" after
                // the year. The stored value comes from Common.format instead.
                multiToEditText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                parsedToDate = Common.format.format(calendar.getTime());
              }
            }, year, month, dayOfMonth);
        // Uses the fragment's calendar, set when the fragment was created, so days before that
        // instant cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
      }
    });

    multiFromDateCalIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DatePickerDialog datePickerDialog =
            new DatePickerDialog(getContext(), R.style.customDatePickerStyle, new DatePickerDialog.OnDateSetListener() {

              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                multiFromEditText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                parsedFromDate = Common.format.format(calendar.getTime());
              }
            }, year, month, dayOfMonth);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
      }
    });

    // All validation and submission go through onRadioTypeClick, which branches on radioType.
    applyLeaveBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRadioTypeClick();
      }
    });

    // Each mode listener reacts only to the button being checked. Android also calls it for the
    // button that loses the check, with isChecked false, and that call is ignored.
    radioMulti.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        radioType = "multi";
        multiLayout.setVisibility(View.VISIBLE);
        fullDayLayout.setVisibility(View.GONE);
        halfDayLayout.setVisibility(View.GONE);
        oneThirdLayout.setVisibility(View.GONE);
      }
    });
    radioFullDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        radioType = "fullDay";
        multiLayout.setVisibility(View.GONE);
        fullDayLayout.setVisibility(View.VISIBLE);
        halfDayLayout.setVisibility(View.GONE);
        oneThirdLayout.setVisibility(View.GONE);
        // The click listener is attached each time the full-day option is checked.
        // setOnClickListener replaces any earlier one, so only one picker opens per click.
        fullDayCalIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DatePickerDialog datePickerDialog =
                new DatePickerDialog(getContext(), R.style.customDatePickerStyle, new DatePickerDialog.OnDateSetListener() {

                  @Override
                  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    fullDayEditText.setText(year +  "-" +(monthOfYear + 1) +  "-" +dayOfMonth);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                    parsedDateFullDay = Common.format.format(calendar.getTime());
                  }
                }, year, month, dayOfMonth);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePickerDialog.show();
          }
        });
        // Adds one unnamed checkbox per balance item, labelled with its leave type name. Nothing
        // clears checkboxLayout, so every time this option is checked again, another full set is
        // appended.
        for(int i=0; i <leaveBalanceModel.getItems().size();i++){
          CheckBox checkbox = new CheckBox(getContext());
          checkbox.setText(leaveBalanceModel.getItems().get(i).getLeaveType().getName());
          checkboxLayout.addView(checkbox);
        }
        // Order matters here. test.setChecked(false) may fire test's listener, which resets both
        // flags. The assignments after it then set the final state, so leaveWS ends true and
        // testLeave ends false.
        lws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
              test.setChecked(false);
              leaveWS = true;
              testLeave = false;
            }else{
              leaveWS = false;
              testLeave = false;
            }

          }

        });
        // Mirror of the lws listener. Unchecking lws first clears both flags, and then testLeave
        // is set true.
        test.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
              lws.setChecked(false);
              leaveWS = false;
              testLeave = true;
            }else{
              leaveWS = false;
              testLeave = false;
            }

          }

        });
      }
    });
    radioHalfDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        radioType = "halfDay";
        multiLayout.setVisibility(View.GONE);
        fullDayLayout.setVisibility(View.GONE);
        halfDayLayout.setVisibility(View.VISIBLE);
        // Same mutually exclusive pattern as lws and test. After checking either box, FirHalf and
        // Sechalf hold at most one true value.
        firstHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
              secondHalf.setChecked(false);
              FirHalf = true;
              Sechalf = false;
            }else{
              FirHalf = false;
              Sechalf = false;
            }

          }

        });
        secondHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
              firstHalf.setChecked(false);
              FirHalf = false;
              Sechalf = true;
            }else{
              FirHalf = false;
              Sechalf = false;
            }

          }

        });

        halfDayCalIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            DatePickerDialog datePickerDialog =
                new DatePickerDialog(getContext(), R.style.customDatePickerStyle, new DatePickerDialog.OnDateSetListener() {

                  @Override
                  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    halfDayEditText.setText(year +  "-" +(monthOfYear + 1) +  "-" +dayOfMonth);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                    parsedDateHalfDay = Common.format.format(calendar.getTime());
                  }
                }, year, month, dayOfMonth);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePickerDialog.show();
          }
        });
      }
    });

    radioOneThird.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        radioType = "oneThird";
        multiLayout.setVisibility(View.GONE);
        fullDayLayout.setVisibility(View.GONE);
        halfDayLayout.setVisibility(View.GONE);
        oneThirdLayout.setVisibility(View.VISIBLE);

        // Mutually exclusive pair for the one-third mode, tracked in FirHalfOneThird and
        // SecHalfOneThird. The partner is unchecked before the flags are written, so the partner's
        // reset cannot overwrite them.
        oneThirdFirstHalfCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
              oneThirdSecondHalfCheckbox.setChecked(false);
              FirHalfOneThird = true;
              SecHalfOneThird = false;
            }else{
              FirHalfOneThird = false;
              SecHalfOneThird = false;
            }
          }
        });
        oneThirdSecondHalfCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
              oneThirdFirstHalfCheckbox.setChecked(false);
              FirHalfOneThird = false;
              SecHalfOneThird = true;
            }else{
              FirHalfOneThird = false;
              SecHalfOneThird = false;
            }
          }
        });

        oneThirdCalIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Get Current Date
            Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog =
                new DatePickerDialog(getContext(), R.style.customDatePickerStyle, new DatePickerDialog.OnDateSetListener() {

                  @Override
                  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    oneThirdDateEditText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                    parsedDateOneThird = Common.format.format(calendar.getTime());
                  }
                }, year, month, dayOfMonth);
            // Unlike the other pickers, the minimum here is the moment of the click, taken from c,
            // not the fragment's creation time. The first selection still comes from the fragment
            // fields.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            datePickerDialog.show();
          }
        });
      }
    });


    leaveDialog.show();
  }

  /**
   * Inflates a new dialog_take_leave content and looks up every view the listeners and validation
   * use. It must run before any listener is attached in showTakeLeaveDialog, because those fields
   * would otherwise point at an earlier dialog's views or be null.
   */
  private void initDialogViews() {
    leaveDialog = new Dialog(getContext());
    leaveDialog.setContentView(R.layout.dialog_take_leave);
    multiFromDateCalIcon = leaveDialog.findViewById(R.id.multiFromDateCalIcon);
    multiToDateCalIcon = leaveDialog.findViewById(R.id.multiToDateCalIcon);
    multiFromEditText = leaveDialog.findViewById(R.id.multiFromEditText);
    multiToEditText = leaveDialog.findViewById(R.id.multiToEditText);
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

    halfDayCalIcon=leaveDialog.findViewById(R.id.halfDayCalIcon);
    halfDayEditText=leaveDialog.findViewById(R.id.halfDayEditText);
    firstHalf=leaveDialog.findViewById(R.id.firstHalf);
    secondHalf=leaveDialog.findViewById(R.id.secondHalf);
    checkboxLayout = leaveDialog.findViewById(R.id.checkboxLayout);
    lws = leaveDialog.findViewById(R.id.lws);
    test = leaveDialog.findViewById(R.id.test);

    oneThirdDateEditText=leaveDialog.findViewById(R.id.oneThirdDateEditText);
    oneThirdFirstHalfCheckbox=leaveDialog.findViewById(R.id.oneThirdFirstHalfCheckbox);
    oneThirdSecondHalfCheckbox=leaveDialog.findViewById(R.id.oneThirdSecondHalfCheckbox);
    oneThirdCalIcon=leaveDialog.findViewById(R.id.oneThirdCalIcon);
    oneThirdReason = leaveDialog.findViewById(R.id.oneThirdReason);

    halfDayCalIcon = leaveDialog.findViewById(R.id.halfDayCalIcon);
    halfDayEditText = leaveDialog.findViewById(R.id.halfDayEditText);
    halfDayReason = leaveDialog.findViewById(R.id.halfDayReason);
    multiReason = leaveDialog.findViewById(R.id.multiReason);
  }


  /**
   * Each mode checks its inputs in a fixed order: date(s) first, then reason, then the
   * mode-specific choice. It shows one Toast for the first failure and stops. Only when every
   * check passes does it show the loader, call the service and close the leave dialog.
   */
  private void onRadioTypeClick() {
    if (radioType.equals("multi")) {
      String multiReasonText = multiReason.getText().toString();

      // Both multi-day dates must come from the pickers; typed text is never read.
      if (parsedFromDate == null) {
        Toast.makeText(getContext(), "Select From Date", Toast.LENGTH_SHORT).show();
      } else if (parsedToDate == null) {
        Toast.makeText(getContext(), "Select To Date", Toast.LENGTH_SHORT).show();
      } else if(multiReasonText.isEmpty()) {
        Toast.makeText(getContext(), "Enter Reason", Toast.LENGTH_SHORT).show();
      }  else {
        try {
          // The stored strings are parsed back with Common.dformat. If parsing throws, the stack
          // trace is printed and no request or Toast follows.
          Date toDate = Common.dformat.parse(parsedToDate);
          Date fromDate = Common.dformat.parse(parsedFromDate);
          // Equal dates are rejected, so a multi-day request always covers two distinct days. An
          // end date before the start date is rejected next.
          if (toDate.equals(fromDate)) {
            Toast.makeText(getContext(), "Select Different dates.", Toast.LENGTH_SHORT).show();
          } else if (toDate.before(fromDate)) {
            Toast.makeText(getContext(), "To Date must be greater than from date.", Toast.LENGTH_SHORT).show();
          } else {
            showDialog();
            TakeLeaveService takeLeaveService=new TakeLeaveService(getActivity());
            // The end date is passed before the start date. The leave dialog is closed right after
            // the call, without waiting for the request to finish.
            takeLeaveService.takeMultiLeave(leaveid, parsedToDate, parsedFromDate, multiReasonText, dialog);
            leaveDialog.cancel();
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }

      }
    } else if (radioType.equals("fullDay")) {
      String  fullDayReasontext= fullDayReason.getText().toString();
      if (parsedDateFullDay == null) {
        Toast.makeText(getContext(), "Select Date", Toast.LENGTH_SHORT).show();
      } else if ( fullDayReasontext.isEmpty()){
        Toast.makeText(getContext(), "Enter Reason", Toast.LENGTH_SHORT).show();
      }else if(leaveWS == false && testLeave == false){
        Toast.makeText(getContext(),"Select leave type",Toast.LENGTH_SHORT).show();
      } else{
        {
          showDialog();
          if(leaveWS == true){
            // The leave code sent depends on which checkbox set its flag: "LWS" for lws and "test"
            // for test.
            leaveCode = "LWS";
            TakeLeaveService takeLeaveService=new TakeLeaveService(getActivity());
            takeLeaveService.takeFullDayLeaveLWS(leaveid, empId, parsedDateFullDay, fullDayReasontext,leaveCode, dialog);
            leaveDialog.cancel();
          }else if(testLeave == true){
            testLeaveCode="test";
            TakeLeaveService takeLeaveService=new TakeLeaveService(getActivity());
            takeLeaveService.takeFullDayLeaveTest(leaveid, empId, parsedDateFullDay, fullDayReasontext, testLeaveCode, dialog);
           leaveDialog.cancel();
          }

        }
      }
    }else if (radioType.equals("halfDay")){
      String halfDayReasonText= halfDayReason.getText().toString();
      if (parsedDateHalfDay == null) {
        Toast.makeText(getContext(), "Select date", Toast.LENGTH_SHORT).show();
      } else if (halfDayReasonText.isEmpty()) {
        Toast.makeText(getContext(), "Enter Reason", Toast.LENGTH_SHORT).show();
      } else if (FirHalf==false && Sechalf==false){
        Toast.makeText(getContext(),"Select leave Half",Toast.LENGTH_SHORT).show();
      }
      else{
        showDialog();
        TakeLeaveService takeLeaveService=new TakeLeaveService(getActivity());
        // empId and leaveid come from the latest onLeaveBalance call and stay null if no balance
        // has arrived yet.
        takeLeaveService.takeHalfDayLeave(leaveid, empId,parsedDateHalfDay,halfDayReasonText,FirHalf,Sechalf, dialog);
        leaveDialog.cancel();
      }
    } else if (radioType.equals("oneThird")){
      String oneThirdReasonText= oneThirdReason.getText().toString();
      if(parsedDateOneThird == null){
        Toast.makeText(getContext(), "Select Date", Toast.LENGTH_SHORT).show();
      } else if(oneThirdReasonText.isEmpty()){
        Toast.makeText(getContext(), "Enter Reason", Toast.LENGTH_SHORT).show();
      }else if (FirHalfOneThird==false && SecHalfOneThird==false){
        Toast.makeText(getContext(),"Select leave Half",Toast.LENGTH_SHORT).show();
      }
      else {
        showDialog();
        TakeLeaveService takeLeaveService=new TakeLeaveService(getActivity());
        takeLeaveService.takeOneThirdLeave(leaveid, empId, parsedDateOneThird, oneThirdReasonText, FirHalfOneThird,SecHalfOneThird, dialog);
        leaveDialog.cancel();
      }
    }
  }


  /**
   * Reads the stored employee code, falling back to "default" when none is saved. The request is
   * started before this fragment is registered as the listener, and the result is handled in
   * onLeaveBalance.
   */
  private void getLeaveBalance() {
    String empCode = SharedPrefHelper.getString(getContext(), "empCode", "default");
    LeaveBalanceService leaveBalanceService = new LeaveBalanceService(getActivity());
    leaveBalanceService.getLeaveBalance(empCode);
    leaveBalanceService.setClickListener(this);
  }

  /**
   * With arguments, the attendance fragment always receives profileType. It also receives code and
   * userId only for "empProfile". Without arguments, it gets no bundle at all.
   */
  private void setAttendenceFragment() {
    DaySummaryFragment attendenceFragment = new DaySummaryFragment();
    if (getArguments() != null) {
      Bundle bundle = new Bundle();
      String profileType = getArguments().getString("profileType");
      if (profileType.equals("empProfile")) {
        bundle.putString("code", getArguments().getString("code"));
        bundle.putString("userId", getArguments().getString("userId"));
      }
      bundle.putString("profileType", profileType);
      attendenceFragment.setArguments(bundle);
    }
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // replace, not add, so each onResume call swaps in a new instance instead of stacking copies
    // in the frame.
    transaction.replace(R.id.attendence_frame, attendenceFragment);
    transaction.commit();
  }

  private void setQuickLinksFragment() {
    QuickLinksFragment quickLinksFragment = new QuickLinksFragment();
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.quick_links_frame, quickLinksFragment);
    transaction.commit();
  }

  private void setMyTeamFragment() {
    MyTeamFragment myTeamFragment = new MyTeamFragment();
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.team_frame, myTeamFragment);
    transaction.commit();
  }

  @Override
  public void onLeaveBalance(LeaveBalanceDevModel leaveBalance, String empId) {
    this.empId = empId;
    leaveBalanceModel = leaveBalance;
    for(int i=0; i<leaveBalance.getItems().size(); i++){
       leaveid = leaveBalance.getItems().get(i).getLeaveType().getId();
    }
  }

  /**
   * Full-screen and not cancelable, so the user cannot dismiss it by tapping outside or pressing
   * back. This class never dismisses it; it is only handed to the service call.
   */
  private void showDialog() {
    dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.custom_loader);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Returns true only when futureDate is strictly after pastDate. Equal instants count as not
   * future and return false. Both outcomes are logged at error level under the tag "DATELOGG".
   */
  private static boolean isTomorrow(Date pastDate, Date futureDate) {
    boolean b;
    if (futureDate.after(pastDate)) {
      b = true;
      Log.e("DATELOGG", "The date is future day");

    } else {
      b = false;
      Log.e("DATELOGG", "The date is older than current day");

    }

    return b;

  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume when arguments exist, which rebuilds the child fragments each time the
    // screen returns to the foreground.
    if (getArguments() != null) {
      setLoginType();
    }
  }
}
