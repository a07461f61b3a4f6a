/*
 * Shows a team member's profile from the Serializable "items" extra. It fills the name and
 * designation at once, adds two tab labels and requests the full employee record by id. Only
 * tvFirstName is bound by ButterKnife; tvDesignation and the other views are looked up by hand
 * after the layout is set. The employee callback only logs the role id, and the close button
 * finishes the activity.
 */
package com.callario.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.tallalin.R;
import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.directory.MyTeamHandler;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.directory.service.TeamService;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class TeamMemberProfileActivity extends AppCompatActivity implements MyTeamHandler {
    @BindView(R.id.tvFirstName)
    TextView tvFirstName;
    /**
     * Not annotated for binding, so it stays null until findViewById runs in onCreate.
     */
    TextView tvDesignation;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView profile, close;
    String msg = "";
    String roleid;
    String empId;

    String firstName, designation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_profile);
        ButterKnife.bind(this);

        // A missing extra gives null here and getId() throws; getProfile() and getDesignation()
        // must also be non-null.
        TeamModel.Item teamModel = (TeamModel.Item) getIntent().getSerializableExtra("items");
        empId = teamModel.getId();
        firstName = teamModel.getProfile().getFirstName();
        designation = teamModel.getDesignation().getName();
        // Started before the remaining views are found; its callback only logs.
        callSingleEmployeeDataService(empId);

        tvDesignation = (TextView) findViewById(R.id.tvDesignation);
        // Made visible explicitly before the designation text is set.
        tvDesignation.setVisibility(View.VISIBLE);
        tvDesignation.setText(designation);
        tvFirstName.setText(firstName);

        // Adding Tabs
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Attendance"));
        tabLayout.addTab(tabLayout.newTab().setText("Messages"));

        tabLayout.setTabGravity(tabLayout.GRAVITY_FILL);

        profile = (ImageView) findViewById(R.id.profile);
        close = (ImageView) findViewById(R.id.closeact);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows defaultuser while the image loads and again if loading fails; both callbacks are
     * empty, so the result appears only in the image view.
     */
    private void loadImageFromUrl(String url) {
        Picasso.with(this)
                .load(url)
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


    /**
     * Each call creates a new service, and the listener is set after the request is sent.
     */
    private void callSingleEmployeeDataService(String id) {
        TeamService teamService = new TeamService(TeamMemberProfileActivity.this);
        teamService.getSingleEmployeeData(id);
        teamService.setClickListener(TeamMemberProfileActivity.this);
    }

    @Override
    public void onTeam(TeamModel teamModel) {

    }

    @Override
    public void onSingleEmployee(SingleEmployeeDataModel singleEmployeeDataModel) {
        // Data without a role throws on getId(); a null role id is skipped.
        if (singleEmployeeDataModel.getData() != null) {
            String roleid = singleEmployeeDataModel.getData().getRole().getId();
            if (roleid != null) {
                Log.e("studentDataModel", "...roleid..." + roleid);

            }

        }
    }
}
