/*
 * Searches library books by title and lists the matches. A load starts from three places: the
 * keyboard's search action, the error view's retry button and retryPageLoad. Each goes through
 * loadFirstPage, which queries a fresh LibraryBookStatusService with the stored input. The service
 * answers through onLibraryBookStatusHandler, which rebuilds the list. The input field is the
 * state these paths share: a search sets it, the close button empties it, and both retries reuse
 * it.
 */
package com.tallalin.edu.libaraybookstatus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.libaraybookstatus.LibraryBookStatusHandler;
import com.tallalin.edu.libaraybookstatus.adapter.BookSearchPaginationAdapter;
import com.tallalin.edu.libaraybookstatus.model.LibraryBookStatusModel;
import com.tallalin.edu.libaraybookstatus.service.LibraryBookStatusService;
import com.tallalin.edu.libaraybookstatus.utils.PaginationAdapterCallback;

import java.util.List;

/**
 * Book search. The typed title is looked up through LibraryBookStatusService and the matching
 * books are listed. A report the server refuses shows the error view with a retry button.
 */
public class LibraryBookStatusFragment extends Fragment implements LibraryBookStatusHandler, PaginationAdapterCallback {

    EditText search;
    ImageView btnClose;
    ProgressBar mainProgress;
    TextView tvMsg;
    LinearLayout errorLayout;
    private BookSearchPaginationAdapter adapter;
    /**
     * Last submitted query, already trimmed. It changes only on a search action or the close
     * button, so typing alone does not change what a retry loads.
     */
    String input = "";

    public LibraryBookStatusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_book_status, container, false);
        search = view.findViewById(R.id.search);
        btnClose = view.findViewById(R.id.btnClose);
        mainProgress = view.findViewById(R.id.main_progress);
        tvMsg = view.findViewById(R.id.tvMsg);
        errorLayout = view.findViewById(R.id.error_layout);

        // This fragment is registered with the adapter as its PaginationAdapterCallback, so the
        // adapter can reach retryPageLoad.
        adapter = new BookSearchPaginationAdapter(getActivity());
        adapter.setClickListener(this);
        RecyclerView mainRecycler = view.findViewById(R.id.main_recycler);
        mainRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRecycler.setAdapter(adapter);

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed so that whitespace alone counts as empty. For example, "  java " is
                    // sent as "java" and "   " is refused.
                    input = v.getText().toString().trim();
                    if (input.length() > 0) {
                        hideSoftKeyboard();
                        btnClose.setVisibility(View.VISIBLE);
                        loadFirstPage();
                    } else {
                        search.setError("Please enter book name");
                    }
                    // The action is consumed in both branches, so an empty search only shows the
                    // error on the field.
                    return true;
                }
                return false;
            }
        });
        // Returns the screen to its start state: empty field and query, hidden message and close
        // button, and no rows.
        btnClose.setOnClickListener(v -> {
            search.setText("");
            input = "";
            tvMsg.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            adapter.clear();
        });
        // Retries the stored query, not the field's current text. With no stored query it only
        // flags the field.
        view.findViewById(R.id.error_btn_retry).setOnClickListener(v -> {
            if (input.length() > 0) {
                loadFirstPage();
            } else {
                search.setError("Please enter book name");
            }
        });
        return view;
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) search.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * A new service per search, because the service hands its last rows on again when a later
     * report is refused.
     */
    private void loadFirstPage() {
        // Both result views are hidden before the request, so a stale error or no-results message
        // does not stay up while the new search runs.
        errorLayout.setVisibility(View.GONE);
        tvMsg.setVisibility(View.GONE);
        LibraryBookStatusService libraryBookStatusService = new LibraryBookStatusService(getActivity(), mainProgress);
        libraryBookStatusService.setClickListener(this);
        libraryBookStatusService.getBookStatusReportTypes(input);
    }

    /**
     * Null items mean the report was refused; an empty list means no book matched.
     */
    @Override
    public void onLibraryBookStatusHandler(List<LibraryBookStatusModel.Item> items) {
        // The list is cleared in every case, so a refused or empty reply also removes the previous
        // search's rows.
        adapter.clear();
        if (items == null) {
            errorLayout.setVisibility(View.VISIBLE);
        } else if (items.size() > 0) {
            adapter.addAll(items);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void retryPageLoad() {
        // Takes the same path as a fresh search: it hides the result views and queries with the
        // stored input.
        loadFirstPage();
    }
}
