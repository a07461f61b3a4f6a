/*
 * Shows a profile screen for one of three kinds of person, picked by the "profileType" intent
 * extra: the signed-in user, an employee, or a batch mate. onCreate finds the views, wires the
 * close icon, and hands off to a setup method. That method fills name, designation and picture
 * from shared preferences or intent extras and adds tab titles to the TabLayout. For the signed-in
 * user the ViewPager adapter is attached right away. For employees and batch mates a service
 * request is made, and the adapter is attached only in onSingleEmployee or onSingleStudent. Each
 * adapter is built with the TabLayout's tab count at that moment, so the titles must already be
 * added when the adapter is created.
 */
package com.callario.ui.activites;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callario.adpters.EmployeeTabAdapter;
import com.callario.ui.adapter.MyTabAdapter;
import com.callario.ui.adapter.StudentTabAdapter;
import com.google.android.material.tabs.TabLayout;
import com.tallalin.R;
import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.batchmate.StudentDataHandler;
import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.batchmate.service.StudentDataService;
import com.tallalin.directory.MyTeamHandler;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.directory.service.TeamService;
import com.tallalin.preference.SharedPrefHelper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class CommonUserProfileActivity extends AppCompatActivity implements MyTeamHandler, StudentDataHandler {
    /**
     * Only tvFirstName is bound through ButterKnife; the other views are looked up with
     * findViewById in onCreate after the bind call.
     */
    @BindView(R.id.tvFirstName)
    TextView tvFirstName;
    TextView tvDesignation;
    ViewPager viewPager;
    TabLayout tabLayout;
    String employeeCode;
    String empId;
    String studentId;
    String firstName;
    String designation;
    String tabType;
    ImageView profile;
    ImageView close;
    String url;
    /**
     * Set by whichever setup method runs and passed to every tab adapter.
     */
    String profileType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_profile);
        ButterKnife.bind(this);
        tabLayout=findViewById(R.id.tabLayout);
        viewPager=findViewById(R.id.viewPager);
        tvDesignation=findViewById(R.id.tvDesignation);
        profile=findViewById(R.id.profile);
        close=findViewById(R.id.closeact);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extra must be present, since switching on a null String throws NullPointerException.
        profileType=getIntent().getStringExtra("profileType");
        setSelectedProfiles(profileType);

    }

    private void setSelectedProfiles(String profileType) {
        // A value matching no case adds no tabs and attaches no adapter, leaving an empty pager.
        switch (profileType){
            case "myProfile":
                setCurrentUserTabs();
                break;
            case "empProfile":
                setEmployeeTabs();
                break;
            case "batchMateProfile":
                setStudentTabs();
                break;
        }
    }

    private void setCurrentUserTabs() {
        firstName= SharedPrefHelper.getString(this,"firstName","");
        url=SharedPrefHelper.getString(this,"studentPic","");
        // An empty stored picture URL falls back to the bundled default avatar instead of a
        // network load.
        if(!url.equals("")){
            loadImageFromUrl(url);
        }else {
            Picasso.with(this).load(R.drawable.defaultuser).into(profile);
        }

        designation=SharedPrefHelper.getString(this,"designation","");
        tabType=getIntent().getStringExtra("type");
        profileType="myProfile";
        tvDesignation.setText(designation);
        tvFirstName.setText(firstName);
        tabLayout.addTab(tabLayout.newTab().setText("Attendance"));
        // The stored user id goes into myTabview's roleId argument; with the single Attendance tab
        // added above, the adapter is created with a count of 1.
        myTabview(SharedPrefHelper.getString(this,"userId",""));
    }

    public void setEmployeeTabs() {
        // Without an "empId" extra, nothing is filled in and no request is made.
        if (getIntent().hasExtra("empId")) {
            profileType="empProfile";
            empId=getIntent().getStringExtra("empId");
            firstName=getIntent().getStringExtra("firstName");
            employeeCode=getIntent().getStringExtra("empCode");
            designation=getIntent().getStringExtra("designation");
            url=getIntent().getStringExtra("url");
                // A null or empty URL skips loading and leaves whatever picture the layout
                // declares.
                if(url!=null && !url.equals("")){
                    loadImageFromUrl(url);
                }
            // For example, designation "Manager" and code "E12" give "Manager (E12)"; a missing
            // extra is concatenated as the text "null".
            tvDesignation.setText(designation+" ("+employeeCode+")");
            tvFirstName.setText(firstName);
            // The reply goes to onSingleEmployee, which builds the adapter using the three tabs
            // added below.
            callSingleEmployeeDataService(empId);
            tabLayout.addTab(tabLayout.newTab().setText("Attendance"));
            tabLayout.addTab(tabLayout.newTab().setText("Conversation"));
            tabLayout.addTab(tabLayout.newTab().setText("Leaves"));
        }
    }

    public void setStudentTabs(){
        // Mirrors the employee path, but with two tabs and no code shown next to the designation.
        if(getIntent().hasExtra("studentId")){
            profileType="batchMateProfile";
            studentId = getIntent().getStringExtra("studentId");
            firstName=getIntent().getStringExtra("firstName");
            designation=getIntent().getStringExtra("designation");
            url=getIntent().getStringExtra("url");
            if(url!=null && !url.equals("")){
                loadImageFromUrl(url);
            }
            tvDesignation.setText(designation);
            tvFirstName.setText(firstName);
            callSingleStudentDataService(studentId);
            tabLayout.addTab(tabLayout.newTab().setText("Profile"));
            tabLayout.addTab(tabLayout.newTab().setText("Documents"));
        }

    }
    private void loadImageFromUrl(String imgUrl){
        // If the download fails, error() swaps in the default avatar; the callback bodies are
        // empty, so success and failure need no further work here.
        Picasso.with(this).load(imgUrl).error(R.drawable.defaultuser).into(profile, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }
    private void callSingleEmployeeDataService(String empId) {
        TeamService teamService=new TeamService(this);
        teamService.getSingleEmployeeData(empId);
        // Registers this activity as the receiver of onSingleEmployee for the request just made.
        teamService.setClickListener(this);
    }
    private void callSingleStudentDataService(String studentId) {
        StudentDataService studentDataService=new StudentDataService(this);
        studentDataService.getSingleStudentDataService(studentId);
        // Registers this activity as the receiver of onSingleStudent for the request just made.
        studentDataService.setClickListener(this);
    }


    @Override
    public void onTeam(TeamModel teamModel) {

    }

    @Override
    public void onSingleEmployee(SingleEmployeeDataModel employeeDataModel) {
        // With no data or a null role id, no adapter is attached and the tabs stay without pages.
        if(employeeDataModel.getData() != null) {
            String empCode = employeeDataModel.getData().getCode();
            String empId = employeeDataModel.getData().getId();
            String roleId = employeeDataModel.getData().getRole().getId();
            if (roleId != null) {
                Log.e("onSingleEmployee", "...roleid..." + roleId);
                // The code and id passed on come from the server reply, not from the intent
                // extras.
                empTabview(roleId,empCode,empId);
            }
        }
    }

    @Override
    public void onStudent(StudentDataModel studentDataModel) {

    }

    @Override
    public void onSingleStudent(SingleStudentDataModel studentDataModel) {
        // Unlike the employee path, the role id is passed on without a null check.
        if(studentDataModel.getData() != null){
            String roleId = studentDataModel.getData().getRole().getId();
            String studentId = studentDataModel.getData().getId();
            Log.e("studentDataModel", "...roleid..." + roleId);
            studentTabview(roleId,studentId);
        }

    }

    private void empTabview(String roleId, String empCode, String empId) {
        // Built with the current tab count, which is 3 on the employee path.
        EmployeeTabAdapter adapter = new EmployeeTabAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), roleId, empCode, empId, profileType);
        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step when the user swipes pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without the smooth-scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        adapter.notifyDataSetChanged();
    }

    private void studentTabview(String roleId , String studentId) {
        // Built with the current tab count, which is 2 on the batch-mate path.
        StudentTabAdapter adapter = new StudentTabAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), roleId, profileType, studentId);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Moves the indicator to the chosen tab; the true flag also updates which tab
                // title shows as selected.
                tabLayout.setScrollPosition(tab.getPosition(),0f,true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    private void myTabview(String roleId) {
        // Built with the current tab count, which is 1 for the signed-in user's Attendance tab.
        MyTabAdapter adapter = new MyTabAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), roleId, profileType);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tabLayout.setScrollPosition(tab.getPosition(),0f,true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
