/*
 * Shows library book results in a RecyclerView that grows page by page, with an optional footer
 * row at the end. The footer is a blank Item appended to the same list as the data, and the
 * isLoadingAdded flag makes the last position render as a spinner or, after showRetry(true, ...),
 * as an error message with a retry control. Callers append pages with addAll, call
 * addLoadingFooter before a fetch and removeLoadingFooter when it ends. A retry tap resets the
 * footer to its spinner and asks the PaginationAdapterCallback to load the page again.
 */
package com.tallalin.edu.libaraybookstatus.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.libaraybookstatus.model.LibraryBookStatusModel;
import com.tallalin.edu.libaraybookstatus.utils.PaginationAdapterCallback;

import java.util.ArrayList;
import java.util.List;

public class BookSearchPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<LibraryBookStatusModel.Item> itemsList;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * isLoadingAdded means the last list entry is the footer placeholder; retryPageLoad picks the
     * error view over the spinner for that footer.
     */
    private boolean isLoadingAdded = false,retryPageLoad = false;
    /**
     * Kept across showRetry calls that pass null, so the last non-null message is reused.
     */
    private String errorMsg;
    private PaginationAdapterCallback mCallback;
    public BookSearchPaginationAdapter(Activity activity) {
        this.activity = activity;
        this.itemsList = new ArrayList<>();
    }
    public List<LibraryBookStatusModel.Item> getItemsList() {
        return itemsList;
    }

    /**
     * The given list is stored by reference, so later changes by the caller alter the adapter's
     * rows without any notify call.
     */
    public void setItemsList(List<LibraryBookStatusModel.Item> itemsList) {
        this.itemsList = itemsList;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, which yields only ITEM or LOADING.
        switch (viewType) {
            case ITEM:
                View v2 = inflater.inflate(R.layout.leave_search_item_list, parent, false);
                viewHolder = new ItemVH(v2);
                break;
            case LOADING:
                View v3 = inflater.inflate(R.layout.leave_search_item_progress, parent, false);
                viewHolder = new LoadingVH(v3);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fetched for both row kinds; for the footer it is the blank placeholder and none of its
        // fields are read.
        LibraryBookStatusModel.Item result = itemsList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                ItemVH itemVH = (ItemVH) holder;
                itemVH.booknameValue.setText(result.getBookname());
                itemVH.AuthorValue.setText(result.getAuthor());
                // Appending "" turns the quantity into a String for setText.
                itemVH.QuantityValue.setText(result.getQuantity()+"");
                itemVH.StatusValue.setText(result.getStatus());
                itemVH.LibraryValue.setText(result.getLibrary());
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    // Falls back to R.string.error_msg_unknown when no message has ever been
                    // supplied.
                    loadingVH.mErrorTxt.setText(errorMsg != null ?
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
        return itemsList == null ? 0 : itemsList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is set; with 11
        // entries and the flag on, position 10 is LOADING and 0 to 9 are ITEM. On an empty list
        // size() - 1 is -1, so nothing matches.
        return (position == itemsList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }
    public void add(LibraryBookStatusModel.Item item) {
        itemsList.add(item);
        // Each add sends its own insertion notice, so addAll of n items issues n separate
        // notifications.
        notifyItemInserted(itemsList.size() - 1);
    }
    public void addAll(List<LibraryBookStatusModel.Item> itemResults) {
        for (LibraryBookStatusModel.Item result : itemResults) {
            add(result);
        }
    }
    public void remove(LibraryBookStatusModel.Item r) {
        // indexOf matches through Item.equals and only the first match is removed; an item not in
        // the list is ignored.
        int position = itemsList.indexOf(r);
        if (position > -1) {
            itemsList.remove(position);
            notifyItemRemoved(position);
        }
    }
    public void clear() {
        // The flag is cleared first so a footer entry, if present, is removed by the loop like any
        // other row.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }
    public boolean isEmpty() {
        return getItemCount() == 0;
    }
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is an empty Item at the list end. A second call before removeLoadingFooter
        // leaves the earlier blank entry, which is then drawn as an ordinary book row.
        add(new LibraryBookStatusModel.Item());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Removes whatever entry is last, so it must follow addLoadingFooter with no adds in
        // between; on an empty list getItem(-1) throws IndexOutOfBoundsException.
        int position = itemsList.size() - 1;
        LibraryBookStatusModel.Item result = getItem(position);
        if (result != null) {
            itemsList.remove(position);
            notifyItemRemoved(position);
        } else {
            Log.e("movieResults", "movieResults");
        }
    }
    public LibraryBookStatusModel.Item getItem(int position) {
        return itemsList.get(position);
    }

    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Refreshes the last row, which is the footer when one was added; the rebind happens in a
        // later layout pass, so it sees the errorMsg stored just below.
        notifyItemChanged(itemsList.size() - 1);
        if (errorMsg != null) {
            this.errorMsg = errorMsg;
        }
    }

    protected class ItemVH extends RecyclerView.ViewHolder  {
        TextView booknameValue;
        TextView AuthorValue;
        TextView QuantityValue;
        TextView StatusValue;
        TextView LibraryValue;

        public ItemVH(View itemView) {
            super(itemView);
            booknameValue = itemView.findViewById(R.id.booknameValue);
            AuthorValue = itemView.findViewById(R.id.AuthorValue);
            QuantityValue = itemView.findViewById(R.id.QuantityValue);
            StatusValue = itemView.findViewById(R.id.StatusValue);
            LibraryValue = itemView.findViewById(R.id.LibraryValue);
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

            // Both the retry button and the whole error layout start a retry.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // The footer returns to its spinner before the reload starts; mCallback must
                    // have been set through setClickListener before a retry tap.
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                    break;
            }
        }
    }
    public void setClickListener(PaginationAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

}
