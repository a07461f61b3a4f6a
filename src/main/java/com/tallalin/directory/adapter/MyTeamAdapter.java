/*
 * Shows team members in a RecyclerView, one row each with name, code, designation and photo, up to
 * a row cap given at construction. The full list and the shown list start as the same reference.
 * The name filter replaces only the shown list, so each new search starts again from all members.
 * A tap reports its position together with the shown list to the ItemClickListener set through
 * setClickListener.
 */
package com.tallalin.directory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.directory.model.TeamModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyTeamAdapter extends RecyclerView.Adapter<MyTeamAdapter.ViewHolder> implements Filterable {

    /**
     * Full member list; the filter reads it but does not change it.
     */
    private List<TeamModel.Item> items;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Rows currently shown; binding, the row count and clicks all read this list.
     */
    private List<TeamModel.Item> listFiltered;
    Context context;
    /**
     * Row cap: with a cap of 5 and 12 members, 5 rows show, and a filter that matches 3 members
     * shows 3.
     */
    int totalItemsSize;

    // data is passed into the constructor
    public MyTeamAdapter(Context context, List<TeamModel.Item> items, int totalItemsSize) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.listFiltered = items;
        this.context = context;
        this.totalItemsSize = totalItemsSize;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.my_team_view_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Row title is the first name followed by the code in brackets, e.g. "Name (E12)".
        holder.userName.setText(listFiltered.get(position).getProfile().getFirstName() + " (" + listFiltered.get(position).getCode() + ")");
        if (listFiltered.get(position).getDesignation() != null)
            holder.tvDesignation.setText(listFiltered.get(position).getDesignation().getName());

        // A non-null photo URL is loaded, with the default avatar shown if loading fails; a null
        // URL shows the default avatar directly.
        if (listFiltered.get(position).getProfile().getPic().getUrl() != null) {


            String filePath = listFiltered.get(position).getProfile().getPic().getUrl();
            Picasso.with(context).load(filePath).error(R.drawable.defaultuser).into(holder.empPic);
        } else {
            Picasso.with(context).load(R.drawable.defaultuser).into(holder.empPic);
        }

        // The click hands over the shown (filtered) list together with the tapped position.
        holder.itemView.setOnClickListener(view -> {
            // position is the value captured at bind time, and it indexes into the list passed
            // along.
            if (mClickListener != null)
                mClickListener.onItemClick(view, position, listFiltered);
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // At most the size given at construction; filtering shows only the matching rows.
        return Math.min(totalItemsSize, listFiltered.size());
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView userName;
        TextView tvDesignation;
        TextView tvStatus;
        ImageView empPic;


        ViewHolder(View itemView) {
            super(itemView);

            userName = (TextView) itemView.findViewById(R.id.userName);
            tvDesignation = (TextView) itemView.findViewById(R.id.tvDesignation);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            empPic = (ImageView) itemView.findViewById(R.id.empPic);
        }


    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, List<TeamModel.Item> listFiltered);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Runs on a worker thread, so the result goes into filterResults only; publishResults
                // hands it to listFiltered on the UI thread.
                FilterResults filterResults = new FilterResults();
                // An empty query restores the full list. Otherwise a row is kept when its first
                // name contains the query, both trimmed and lowercased, so " an" matches "Anand";
                // rows with no first name are skipped.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    filterResults.values = items;
                } else {

                    List<TeamModel.Item> filteredList = new ArrayList<>();
                    for (TeamModel.Item row : items) {

                        if (row.getProfile().getFirstName() != null && row.getProfile().getFirstName().trim().toLowerCase().contains(charString.trim().toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filterResults.values = filteredList;

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result replaces the shown list, and notifyDataSetChanged redraws every row.
                listFiltered = (ArrayList<TeamModel.Item>) results.values;
                notifyDataSetChanged();
            }
        };


    }


}
