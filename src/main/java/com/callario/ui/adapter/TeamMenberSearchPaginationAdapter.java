/*
 * Shows a paged, searchable list of team members, ending in a footer row that shows a spinner
 * while the next page loads or an error with retry. itemsList keeps every loaded member, and
 * listFiltered is what RecyclerView draws; the two are one list until a non-empty search runs. The
 * footer is a blank item appended by addLoadingFooter and flagged by isLoadingAdded, so callers
 * add a page, add the footer while more may come, and remove it before adding the next page.
 * Tapping the retry area clears the error and asks the PaginationAdapterCallback to load again.
 */
package com.callario.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.edu.libaraybookstatus.utils.PaginationAdapterCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeamMenberSearchPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private ItemClickListener mClickListener;
    /**
     * True while the last element of the displayed list is the footer placeholder; it decides the
     * footer's view type and whether a search keeps the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * Picks the footer's look on bind: error text with retry when true, spinner when false.
     */
    private boolean retryPageLoad = false;


    /**
     * Last non-null message given to showRetry; while it is null the footer falls back to the
     * unknown-error string.
     */
    private String errorMsg;
    private List<TeamModel.Item> itemsList;
    private List<TeamModel.Item> listFiltered;
    private Activity activity;

    /**
     * Must be set through setClickListener before a retry is tapped, since onClick calls it
     * without a null check.
     */
    private PaginationAdapterCallback mCallback;


    public TeamMenberSearchPaginationAdapter(Activity activity) {
        this.activity = activity;
        this.itemsList = new ArrayList<>();
        // Both fields point at one list, so add and remove change the source as well. Once a
        // non-empty filter runs, listFiltered becomes a separate list, and add and
        // removeLoadingFooter then change both lists.
        this.listFiltered = itemsList;
    }

    /**
     * Returns the displayed list, which during a search holds only the matches and may end with
     * the footer item.
     */
    public List<TeamModel.Item> getItemsList() {
        return listFiltered;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.my_team_view_item, parent, false);
                viewHolder = new ItemVH(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.leave_search_item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TeamModel.Item result = listFiltered.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ItemVH itemVH = (ItemVH) holder;

                // Shows the first name and the code, e.g. "Ann (E12)"; the profile is read without
                // a check here, unlike the designation.
                itemVH.userName.setText(result.getProfile().getFirstName() + " (" + result.getCode() + ")");
                if (result.getDesignation() != null) {
                    itemVH.tvDesignation.setText(result.getDesignation().getName());
                }
                // Only the URL may be null; the pic object itself is read without a check. Picasso
                // shows defaultuser when the URL fails to load.
                if (result.getProfile().getPic().getUrl() != null) {
                    String url = result.getProfile().getPic().getUrl();
                    Picasso.with(activity)
                            .load(url).error(R.drawable.defaultuser).into(itemVH.empPic);
                } else {
                    Picasso.with(activity)
                            .load(R.drawable.defaultuser).into(itemVH.empPic);
                }

                // The lambda keeps the position from this bind and passes the list that is
                // displayed at the moment of the tap.
                itemVH.itemView.setOnClickListener(view -> {

                    if (mClickListener != null)
                        mClickListener.onItemClick(view, position, listFiltered);
                });
                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    activity.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return listFiltered == null ? 0 : listFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 11 displayed items and the footer flag set, position 10 is LOADING and 0 to 9 are
        // ITEM; without the flag every row is ITEM.
        return (position == listFiltered.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
        Helpers - Pagination
   _________________________________________________________________________________________________
    */

    public void add(TeamModel.Item r) {
        // During a search the lists differ, so the item is also put into itemsList; otherwise they
        // are the same list and one add covers both. The notified index is the item's place in the
        // displayed list.
        if (listFiltered != itemsList) itemsList.add(r);
        listFiltered.add(r);
        notifyItemInserted(listFiltered.size() - 1);
    }

    public void addAll(List<TeamModel.Item> items) {
        for (TeamModel.Item result : items) {
            add(result);
        }
    }

    public void remove(TeamModel.Item r) {
        // Removes the first equal element from the displayed list only; during a search itemsList
        // still keeps it. An item that is absent changes nothing.
        int position = listFiltered.indexOf(r);
        if (position > -1) {
            listFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void clear() {
        // The flag is reset first; the loop then drops row 0 until the displayed list is empty,
        // notifying each removal.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // The footer is a new empty item appended through add, so during a search it lands in both
        // lists. Calling this twice appends two blank items while one flag covers them.
        isLoadingAdded = true;
        add(new TeamModel.Item());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // The last displayed element is dropped whatever it is, so this must only be called while
        // the footer is present; on an empty list getItem(-1) throws.
        int position = listFiltered.size() - 1;
        TeamModel.Item result = getItem(position);

        if (result != null) {
            // During a search the footer is also taken out of itemsList, so neither list keeps it.
            if (listFiltered != itemsList) itemsList.remove(result);
            listFiltered.remove(position);
            notifyItemRemoved(position);
        } else {
            Log.e("movieResults", "movieResults");
        }
    }

    public TeamModel.Item getItem(int position) {
        return listFiltered.get(position);
    }

    /**
     * Displays Pagination retry footer view along with appropriate errorMsg
     *
     * @param show     whether the retry footer is shown
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // notifyItemChanged only schedules a rebind of the last row, so the message stored just
        // after it is the one the footer shows. A null errorMsg keeps the previous message.
        notifyItemChanged(listFiltered.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    protected class ItemVH extends RecyclerView.ViewHolder {
        TextView userName, tvDesignation, tvStatus;
        ImageView empPic;

        public ItemVH(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.userName);
            tvDesignation = itemView.findViewById(R.id.tvDesignation);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            empPic = itemView.findViewById(R.id.empPic);
        }
    }


    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // The footer switches back to the spinner before the reload is requested.
                    showRetry(false, null);
                    mCallback.retryPageLoad();

                    break;
            }
        }
    }


    /*
   Adapter getters and setters
   ___________________________________________________________________________________________
    */


    // allows clicks events to be caught
    public void setClickListener(PaginationAdapterCallback pc) {
        // Sets the pagination callback used by retry; row taps go to the listener from
        // setItemClickListener.
        this.mCallback = pc;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<TeamModel.Item> filteredList = new ArrayList<>();
                // Matching is case-insensitive and ignores surrounding spaces, for example " ann"
                // matches "Joanna". An empty query restores the full itemsList. listFiltered is
                // replaced only in publishResults, on the main thread.
                String charString = constraint.toString().trim().toLowerCase();

                if (charString.isEmpty()) {
                    // The full list itself is returned, not a copy, so after publishing, the two
                    // fields share one list again.
                    filteredList = itemsList;
                } else {

                    for (TeamModel.Item item : itemsList) {
                        // Items with no profile or no first name never match a non-empty query.
                        if (item.getProfile() != null) {
                            String name = item.getProfile().getFirstName();
                            if (name != null && name.trim().toLowerCase().contains(charString)) {
                                filteredList.add(item);
                            }
                        }
                    }
                    // The loading footer stays the last row of the filtered list too.
                    if (isLoadingAdded) filteredList.add(itemsList.get(itemsList.size() - 1));
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both branches above yield an ArrayList: a new one, or
                // itemsList, which the constructor creates as one.
                listFiltered = (ArrayList<TeamModel.Item>) filterResults.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    // callback for item clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position, List<TeamModel.Item> r);
    }
}
