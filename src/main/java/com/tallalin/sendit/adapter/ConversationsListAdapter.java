/*
 * Shows conversation items as rows of first name and picture. It keeps two lists: items, the full
 * list, and listFiltered, the rows on screen. Both start as the same list. Binding, counting and
 * taps all read listFiltered. The Filter rebuilds listFiltered from items on each query and then
 * calls notifyDataSetChanged. A tap hands the tapped row's role id, conversation id, first name
 * and picture URL to the listener set through setClickListener.
 */
package com.tallalin.sendit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tallalin.R;
import com.tallalin.sendit.model.ConversationsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * My conversations as rows of the other party's picture and first name, filterable by that name.
 */
public class ConversationsListAdapter extends RecyclerView.Adapter<ConversationsListAdapter.ViewHolder> implements Filterable {

    /**
     * Full list from the constructor; the filter always scans this one, so a narrower query never
     * loses rows that a wider one would show.
     */
    private List<ConversationsModel.Item> items;
    /**
     * Rows currently shown; every adapter position indexes into this list, not into items.
     */
    private List<ConversationsModel.Item> listFiltered;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    // data is passed into the constructor
    public ConversationsListAdapter(Context context, List<ConversationsModel.Item> items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        // Same reference as items, so before any filtering every item is shown.
        this.listFiltered = items;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_conversation, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads from the filtered list, so position 0 is the first match of the current query, not
        // the first conversation overall.
        ConversationsModel.Item item = listFiltered.get(position);
        holder.userName.setText(item.getSubject().getProfile().getFirstName());
        // A null URL loads the default drawable directly; error() covers a URL that is present but
        // fails to load.
        if (item.getSubject().getProfile().getPic().getUrl() != null) {
            Picasso.with(context).load(item.getSubject().getProfile().getPic().getUrl()).error(R.drawable.defaultuser).into(holder.userPic);
        } else {
            Picasso.with(context).load(R.drawable.defaultuser).into(holder.userPic);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return listFiltered.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView userName;
        ImageView userPic;

        ViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.userName);
            userPic = itemView.findViewById(R.id.userPic);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is resolved against listFiltered at tap time, so with a query applied
            // the tapped row's own item is reported.
            ConversationsModel.Item item = listFiltered.get(getAdapterPosition());
            // With no listener set, a tap does nothing.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition(), item.getSubject().getRole().getId(), item.getId(),
                        item.getSubject().getProfile().getFirstName(), item.getSubject().getProfile().getPic().getUrl());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, String roleId, String conversationId, String firstName, String profileImage);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // An empty query restores the full list, so clearing the search box shows every
                // conversation again.
                if (charString.isEmpty()) {
                    listFiltered = items;
                } else {
                    List<ConversationsModel.Item> filteredList = new ArrayList<>();
                    for (ConversationsModel.Item row : items) {
                        String firstName = row.getSubject().getProfile().getFirstName();
                        // Both sides are trimmed and lower-cased, so the query " AN " matches the
                        // first name "Dana" because "dana" contains "an". Rows with a null first
                        // name never match a non-empty query.
                        if (firstName != null && firstName.trim().toLowerCase().contains(charString.trim().toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // A new list is built for each query; items itself is never changed by
                    // filtering.
                    listFiltered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = listFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The Filter framework calls publishResults on the main thread, so the list swap
                // and the redraw happen there together.
                listFiltered = (List<ConversationsModel.Item>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
