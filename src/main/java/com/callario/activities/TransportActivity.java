/*
 * Shows a transport record looked up by bus pass number. The user submits a number from the search
 * field, either with the keyboard's search action or with the search icon; both paths trim the
 * text, reject empty input, hide the keyboard and pass the text to a RouteSearchService. The
 * service reports back through onTransportDataHandler, which fills a result card from the first
 * returned item or replaces the card with a message view. The views are bound by ButterKnife in
 * onCreate, so they can be used only after that call.
 */
package com.callario.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallalin.R;
import com.tallalin.edu.route_summary.TransportDataHandler;
import com.tallalin.edu.route_summary.model.TransportDataModel;
import com.tallalin.edu.route_summary.service.RouteSearchService;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class TransportActivity extends AppCompatActivity implements TransportDataHandler {


    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.actBar)
    CardView actBar;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.profile)
    CircleImageView profile;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.tvBusPass)
    TextView tvBusPass;
    @BindView(R.id.tvRouteNumber)
    TextView tvRouteNumber;
    @BindView(R.id.tvVehicleNumber)
    TextView tvVehicleNumber;
    @BindView(R.id.tvCapacity)
    TextView tvCapacity;
    @BindView(R.id.tvSpot)
    TextView tvSpot;
    @BindView(R.id.tvExpiryDate)
    TextView tvExpiryDate;
    @BindView(R.id.mainCardLayout)
    CardView mainCardLayout;
    /**
     * Last non-empty trimmed query; it drives the request and is later written into tvBusPass in
     * place of any value from the response.
     */
    String input;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.btnsearch)
    ImageView btnsearch;
    @BindView(R.id.tvClassRollNumber)
    TextView tvClassRollNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport);
        ButterKnife.bind(this);

        toolbarTitle.setText("Transport");
        // Reacts only to the IME search action and returns true so the keyboard treats it as
        // handled; any other action returns false and keeps the default behaviour.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    input = v.getText().toString().trim();
                    if (input.length() > 0) {
                        search.clearFocus();
                        hideSoftKeyboard();
                        getTransportDeatil(input);
                    } else {
                        // Empty or whitespace-only text, such as three spaces trimmed to length 0,
                        // shows an inline error on the field and sends no request.
                        search.setError("Please Enter Bus Pass number");
                    }
                    return true;
                }
                return false;
            }
        });
    }


    private void hideSoftKeyboard() {
        // The search field's window token tells the input method which window's keyboard to close;
        // flag 0 asks for no special hide behaviour.
        InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    private void getTransportDeatil(String input) {
        hideSoftKeyboard();
        // A fresh service is built on every search and given the progress bar to show while
        // loading; this activity is then registered as the receiver of its result.
        RouteSearchService routeSearchService = new RouteSearchService(TransportActivity.this, progressBar);
        routeSearchService.getTransportData(input);
        routeSearchService.setTransport(this);
    }

    @Override
    public void onTransportDataHandler(TransportDataModel transportDataModel) {
        // Only the first item is shown; a null list and an empty list both hide the card and show
        // tvMsg instead.
        if (transportDataModel.getItems() != null) {
            if (transportDataModel.getItems().size() > 0) {
                TransportDataModel.Item item = transportDataModel.getItems().get(0);
                mainCardLayout.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.GONE);
                String stProfile = item.getPicUrl();
                // A null or empty picture URL falls back to the bundled no_image drawable;
                // otherwise Picasso loads the picture, and fit() scales it to the view's measured
                // size.
                if (stProfile != null && !stProfile.equals("")) {
                    Picasso.with(this)
                            .load(stProfile)
                            .fit()
                            .into(profile);
                } else {
                    profile.setImageResource(R.drawable.no_image);
                }
                userName.setText(item.getStudentname());
                tvBusPass.setText(input);
                tvRouteNumber.setText(item.getRoute());
                tvVehicleNumber.setText(item.getVehicleno());
                tvCapacity.setText(item.getCapacity());
                tvSpot.setText(item.getStopname());
                tvClassRollNumber.setText(item.getClassrollno());
                tvExpiryDate.setText(item.getExpirydate());
            } else {
                mainCardLayout.setVisibility(View.GONE);
                tvMsg.setVisibility(View.VISIBLE);
            }
        } else {
            mainCardLayout.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both icons reach this method through the view binding's debounced listeners. The search icon
     * repeats the editor-action path: trim the text, show an error if it is empty, otherwise clear
     * focus, hide the keyboard and start the lookup.
     */
    @OnClick({R.id.btnBack, R.id.btnsearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnsearch:
                input = search.getText().toString().trim();
                if (input.length() > 0) {
                    search.clearFocus();
                    hideSoftKeyboard();
                    getTransportDeatil(input);
                } else {
                    search.setError("Please Enter Bus Pass number");
                }
                break;
        }
    }
}
