/*
 * Shows one employee's attendance for a single day and lets the user step between days.
 * onCreateView picks the starting day and the employee code, binds the views, then requests that
 * day's summary from DaySummaryService. The arrow buttons and the date picker change currentDate
 * and selectedDate and request again. Each request shows a blocking loader, and the fragment, set
 * as the EmployeeDatewiseSummaryHandler, closes it in the summary or failure callback, which fills
 * in status, shift, worked time, check-in/out and time logs by the returned status.
 */
package com.tallalin.ams.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.ui.activites.MonthlyAttendenceActivity;
import com.tallalin.R;
import com.tallalin.ams.EmployeeDatewiseSummaryHandler;
import com.tallalin.ams.adapters.TimesLogsAdapter;
import com.tallalin.ams.model.EmployeeDateWiseSummaryModel;
import com.tallalin.ams.model.EmployeeDaySummaryModel;
import com.tallalin.ams.model.MonthlyLeavesStatusModel;
import com.tallalin.ams.service.DaySummaryService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AttendenceFragment extends Fragment implements EmployeeDatewiseSummaryHandler {
    private TextView tvToday, tvDate, tvStatus, tvShiftType, tvHoursWorked, checkIn, checkOut;
    /**
     * The day on screen; it keeps the time of day at which it was first set, so the future-date
     * check in incrementDateByOne compares instants rather than calendar days.
     */
    private Date currentDate;
    private String formattedCheckOut;
    /**
     * Two-digit day and short month name for the tvDate label.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd MMM");
    private ImageView btnLeftClick, btnRightClick;
    private LinearLayout btnOpenCalender, calenderLayout, logsLayout, attandenceLayout, attStatusLayout;
    /**
     * Full weekday name for the tvToday label.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
    private String selectedDate, shiftType;
    private Dialog dialog;
    private RecyclerView logsList;
    /**
     * The Z is a quoted literal, so it is matched as text and not read as a zone; parsing uses the
     * zone set on this formatter in onEmployeeDateWiseSummary.
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * hh is the 12-hour clock with no AM/PM field, so the summary callback appends the marker as
     * text.
     */
    private SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm");
    String employeeId, employeeCode, type;
    /**
     * Used when no arguments are given; callApi overwrites it with the profileType argument.
     */
    String empProfile = "currentProfile";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; input
     * comes through arguments and preferences instead.
     */
    public AttendenceFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendence_view, container, false);
        type = SharedPrefHelper.getString(getActivity(), "loginType", "");
        currentDate = Calendar.getInstance().getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = calendar.getTime();
        // Common.format is shared, so its zone, the device's, also applies to the later day-step
        // and date-picker formatting: the date sent is the one shown. Setting the zone on the
        // calendar above does not move the instant; it only affects field reads.
        Common.format.setTimeZone(TimeZone.getDefault());
        selectedDate = Common.format.format(date);
        employeeId = SharedPrefHelper.getString(getActivity(), "employeeId", "");
        // Falls back to the literal "empCode" when the preference is absent, and callApi may
        // replace it with the code argument.
        employeeCode = SharedPrefHelper.getString(getActivity(), "empCode", "empCode");
        // Views must be bound before callApi, which changes attandenceLayout's visibility.
        inItViews(view);
        callApi();
        return view;
    }

    /**
     * Chooses whose attendance to load: profileType "empProfile" loads the employee given by the
     * code argument, while "currentProfile" or no arguments at all loads the code read from
     * preferences. Any other profileType sends no request and leaves attandenceLayout as inflated.
     */
    private void callApi() {
        if (getArguments() != null) {
            empProfile = getArguments().getString("profileType");
            if (empProfile.equals("empProfile")) {
                employeeCode = getArguments().getString("code");
                attandenceLayout.setVisibility(View.VISIBLE);
                callApiAttendenceService(selectedDate, employeeCode);
            } else if (empProfile.equals("currentProfile")) {
                callApiAttendenceService(selectedDate, employeeCode);
                attandenceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            callApiAttendenceService(selectedDate, employeeCode);
            attandenceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void inItViews(View view) {
        tvToday = view.findViewById(R.id.tvToday);
        tvDate = view.findViewById(R.id.tvDate);
        btnOpenCalender = view.findViewById(R.id.btnOpenCalender);
        calenderLayout = view.findViewById(R.id.calenderLayout);
        btnLeftClick = view.findViewById(R.id.btnLeftClick);
        btnRightClick = view.findViewById(R.id.btnRightClick);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvDate.setText(Common.getCurrentDate());
        attandenceLayout = view.findViewById(R.id.attandenceLayout);
        tvShiftType = view.findViewById(R.id.tvShiftType);
        tvHoursWorked = view.findViewById(R.id.tvHoursWorked);
        logsLayout = view.findViewById(R.id.logsLayout);
        logsList = view.findViewById(R.id.logsList);
        checkIn = view.findViewById(R.id.checkIn);
        checkOut = view.findViewById(R.id.checkOut);
        attStatusLayout = view.findViewById(R.id.attStatusLayout);

        btnOpenCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the calendar layout, then opens MonthlyAttendenceActivity for the month
                // view.
                calenderLayout.setVisibility(View.VISIBLE);
                startActivity(new Intent(getActivity(), MonthlyAttendenceActivity.class));
            }
        });
        btnLeftClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A step back always leaves a later day to return to, so the right arrow is
                // re-tinted to its active colour before moving.
                Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getActivity(), R.drawable.arrow_right));
                DrawableCompat.setTint(drawable, Color.parseColor("#233f5a"));
                btnRightClick.setImageDrawable(drawable);
                decrementDateByOne(currentDate);
            }
        });
        btnRightClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incrementDateByOne(currentDate);
            }
        });

    }

    /**
     * Moves forward one day unless the day shown is too recent; the check uses this.currentDate
     * and the current moment. With the screen opened at 10:00, currentDate is today 10:00, which
     * is after yesterday(), so the step is refused; after one step back currentDate is yesterday
     * 10:00, no longer after yesterday(), so moving to today is allowed.
     */
    private void incrementDateByOne(Date currentDate) {
        if (yesterday().before(this.currentDate)) {
            Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getActivity(), R.drawable.arrow_right));
            // The grey tint marks the right arrow as unavailable.
            DrawableCompat.setTint(drawable, Color.parseColor("#AAADC4"));
            btnRightClick.setImageDrawable(drawable);
            Toast.makeText(getContext(), "Attendance not available for future date", Toast.LENGTH_SHORT).show();
        } else {
            Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getActivity(), R.drawable.arrow_right));
            DrawableCompat.setTint(drawable, Color.parseColor("#233f5a"));
            btnRightClick.setImageDrawable(drawable);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            this.currentDate = calendar.getTime();
            String day = dayFormat.format(this.currentDate);
            tvToday.setText(day);
            // Common.format gives the date string sent with the request; df and dayFormat only
            // feed the labels.
            this.selectedDate = Common.format.format(this.currentDate);
            tvDate.setText(df.format(this.currentDate));
            callApiAttendenceService(selectedDate, employeeCode);
        }

    }

    /**
     * Returns this moment one day back, not the start of yesterday; the time of day is kept.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * No lower bound: the user can step back any number of days, and each step sends a new
     * request.
     */
    private void decrementDateByOne(Date currentDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        this.currentDate = cal.getTime();
        String day = dayFormat.format(this.currentDate);
        tvToday.setText(day);
        tvDate.setText(df.format(this.currentDate));
        selectedDate = Common.format.format(this.currentDate);
        callApiAttendenceService(selectedDate, employeeCode);
    }

    /**
     * getActivity() is null once the fragment is detached, in which case the request is skipped
     * and no loader appears. Otherwise a new DaySummaryService is made per request with this
     * fragment as its handler, so the result returns through onEmployeeDateWiseSummary or
     * onEmployeeDateWiseSummaryFailed.
     */
    private void callApiAttendenceService(String selectedDate, String employeeCode) {
        if (getActivity() != null) {
            showDialog();
            DaySummaryService api = new DaySummaryService(getActivity());
            api.getEmployeeDateWiseAttendance(selectedDate, employeeCode);
            api.empSummaryListner(this);
        }

    }

    /**
     * The loader is full-screen and not cancelable, so the screen stays blocked until a callback
     * cancels the dialog held in this field; each call replaces the field with a new dialog.
     */
    private void showDialog() {
        dialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Lets the user pick a day up to today: setMaxDate uses the current moment, so later days are
     * disabled.
     */
    private void datePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.customDatePickerStyle, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                view.setVisibility(View.GONE);
                Calendar selectedCalendar = Calendar.getInstance();
                // set changes only year, month and day, so hour and minutes stay those of now, as
                // the arrows also keep a time of day; month is zero-based, as Calendar expects.
                selectedCalendar.set(year, month, dayOfMonth);
                currentDate = selectedCalendar.getTime();
                tvDate.setText(df.format(currentDate));
                selectedDate = Common.format.format(currentDate);
                String day = dayFormat.format(currentDate);
                tvToday.setText(day);
                callApiAttendenceService(selectedDate, employeeCode);
            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public void onEmployeeDateWiseSummary(EmployeeDateWiseSummaryModel summaryModel) {
        // The loader is closed first, so it goes away even when data is null, in which case the
        // previous day's content stays on screen.
        dialog.cancel();
        if (summaryModel.getData() != null) {
            String status = summaryModel.getData().getStatus();
            // Capitalises only the first letter and lower-cases the rest: "present" shows as
            // "Present" and "weekOff" as "Weekoff". The comparisons below still use the raw
            // status, so they are case-sensitive.
            String firstChar = status.substring(0, 1).toUpperCase();
            String remainingChars = status.substring(1).toLowerCase();
            String newStatus = firstChar + remainingChars;
            tvStatus.setText(newStatus);

            // A status matching none of the four branches updates only the text; colours and
            // visibilities stay from the previously shown day.
            if (status.equals("present")) {
                setLogListView(summaryModel.getData().getTimeLogs());
                logsLayout.setVisibility(View.VISIBLE);
                shiftType = summaryModel.getData().getShift().getShiftType().getName();
                tvShiftType.setText(shiftType);
                tvShiftType.setVisibility(View.VISIBLE);
                tvHoursWorked.setVisibility(View.VISIBLE);
                Integer hoursWorked = summaryModel.getData().getHoursWorked();
                Integer minsWorked = summaryModel.getData().getMinsWorked();
                // Only hoursWorked is checked; 7 hours and 45 minutes shows as "7h 45m".
                if (hoursWorked != null) {
                    tvHoursWorked.setText(hoursWorked + "h " + minsWorked + "m");
                }

                tvStatus.setTextColor(getResources().getColor(R.color.green));
                attStatusLayout.setBackgroundResource(R.drawable.corner_present);
                String isoDateString = summaryModel.getData().getCheckIn();
                try {
                    // Both timestamps are read in this zone and then formatted by outputFormat in
                    // the device's default zone.
                    inputFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                    if (isoDateString != null) {
                        Date date = inputFormat.parse(isoDateString);
                        String isoDateString1 = summaryModel.getData().getCheckOut();

                        String formattedDate = outputFormat.format(date);
                        checkIn.setVisibility(View.VISIBLE);
                        checkIn.setText(formattedDate + " AM");

                        // With no check-out the view is hidden, so a time from a previously viewed
                        // day is not left showing.
                        if (isoDateString1 != null) {
                            Date date1 = inputFormat.parse(isoDateString1);
                            formattedCheckOut = outputFormat.format(date1);
                            checkOut.setVisibility(View.VISIBLE);
                            checkOut.setText(formattedCheckOut + " PM");
                        } else {
                            checkOut.setVisibility(View.GONE);
                        }
                    }
                } catch (ParseException e) {
                    // On a parse failure the trace is printed and any view not yet updated keeps
                    // its earlier content.
                    e.printStackTrace();
                }
            } else if (status.equals("absent")) {
                // Absent shows a placeholder time in the check-in slot and hides the views used
                // only for present days.
                attStatusLayout.setBackgroundResource(R.drawable.corner_absent);
                tvStatus.setTextColor(Color.parseColor("#D50000"));
                checkIn.setText("-- : --");
                checkIn.setVisibility(View.VISIBLE);
                tvShiftType.setVisibility(View.GONE);
                logsLayout.setVisibility(View.GONE);
                tvHoursWorked.setVisibility(View.GONE);
                checkOut.setVisibility(View.GONE);
            } else if (status.equals("weekOff")) {
                // weekOff and onLeave get the same red styling and hide every detail view,
                // check-in included.
                attStatusLayout.setBackgroundResource(R.drawable.corner_absent);
                tvStatus.setTextColor(Color.parseColor("#D50000"));
                checkIn.setVisibility(View.GONE);
                tvShiftType.setVisibility(View.GONE);
                logsLayout.setVisibility(View.GONE);
                tvHoursWorked.setVisibility(View.GONE);
                checkOut.setVisibility(View.GONE);
            } else if (status.equals("onLeave")) {
                attStatusLayout.setBackgroundResource(R.drawable.corner_absent);
                tvStatus.setTextColor(Color.parseColor("#D50000"));
                checkIn.setVisibility(View.GONE);
                tvShiftType.setVisibility(View.GONE);
                logsLayout.setVisibility(View.GONE);
                tvHoursWorked.setVisibility(View.GONE);
                checkOut.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Builds a fresh layout manager and adapter for each summary, passing currentDate, the day
     * being shown, to the adapter.
     */
    private void setLogListView(List<EmployeeDateWiseSummaryModel.TimeLog> timeLogs) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        logsList.setLayoutManager(linearLayoutManager);
        TimesLogsAdapter logsAdapter = new TimesLogsAdapter(getActivity(), timeLogs, currentDate);
        logsList.setAdapter(logsAdapter);
    }

    /**
     * No-op: this screen acts only on the date-wise summary and its failure callback.
     */
    @Override
    public void onEmployeeDetails(EmployeeDaySummaryModel response) {

    }

    @Override
    public void onMonthlyLeavesStatusModel(MonthlyLeavesStatusModel monthlyLeaves) {

    }

    /**
     * An error answer or a failed request closes the loader, as a response does.
     */
    @Override
    public void onEmployeeDateWiseSummaryFailed() {
        dialog.cancel();
    }
}
