/*
 * Shows one employee's attendance for a month on a calendar and opens a status dialog for a marked
 * day. onCreate sets up the calendar and requests a date range from DaySummaryService, with this
 * activity as the handler. onMonthlyLeavesStatusModel then adds one coloured calendar event per
 * item, and each event carries that item. Tapping a marked day passes the item to setMonthlyData,
 * which builds the dialog. The month buttons clear the events, move the view and both range
 * calendars by one month, and request again. Each request puts up a full-screen loader in dialog,
 * which the handler callbacks cancel.
 */
package com.callario.ui.activites;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.tallalin.R;
import com.tallalin.ams.EmployeeDatewiseSummaryHandler;
import com.tallalin.ams.model.EmployeeDateWiseSummaryModel;
import com.tallalin.ams.model.EmployeeDaySummaryModel;
import com.tallalin.ams.model.MonthlyLeavesStatusModel;
import com.tallalin.ams.service.DaySummaryService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements EmployeeDatewiseSummaryHandler so that DaySummaryService can report results and
 * failures back through the callbacks below.
 */
public class MonthlyAttendenceActivity extends AppCompatActivity implements EmployeeDatewiseSummaryHandler {


    private static final String TAG = "MainActivity";
    private CompactCalendarView compactCalendarView;
    ImageView showPreviousMonthBut, showNextMonthBut;
    /**
     * Month title text, for example "March - 2024" in an English locale; the day-of-month is never
     * shown.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM - yyyy", Locale.getDefault());
    Calendar calendar = Calendar.getInstance();
    /**
     * previousDatecalendar holds the last day of the month before the shown month, and
     * nextDatecalendar holds the first day of the month after it. Both start at the current time.
     * The month buttons shift them by the same amount, so the shown month always lies between
     * them.
     */
    Calendar previousDatecalendar = Calendar.getInstance();
    Calendar nextDatecalendar = Calendar.getInstance();
    TextView tvTitle, tvPresentValue, tvPresent, tvAbsentValue, tvAbsent, toolbar_title,tvWeekOffValue,tvWeekOff;
    private Dialog dialog;
    String employeeId;
    ImageView btnBack;
    /**
     * Replaced by each monthly response; the calendar events hold the same item objects.
     */
    List<MonthlyLeavesStatusModel.Item> items = new ArrayList<>();

    /**
     * Parses check-in and check-out text; the quoted Z is matched as literal text, so the instant
     * depends on the time zone set before each parse.
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Twelve-hour clock output, for example "09:05 AM".
     */
    private SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
    private String formattedCheckOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_attendence);

        tvPresentValue = findViewById(R.id.tvPresentValue);
        tvPresent = findViewById(R.id.tvPresent);
        tvAbsentValue = findViewById(R.id.tvAbsentValue);
        tvAbsent = findViewById(R.id.tvAbsent);
        btnBack = findViewById(R.id.btnBack);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Attendance Details");
        showPreviousMonthBut = findViewById(R.id.btnLeftClick);
        showNextMonthBut = findViewById(R.id.btnRightClick);
        tvTitle = findViewById(R.id.tvTitle);
        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);

        // shouldScrollMonth(false) turns off swiping, so the month changes only through the
        // buttons, which also keep the range calendars and events in step.
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendarView.setShouldDrawDaysHeader(true);
        compactCalendarView.shouldScrollMonth(false);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setIsRtl(false);
        // The title starts at the month that the calendar opens on, before any data arrives.
        tvTitle.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(Date dateClicked) {
                // The title shows only month and year, so it stays on the shown month whichever
                // day is clicked.
                tvTitle.setText(dateFormatForMonth.format(dateClicked));
                List<Event> events = compactCalendarView.getEvents(dateClicked);
                long timeInMilliseconds = dateClicked.getTime();
                // Today never opens the dialog, even if it has an event; it only gets a blue
                // outline indicator.
                if (DateUtils.isToday(timeInMilliseconds)) {
                    Log.e("timeInMilliseconds", timeInMilliseconds + " today  " + dateClicked);
                    compactCalendarView.setCurrentSelectedDayIndicatorStyle(CompactCalendarView.NO_FILL_LARGE_INDICATOR);
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#3F51B5"));
                    compactCalendarView.setCurrentSelectedDayTextColor(Color.parseColor("#000000"));
                } else {
                    Log.e("timeInMilliseconds", timeInMilliseconds + " false   " + dateClicked);
                    if (events.size() > 0) {
                        compactCalendarView.setCurrentSelectedDayIndicatorStyle(CompactCalendarView.FILL_LARGE_INDICATOR);
                        compactCalendarView.setCurrentSelectedDayTextColor(Color.parseColor("#000000"));
                        // The cast holds because setEvents gives every event a
                        // MonthlyLeavesStatusModel.Item as its data; only the first event of the
                        // day is used.
                        MonthlyLeavesStatusModel.Item model = (MonthlyLeavesStatusModel.Item) events.get(0).getData();
                        setMonthlyData(model);
                    } else {
                        // A day with no event gets a plain white outline, and no dialog opens.
                        compactCalendarView.setCurrentSelectedDayIndicatorStyle(CompactCalendarView.NO_FILL_LARGE_INDICATOR);
                        compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#FFFFFF"));
                        compactCalendarView.setCurrentSelectedDayTextColor(Color.parseColor("#000000"));
                    }
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                tvTitle.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });
        compactCalendarView.setAnimationListener(new CompactCalendarView.CompactCalendarAnimationListener() {
            @Override
            public void onOpened() {
                Log.e("setAnimationListener", "onOpened");

            }

            @Override
            public void onClosed() {
                Log.e("setAnimationListener", "onClosed");

            }
        });
        // Example for today being 15 March 2024: nextDatecalendar becomes 1 April 2024.
        // previousDatecalendar goes to 15 February, then to its actual maximum, 29 February. The
        // request therefore runs from the 29 February date to the 1 April date, each with the
        // T18:30:00.000Z suffix.
        nextDatecalendar.add(Calendar.MONTH, 1);
        nextDatecalendar.set(Calendar.DATE, nextDatecalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date nextDate = nextDatecalendar.getTime();
        previousDatecalendar.add(Calendar.MONTH, -1);
        previousDatecalendar.set(Calendar.DATE, previousDatecalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date previousDate = previousDatecalendar.getTime();

        String startDate = Common.dformat.format(previousDate.getTime()) + "T18:30:00.000Z";
        Log.e("DATECHECK", "startDate  " + startDate);
        String endDate = Common.dformat.format(nextDate.getTime()) + "T18:30:00.000Z";
        Log.e("DATECHECK", "endDate  " + endDate);
        // Falls back to an empty string when no employee id is stored.
        employeeId = SharedPrefHelper.getString(MonthlyAttendenceActivity.this, "employeeId", "");

        callMonthlyApiAttendenceService(startDate, endDate, employeeId);

        showPreviousMonthBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // White clears the status colour that the dialog's close button may have left on
                // the selected day.
                compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#FFFFFF"));
                // Events must be cleared before the new request; otherwise the markers of the
                // month left behind would stay.
                compactCalendarView.removeAllEvents();
                compactCalendarView.scrollLeft();
                // Going back from 1 April and 29 February: nextDatecalendar becomes 1 March.
                // previousDatecalendar goes to 29 January, then to its maximum, 31 January, which
                // brackets February.
                nextDatecalendar.add(Calendar.MONTH, -1);
                nextDatecalendar.set(Calendar.DATE, nextDatecalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                Date nextDate = nextDatecalendar.getTime();

                previousDatecalendar.add(Calendar.MONTH, -1);
                previousDatecalendar.set(Calendar.DATE, previousDatecalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date previousDate = previousDatecalendar.getTime();

                String startDate = Common.dformat.format(previousDate.getTime()) + "T18:30:00.000Z";
                Log.e("showPreviousMonthBut", "startDate  " + startDate);
                String endDate = Common.dformat.format(nextDate.getTime()) + "T18:30:00.000Z";
                Log.e("showPreviousMonthBut", "endDate  " + endDate);
                callMonthlyApiAttendenceService(startDate, endDate, employeeId);
            }
        });

        showNextMonthBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#FFFFFF"));
                compactCalendarView.removeAllEvents();
                compactCalendarView.scrollRight();
                // Going forward from 1 April and 29 February: nextDatecalendar becomes 1 May.
                // previousDatecalendar goes to 29 March, then to 31 March, which brackets April.
                nextDatecalendar.add(Calendar.MONTH, 1);
                nextDatecalendar.set(Calendar.DATE, nextDatecalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                Date nextDate = nextDatecalendar.getTime();

                previousDatecalendar.add(Calendar.MONTH, 1);
                previousDatecalendar.set(Calendar.DATE, previousDatecalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date previousDate = previousDatecalendar.getTime();

                String startDate = Common.dformat.format(previousDate.getTime()) + "T18:30:00.000Z";
                Log.e("showNextMonthBut", "startDate  " + startDate);
                String endDate = Common.dformat.format(nextDate.getTime()) + "T18:30:00.000Z";
                Log.e("showNextMonthBut", "endDate  " + endDate);
                callMonthlyApiAttendenceService(startDate, endDate, employeeId);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds a new dialog on each call. It first whitens the selected day's background, and only
     * the close button puts a status colour back. Back or an outside tap dismisses the dialog
     * through setCancelable(true) without running that listener, so the day stays white. getStatus
     * must be non-null, because equals is called on it. A status that matches no branch still
     * shows the dialog with the layout's own defaults.
     */
    public void setMonthlyData(MonthlyLeavesStatusModel.Item model) {

        compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#FFFFFF"));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_attendence_status, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);

        TextView tvStatus = dialogView.findViewById(R.id.tvStatus);
        TextView tvShiftType = dialogView.findViewById(R.id.tvShiftType);
        TextView tvCheckIn = dialogView.findViewById(R.id.checkIn);
        TextView tvCheckOut = dialogView.findViewById(R.id.checkOut);
        LinearLayout attStatusLayout = dialogView.findViewById(R.id.attStatusLayout);
        LinearLayout checkOutLayout = dialogView.findViewById(R.id.checkOutLayout);
        LinearLayout checkInLayout = dialogView.findViewById(R.id.checkInLayout);
        ImageView closeBtn = dialogView.findViewById(R.id.closeBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is case-sensitive. Any status other than the five named ones
                // turns the day white.
                String clickStatus=model.getStatus();

                if (clickStatus.equals("present")) {
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.green));
                } else if (clickStatus.equals("absent")) {
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.error_red));
                } else if (clickStatus.equals("weekOff")) {
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.grey));
                } else if (clickStatus.equals("onLeave")) {
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.colorTertiary));
                } else if (clickStatus.equals("missSwipe")) {
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    compactCalendarView.setCurrentSelectedDayBackgroundColor(getResources().getColor(R.color.white));
                }
                alertDialog.dismiss();
            }
        });
        String status = model.getStatus();

        // For a present day, check-in and check-out are shown in 12-hour form. If check-in is
        // null, the time views keep their layout defaults. If only check-out is null, the
        // check-out text is hidden.
        if (status.equals("present")) {
            tvStatus.setText("Present");
            tvStatus.setTextColor(getResources().getColor(R.color.green));
            attStatusLayout.setBackgroundResource(R.drawable.corner_present);

            String checkInTime = model.getCheckIn();

            try {
                // The zone is set again on each call because inputFormat is a field shared by all
                // dialogs; outputFormat formats in the device's default zone.
                inputFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                if (checkInTime != null) {
                    checkInLayout.setVisibility(View.GONE);
                    Date checkIn = inputFormat.parse(checkInTime);
                    String checkOutTime = model.getCheckOut();
                    String formattedDate = outputFormat.format(checkIn);
                    tvCheckIn.setVisibility(View.VISIBLE);
                    tvCheckIn.setTextColor(Color.parseColor("#F89603"));
                    tvCheckIn.setText(formattedDate);

                    if (checkOutTime != null) {
                        checkOutLayout.setVisibility(View.GONE);
                        Date checkOut = inputFormat.parse(checkOutTime);
                        formattedCheckOut = outputFormat.format(checkOut);
                        tvCheckOut.setVisibility(View.VISIBLE);
                        tvCheckOut.setText(formattedCheckOut);
                    } else {
                        checkOutLayout.setVisibility(View.GONE);
                        checkInLayout.setVisibility(View.GONE);
                        tvCheckOut.setVisibility(View.GONE);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (status.equals("absent")) {
            tvStatus.setText("Absent");
            attStatusLayout.setBackgroundResource(R.drawable.corner_absent);
            tvStatus.setTextColor(Color.parseColor("#D50000"));
            checkOutLayout.setVisibility(View.GONE);
            checkInLayout.setVisibility(View.GONE);
            // An absent day shows a grey placeholder instead of a check-in time.
            tvCheckIn.setText("-- : --");
            tvCheckIn.setTextColor(Color.parseColor("#B4B4B4"));
            tvCheckIn.setVisibility(View.VISIBLE);
            tvCheckOut.setVisibility(View.GONE);
        } else if (status.equals("weekOff")) {
            // A weekOff status is shown as "Holiday", and the shift type and time rows are hidden.
            tvStatus.setText("Holiday");
            attStatusLayout.setBackgroundResource(R.drawable.corner_weekoff);
            tvStatus.setTextColor(Color.parseColor("#777575"));
            checkOutLayout.setVisibility(View.GONE);
            checkInLayout.setVisibility(View.GONE);
            tvCheckIn.setVisibility(View.GONE);
            tvShiftType.setVisibility(View.GONE);
            tvCheckOut.setVisibility(View.GONE);

        } else if (status.equals("onLeave")) {
            tvStatus.setText("On Leave");
            attStatusLayout.setBackgroundResource(R.drawable.corner_on_leave);
            tvStatus.setTextColor(Color.parseColor("#64D6EE"));
            checkOutLayout.setVisibility(View.GONE);
            checkInLayout.setVisibility(View.GONE);
            tvCheckIn.setVisibility(View.GONE);
            tvShiftType.setVisibility(View.GONE);
            tvCheckOut.setVisibility(View.GONE);
        } else if (status.equals("missSwipe")) {
            tvStatus.setText("Miss Swipe");
            attStatusLayout.setBackgroundResource(R.drawable.corner_miss_swipe);
            tvStatus.setTextColor(Color.parseColor("#F89603"));
            checkOutLayout.setVisibility(View.GONE);
            checkInLayout.setVisibility(View.GONE);
            tvCheckIn.setVisibility(View.GONE);
            tvShiftType.setVisibility(View.GONE);
            tvCheckOut.setVisibility(View.GONE);
        }
        alertDialog.show();
    }


    @Override
    public void onEmployeeDateWiseSummary(EmployeeDateWiseSummaryModel model) { }

    @Override
    public void onEmployeeDetails(EmployeeDaySummaryModel model) {
        // Only a found employee goes on to the month, whose answer closes the loader.
        if (!model.getIsSuccess()) dialog.cancel();
    }

    @Override
    public void onEmployeeDetailsFailed() {
        // Either failure path must cancel the loader, because it is not cancellable and would
        // otherwise block the screen.
        dialog.cancel();
    }

    @Override
    public void onMonthlyLeavesStatusFailed() {
        dialog.cancel();
    }

    /**
     * The loader cannot be cancelled, so the screen stays blocked until onMonthlyLeavesStatusModel
     * dismisses it, or an error answer or failure of either request does.
     */
    private void callMonthlyApiAttendenceService(String startDate, String endDate, String employeeId) {
        // showDialog replaces the dialog field, so the callbacks cancel only the most recently
        // shown loader.
        showDialog();
        // A new service is built for each request, with this activity passed as the handler.
        DaySummaryService service = new DaySummaryService(this);
        service.getEmployeesMyDetails(startDate, endDate, "Monthly");
        service.empSummaryListner(this);
    }

    /**
     * Full-screen, with no title and not cancellable, so input is blocked until a callback cancels
     * it.
     */
    private void showDialog() {
        dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onMonthlyLeavesStatusModel(MonthlyLeavesStatusModel model) {
        // getItems must be non-null, since its size is logged before anything else.
        Log.e("MonthlyLeaves", "/..............MonthlyLeaves................./" + model.getItems().size());
        dialog.cancel();
        // The previous month's events were already removed by the button handlers; on the first
        // load there are none to remove.
        items = model.getItems();
        setEvents(items);
    }

    /**
     * Adds one event per item whose status is weekOff, present, absent, onLeave or missSwipe, and
     * skips any other status. An item whose ofDate fails to parse is skipped after its stack trace
     * is printed. Duplicate dates produce several events on one day, and onDayClick uses only the
     * first.
     */
    private void setEvents(List<MonthlyLeavesStatusModel.Item> items) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // ofDate is the UTC instant that starts the day in India, e.g. "2024-03-04T18:30:00.000Z"
        // for 5 March, as in the request range, so it is read in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int i = 0; items.size() > i; i++) {

            String leaveStatus = items.get(i).getStatus();
            if (leaveStatus.equals("weekOff")) {
                String ofDate = items.get(i).getOfDate();
                try {
                    // convert String to millis
                    Date date = dateFormat.parse(ofDate);
                    long time = date.getTime();
                    // The item is stored as the event data so that onDayClick can read it back and
                    // open its dialog.
                    Event event = new Event(Color.parseColor("#777575"), time, items.get(i));
                    compactCalendarView.addEvent(event);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (leaveStatus.equals("present")) {
                String ofDate = items.get(i).getOfDate();

                try {
                    // convert String to millis
                    Date date = dateFormat.parse(ofDate);
                    long time = date.getTime();
                    Event event = new Event(Color.parseColor("#2eb34d"), time, items.get(i));
                    compactCalendarView.addEvent(event);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (leaveStatus.equals("absent")) {
                String ofDate = items.get(i).getOfDate();

                try {
                    // convert String to millis
                    Date date = dateFormat.parse(ofDate);
                    long time = date.getTime();
                    Event event = new Event(Color.parseColor("#D50000"), time, items.get(i));
                    compactCalendarView.addEvent(event);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else if (leaveStatus.equals("onLeave")) {
                String ofDate = items.get(i).getOfDate();

                try {
                    // convert String to millis
                    Date date = dateFormat.parse(ofDate);
                    long time = date.getTime();
                    Event event = new Event(Color.parseColor("#64D6EE"), time, items.get(i));
                    compactCalendarView.addEvent(event);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (leaveStatus.equals("missSwipe")) {
                String ofDate = items.get(i).getOfDate();

                try {
                    // convert String to millis
                    Date date = dateFormat.parse(ofDate);
                    long time = date.getTime();
                    Event event = new Event(Color.parseColor("#33AAADC4"), time, items.get(i));
                    compactCalendarView.addEvent(event);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        // The current-day colours are applied after the events are added, on every response.
        compactCalendarView.setCurrentDayTextColor(Color.parseColor("#3F51B5"));
        compactCalendarView.setCurrentDayBackgroundColor(Color.parseColor("#3F51B5"));

    }


}
