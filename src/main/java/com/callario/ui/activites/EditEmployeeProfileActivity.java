/*
 * Shows the signed-in employee's profile. onCreate binds the views, shows a full-screen,
 * non-cancelable loader, and asks DaySummaryService for the profile. The reply handler dismisses
 * the loader and fills the name, code, designation, department, email, phone and picture. The
 * failure handler only dismisses the loader. The dialog field must be set by showDialog before
 * either handler runs.
 */
package com.callario.ui.activites;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallalin.MyEmployeeProfileHandler;
import com.tallalin.R;
import com.tallalin.ams.model.MyEmployeeProfile;
import com.tallalin.ams.service.DaySummaryService;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditEmployeeProfileActivity extends AppCompatActivity implements MyEmployeeProfileHandler {
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.profile)
    CircleImageView profile;
    @BindView(R.id.edEmail)
    EditText edEmail;
    @BindView(R.id.btnFacility)
    TextView btnFacility;
    @BindView(R.id.edDateofBirth)
    EditText edDateofBirth;
    @BindView(R.id.btnSave)
    AppCompatButton btnSave;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDesignation)
    TextView tvDesignation;
    @BindView(R.id.tvDepartment)
    TextView tvDepartment;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvEmployeeCode)
    TextView tvEmployeeCode;
    /**
     * Created in showDialog and dismissed by both service handlers.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_employee_profile);
        ButterKnife.bind(this);

        callEmployeeProfileService();

    }

  private void callEmployeeProfileService() {
      showDialog();
      DaySummaryService apiService=new DaySummaryService(this);
      apiService.getEmployeesProfile();
      // This activity receives both the profile reply and the failure call.
      apiService.setEmployeeProfileHandler(this);
    }

    /**
     * Both views are routed here, but only the back button has a branch; a tap on btnFacility does
     * nothing.
     */
    @OnClick({R.id.btnBack, R.id.btnFacility})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnBack) {
            onBackPressed();
        }
    }
    private void showDialog() {
        dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        // Because the dialog is not cancelable, the back key cannot close it. Only the profile
        // reply, or its error answer or failure, dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    public void onMyEmployeeProfileFailed() {
        dialog.dismiss();
    }

    @Override
    public void onMyEmployeeProfileHandler(MyEmployeeProfile myEmployeeProfile) {
        dialog.dismiss();
        // With null data the loader still closes, and the fields keep their layout text.
        if (myEmployeeProfile.getData() != null) {
           tvEmployeeCode.setText(myEmployeeProfile.getData().getCode());
           String firstName=myEmployeeProfile.getData().getProfile().getFirstName();
            String lastName=myEmployeeProfile.getData().getProfile().getLastName();
            // A null last name shows the first name alone, avoiding a trailing " null".
            if(lastName!=null){
                tvName.setText(firstName+" "+lastName);
            }else {
                tvName.setText(firstName);
            }
            // Designation and department are null-checked before reading their names, while email
            // and phone are set directly.
            if(myEmployeeProfile.getData().getDesignation()!=null){
                tvDesignation.setText(myEmployeeProfile.getData().getDesignation().getName());
            }
            if(myEmployeeProfile.getData().getDepartment()!=null){
                tvDepartment.setText(myEmployeeProfile.getData().getDepartment().getName());
            }
            tvEmail.setText(myEmployeeProfile.getData().getEmail());
            tvPhone.setText(myEmployeeProfile.getData().getPhone());
            String imageUrl = myEmployeeProfile.getData().getProfile().getPic().getUrl();
            // A null or empty URL leaves the layout's default image.
            if (imageUrl != null && !imageUrl.equals("")) {
                // fit() resizes the image to the view's bounds, so Picasso waits until the view
                // has been measured.
                Picasso.with(this).load(imageUrl).fit().into(profile);
            }
        }
    }
}
