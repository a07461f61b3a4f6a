/*
 * Shows the route summary for the user's stop. onCreateView binds the text views first and then
 * asks IdCardService for the ID card data, whose answer arrives through the IdCardHandler callback
 * onIdCardDev. That callback walks from the spot to its route, the route's driver user and its
 * vehicle, and fills the views. It shows tvMsg instead when there is no model or no spot. The
 * views are bound in inItView and read by the callback, so the binding has to happen before the
 * request.
 */
package com.callario.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tallalin.R;
import com.tallalin.edu.idcard_buspass.IdCardHandler;
import com.tallalin.edu.idcard_buspass.models.IdCardDevModel;
import com.tallalin.edu.idcard_buspass.models.IdCardModel;
import com.tallalin.edu.idcard_buspass.services.IdCardService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyRouteSummaryFragment extends Fragment implements IdCardHandler {

    Dialog dialog;
    private ProgressBar progressBar;

    TextView tvVehicleNumber;
    private TextView tvStartTime,tvSpotName,tvMsg;
    TextView tvRouteNameValue,tvCapacityValue,tvBookedValue,tvInchargeNameValue,tvContactValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_route_summary, container, false);
        inItView(view);
        // Runs after inItView so that the progressBar and tvMsg handed to the service are already
        // bound rather than null.
        callEnrolmentData();
        return view;
    }

    private void inItView(View view) {
        progressBar=view.findViewById(R.id.progressBar);
        tvMsg=view.findViewById(R.id.tvMsg);

        //route details
        tvSpotName=view.findViewById(R.id.tvSpotName);
        tvStartTime=view.findViewById(R.id.tvStartTime);
        tvRouteNameValue=view.findViewById(R.id.tvRouteNameValue);
        tvCapacityValue=view.findViewById(R.id.tvCapacityValue);
        tvBookedValue=view.findViewById(R.id.tvBookedValue);
        tvInchargeNameValue=view.findViewById(R.id.tvInchargeNameValue);
        tvContactValue=view.findViewById(R.id.tvContactValue);
        tvVehicleNumber=view.findViewById(R.id.tvVehicleNumber);


    }

    private void callEnrolmentData() {

        IdCardService idCardService=new IdCardService(getActivity(),progressBar);
        idCardService.generateIdCardDev(dialog,tvMsg);
        idCardService.setClickListener(this);

    }

    @Override
    public void onIdCard(IdCardModel idCardModel) {

    }

    @Override
    public void onIdCardDev(IdCardDevModel idCardDevModel) {
        if (idCardDevModel!=null){
            if (idCardDevModel.getSpot()!=null){
                // A spot exists, so the message is hidden and the route fields are filled.
                tvMsg.setVisibility(View.GONE);
                String spotName=idCardDevModel.getSpot().getStopName();
                String routeName=idCardDevModel.getSpot().getRoute().getName();
                String inchargeName=idCardDevModel.getSpot().getRoute().getDriver().getUser().getName();
                String vehicleNumber=idCardDevModel.getSpot().getRoute().getVehicle().getVehicleNo();
                String contact=idCardDevModel.getSpot().getRoute().getDriver().getUser().getMobile();
                String startTime=idCardDevModel.getSpot().getStartTime();
                String fStartTime="--";
                // Capitalises only the first character and lowercases the rest, so "mAIN gATE"
                // becomes "Main gate"; the route name at the next line is handled the same way.
                tvSpotName.setText(spotName.substring(0, 1).toUpperCase() + spotName.substring(1).toLowerCase());
                tvRouteNameValue.setText(routeName.substring(0, 1).toUpperCase() + routeName.substring(1).toLowerCase());
                tvInchargeNameValue.setText(inchargeName);
                tvContactValue.setText(contact);
                tvVehicleNumber.setText(vehicleNumber);
                DateFormat inputFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                DateFormat outputFormat=new SimpleDateFormat("hh:mm a");

                try {
                    inputFormat.setTimeZone(TimeZone.getTimeZone("IST"));
                    Date startTimeDate=inputFormat.parse(startTime);
                    // "hh:mm a" is a 12-hour clock with an AM/PM marker, so 14:05 in the output
                    // zone prints as "02:05 PM".
                    fStartTime=outputFormat.format(startTimeDate);
                    tvStartTime.setText(fStartTime);

                } catch (ParseException e) {
                    // On a parse failure only the stack trace is printed, and tvStartTime keeps
                    // whatever text it already had.
                    e.printStackTrace();
                }

            }
            else {
                // There is a model but no spot: the message is shown and the route views keep
                // their current text.
                tvMsg.setVisibility(View.VISIBLE);
            }

        }
        else {
            // No model at all is handled like a missing spot.
            tvMsg.setVisibility(View.VISIBLE);
        }
    }
}
