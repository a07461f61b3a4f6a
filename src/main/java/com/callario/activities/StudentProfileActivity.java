/*
 * Shows a student's profile header from the Serializable "items" extra, adds two tabs and requests
 * the full student record by id. The name and batch come from the extra at once. The service
 * callback onSingleStudent only logs the role id when it arrives. The close button finishes the
 * activity.
 */
package com.callario.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.tallalin.R;
import com.tallalin.batchmate.StudentDataHandler;
import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.batchmate.service.StudentDataService;

public class StudentProfileActivity extends AppCompatActivity implements StudentDataHandler {

    @BindView(R.id.tvFirstName)
    TextView tvFirstName;
    @BindView(R.id.tvDesignation)
    TextView tvDesignation;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView profile, close;
    ProgressBar progressBar;
    String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_member_profile);

        ButterKnife.bind(this);
        // The extra must be present and be a StudentDataModel.Item; a missing extra gives null,
        // and getId() throws.
        StudentDataModel.Item studentsModel = (StudentDataModel.Item) getIntent().getSerializableExtra("items");
        studentId = studentsModel.getId();
        // The request starts before the tabs and other views are looked up; its callback touches
        // no views.
        callSingleStudentDataService(studentId);

        // Adding Tabs
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Attendance"));
        tabLayout.addTab(tabLayout.newTab().setText("Messages"));
        // GRAVITY_FILL spreads the two tabs across the full width.
        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        profile = (ImageView) findViewById(R.id.profile);
        close = (ImageView) findViewById(R.id.closeact);
        // getProfile() and getBatch() are dereferenced directly, so the extra must carry both.
        String firstName = studentsModel.getProfile().getFirstName();
        String batchName = studentsModel.getBatch().getName();
        tvFirstName.setText(firstName);
        tvDesignation.setText(batchName);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Each call creates a new service, and the listener is registered after the request is issued.
     */
    private void callSingleStudentDataService(String studentId) {
        StudentDataService studentDataService = new StudentDataService(StudentProfileActivity.this);
        studentDataService.getSingleStudentDataService(studentId);
        studentDataService.setClickListener(StudentProfileActivity.this);
    }

    @Override
    public void onStudent(StudentDataModel studentDataModel) {

    }

    @Override
    public void onSingleStudent(SingleStudentDataModel singleStudentDataModel) {
        // A response without data is ignored; one with data but no role throws on getId().
        if (singleStudentDataModel.getData() != null) {
            String roleid = singleStudentDataModel.getData().getRole().getId();
            Log.e("studentDataModel", "...roleid..." + roleid);

        }
    }
}
