/*
 * Binds spot items to RecyclerView rows that show a start time, the stop name and the fee amount,
 * inflating one spot_detail_item layout per item. Each bind parses the item's timestamp string and
 * reformats it as a 12-hour clock time with AM/PM.
 */
package com.tallalin.edu.route_summary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.route_summary.model.SpotDetailDataModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SpotDetailAdapter extends RecyclerView.Adapter<SpotDetailAdapter.ViewHolder> {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS'Z'");
    private List<SpotDetailDataModel.Item> spotList;

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public SpotDetailAdapter(Context context, List<SpotDetailDataModel.Item> items) {
        this.mInflater = LayoutInflater.from(context);
        this.spotList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spot_detail_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The trailing Z is matched as literal text, so the zone comes from setTimeZone: the
        // string is read as IST time. The output formatter uses the device's default zone, so the
        // clock time is shown unchanged only when the device is also on IST; for example, 14:05
        // then shows as 02:05 PM.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        try {
            spf.setTimeZone(TimeZone.getTimeZone("IST"));
            Date tm = spf.parse(spotList.get(position).getStartTime());
            holder.startTime.setText(dateFormat.format(tm));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.spotName.setText(spotList.get(position).getStopName());


        // The driverName view is filled with the fee amount's toString, so a null fee or amount
        // throws here.
        holder.driverName.setText(spotList.get(position).getFee().getAmount().toString());
    }

    @Override
    public int getItemCount() {
        return spotList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView startTime, spotName, driverName, vehicleNumber, tvInchargeNameValue, tvContactValue;

        ViewHolder(View itemView) {
            super(itemView);

            spotName = itemView.findViewById(R.id.spotName);
            driverName = itemView.findViewById(R.id.driverName);
            vehicleNumber = itemView.findViewById(R.id.vehicleNumber);
            tvInchargeNameValue = itemView.findViewById(R.id.tvInchargeNameValue);
            tvContactValue = itemView.findViewById(R.id.tvContactValue);
            startTime = itemView.findViewById(R.id.startTime);

        }

        @Override
        public void onClick(View view) {
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
