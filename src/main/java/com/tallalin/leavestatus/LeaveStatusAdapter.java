/*
 * Shows leave records in a RecyclerView, with one leavestatus_item_data row per item giving date,
 * month, leave type, status and reason. Dates are parsed with the shared Common.format and
 * rewritten with Common.singledateFormat and a short month name, and text fields are recased to an
 * initial capital. The type string chosen at construction decides whether each row shows its
 * status view, and row clicks are passed by position to an optional ItemClickListener.
 */
package com.tallalin.leavestatus;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LeaveStatusAdapter extends RecyclerView.Adapter<LeaveStatusAdapter.ViewHolder> {

    private List<LeaveStatusModel.Item> items;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Compared with "history" on every bind, so it must be non-null.
     */
    String type;

    // data is passed into the constructor
    public LeaveStatusAdapter(Context context, List<LeaveStatusModel.Item> items,String type) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.type=type;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.leavestatus_item_data, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // This sets the time zone on the shared Common.format, so every other user of that
            // formatter sees the "IST" zone afterwards.
            Common.format.setTimeZone(TimeZone.getTimeZone("IST"));
            Date date = Common.format.parse(items.get(position).getDate());
            String stringDate= Common.singledateFormat.format(date);
            holder.tvDateValue.setText(stringDate);
            // DateFormat.format with "MMM" gives the short month name, such as "Jan", in the
            // default locale.
            String monthName = (String) DateFormat.format("MMM", date);
            holder.tvMonthValue.setText(monthName);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String leaveType = items.get(position).getLeaveType().getName();
        // The first character becomes upper case and the rest lower case, so "SICK LEAVE" becomes
        // "Sick leave". An empty name makes substring(0, 1) throw, and the same holds for status
        // and reason below.
        leaveType = leaveType.substring(0, 1).toUpperCase() + leaveType.substring(1).toLowerCase();
        holder.tvLeaveTypeValue.setText(leaveType);

        // Only the "history" type shows tvStatus.
        if(type.equals("history"))
            holder.tvStatus.setVisibility(View.VISIBLE);
        else
            holder.tvStatus.setVisibility(View.GONE);

        String status = items.get(position).getStatus();
        status = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
        holder.tvStatusValue.setText(status);
        // tvDaysValue is always hidden, though its text is still set; a days value of 2, for
        // example, gives "2 Day".
        holder.tvDaysValue.setVisibility(View.GONE);
        holder.tvDaysValue.setText(items.get(position).getDays() + " Day");
        // The same recased status goes to both tvStatusValue and tvStatus.
        String statusText = items.get(position).getStatus();
        statusText = statusText.substring(0, 1).toUpperCase() + statusText.substring(1).toLowerCase();
        holder.tvStatus.setText(statusText);

        String leaveReason = items.get(position).getReason();
        leaveReason = leaveReason.substring(0, 1).toUpperCase() + leaveReason.substring(1).toLowerCase();
        holder.tvLeaveReason.setText(leaveReason);



    }


    // total number of rows
    @Override
    public int getItemCount() {
        return items.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDateValue, tvLeaveTypeValue,tvStatus,tvStatusValue,tvDaysValue,tvLeaveReason,tvMonthValue,tvCategoryValue;


        ViewHolder(View itemView) {
            super(itemView);
            tvDateValue = (TextView) itemView.findViewById(R.id.tvDateValue);
            tvLeaveTypeValue = itemView.findViewById(R.id.tvLeaveTypeValue);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvStatusValue = itemView.findViewById(R.id.tvStatusValue);
            tvDaysValue = itemView.findViewById(R.id.tvDaysValue);
            tvLeaveReason = itemView.findViewById(R.id.tvLeaveReason);
            tvMonthValue = itemView.findViewById(R.id.tvMonthValue);
            // The whole row is clickable, and onClick below handles it.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was removed
            // before the click is handled.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
