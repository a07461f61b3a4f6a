/*
 * Shows one row per leave-balance item, with the leave type name and the days availed.
 * RecyclerView asks getItemCount for the row count, inflates rows through onCreateViewHolder and
 * fills each one in onBindViewHolder from the list given to the constructor.
 */
package com.callario.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;

import java.util.List;

public class LeaveBalanceStatusAdapter extends RecyclerView.Adapter<LeaveBalanceStatusAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    Context context;
    /**
     * Held by reference, not copied, so later changes the caller makes to this list show up once
     * the adapter is notified.
     */
    List<LeaveBalanceDevModel.Item> leaveList;
    private ItemClickListener mClickListener;


    // data is passed into the constructor
    public LeaveBalanceStatusAdapter(Context context, List<LeaveBalanceDevModel.Item> data) {
        this.mInflater = LayoutInflater.from(context);
        this.leaveList = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_view_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String leaveName = leaveList.get(position).getLeaveType().getName();
        // Only the first letter is capitalised, e.g. "SICK LEAVE" becomes "Sick leave"; the name
        // must have at least one character, since substring(0, 1) throws on an empty string.
        String lName = leaveName.substring(0, 1).toUpperCase() + leaveName.substring(1).toLowerCase();
        holder.leaveObj.setText(lName);
        // getDaysAvailed must not return null, or toString throws; its text is shown as is.
        String approvedLeave = leaveList.get(position).getDaysAvailed().toString();
        holder.approvedLeaves.setText(approvedLeave);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return leaveList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView leaveObj, approvedLeaves;
        CardView cView;

        ViewHolder(View itemView) {
            super(itemView);
            // All three ids must exist in list_view_item, the layout inflated in
            // onCreateViewHolder.
            leaveObj = itemView.findViewById(R.id.leaveObj);
            approvedLeaves = itemView.findViewById(R.id.approvedLeaves);
            cView = itemView.findViewById(R.id.layoutinsight);
        }

    }

    // callback for item clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position, List<LeaveBalanceDevModel.Item> i, String s);
    }

    // allows clicks events to be caught
    public void setLeaveBalanceStatus(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public void uiUpdate() {

    }
}
