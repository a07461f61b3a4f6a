/*
 * Shows team members in a RecyclerView with a search filter that matches on first name or employee
 * code. When a search leaves no rows, it shows a message view supplied by the caller. The full
 * list stays as given; the filter swaps only the shown list, which binding, the row count,
 * getItemsList and row clicks all read. Tapping a row reports that member to the
 * ContactsAdapterListener passed to the constructor.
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

public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private ContactsAdapterListener listener;
    /**
     * The initial empty lists are replaced in the constructor, where the shown list starts as the
     * same reference as this full list.
     */
    private List<TeamModel.Item> contactList = new ArrayList<>();
    private List<TeamModel.Item> contactListFiltered = new ArrayList<>();
    /**
     * Empty-result message view owned by the caller; only publishResults changes its visibility.
     */
    private TextView tvMsg;

    public TeamListAdapter(Context context, List<TeamModel.Item> contactList, ContactsAdapterListener listener, TextView tvMsg) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        this.tvMsg = tvMsg;
    }

    /**
     * Returns the shown list itself, so after a search the caller sees only the matching members,
     * in display order.
     */
    public List<TeamModel.Item> getItemsList() {
        return contactListFiltered;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_team_view_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final TeamModel.Item contact = contactListFiltered.get(position);
        // Title is the first name and code, e.g. "Name (E12)"; a null first name prints as "null"
        // through string concatenation.
        holder.userName.setText(String.valueOf(contact.getProfile().getFirstName() + " (" + contact.getCode() + ")"));


        if (contact.getDesignation() != null)
            holder.tvDesignation.setText(contact.getDesignation().getName());

        // A null photo URL shows the default avatar; otherwise the URL is loaded, with the default
        // avatar as the error image.
        if (contact.getProfile().getPic().getUrl() != null) {


            String filePath = contact.getProfile().getPic().getUrl();
            Picasso.with(context).load(filePath).error(R.drawable.defaultuser).into(holder.empPic);
        } else {
            Picasso.with(context).load(R.drawable.defaultuser).into(holder.empPic);
        }

    }


    @Override
    public int getItemCount() {
        // There is no row cap: every member in the shown list is displayed.
        return contactListFiltered.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on a worker thread, so the result goes into filterResults only;
                // publishResults hands it to contactListFiltered on the UI thread.
                FilterResults filterResults = new FilterResults();
                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    filterResults.values = contactList;


                } else {
                    List<TeamModel.Item> filteredList = new ArrayList<>();
                    for (TeamModel.Item row : contactList) {

                        // match on first name or employee code
                        String names = row.getProfile().getFirstName();

                        if (names != null) {
                            // Name matching ignores case but code matching does not, so query "E1"
                            // matches code "E12" while "e1" can match only through the name.
                            // Members with an empty first name are left out even when their code
                            // matches.
                            if (!names.equals("") && (row.getProfile().getFirstName().toLowerCase().contains(charString.toLowerCase()) || row.getCode().contains(charSequence))) {

                                filteredList.add(row);
                            }
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                contactListFiltered = (ArrayList<TeamModel.Item>) filterResults.values;
                // The message view is visible only when the filter leaves no rows, and it keeps
                // its layout state until the first filter runs.
                if (contactListFiltered.size() > 0)
                    tvMsg.setVisibility(View.GONE);
                else
                    tvMsg.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        };
    }


    public interface ContactsAdapterListener {
        void onContactSelected(TeamModel.Item contact);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView userName, tvDesignation, tvStatus;
        public ImageView empPic;


        public MyViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.userName);
            tvDesignation = (TextView) itemView.findViewById(R.id.tvDesignation);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            empPic = (ImageView) itemView.findViewById(R.id.empPic);
            // getAdapterPosition reads the row's position in the shown list at tap time, so a tap
            // after a new search picks from the current results.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected contact in callback
                    listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }
}
