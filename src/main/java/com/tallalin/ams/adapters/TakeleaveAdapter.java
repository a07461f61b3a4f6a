/*
 * RecyclerView adapter that shows one card per leave-balance item, with the leave type name and
 * days availed, and keeps a single selected card. Selection is stored on the items themselves as
 * the strings "true" and "false". A click marks the tapped row, clears all the others and redraws
 * the list. It then reports the row, the list and the leave type id to the ItemClickListener.
 */
package com.tallalin.ams.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;

import java.util.List;

public class TakeleaveAdapter extends RecyclerView.Adapter<TakeleaveAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * The reference passed to the constructor is kept and changed in place by clicks, so the
     * caller's own list sees the selection changes.
     */
    List<LeaveBalanceDevModel.Item> leaveList;
    Context context;

    // data is passed into the constructor
    public TakeleaveAdapter(Context context, List<LeaveBalanceDevModel.Item> leaveList) {
        this.mInflater = LayoutInflater.from(context);
        this.leaveList = leaveList;
        this.context = context;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_view_item_2, parent, false);
        return new TakeleaveAdapter.ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // A null selection skips both branches, so the card keeps whatever colors its recycled
        // holder last had.
        if (leaveList.get(position).getSelection() != null) {
            if (leaveList.get(position).getSelection().equals("true")) {
                holder.cView.setBackgroundResource(R.color.colorPrimary);
                holder.leaveObj.setTextColor(Color.parseColor("#FFFFFF"));
                holder.approvedLeaves.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.leaveObj.setTextColor(Color.parseColor("#233f5a"));
                holder.approvedLeaves.setTextColor(Color.parseColor("#233f5a"));
                holder.cView.setBackgroundResource(R.color.white);
            }
        }

        String leaveTypeName = leaveList.get(position).getLeaveType().getName();
        // Capitalizes only the first letter, so "SICK LEAVE" shows as "Sick leave"; the name must
        // be non-empty, or substring(0, 1) throws.
        String displayName = leaveTypeName.substring(0, 1).toUpperCase() + leaveTypeName.substring(1).toLowerCase();
        holder.leaveObj.setText(displayName);

        // getDaysAvailed must be non-null, since toString is called on it directly.
        String daysAvailed = leaveList.get(position).getDaysAvailed().toString();
        holder.approvedLeaves.setText(daysAvailed);

        holder.cView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mClickListener != null) {

                    // Selection changes only when a listener is set; without one, the list is
                    // redrawn with the old selection.
                    for (int i = 0; i < leaveList.size(); i++) {
                        if (i == position) {
                            leaveList.get(i).setSelection("true");
                        } else {
                            leaveList.get(i).setSelection("false");
                        }
                    }
                }

                // notifyDataSetChanged rebinds every row, so the previously selected card turns
                // white again and the newly selected one takes the primary color.
                notifyDataSetChanged();
                if (mClickListener != null) {
                    // position is the value captured when this row was bound.
                    mClickListener.onItemClick(v, position, leaveList, leaveList.get(position).getLeaveType().getId());
                }
            }
        });
    }

    public void uiUpdate() {

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return leaveList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView leaveObj;
        TextView approvedLeaves;
        CardView cView;

        ViewHolder(View itemView) {
            super(itemView);
            leaveObj = itemView.findViewById(R.id.leaveObj);
            approvedLeaves = itemView.findViewById(R.id.approvedLeaves);
            cView = itemView.findViewById(R.id.layoutinsight);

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
