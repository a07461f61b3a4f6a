/*
 * Fetches the employees supervised by the current user from the web service and shows them in a
 * searchable three-column grid. onCreate binds the views, attaches an adapter over contactList and
 * starts the first load; the response fills contactList and keeps a copy in itemsList. A search
 * action filters through the adapter's filter, and the close button restores contactList from
 * itemsList under a new adapter. Failed or unsuccessful responses show an error view whose retry
 * button runs the same load again, and taps on a contact open CommonUserProfileActivity.
 */
package com.tallalin.directory.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callario.ui.activites.CommonUserProfileActivity;
import com.tallalin.R;
import com.tallalin.directory.adapter.TeamListAdapter;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.networkcall.ServiceGenerator;
import com.tallalin.networkcall.WebService;
import com.tallalin.preference.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamListActivity extends AppCompatActivity implements TeamListAdapter.ContactsAdapterListener {

    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.btnClose)
    ImageView btnClose;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.main_recycler)
    RecyclerView mainRecycler;
    @BindView(R.id.main_progress)
    ProgressBar mainProgress;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.error_txt_cause)
    TextView errorTxtCause;
    @BindView(R.id.error_btn_retry)
    Button errorBtnRetry;
    @BindView(R.id.error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private WebService webService;
    /**
     * Holds the last trimmed search text; reset to empty by the close button.
     */
    String input="";
    /**
     * The list the adapter is built over; it is refilled in place and then the adapter is told the
     * data changed.
     */
    private List<TeamModel.Item> contactList;
    private TeamListAdapter mAdapter;
    /**
     * Every item from each successful non-empty fetch is appended here; the close button copies it
     * back into contactList.
     */
    private List<TeamModel.Item> itemsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        ButterKnife.bind(this);

        toolbarTitle.setText("Team");

        contactList = new ArrayList<>();
        // tvMsg is handed to the adapter as well as being used by this activity.
        mAdapter = new TeamListAdapter(this, contactList, this,tvMsg);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mainRecycler.setLayoutManager(mLayoutManager);
        mainRecycler.setAdapter(mAdapter);

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: a non-empty query hides the
                // keyboard, reveals the close button and starts filtering, while an empty one puts
                // an error on the field.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    input = v.getText().toString().trim();
                    if (input.length() > 0) {
                        hideSoftKeyboard();
                        btnClose.setVisibility(View.VISIBLE);
                        mAdapter.getFilter().filter(input);
                    } else {
                        search.setError("Please enter employee name");
                    }

                    // Returning true consumes the search action in both branches; any other action
                    // returns false so the field's default handling runs.
                    return true;
                }
                return false;
            }
        });

        loadFirstPage();
    }

    @OnClick({R.id.btnBack, R.id.btnClose, R.id.error_btn_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                search.setText("");
                input="";
                tvMsg.setVisibility(View.GONE);
                btnClose.setVisibility(View.GONE);
                // Restoring happens only when contactList holds items; otherwise the field,
                // message and button are reset but the list is left alone.
                if (contactList.size() > 0) {
                    contactList.clear();
                    contactList.addAll(itemsList);
                    // A new adapter over the restored list replaces the one used for filtering.
                    mAdapter = new TeamListAdapter(this, contactList, this, tvMsg);
                    mainRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.error_btn_retry:
                // The fetch does not use the search term, so retry reloads with or without one.
                loadFirstPage();
                break;
        }
    }

    /**
     * hide keyboard
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) search.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    private void loadFirstPage() {
        // The service is created before callTeamApi runs, because that method reads the webService
        // field.
        webService = ServiceGenerator.getClient(this).create(WebService.class);
        // To ensure list is visible when retry button in error view is clicked
        hideErrorView();
        mainProgress.setVisibility(View.VISIBLE);
        callTeamApi().enqueue(new Callback<TeamModel>() {
            @Override
            public void onResponse(Call<TeamModel> call, Response<TeamModel> response) {
                // Got data. Send it to adapter
                mainProgress.setVisibility(View.GONE);
                // The log says whether the response was served from the HTTP cache or the network.
                String source = response.raw().cacheResponse() != null ? "Cache" : "Network";
                Log.i("TAG", "loadFirstPageonResponse: " + source);
                // Shows the error view, with its retry button, and leaves the list as it was. The
                // progress bar was already hidden above.
                if (!response.isSuccessful()) {
                    int s = response.code();
                    showErrorView(new Exception("HTTP " + s));
                    return;
                }

                // On success the list is replaced only when results are non-empty; an empty result
                // keeps the previous list and shows tvMsg instead.
                TeamModel apiModel = response.body();
                List<TeamModel.Item> results = apiModel.getItems();

                if (results.size()>0) {
                    itemsList.addAll(results);
                    contactList.clear();
                    contactList.addAll(results);
                    mAdapter.notifyDataSetChanged();
                    tvMsg.setVisibility(View.GONE);

                } else {
                    tvMsg.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<TeamModel> call, Throwable t) {
                t.printStackTrace();
                mainProgress.setVisibility(View.GONE);
                showErrorView(t);
            }
        });
    }

    /**
     * Builds the call that fetches the employees supervised by the current user.
     */
    private Call<TeamModel> callTeamApi() {
        String directory = SharedPrefHelper.getString(getApplicationContext(), "directory", "");
        // If no code is stored, the literal "empCode" is used as the supervisor value.
        String empCode = SharedPrefHelper.getString(this, "empCode", "empCode");
        String roleID = SharedPrefHelper.getString(this, "roleID", "");

        // For example, directory "dir/" and empCode "E1" give the path
        // "dir/employees?supervisor=E1".
        String path = directory + "employees?supervisor=" + empCode;

        // The stored role ID is passed as the first argument to getTeam, alongside the built path.
        return webService.getTeam(roleID, path);
    }

    private void showErrorView(Throwable throwable) {

        // Acts only while the error layout is hidden, so a second error while it is showing keeps
        // the first message.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            mainProgress.setVisibility(View.GONE);

            errorTxtCause.setText(fetchErrorMessage(throwable));
        }
    }

    private String fetchErrorMessage(Throwable throwable) {

        String errorMsg = getResources().getString(R.string.error_msg_unknown);

        // No active network wins over the cause, so a timeout while offline reads as no internet;
        // a java.util.concurrent.TimeoutException gives the timeout text, and anything else the
        // unknown-error text.
        if (!isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }
        return errorMsg;
    }

    private void hideErrorView() {
        // Showing the progress bar here matters on retry, when the error layout replaces the list
        // area until loading resumes.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            mainProgress.setVisibility(View.VISIBLE);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; whether it can reach the server is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onContactSelected(TeamModel.Item item) {

        Intent intent = new Intent(this, CommonUserProfileActivity.class);
        intent.putExtra("profileType","empProfile");
        intent.putExtra("empId", item.getId());
        intent.putExtra("empCode", item.getCode());
        intent.putExtra("firstName", item.getProfile().getFirstName());
        if (item.getDesignation() != null)
            intent.putExtra("designation", item.getDesignation().getName());
        else
            intent.putExtra("designation","");
        intent.putExtra("url", item.getProfile().getPic().getUrl());

        startActivity(intent);
    }
}
