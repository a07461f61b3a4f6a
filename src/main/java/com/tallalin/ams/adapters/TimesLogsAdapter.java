/*
 * RecyclerView adapter that lists time-log entries, each with a clock time, type, source and icon.
 * Binding parses each entry's timestamp and shows it as a 12-hour time. The time is colored dark
 * blue when the entry lies within 24 hours of the date given to the constructor, and orange
 * otherwise. Icons depend on source and type, and tapping the icon of a "self" entry opens its
 * stored coordinates in a map app, going straight to Google Maps when that package is installed.
 */
package com.tallalin.ams.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.ams.model.EmployeeDateWiseSummaryModel;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimesLogsAdapter extends RecyclerView.Adapter<TimesLogsAdapter.ViewHolder> {

    List<EmployeeDateWiseSummaryModel.TimeLog> timeLogs;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    Context context;
    /**
     * Reference point for the day test in onBindViewHolder; if it is null, that test throws and
     * the time background is left unchanged.
     */
    private Date currentDate;

    // data is passed into the constructor
    public TimesLogsAdapter(Context context, List<EmployeeDateWiseSummaryModel.TimeLog> timeLogsData, Date date) {
        this.mInflater = LayoutInflater.from(context);
        this.timeLogs = timeLogsData;
        this.context = context;
        this.currentDate = date;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.logs_items_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String isoString = timeLogs.get(position).getTime();

        // The 'Z' is a quoted literal, so it is not read as UTC; the text is instead interpreted
        // in the zone set below, while sdf2 formats in the device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");

        // Stays null if parsing fails, which also skips the isToday logging below; the time text
        // is then left as the recycled holder had it.
        Date date = null;
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("IST"));
            date = sdf.parse(isoString);
            String time = sdf2.format(date);
            Log.e("LOGSTYPE", "formatted   " + time);
            holder.tvTime.setText(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            sdf.setTimeZone(TimeZone.getTimeZone("IST"));
            Date logDate = sdf.parse(isoString);
            Log.e("LOGSTYPE", "currentDate   " + sdf2.format(currentDate));
            long diff = Math.abs(logDate.getTime() - currentDate.getTime());
            // Integer division truncates, so "0" means less than a full day apart in either
            // direction, not the same calendar day. A gap of 10 hours gives 36,000,000 /
            // 86,400,000 = 0 (dark blue), and 30 hours gives 108,000,000 / 86,400,000 = 1
            // (orange).
            String days = Long.toString(diff / (24 * 60 * 60 * 1000));

            Log.e("Difference", "The difference between two dates is " + days + " days");

            if (days.equals("0")) {
                holder.tvTime.setBackgroundColor(Color.parseColor("#233f5a"));
            } else {
                holder.tvTime.setBackgroundColor(Color.parseColor("#FF9800"));
            }

        } catch (Exception e) {
            // This broad catch also covers a parse failure or a null currentDate; in both cases
            // the background keeps its recycled color.
            Log.e("Difference", "Unable to find difference");
        }

        // This block only logs whether the parsed time falls on today and changes nothing on
        // screen.
        if (date != null) {
            long timeStampMills = date.getTime();
            boolean isToday = DateUtils.isToday(timeStampMills);
            if (isToday) {
                Log.e("timeInMilliseconds", timeStampMills + " today  " + date);
            } else {
                Log.e("timeInMilliseconds", timeStampMills + " false   " + date);
            }
        }


        holder.tvType.setText(timeLogs.get(position).getType());
        holder.tvPath.setText(timeLogs.get(position).getSource());

        // A biometricDevice entry whose type is neither checkIn nor checkOut, or a source other
        // than the two tested, keeps the icon from the recycled holder. getSource must be non-null
        // here.
        if (timeLogs.get(position).getSource().equals("biometricDevice")) {
            if (timeLogs.get(position).getType().equals("checkIn")) {
                holder.tvIcon.setClickable(false);
                holder.tvIcon.setImageResource(R.drawable.door);

            } else if (timeLogs.get(position).getType().equals("checkOut")) {
                holder.tvIcon.setClickable(false);
                holder.tvIcon.setImageResource(R.drawable.check_out);
            }

        } else if (timeLogs.get(position).getSource().equals("self")) {
            holder.tvIcon.setClickable(true);
            holder.tvIcon.setImageResource(R.drawable.pin);

        }

        holder.tvIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps on entries from any other source do nothing.
                if (timeLogs.get(position).getSource().equals("self")) {
                    // Index 0 is used as latitude and index 1 as longitude; for [12.5, 77.25] the
                    // URI becomes geo:12.5,77.25?z=15, with zoom level 15.
                    float latitude = timeLogs.get(position).getLocation().getCoordinates().get(0);
                    float ongitude = timeLogs.get(position).getLocation().getCoordinates().get(1);

                    String uri = String.format(Locale.ENGLISH, "geo:" + latitude + "," + ongitude + "?z=15");
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    // With the maps package installed, the intent is pinned to its activity;
                    // otherwise the geo URI is left for any app that handles it.
                    if (isPackageExisted(context, "com.google.android.apps.maps")) {
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        intent.setPackage("com.google.android.apps.maps");
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which this
     * method turns into false.
     */
    private static boolean isPackageExisted(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public void uiUpdate() {

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return timeLogs.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvType;
        TextView tvPath;
        ImageView tvIcon;
        ImageView tvMore;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvType = itemView.findViewById(R.id.tvType);
            tvPath = itemView.findViewById(R.id.tvPath);
            tvIcon = itemView.findViewById(R.id.tvIcon);
            tvMore = itemView.findViewById(R.id.tvMore);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, List<LeaveBalanceDevModel.Item> leaveList, String leaveId);
    }

}
