/*
 * Shows a student's ID card with the same flow as the bus pass screen: the views are found, a
 * loader dialog opens, and IdCardService is asked for the card with this fragment as the handler.
 * onIdCardDev closes the loader and fills in roll number, batch, father's name, course, card
 * status, student name and college, or shows the message view when the model is null. The
 * displayed student name comes from the stuFirstName preference, not from the response.
 */
package com.tallalin.edu.idcard_buspass.fragment;

import android.app.Dialog;
import android.os.Bundle;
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
import com.tallalin.preference.SharedPrefHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class IdCardFragment extends Fragment implements IdCardHandler {

    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.edEmail)
    EditText edEmail;
    @BindView(R.id.edMobile)
    EditText edMobile;

    private TextView rollNo, fathersName, stuName, batchName, courseName, status, collegeName;
    private ImageView profile, authorisedSignatory;

    private String roll, name, batch, father, course, authSign, stuPic, cardStatus, college;

    private Dialog dialog;
    private ProgressBar progressBar;
    LinearLayout mainLayout;
    TextView tvmsg;

    @Override
    public void onIdCard(IdCardModel idCardModel) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idcard, container, false);

        init(view);
        showDialog();
        callStudentIdCard();

        return view;
    }

    private void init(View view) {

        tvmsg = view.findViewById(R.id.tvmsg);
        mainLayout = view.findViewById(R.id.mainLayout);
        progressBar = view.findViewById(R.id.progressBar);

        rollNo = view.findViewById(R.id.rollNo);
        fathersName = view.findViewById(R.id.fathersName);
        courseName = view.findViewById(R.id.courseName);
        status = view.findViewById(R.id.status);
        collegeName = view.findViewById(R.id.collegeName);
        stuName = view.findViewById(R.id.stuName);

        profile = view.findViewById(R.id.profile);
        authorisedSignatory = view.findViewById(R.id.authorisedSignatory);
        batchName = view.findViewById(R.id.batchName);

    }

    private void callStudentIdCard() {
        IdCardService idCardService = new IdCardService(getActivity(), progressBar);
        idCardService.generateIdCardDev(dialog, tvmsg);
        idCardService.setClickListener(this);
    }

    @Override
    public void onIdCardDev(IdCardDevModel model) {
        dialog.cancel();
        // Only a null model hides the card; any non-null model shows mainLayout before the fields
        // are filled.
        if (model != null) {
            tvmsg.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            roll = model.getRollNo();
            rollNo.setText(roll);

            batch = model.getBatch().getName();
            batchName.setText(batch);

            father = model.getIdCard().getUser().getFatherName();
            // Uppercases the first character and lowercases the rest, so "fATHER NAME" becomes
            // "Father name".
            fathersName.setText(father.substring(0, 1).toUpperCase() + father.substring(1).toLowerCase());

            course = model.getBatch().getCourse().getName();
            courseName.setText(course);

            cardStatus = model.getIdCard().getStatus();
            status.setText(cardStatus);

            // Kept only in the field; stuName shows the stored first name below instead.
            name = model.getUser().getName();

            // Falls back to an empty string when the preference is missing, while substring(0, 1)
            // needs at least one character.
            String firstName = SharedPrefHelper.getString(getActivity(), "stuFirstName", "");
            stuName.setText(firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase());


            college = model.getBatch().getCourse().getCollege().getName();
            collegeName.setText(college);


        } else {
            tvmsg.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
    }

    private void showDialog() {
        dialog = new Dialog(getContext(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        // setCancelable is not called, so unlike the bus pass loader this one can be dismissed
        // with back; onIdCardDev still cancels it.
        dialog.show();
    }

    /**
     * Loads the signatory image and shows defaultuser if loading fails.
     */
    private void loadAuthSignatory(String imgUrl) {
        Picasso.with(getContext())
                .load(imgUrl)
                .error(R.drawable.defaultuser)
                .into(authorisedSignatory, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Shows defaultuser both while the photo loads and if loading fails.
     */
    private void loadStudentPic(String imgUrl) {
        Picasso.with(getContext())
                .load(imgUrl)
                .placeholder(R.drawable.defaultuser)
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
