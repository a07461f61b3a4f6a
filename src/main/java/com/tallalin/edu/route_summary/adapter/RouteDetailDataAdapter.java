/*
 * Binds route detail items to RecyclerView rows, inflating one rote_detail_item_data layout per
 * item and filling route name, capacity, booked count, incharge name, contact and vehicle number.
 * A tap on a row is forwarded with its adapter position to an optional ItemClickListener set
 * through setClickListener. The adapter keeps the caller's list reference, so changes to that list
 * appear only after the matching notify call.
 */
package com.tallalin.edu.route_summary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.route_summary.model.RouteDetailDataModel;

import java.util.List;

public class RouteDetailDataAdapter extends RecyclerView.Adapter<RouteDetailDataAdapter.ViewHolder> {

    private List<RouteDetailDataModel.Item> items;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public RouteDetailDataAdapter(Context context, List<RouteDetailDataModel.Item> items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.rote_detail_item_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Shows the name with only its first letter upper case, so "NORTH LOOP" becomes "North
        // loop"; an empty name makes substring(0, 1) throw.
        String name = items.get(position).getRoutename();
        String s = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();

        holder.tvRouteNameValue.setText(s);
        holder.tvCapacityValue.setText(items.get(position).getCapacity());
        // Appending "" turns the booked value into a String before it is passed to setText.
        holder.tvBookedValue.setText(items.get(position).getBooked() + "");
        holder.tvInchargeNameValue.setText(items.get(position).getInchargename());
        holder.tvContactValue.setText(items.get(position).getContact());
        holder.tvVehicleNumber.setText(items.get(position).getVehicleno());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvRouteNameValue, tvCapacityValue, tvBookedValue, tvInchargeNameValue, tvContactValue, tvVehicleNumber;

        ViewHolder(View itemView) {
            super(itemView);

            tvRouteNameValue = itemView.findViewById(R.id.tvRouteNameValue);
            tvCapacityValue = itemView.findViewById(R.id.tvCapacityValue);
            tvBookedValue = itemView.findViewById(R.id.tvBookedValue);
            tvInchargeNameValue = itemView.findViewById(R.id.tvInchargeNameValue);
            tvContactValue = itemView.findViewById(R.id.tvContactValue);
            tvVehicleNumber = itemView.findViewById(R.id.tvVehicleNumber);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no longer
            // bound, and the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
