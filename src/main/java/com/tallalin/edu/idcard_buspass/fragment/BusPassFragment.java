/*
 * Shows a student's bus pass. onCreateView inflates the layout, finds the views, opens a
 * full-screen loader the user cannot dismiss, and asks IdCardService for the card data with this
 * fragment as the handler. The reply arrives in onIdCardDev, which closes the loader and then
 * either fills in route, stop, driver, vehicle, student, college, photo, expiry and pass number,
 * or shows the message view. showDialog must run before the request, because onIdCardDev calls
 * cancel on the dialog field.
 */
package com.tallalin.edu.idcard_buspass.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.tallalin.R;
import com.tallalin.edu.idcard_buspass.IdCardHandler;
import com.tallalin.edu.idcard_buspass.models.IdCardDevModel;
import com.tallalin.edu.idcard_buspass.models.IdCardModel;
import com.tallalin.edu.idcard_buspass.services.IdCardService;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class BusPassFragment extends Fragment implements IdCardHandler {

    @BindView(R.id.btnBack)
    ImageView btnBack;
    /**
     * init also assigns userName through findViewById, and onIdCardDev writes the student name
     * into that view.
     */
    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.edEmail)
    EditText edEmail;
    @BindView(R.id.edMobile)
    EditText edMobile;

    private ImageView profile;

    private Dialog dialog;
    private ProgressBar progressBar;
    LinearLayout mainId;
    TextView tvmsg;

    private TextView routeNo, spotNo, inchargeName, busNo, inchargeMobile, expireOn, busPassNo, collegeName, userName1;

    private String studentName, college, busPass;

    @Override
    public void onIdCard(IdCardModel idCardModel) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buspass, container, false);

        init(view);
        showDialog();
        callStudentIdCard();

        return view;
    }

    private void init(View view) {
        tvmsg = view.findViewById(R.id.tvmsg);
        mainId = view.findViewById(R.id.mainId);
        progressBar = view.findViewById(R.id.progressBar);

        routeNo = view.findViewById(R.id.routeNo);
        inchargeName = view.findViewById(R.id.inchargeName);
        inchargeMobile = view.findViewById(R.id.inchargeMobile);
        busNo = view.findViewById(R.id.busNo);
        spotNo = view.findViewById(R.id.spotNo);
        expireOn = view.findViewById(R.id.expireOn);
        busPassNo = view.findViewById(R.id.busPassNo);
        collegeName = view.findViewById(R.id.collegeName);
        userName = view.findViewById(R.id.userName);
        profile = view.findViewById(R.id.profile);

    }

    private void callStudentIdCard() {
        // The service receives the progress bar, the loader dialog and the message view; the
        // handler is registered right after the request starts.
        IdCardService idCardService = new IdCardService(getActivity(), progressBar);
        idCardService.generateIdCardDev(dialog, tvmsg);
        idCardService.setClickListener(this);
    }

    private String spot, route, incharge, bus, mobile, expiryDate;

    @Override
    public void onIdCardDev(IdCardDevModel model) {
        // Cancelled first, so the loader closes on every outcome, including a null model.
        dialog.cancel();
        // The pass is shown only when the model and its bus pass exist, the pass id is non-zero
        // and a spot is set. Any other missing value shows tvmsg, except a null spot, which leaves
        // both views as they were.
        if (model != null) {
            if (model.getBusPass() != null) {
                if (model.getBusPass().getId() != 0) {
                    if (model.getSpot() != null) {
                        tvmsg.setVisibility(View.GONE);
                        mainId.setVisibility(View.VISIBLE);

                        spot = model.getSpot().getStopName();
                        route = model.getSpot().getRoute().getName();
                        incharge = model.getSpot().getRoute().getDriver().getUser().getName();
                        bus = model.getSpot().getRoute().getVehicle().getVehicleNo();
                        mobile = model.getSpot().getRoute().getDriver().getUser().getMobile();

                        // Uppercases the first character and lowercases the rest, so "MAIN ROAD"
                        // becomes "Main road"; the text needs at least one character for
                        // substring(0, 1).
                        routeNo.setText(route.substring(0, 1).toUpperCase() + route.substring(1).toLowerCase());
                        spotNo.setText(spot.substring(0, 1).toUpperCase() + spot.substring(1).toLowerCase());
                        inchargeName.setText(incharge);
                        busNo.setText(bus);
                        inchargeMobile.setText(mobile);
                        /** SET Student Name */
                        studentName = model.getUser().getName();
                        // Same capitalisation as route and stop, so "sTUDENT" becomes "Student".
                        userName.setText(studentName.substring(0, 1).toUpperCase() + studentName.substring(1).toLowerCase());

                        college = model.getBatch().getCourse().getCollege().getName();
                        collegeName.setText(college);

                        // A null URL shows the no_image drawable, while a URL that fails to load
                        // falls back to defaultuser through Picasso's error image.
                        imageUrl = model.getUser().getImageBoxUrl();
                        if (imageUrl != null) {
                            loadImageFromUrl(imageUrl);
                        } else {
                            profile.setImageResource(R.drawable.no_image);
                        }

                        if (model.getBusPass() != null) {
                            expiryDate = model.getBusPass().getExpiryDate();
                            // Keeps the first 10 characters, which for a value in
                            // yyyy-MM-ddTHH:mm:ss form is the yyyy-MM-dd part; a shorter string
                            // would throw.
                            String expiryDay = expiryDate.substring(0, 10);
                            Log.e("LOGGdate", expiryDay);
                            expireOn.setText(expiryDay);

                            busPass = model.getBusPass().getValue();
                            busPassNo.setText(busPass);
                        }
                    }

                } else {
                    tvmsg.setVisibility(View.VISIBLE);
                    mainId.setVisibility(View.GONE);
                }
            } else {
                tvmsg.setVisibility(View.VISIBLE);
                mainId.setVisibility(View.GONE);
            }

        } else {
            tvmsg.setVisibility(View.VISIBLE);
            mainId.setVisibility(View.GONE);

        }
    }

    private void showDialog() {
        // Full-screen loader with no title and no cancel by the user; only onIdCardDev closes it.
        dialog = new Dialog(getContext(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        dialog.setCancelable(false);
        dialog.show();
    }

    private String imageUrl;

    /**
     * Loads the photo into profile with Picasso and shows defaultuser if loading fails; both
     * callbacks are empty.
     */
    private void loadImageFromUrl(String imgUrl) {
        Picasso.with(getContext())
                .load(imgUrl)
                .error(R.drawable.defaultuser)
                .into(profile, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }

                });
    }

}
