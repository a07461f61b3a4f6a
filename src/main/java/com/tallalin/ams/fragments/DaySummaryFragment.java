/*
 * Shows one employee's attendance for a chosen day, a month calendar coloured by daily status and
 * an insight grid, and lets the user check in or out using the device location. onCreateView reads
 * login data from shared preferences and builds the views. callApi then picks the first requests
 * from the arguments' profileType or the login type. Each request uses a new service object that
 * reports back through the handler interfaces this class implements. Shared fields carry state
 * between callbacks: currentDate and selectedDate name the shown day, empProfile steers
 * visibility, and dialog is the loader the callbacks close. logsType and logsTypeChecked link a
 * tap on the attendance button to the location lookup that finally sends the check-in.
 */
package com.tallalin.ams.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.callario.dialogs.BreakDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tallalin.R;
import com.tallalin.ams.CheckInHandler;
import com.tallalin.ams.EmployeeDatewiseSummaryHandler;
import com.tallalin.ams.adapters.TimesLogsAdapter;
import com.tallalin.ams.model.CheckInDataModel;
import com.tallalin.ams.model.EmployeeDateWiseSummaryModel;
import com.tallalin.ams.model.EmployeeDaySummaryModel;
import com.tallalin.ams.model.MonthlyLeavesStatusModel;
import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.ams.service.DaySummaryService;
import com.tallalin.batchmate.StudentDataHandler;
import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.batchmate.service.StudentDataService;
import com.tallalin.directory.MyTeamHandler;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.directory.service.TeamService;
import com.tallalin.insight.ReportTypesHandler;
import com.tallalin.insight.adapter.InsightDataAdapter;
import com.tallalin.insight.model.ReportTypeModel;
import com.tallalin.insight.service.ReportTypesService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * The five handler interfaces are the callback targets. Each service created here gets this
 * fragment through setClickListener, empSummaryListner or setCheckInHandler right after its
 * request call.
 */
public class DaySummaryFragment extends Fragment implements
        ReportTypesHandler,
        MyTeamHandler,
        StudentDataHandler,
        EmployeeDatewiseSummaryHandler,
        CheckInHandler {
    private ProgressBar progressBar;
    private ImageView btnLeftClick;
    private ImageView btnRightClick;
    private TextView tvDate;
    private CompactCalendarView compactCalendarView;
    private LinearLayout datePickerLayout;
    /**
     * The blocking full-screen loader. showDialog puts a new instance here on every call, and the
     * response and failure callbacks cancel or dismiss whichever instance the field holds when
     * they run.
     */
    private Dialog dialog;
    /**
     * Set to true by any day change from the arrows, the calendar or the picker.
     * onReportTypesHandler cancels the loader only when it is true.
     */
    private boolean dateChosen;
    /**
     * Two-digit day and abbreviated month name for tvDate, in the default locale.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd MMM");
    private LinearLayout attStatusLayout, attOverStatusLayout;
    private LinearLayout applyAttendanceLayout;
    private LinearLayout logsLayout;
    private TextView tvStatus, tvShiftType, tvHoursWorked, checkIn, checkInbtn, checkOut;
    private String shiftType;
    /**
     * The day string sent with the day-summary request. Most paths build it with Common.format,
     * but a calendar tap builds it from Common.dformat plus a fixed noon suffix.
     */
    private String selectedDate;
    private String checkouttime;
    private String formattedCheckOut;
    /**
     * Parses the server's check-in and check-out stamps. The quoted 'Z' is only a literal, so the
     * stamp is read in whatever zone is set on this formatter, which onEmployeeDateWiseSummary
     * sets to IST before parsing.
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * A 12-hour clock with an AM/PM marker, printed in the device's default zone.
     */
    private SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Shown only in the two profile modes, when the calendar button is tapped, and hidden in every
     * other mode.
     */
    LinearLayout AttandanveStausColors;
    private RecyclerView insightList;
    private RecyclerView logsList;
    LinearLayout tvAttendanceClick;
    private LinearLayout btnOpenCalender;
    private RelativeLayout calenderLayout;
    String type;
    String employeeCode;
    String employeeId;
    private String empId;
    private LinearLayout attandenceLayout;
    /**
     * Steers most visibility branches. It stays "currentProfile" unless the arguments carry a
     * profileType. Only "empProfile" and "myProfile" show the calendar and logs; any other value
     * takes the else branches.
     */
    String empProfile = "currentProfile";
    /**
     * description and name receive the first geocoder result's address line and locality, and both
     * are sent with the check-in.
     */
    String description;
    String name;
    /**
     * The action the next check-in request sends, "checkIn" or "checkOut". It comes from the day's
     * last time log, or is set to "checkIn" for an absent day.
     */
    String logsType;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code that onRequestPermissionsResult matches before acting.
     */
    int PERMISSION_ID = 44;
    String latitude;
    String longitude;
    /**
     * Set by a tap on the attendance button. getFullAddress sends a check-in only while this is
     * true, so the startup location lookup stores coordinates without checking in.
     */
    boolean logsTypeChecked;
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM - yyyy", Locale.getDefault());
    TextView tvTitle;
    TextView tvlogTime;
    TextView tvlogType;
    private TextView tvToday;
    String startDate;
    String endDate;
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
    /**
     * Toggle state for the calendar panel outside the two profile modes. A calendar day tap resets
     * it to false.
     */
    boolean calendarVisibility;
    /**
     * The day currently shown. It starts as now, including the time of day, and moves by whole
     * days, so comparisons with yesterday() compare instants, not calendar dates.
     */
    private Date currentDate;
    ImageView showPreviousMonthBut, showNextMonthBut;
    /**
     * Both calendars follow the month reached with the month arrows and move one month at a time.
     * The startDate and endDate fields are computed from them only once, in inItViews.
     */
    Calendar monthStartCalendar = Calendar.getInstance();
    Calendar monthEndCalendar = Calendar.getInstance();
    /**
     * Permission codes read from shared preferences. showCheckInButton looks for "check-in.self"
     * in this list.
     */
    private List<String> permissions = new ArrayList<>();
    TextView tvTakeBreak;
    /**
     * Spinner for the month request. The month request methods show and hide it.
     */
    ProgressBar monthProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attendence, container, false);
        // These values come from preferences written elsewhere; an empty default for loginType
        // means the non-student path in callApi.
        permissions = SharedPrefHelper.getArrayList(getActivity(), "USER_PERMISSION");
        type = SharedPrefHelper.getString(getActivity(), "loginType", "");
        currentDate = Calendar.getInstance().getTime();
        selectedDate = Common.format.format(currentDate);
        employeeId = SharedPrefHelper.getString(getActivity(), "employeeId", "");
        // getLastLocation runs here while logsTypeChecked is still false. At this point it only
        // stores coordinates and address text, or asks for location permission or opens the
        // location settings.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        getLastLocation();
        employeeCode = SharedPrefHelper.getString(getActivity(), "empCode", "empCode");
        // inItViews must come before callApi. callApi uses attandenceLayout and datePickerLayout
        // and sends startDate and endDate, and inItViews sets all of these.
        inItViews(v);
        callApi();
        // This runs after callApi, so empProfile already holds the arguments' profileType when one
        // was passed. The first two branches are identical. Any other value, including the
        // default, hides the calendar and leaves the choice to showCheckInButton.
        if (empProfile.equals("empProfile")) {
            calenderLayout.setVisibility(View.VISIBLE);
            attOverStatusLayout.setVisibility(View.VISIBLE);
            logsLayout.setVisibility(View.VISIBLE);
        } else if (empProfile.equals("myProfile")) {
            calenderLayout.setVisibility(View.VISIBLE);
            attOverStatusLayout.setVisibility(View.VISIBLE);
            logsLayout.setVisibility(View.VISIBLE);
        } else {
            calenderLayout.setVisibility(View.GONE);
            showCheckInButton();

        }
        return v;
    }

    /**
     * With arguments, "empProfile" switches employeeCode and employeeId to the viewed employee
     * before the day and month requests, "myProfile" keeps the logged-in codes, and
     * "batchMateProfile" sends nothing. Without arguments, a student login loads student data
     * behind the loader, anyone else gets the day and month requests, and both then load the
     * report types.
     */
    private void callApi() {
        if (getArguments() != null) {
            empProfile = getArguments().getString("profileType");
            if (empProfile.equals("empProfile")) {
                // These must be set before the two calls below, because both requests are sent
                // with the employeeCode field.
                employeeCode = getArguments().getString("code");
                employeeId = getArguments().getString("userId");
                attandenceLayout.setVisibility(View.VISIBLE);
                datePickerLayout.setVisibility(View.GONE);
                callApiAttendenceService(currentDate, selectedDate, employeeCode);
                callMonthlyApiAttendenceService(startDate, endDate, employeeCode);
            } else if (empProfile.equals("batchMateProfile")) {
                attandenceLayout.setVisibility(View.VISIBLE);
                // The later GONE wins, so the attendance block ends hidden for this profile.
                attandenceLayout.setVisibility(View.GONE);
            } else if (empProfile.equals("myProfile")) {
                attandenceLayout.setVisibility(View.VISIBLE);
                datePickerLayout.setVisibility(View.GONE);
                callApiAttendenceService(currentDate, selectedDate, employeeCode);
                callMonthlyApiAttendenceService(startDate, endDate, employeeCode);
            }
        } else {
            if (type.equals("student")) {
                attandenceLayout.setVisibility(View.GONE);
                // onStudent or onStudentFailed dismisses this loader.
                showDialog();
                StudentDataService studentDataService = new StudentDataService(getActivity());
                studentDataService.getStudentDataService();
                studentDataService.setClickListener(this);
            } else {
                callApiAttendenceService(currentDate, selectedDate, employeeCode);
                attandenceLayout.setVisibility(View.VISIBLE);
                callMonthlyApiAttendenceService(startDate, endDate, employeeCode);
            }
            // Sent only when no arguments were passed. onReportTypesHandler then starts the team
            // request for non-students.
            callReportTypesService();
        }
    }

    private void inItViews(View v) {

        // End of the range: adding zero months changes nothing, then the calendar moves to the
        // month's last day and back one. For a 31-day month the range ends on the 30th, and for a
        // 30-day month on the 29th.
        monthEndCalendar.add(Calendar.MONTH, 0);
        monthEndCalendar.set(Calendar.DATE, monthEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        monthEndCalendar.add(Calendar.DATE, -1);
        Date monthEnd = monthEndCalendar.getTime();
        endDate = Common.format.format(monthEnd.getTime());
        Log.e("DATECHECK", "endDate  " + endDate);

        monthStartCalendar.add(Calendar.MONTH, 0);
        // The range starts on day 1 of the current month and is formatted with Common.dformat,
        // while the end uses Common.format.
        monthStartCalendar.set(Calendar.DATE, monthStartCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date monthStart = monthStartCalendar.getTime();
        startDate = Common.dformat.format(monthStart.getTime());
        Log.e("DATECHECK", "startDate  " + startDate);

        datePickerLayout = v.findViewById(R.id.datePickerLayout);
        AttandanveStausColors = v.findViewById(R.id.AttandanveStausColors);
        monthProgress = v.findViewById(R.id.monthProgress);
        showPreviousMonthBut = v.findViewById(R.id.btnLeftClickMonth);
        showNextMonthBut = v.findViewById(R.id.btnRightClickMonth);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvlogTime = v.findViewById(R.id.tvlogTime);
        tvlogType = v.findViewById(R.id.tvlogType);
        tvAttendanceClick = v.findViewById(R.id.tvAttendanceClick);
        tvTakeBreak = v.findViewById(R.id.tvTakeBreak);
        tvToday = v.findViewById(R.id.tvToday);
        progressBar = v.findViewById(R.id.progressBar);
        tvDate = v.findViewById(R.id.tvDate);
        btnOpenCalender = v.findViewById(R.id.btnOpenCalender);
        calenderLayout = v.findViewById(R.id.calenderLayout);
        btnLeftClick = v.findViewById(R.id.btnLeftClick);
        btnRightClick = v.findViewById(R.id.btnRightClick);
        tvStatus = v.findViewById(R.id.tvStatus);
        // Only the first text uses Common.getCurrentDate(); later day changes format tvDate with
        // df.
        tvDate.setText(Common.getCurrentDate());
        applyAttendanceLayout = v.findViewById(R.id.applyAttendanceLayout);

        attandenceLayout = v.findViewById(R.id.attandenceLayout);
        tvShiftType = v.findViewById(R.id.tvShiftType);
        tvHoursWorked = v.findViewById(R.id.tvHoursWorked);
        logsLayout = v.findViewById(R.id.logsLayout);
        logsList = v.findViewById(R.id.logsList);
        insightList = v.findViewById(R.id.insightList);
        checkIn = v.findViewById(R.id.checkIn);
        checkOut = v.findViewById(R.id.checkOut);
        attStatusLayout = v.findViewById(R.id.attStatusLayout);
        attOverStatusLayout = v.findViewById(R.id.attOverStatusLayout);
        compactCalendarView = v.findViewById(R.id.compactcalendar_view);

        // below line is to set first day
        // of week as sunday
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);

        // below line is to display the days header
        compactCalendarView.setShouldDrawDaysHeader(true);

        // below line is to scroll the month
        compactCalendarView.shouldScrollMonth(true);

        // below line is to abbreviate the day names
        compactCalendarView.setUseThreeLetterAbbreviation(true);

        // below line is to set the flag
        // to disable rtl mode.
        compactCalendarView.setIsRtl(false);

        // The title shows the calendar's current month. onMonthScroll and day taps keep it in
        // step.
        tvTitle.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Events on the tapped day were added by setEvents. Only the first one is read
                // below, and its data is the MonthlyLeavesStatusModel.Item it was built from.
                List<Event> events = compactCalendarView.getEvents(dateClicked);
                if (empProfile.equals("empProfile")) {
                    calenderLayout.setVisibility(View.VISIBLE);
                } else if (empProfile.equals("myProfile")) {
                    calenderLayout.setVisibility(View.VISIBLE);
                } else {
                    calenderLayout.setVisibility(View.GONE);

                }

                tvTitle.setText(dateFormatForMonth.format(dateClicked));
                calendarVisibility = false;
                dateChosen = true;
                currentDate = dateClicked;
                tvDate.setText(df.format(dateClicked));
                // For a tapped day, the request date is that day followed by a literal noon time
                // and Z suffix, rather than Common.format output.
                selectedDate = Common.dformat.format(currentDate) + "T12:00:00.000Z";
                String day = dayFormat.format(currentDate);
                tvToday.setText(day);

                long timeInMilliseconds = dateClicked.getTime();
                // Today always reloads and gets the blue selected-day style. For other days in the
                // two profile modes, a day after yesterday() that the month data marks absent
                // hides the overview without a request. Earlier days always reload.
                if (DateUtils.isToday(timeInMilliseconds)) {
                    callApiAttendenceService(currentDate, selectedDate, employeeCode);
                    Log.e("timeInMilliseconds", timeInMilliseconds + " today  " + dateClicked);
                    compactCalendarView.setCurrentSelectedDayIndicatorStyle(CompactCalendarView.NO_FILL_LARGE_INDICATOR);
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#3F51B5"));
                    compactCalendarView.setCurrentSelectedDayTextColor(Color.parseColor("#000000"));
                } else if (empProfile.equals("empProfile")) {
                    // A date after yesterday() that is not today counts as a future date here. In
                    // an empProfile view with no month event for that day, nothing happens;
                    // myProfile below hides the overview and logs instead.
                    if (yesterday().before(dateClicked)) {
                        if (events.size() > 0) {
                            // The cast holds because setEvents stores each Item as its event's
                            // data.
                            MonthlyLeavesStatusModel.Item items = (MonthlyLeavesStatusModel.Item) events.get(0).getData();
                            String status = items.getStatus();
                            if (status.equals("absent")) {
                                attOverStatusLayout.setVisibility(View.GONE);
                            } else {
                                callApiAttendenceService(currentDate, selectedDate, employeeCode);
                            }
                        }
                    } else {
                        callApiAttendenceService(currentDate, selectedDate, employeeCode);
                    }
                } else if (empProfile.equals("myProfile")) {
                    if (yesterday().before(dateClicked)) {
                        if (events.size() > 0) {
                            MonthlyLeavesStatusModel.Item items = (MonthlyLeavesStatusModel.Item) events.get(0).getData();
                            String status = items.getStatus();
                            if (status.equals("absent")) {
                                attOverStatusLayout.setVisibility(View.GONE);
                                logsLayout.setVisibility(View.GONE);
                            } else {
                                callApiAttendenceService(currentDate, selectedDate, employeeCode);
                            }
                        } else {
                            attOverStatusLayout.setVisibility(View.GONE);
                            logsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        callApiAttendenceService(currentDate, selectedDate, employeeCode);
                    }
                } else {
                    // Outside the two profile modes, any tapped day reloads and the selected day
                    // gets the orange indicator.
                    callApiAttendenceService(currentDate, selectedDate, employeeCode);
                    compactCalendarView.setCurrentSelectedDayIndicatorStyle(CompactCalendarView.NO_FILL_LARGE_INDICATOR);
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#FF9800"));
                    compactCalendarView.setCurrentSelectedDayTextColor(Color.parseColor("#000000"));

                }

            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                tvTitle.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });
        // In the profile modes this requests the month again using the startDate and endDate
        // fields, which stay on the first month shown even after the month arrows move. Otherwise
        // it only toggles the calendar panel.
        btnOpenCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (empProfile.equals("empProfile")) {
                    AttandanveStausColors.setVisibility(View.VISIBLE);
                    callMonthlyApiAttendenceService(startDate, endDate, employeeCode);
                } else if (empProfile.equals("myProfile")) {
                    AttandanveStausColors.setVisibility(View.VISIBLE);
                    callMonthlyApiAttendenceService(startDate, endDate, employeeCode);
                } else {
                    if (calendarVisibility) {
                        calendarVisibility = false;
                        calenderLayout.setVisibility(View.GONE);
                    } else {
                        calendarVisibility = true;
                        calenderLayout.setVisibility(View.VISIBLE);
                    }
                    AttandanveStausColors.setVisibility(View.GONE);
                }
            }
        });
        btnLeftClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tints the right arrow to the active colour, undoing the grey that
                // incrementDateByOne sets when it refuses to move forward.
                Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.arrow_right);
                Drawable wrapped = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrapped, Color.parseColor("#233f5a"));
                btnRightClick.setImageDrawable(wrapped);
                // There is no lower bound, so the back arrow can step to any past day.
                decrementDateByOne(currentDate);
                dateChosen = true;
            }
        });
        btnRightClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementDateByOne(currentDate);
                dateChosen = true;
            }
        });
        tvTakeBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakDialog breakDialog = new BreakDialog(getActivity());
                breakDialog.show();
            }
        });
        tvAttendanceClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check-in is not sent here. The flag makes the next geocoded location in
                // getFullAddress send it with logsType.
                if (getActivity() != null) {
                    logsTypeChecked = true;
                    getLastLocation();
                }
            }
        });
        showPreviousMonthBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the calendar and moves both range calendars back one month.
                // monthEndCalendar sits on the day before a month's end, so the add can clamp:
                // from the 30th into a 28-day February it lands on the 28th. Setting the maximum
                // and subtracting one then gives the 27th.
                compactCalendarView.scrollLeft();
                monthEndCalendar.add(Calendar.MONTH, -1);
                monthEndCalendar.set(Calendar.DATE, monthEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthEndCalendar.add(Calendar.DATE, -1);
                Date monthEnd = monthEndCalendar.getTime();
                String monthEndDate = Common.format.format(monthEnd.getTime());
                Log.e("showPreviousMonthBut", "endDate  " + monthEndDate);

                monthStartCalendar.add(Calendar.MONTH, -1);
                monthStartCalendar.set(Calendar.DATE, monthStartCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                Date monthStart = monthStartCalendar.getTime();
                String monthStartDate = Common.format.format(monthStart.getTime());
                Log.e("showPreviousMonthBut", "startDate  " + monthStartDate);

                // This request uses the local range strings; the startDate and endDate fields stay
                // unchanged.
                callMonthlyApiAttendenceService(monthStartDate, monthEndDate, employeeCode);
            }
        });
        showNextMonthBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the previous-month handler, moving one month forward with the same
                // clamp-then-set steps.
                compactCalendarView.scrollRight();
                monthEndCalendar.add(Calendar.MONTH, +1);
                monthEndCalendar.set(Calendar.DATE, monthEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthEndCalendar.add(Calendar.DATE, -1);
                Date monthEnd = monthEndCalendar.getTime();
                String monthEndDate = Common.format.format(monthEnd.getTime());
                Log.e("showNextMonthBut", "endDate  " + monthEndDate);

                monthStartCalendar.add(Calendar.MONTH, +1);
                monthStartCalendar.set(Calendar.DATE, monthStartCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                Date monthStart = monthStartCalendar.getTime();
                String monthStartDate = Common.format.format(monthStart.getTime());
                Log.e("showNextMonthBut", "startDate  " + monthStartDate);
                callMonthlyApiAttendenceService(monthStartDate, monthEndDate, employeeCode);

            }
        });
    }

    /**
     * Shows the month spinner. onMonthlyLeavesStatusModel hides it again, but only when the
     * response has items; an error answer or a failed request hides it too.
     */
    private void callMonthlyApiAttendenceService(String startDate, String endDate, String empCode) {
        if (getActivity() != null) {
            monthProgress.setVisibility(View.VISIBLE);
            DaySummaryService calemderService = new DaySummaryService(getActivity());
            calemderService.getMonthlyLeavesStatusModel(startDate, endDate, empCode);
            calemderService.empSummaryListner(this);
        }
    }

    /**
     * Refuses to move when currentDate is after yesterday(). At startup currentDate is now and
     * yesterday() is now minus a day, so the step is refused with a grey arrow and a toast. After
     * one back step, currentDate lies a day before the moment it was computed, and yesterday() is
     * computed later, so the step is allowed.
     */
    private void incrementDateByOne(Date date) {
        if(yesterday().before(currentDate)){
            Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.arrow_right);
            Drawable wrapped = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrapped, Color.parseColor("#AAADC4"));
            btnRightClick.setImageDrawable(wrapped);
            Toast.makeText(getContext(), "Attendance not available for future date", Toast.LENGTH_SHORT).show();
        }else {
            Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.arrow_right);
            Drawable wrapped = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrapped, Color.parseColor("#233f5a"));
            btnRightClick.setImageDrawable(wrapped);
            Calendar c = Calendar.getInstance();
            // The arithmetic starts from the date argument while the check above reads the field.
            // Every caller shown passes currentDate, so the two agree.
            c.setTime(date);
            c.add(Calendar.DATE, 1);
            currentDate = c.getTime();
            String day = dayFormat.format(currentDate);
            tvToday.setText(day);
            selectedDate = Common.format.format(currentDate);
            tvDate.setText(df.format(currentDate));
            // The new day is requested only after currentDate, selectedDate and both labels are
            // updated, because the request reads selectedDate.
            callApiAttendenceService(currentDate, selectedDate, employeeCode);

        }
    }

    /**
     * Returns the current instant minus one calendar day with the time of day kept, not the start
     * of yesterday.
     */
    private Date yesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }


    /**
     * Steps back one day, refreshes both date labels, and reloads that day with a Common.format
     * day string.
     */
    private void decrementDateByOne(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, -1);
        currentDate = c.getTime();
        String day = dayFormat.format(currentDate);
        tvToday.setText(day);
        tvDate.setText(df.format(currentDate));
        selectedDate = Common.format.format(currentDate);
        callApiAttendenceService(currentDate, selectedDate, employeeCode);
    }

    /**
     * Shows the blocking loader first. onEmployeeDateWiseSummary, or onEmployeeDateWiseSummaryFailed,
     * cancels it. The request is sent with the employeeCode field.
     */
    private void callApiAttendenceService(Date date, String selectedDate, String empCode) {
        if (getActivity() != null) {
            showDialog();
            DaySummaryService daySummaryService = new DaySummaryService(getActivity());
            daySummaryService.getEmployeeDateWiseAttendance(selectedDate, employeeCode);
            daySummaryService.empSummaryListner(this);
        }
    }


    private void callReportTypesService() {
        if (getActivity() != null) {
            // The service receives progressBar and the day string current at call time. Results
            // arrive in onReportTypesHandler.
            ReportTypesService reportTypesService = new ReportTypesService(getActivity(), progressBar);
            reportTypesService.getReportTypesData(selectedDate, employeeCode);
            reportTypesService.setClickListener(this);
        }
    }

    private void callTeamService() {
        if (getActivity() != null) {
            TeamService teamService = new TeamService(getActivity());
            // onTeam closes the loader and posts the returned TeamModel on the default EventBus.
            teamService.getTeamService(employeeCode);
            teamService.setClickListener(this);
        }
    }

    //Listeners
    @Override
    public void onReportTypesHandler(List<ReportTypeModel.Column> inisghtReportDataList) {
        // The loader is cancelled here only after a day change. On the first load it is closed by
        // the day-summary or student callback instead.
        if (dateChosen) {
            dialog.cancel();
        }
        // Students get no team request from this path.
        if (!type.equals("student")) {
            callTeamService();
        }
        // A plain "Loaded" string is posted on the default EventBus each time report types arrive,
        // whether or not the list is empty.
        EventBus.getDefault().post("Loaded");
        // An empty list hides the grid instead of showing an empty one.
        if (inisghtReportDataList.size() != 0) {
            insightList.setVisibility(View.VISIBLE);
            setAdapter(inisghtReportDataList);
        } else {
            insightList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTeam(TeamModel teamList) {
        // Closes the loader, then passes the team on through the EventBus.
        dialog.dismiss();
        EventBus.getDefault().post(teamList);
    }

    @Override
    public void onStudent(StudentDataModel studentList) {
        // Closes the loader shown in callApi for a student login, then posts the student data on
        // the EventBus.
        dialog.dismiss();
        EventBus.getDefault().post(studentList);
    }

    @Override
    public void onStudentFailed() {
        dialog.dismiss();
    }

    @Override
    public void onEmployeeDetails(EmployeeDaySummaryModel datewiseDaySummaryModel) {

    }

    @Override
    public void onSingleEmployee(SingleEmployeeDataModel singleEmployeeDataModel) {

    }

    @Override
    public void onSingleStudent(SingleStudentDataModel singleStudentDataModel) {


    }

    /**
     * The loader cannot be cancelled by the user, so every path that shows one must reach a
     * callback that cancels or dismisses it.
     */
    private void showDialog() {
        dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Opens a date dialog on today with today as the latest choice. On selection, currentDate
     * becomes the chosen day at the current time of day, and that day's summary is requested.
     */
    private void datePicker() {
        Calendar c1 = Calendar.getInstance();
        int year = c1.get(Calendar.YEAR);
        int month = c1.get(Calendar.MONTH);
        int day = c1.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), R.style.customDatePickerStyle,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dateSelected, int selectedYear, int selectedMonth, int selectedDay) {
                        dateSelected.setVisibility(View.GONE);
                        dateChosen = true;
                        Calendar c = Calendar.getInstance();
                        // Calendar months are zero-based like the picker's selectedMonth, so the
                        // value passes through unchanged.
                        c.set(selectedYear, selectedMonth, selectedDay);
                        currentDate = c.getTime();
                        tvDate.setText(df.format(currentDate));
                        selectedDate = Common.format.format(currentDate);
                        String day = dayFormat.format(currentDate);
                        tvToday.setText(day);
                        callApiAttendenceService(currentDate, selectedDate, employeeCode);
                    }
                }, year, month, day);
        datePicker.getDatePicker().setMaxDate(c1.getTimeInMillis());
        datePicker.show();

    }


    private void setAdapter(List<ReportTypeModel.Column> inisghtReportDataList) {
        if (getActivity() != null) {
            InsightDataAdapter adapter = new InsightDataAdapter(getActivity(), inisghtReportDataList);
            // Report columns are laid out three per row.
            GridLayoutManager mLayoutManager1 = new GridLayoutManager(getActivity(), 3);
            insightList.setLayoutManager(mLayoutManager1);
            insightList.setAdapter(adapter);
        }
    }


    @Override
    public void onEmployeeDateWiseSummary(EmployeeDateWiseSummaryModel employeeDateWiseSummaryModel) {
        // Every response closes the loader and starts a team request, even when data is null. Null
        // data leaves all views as they were.
        dialog.cancel();
        callTeamService();
        if (employeeDateWiseSummaryModel.getData() != null) {
            String status = employeeDateWiseSummaryModel.getData().getStatus();
            // Only the first letter is upper-cased and the rest lower-cased, so "weekOff" is shown
            // as "Weekoff".
            String st = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
            tvStatus.setText(st);
            if (status.equals("present")) {
                // The last time log decides the next action: a last "checkIn" makes the button
                // send "checkOut", and a last "checkOut" makes it send "checkIn". Any other type
                // leaves logsType unchanged.
                if (employeeDateWiseSummaryModel.getData().getTimeLogs().size() > 0) {
                    List<EmployeeDateWiseSummaryModel.TimeLog> timeLogsList = employeeDateWiseSummaryModel.getData().getTimeLogs();
                    int lastPosition = timeLogsList.size() - 1;
                    String type = timeLogsList.get(lastPosition).getType();
                    String time = timeLogsList.get(lastPosition).getTime();
                    if (type.equals("checkIn")) {
                        logsType = "checkOut";
                        tvlogType.setText("Check Out");
                    } else if (type.equals("checkOut")) {
                        logsType = "checkIn";
                        tvlogType.setText("Check In");
                    }
                    try {
                        inputFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                        inputFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.e("LOGSTYPE", "check logs   " + logsType);
                }
                // Logs are listed for a present day. Outside the profile modes logsLayout is
                // hidden and showCheckInButton chooses between the check-in button and the
                // overview.
                setLogListView(employeeDateWiseSummaryModel.getData().getTimeLogs());
                if (empProfile.equals("empProfile")) {
                    attOverStatusLayout.setVisibility(View.VISIBLE);
                    logsLayout.setVisibility(View.VISIBLE);
                } else if (empProfile.equals("myProfile")) {
                    attOverStatusLayout.setVisibility(View.VISIBLE);
                    logsLayout.setVisibility(View.VISIBLE);
                } else {
                    logsLayout.setVisibility(View.GONE);
                    showCheckInButton();

                }
                shiftType = employeeDateWiseSummaryModel.getData().getShift().getShiftType().getName();
                tvShiftType.setText(shiftType);
                tvShiftType.setVisibility(View.VISIBLE);
                tvHoursWorked.setVisibility(View.VISIBLE);
                // With null hours the previous text stays. Otherwise the label reads like "7h
                // 45m".
                Integer hours = employeeDateWiseSummaryModel.getData().getHoursWorked();
                Integer mins = employeeDateWiseSummaryModel.getData().getMinsWorked();
                if (hours != null) {
                    tvHoursWorked.setText(String.valueOf(hours) + "h " + String.valueOf(mins) + "m");
                }

                tvStatus.setTextColor(Color.parseColor("#2eb34d"));
                attStatusLayout.setBackgroundResource(R.drawable.corner_present);
                String checkin = employeeDateWiseSummaryModel.getData().getCheckIn();
                try {
                    inputFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                    // Check-in is shown only when present, read in IST and printed in the device
                    // zone. A missing check-out hides its label. A parse failure skips the
                    // remaining label updates in this block.
                    if (checkin != null) {
                        Date date = inputFormat.parse(checkin);
                        String checkouttime = employeeDateWiseSummaryModel.getData().getCheckOut();
                        String formattedDate = outputFormat.format(date);
                        checkIn.setVisibility(View.VISIBLE);
                        checkIn.setText(formattedDate);
                        if (checkouttime != null) {
                            Date date1 = inputFormat.parse(checkouttime);
                            formattedCheckOut = outputFormat.format(date1);
                            checkOut.setVisibility(View.VISIBLE);
                            checkOut.setText(formattedCheckOut);
                        } else {
                            checkOut.setVisibility(View.GONE);
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (status.equals("absent")) {
                // On an absent day the next action is always a check-in.
                logsType = "checkIn";
                if (empProfile.equals("empProfile")) {
                    attOverStatusLayout.setVisibility(View.VISIBLE);
                    logsLayout.setVisibility(View.VISIBLE);
                } else if (empProfile.equals("myProfile")) {
                    attOverStatusLayout.setVisibility(View.VISIBLE);
                    logsLayout.setVisibility(View.VISIBLE);
                } else {
                    showCheckInButton();
                    logsLayout.setVisibility(View.GONE);

                }
                attStatusLayout.setBackgroundResource(R.drawable.corner_absent);
                tvStatus.setTextColor(Color.parseColor("#D50000"));
                checkIn.setVisibility(View.GONE);
                tvShiftType.setVisibility(View.GONE);
                // This hide runs after the profile branch above, so the logs list ends hidden for
                // an absent day in every profile.
                logsLayout.setVisibility(View.GONE);
                tvHoursWorked.setVisibility(View.GONE);
                checkOut.setVisibility(View.GONE);
            } else if (status.equals("weekOff")) {
                // weekOff and onLeave also hide the check-in button. A status matching none of the
                // four branches changes only the status text, keeping colours and visibility from
                // the previous day.
                applyAttendanceLayout.setVisibility(View.GONE);
                attOverStatusLayout.setVisibility(View.VISIBLE);
                attStatusLayout.setBackgroundResource(R.drawable.corner_weekoff);
                tvStatus.setTextColor(Color.parseColor("#777575"));
                checkIn.setVisibility(View.GONE);
                tvShiftType.setVisibility(View.GONE);
                logsLayout.setVisibility(View.GONE);
                tvHoursWorked.setVisibility(View.GONE);
                checkOut.setVisibility(View.GONE);
            } else if (status.equals("onLeave")) {
                applyAttendanceLayout.setVisibility(View.GONE);
                attOverStatusLayout.setVisibility(View.VISIBLE);
                attStatusLayout.setBackgroundResource(R.drawable.corner_onleave);
                tvStatus.setTextColor(Color.parseColor("#64D6EE"));
                checkIn.setVisibility(View.GONE);
                tvShiftType.setVisibility(View.GONE);
                logsLayout.setVisibility(View.GONE);
                tvHoursWorked.setVisibility(View.GONE);
                checkOut.setVisibility(View.GONE);
            }
        }
    }

    private void setLogListView(List<EmployeeDateWiseSummaryModel.TimeLog> timeLogsList) {
        if (getActivity() != null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            logsList.setLayoutManager(mLayoutManager);
            // A new adapter is built for every response and is given currentDate along with the
            // logs.
            TimesLogsAdapter locationAdapter = new TimesLogsAdapter(getActivity(), timeLogsList, currentDate);
            logsList.setAdapter(locationAdapter);
        }
    }

    /**
     * An error answer or a failed request closes the day's loader, as a response does.
     */
    @Override
    public void onEmployeeDateWiseSummaryFailed() {
        dialog.cancel();
    }

    @Override
    public void onMonthlyLeavesStatusFailed() {
        monthProgress.setVisibility(View.GONE);
    }

    @Override
    public void onMonthlyLeavesStatusModel(MonthlyLeavesStatusModel monthlyLeavesStatusModel) {
        // With null items nothing is drawn and the month spinner is left as it is.
        if (monthlyLeavesStatusModel.getItems() != null) {
            Log.e("MonthlyLeaves", "/..............MonthlyLeaves................./" +
                    monthlyLeavesStatusModel.getItems().size());
            monthProgress.setVisibility(View.GONE);
            setEvents(monthlyLeavesStatusModel.getItems());
        }
    }

    private void setEvents(List<MonthlyLeavesStatusModel.Item> items) {
        Date date = null;
        // Like inputFormat, this parser uses 24-hour HH. ofDate is the UTC instant that starts the
        // day in India, as in the request range, so it is read in UTC.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Each item with one of five statuses becomes a calendar event in that status's colour,
        // carrying the item as its data. Other statuses are skipped, and a parse failure skips
        // only that item.
        for (int i = 0; items.size() > i; i++) {

            String status = items.get(i).getStatus();
            if (status.equals("weekOff")) {
                String dbDateTime = items.get(i).getOfDate();
                try {
                    date = inputDateFormat.parse(dbDateTime);
                    long time = date.getTime();
                    Event event = new Event(Color.parseColor("#777575"), time, items.get(i));
                    compactCalendarView.addEvent(event);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (status.equals("present")) {
                String dbDateTime = items.get(i).getOfDate();
                try {
                    date = inputDateFormat.parse(dbDateTime);
                    long time = date.getTime();
                    Event event = new Event(Color.parseColor("#2eb34d"), time, items.get(i));
                    compactCalendarView.addEvent(event);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (status.equals("absent")) {
                String dbDateTime = items.get(i).getOfDate();
                try {
                    date = inputDateFormat.parse(dbDateTime);
                    long time = date.getTime();
                    // absences from today onwards are not marked on the calendar
                    if (!yesterday().before(date)) {
                        Event event = new Event(Color.parseColor("#D50000"), time, items.get(i));
                        compactCalendarView.addEvent(event);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (status.equals("onLeave")) {
                String dbDateTime = items.get(i).getOfDate();
                try {
                    date = inputDateFormat.parse(dbDateTime);
                    long time = date.getTime();

                    Event event = new Event(Color.parseColor("#64D6EE"), time, items.get(i));
                    compactCalendarView.addEvent(event);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else if (status.equals("missSwipe")) {
                String dbDateTime = items.get(i).getOfDate();
                try {
                    date = inputDateFormat.parse(dbDateTime);
                    long time = date.getTime();

                    // The colour string has an alpha byte of 0x33, so missed swipes are drawn
                    // mostly transparent.
                    Event event = new Event(Color.parseColor("#33AAADC4"), time, items.get(i));
                    compactCalendarView.addEvent(event);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Today's cell colours are set after the events are added.
        compactCalendarView.setCurrentDayTextColor(Color.parseColor("#3F51B5"));
        compactCalendarView.setCurrentDayBackgroundColor(Color.parseColor("#3F51B5"));
    }

    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // There are three outcomes. Without both location permissions it asks for them. With
        // location services off it shows a toast and opens the system settings. Otherwise it reads
        // the last known fix.
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                Location location = task.getResult();
                                // A null last fix triggers a one-shot fresh request, whose result
                                // reaches getFullAddress through mLocationCallback.
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    Log.e("LastLocation", "" + location.getLatitude());
                                    Log.e("LastLocation", "" + location.getLongitude());
                                    getFullAddress(location.getLatitude(), location.getLongitude());
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(getActivity(), "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            requestPermissions();
        }
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // High accuracy, no interval wait and a single update, so the callback fires once per
        // request. Looper.myLooper() is the calling thread's looper, which is the main thread when
        // this is called from the Task completion listener.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // The client is created again here and replaces the field before the update is requested.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );

    }

    /**
     * Handles the single fresh fix the same way as a last-known fix, by geocoding it.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            Log.e("LocationCallback", "" + location.getLatitude());
            Log.e("LocationCallback", "" + location.getLongitude());
            getFullAddress(location.getLatitude(), location.getLongitude());

        }
    };

    private boolean checkPermissions() {
        // Both coarse and fine location must be granted for this to be true.
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // This calls the fragment's own requestPermissions, so the answer arrives in this
        // fragment's onRequestPermissionsResult with PERMISSION_ID.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID
        );
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // An enabled GPS provider or an enabled network provider is enough.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            // Only the first result, coarse location, is checked here; getLastLocation then checks
            // both permissions again.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            } else {
                // On a denial, OK asks again and Cancel leaves the fragment without a location.
                // Below SDK M nothing is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    requestPermissions();
                                }
                            });

                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void getFullAddress(double lat, double lng) {
        // The coordinates are stored as strings before any check, so they update even when
        // geocoding is skipped below.
        latitude = String.valueOf(lat);
        longitude = String.valueOf(lng);
        // A latitude or longitude of exactly 0.0 is treated as no fix.
        if (getActivity() != null && lat != 0.0 && lng != 0.0) {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                // Up to five addresses are asked for and only the first is used. getFromLocation
                // blocks the calling thread until it returns.
                addresses = geocoder.getFromLocation(lat, lng, 5);
                if (addresses.size() > 0) {
                    description = addresses.get(0).getAddressLine(0);
                    name = addresses.get(0).getLocality();
                    // The flag is cleared before sending, so one tap sends at most one check-in.
                    // An empty address list or an IOException leaves it set, so the next geocoded
                    // fix sends the check-in.
                    if (logsTypeChecked) {
                        logsTypeChecked = false;
                        showDialog();
                        DaySummaryService daySummaryService = new DaySummaryService(getActivity());
                        // The response goes to onCheckInHandler or onCheckInFailed, which close
                        // the loader shown just above.
                        daySummaryService.checkInCall(progressBar, logsType, latitude, longitude, name, description);
                        daySummaryService.setCheckInHandler(this);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckInFailed() {
        dialog.dismiss();
    }

    @Override
    public void onCheckInHandler(CheckInDataModel checkInDataModel) {
        dialog.dismiss();
        // On success the day is reloaded, so the status, the logs and the next action reflect the
        // new entry.
        if (checkInDataModel.getIsSuccess()) {
            callApiAttendenceService(currentDate, selectedDate, employeeCode);
        }
    }
    /**
     * The check-in button shows only when currentDate is today and permissions contain
     * "check-in.self"; otherwise the overview shows. For the list ["a", "check-in.self"], the
     * first pass shows the overview, then the second shows the button and returns.
     */
    private void showCheckInButton() {
        long timeInMilliseconds = currentDate.getTime();
        if (DateUtils.isToday(timeInMilliseconds)) {
            if (permissions.size() > 0) {
                for (int i = 0; permissions.size() > i; i++) {
                    if (permissions.get(i).equals("check-in.self")) {
                        applyAttendanceLayout.setVisibility(View.VISIBLE);
                        attOverStatusLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        applyAttendanceLayout.setVisibility(View.GONE);
                        attOverStatusLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                applyAttendanceLayout.setVisibility(View.GONE);
                attOverStatusLayout.setVisibility(View.VISIBLE);
            }
        } else {
            applyAttendanceLayout.setVisibility(View.GONE);
            attOverStatusLayout.setVisibility(View.VISIBLE);
            Log.e("timeInMilliseconds", timeInMilliseconds + " false   " + currentDate);
        }
    }
}
