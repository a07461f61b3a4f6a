/*
 * Shows a list of report columns in a RecyclerView, with one inflated insight_item row per column
 * giving its label as the title and its filled value. The list is held by reference, so callers
 * that change its contents must notify the adapter themselves. Row position alone decides which of
 * two extra views in a row stay visible.
 */
package com.tallalin.insight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.insight.model.ReportTypeModel;

import java.util.List;

public class InsightDataAdapter extends RecyclerView.Adapter<InsightDataAdapter.ViewHolder> {

    /**
     * Held by reference and not copied, so getItemCount and binding always read the caller's
     * current list.
     */
    private List<ReportTypeModel.Column> columns;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    Context context;

    // data is passed into the constructor
    public InsightDataAdapter(Context context, List<ReportTypeModel.Column> columns) {
        this.mInflater = LayoutInflater.from(context);
        this.columns = columns;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.insight_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only position 2, the third row, hides rightView.
        if (position==2)
            holder.rightView.setVisibility(View.GONE);

        // Rows 0 to 2 show bottomView and later rows hide it; with five columns, for example, rows
        // 3 and 4 have it GONE. Both branches set it because holders are reused across positions.
        if (position>2)
            holder.bottomView.setVisibility(View.GONE);
        else
        holder.bottomView.setVisibility(View.VISIBLE);
        // Label and value are read at bind time, so values filled in after the adapter was created
        // show up on the next bind.
        holder.tvTitle.setText(columns.get(position).getLabel());
        holder.tvValue.setText(columns.get(position).getLabelValue());
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return columns.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle,tvValue;
        LinearLayout layoutinsight;
        View bottomView,rightView;
        /**
         * Looks up each view once per holder, so binding only has to set text and visibility.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvValue = itemView.findViewById(R.id.tvValue);
            layoutinsight = (LinearLayout) itemView.findViewById(R.id.layoutinsight);
            bottomView = itemView.findViewById(R.id.bottomView);
            rightView = itemView.findViewById(R.id.rightView);
        }
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, String title, String value, String key);
    }


}
