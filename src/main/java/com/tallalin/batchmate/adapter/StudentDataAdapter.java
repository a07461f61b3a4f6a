/*
 * Shows student items in a RecyclerView, one row per item with first name, code and picture, and
 * filters the rows by first name. The adapter holds two lists: items is the full list given to the
 * constructor, and listFiltered is what the rows show; both start as the same list. getFilter
 * builds a Filter that picks matches from items on a worker thread and then swaps them into
 * listFiltered and redraws. A row click goes to the listener set through setClickListener, with
 * the row position and the list currently shown.
 */
package com.tallalin.batchmate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.batchmate.model.StudentDataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StudentDataAdapter extends RecyclerView.Adapter<StudentDataAdapter.ViewHolder> implements Filterable {

    /**
     * Full, unfiltered list. Every filter pass searches this one, so an earlier filter never
     * narrows a later one.
     */
    private List<StudentDataModel.Item> items;
    Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * The rows are bound from and counted by this list. It is the same object as items until the
     * first published filter result replaces it.
     */
    private List<StudentDataModel.Item> listFiltered;

    // data is passed into the constructor
    public StudentDataAdapter(Context context, List<StudentDataModel.Item> items) {
        // The list is stored as given, not copied, so the caller's later changes to it show once
        // the adapter is notified.
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.listFiltered = items;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.my_team_view_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position indexes listFiltered, not items, so it matches the row on screen even while
        // a filter is applied.
        holder.userName.setText(listFiltered.get(position).getProfile().getFirstName());
        // the code is written only when the item has a batch; otherwise a recycled row's code is
        // cleared.
        if (listFiltered.get(position).getBatch() != null) {
            holder.tvDesignation.setText(listFiltered.get(position).getCode());
        } else {
            holder.tvDesignation.setText("");
        }
        // A missing URL loads the bundled default picture. A URL that fails to load falls back to
        // the same picture through error().
        if (listFiltered.get(position).getProfile().getPic().getUrl() != null) {
            String URL = listFiltered.get(position).getProfile().getPic().getUrl();
            Picasso.with(context)
                    .load(URL)
                    .error(R.drawable.defaultuser)
                    .into(holder.empPic);
        } else {
            Picasso.with(context)
                    .load(R.drawable.defaultuser)
                    .into(holder.empPic);
        }
        // The listener is read at click time, so one set after binding still gets clicks. The list
        // passed is listFiltered, so the position matches the shown rows: after filtering to two
        // matches, position 1 is the second match, not items.get(1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) mClickListener.onStudentItemClick(v, position, listFiltered);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return listFiltered.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView tvDesignation;
        ImageView empPic;
        RelativeLayout checkInLayout;
        RelativeLayout absentLayout;
        RelativeLayout soonLayout;

        /**
         * Only userName, tvDesignation, checkInLayout and empPic are looked up here; the other
         * layout fields stay null.
         */
        ViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.userName);
            tvDesignation = itemView.findViewById(R.id.tvDesignation);
            checkInLayout = itemView.findViewById(R.id.checkInLayout);
            empPic = itemView.findViewById(R.id.empPic);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onStudentItemClick(View view, int position, List<StudentDataModel.Item> team_data);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread, so the result goes into filterResults only; publishResults
                // hands it to listFiltered on the UI thread.
                FilterResults filterResults = new FilterResults();
                String charString = constraint.toString();
                // An empty constraint restores the whole list rather than testing every name
                // against an empty string.
                if (charString.isEmpty()) {
                    filterResults.values = items;
                } else {
                    List<StudentDataModel.Item> filteredList = new ArrayList<>();
                    for (StudentDataModel.Item row : items) {
                        // Case-insensitive substring match on trimmed text. For example,
                        // constraint " an " matches "Anna" and "Dan". Rows without a first name
                        // never match.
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
                // The cast holds because performFiltering always stores a list of items in values.
                // A full notify is used because the whole list may have changed.
                listFiltered = (List<StudentDataModel.Item>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
