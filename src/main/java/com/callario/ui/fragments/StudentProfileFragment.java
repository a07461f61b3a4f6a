/*
 * Fills the student profile views from one of two requests, chosen in onResume. With arguments it
 * shows a blocking loader and asks StudentDataService for a single student. Without arguments it
 * asks StudentProfileService for the signed-in student's profile. The answers arrive through the
 * StudentDataHandler and StudentProfileHandler callbacks, which copy code, phone, course and date
 * of birth into the views bound by inItView. Because the request is made in onResume, the data is
 * fetched again each time the fragment returns to the foreground.
 */
package com.callario.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallalin.R;
import com.tallalin.auth.model.MyStudentProfileModel;
import com.tallalin.batchmate.StudentDataHandler;
import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.batchmate.service.StudentDataService;
import com.tallalin.edu.StudentProfileHandler;
import com.tallalin.edu.facility.FacilityActivity;
import com.tallalin.edu.idcard_buspass.services.StudentProfileService;

/**
 * Profile screen for the student whose id arrives in the "studentId" argument, or for the
 * signed-in student when there are no arguments. It also opens the bus pass and ID card screens.
 */
public class StudentProfileFragment extends Fragment implements StudentProfileHandler, StudentDataHandler {

    /**
     * Created in showDialog and cancelled in onSingleStudent or onSingleStudentFailed, so those
     * callbacks assume showDialog has already run.
     */
    Dialog dialog;
    EditText edEmail;
    /**
     * Values copied out of the single-student response; name and courseName are stored alongside
     * the text they set.
     */
    String name,mobile,url,rClass,rUni,dateofbirth,courseName;
    TextView uniRollNo,classRollNo,dob,course,edMobile;
    Button btnBusPass,btnIdCard;

    public StudentProfileFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_profile, container, false);
        // Views are bound here, before onResume issues any request, so the callbacks find them
        // set.
        inItView(view);

        return view;
    }

    private void inItView(View view) {
        dob=view.findViewById(R.id.dob);
        course=view.findViewById(R.id.course);
        edMobile=view.findViewById(R.id.edMobile);
        classRollNo=view.findViewById(R.id.classRollNo);
        uniRollNo=view.findViewById(R.id.uniRollNo);

        btnBusPass=view.findViewById(R.id.btnBusPass);
        btnIdCard=view.findViewById(R.id.btnIdCard);

        // Both buttons open FacilityActivity and differ only in their "type" and "title"
        // extras.
        btnBusPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getActivity(), FacilityActivity.class);
                intent.putExtra("type","BusPass");
                intent.putExtra("title","Bus Pass");
                startActivity(intent);
            }
        });
        btnIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getActivity(), FacilityActivity.class);
                intent.putExtra("type","IdCard");
                intent.putExtra("title","Id Card");
                startActivity(intent);
            }
        });



    }

    private void callSingleStudentDataService(String studentId) {

        // Sends the request for studentId and registers this fragment as the StudentDataHandler
        // that receives onSingleStudent or onSingleStudentFailed.
        StudentDataService studentDataService= new StudentDataService(getActivity());
        studentDataService.getSingleStudentDataService(studentId);
        studentDataService.setClickListener(this);

    }


    private void callStudentProfile() {

        // Registers this fragment as the StudentProfileHandler whose onProfileClick receives the
        // signed-in student's profile.
        StudentProfileService studentProfileService=new StudentProfileService(getActivity());
        studentProfileService.onStudentProfile();
        studentProfileService.setClickListener(this);


    }

    /**
     * Full-screen loader that the user cannot dismiss. Only onSingleStudent or onSingleStudentFailed
     * closes it, or the next showDialog, which replaces a loader still shown.
     */
    private void showDialog() {
        if (dialog!=null) dialog.cancel();
        dialog=new Dialog(getActivity(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments()!=null){
            // Bundle.getString returns null when "studentId" is missing, and that null is passed
            // on unchanged.
            String studentID=getArguments().getString("studentId");
            showDialog();
            callSingleStudentDataService(studentID);
        } else {
            // The own-profile path shows no loader, because neither of the callbacks that close
            // the loader follows this request.
            callStudentProfile();
        }
    }

    @Override
    public void onProfileClick(MyStudentProfileModel myStudentProfileModel) {
        // When students view their own profile, the phone number stays visible.
        classRollNo.setText(myStudentProfileModel.getData().getCode());
        course.setText(myStudentProfileModel.getData().getCourse().getName());
        edMobile.setText(myStudentProfileModel.getData().getPhone());
        dateofbirth=(String) myStudentProfileModel.getData().getProfile().getDob();
        if (dateofbirth!=null){
            // Keeps the first ten characters, which for an ISO-8601 timestamp is its yyyy-MM-dd
            // date part. A null date of birth leaves the previous text in dob.
            dob.setText(dateofbirth.substring(0, 10));
        }
    }

    @Override
    public void onStudent(StudentDataModel studentDataModel) {



    }

    @Override
    public void onSingleStudent(SingleStudentDataModel singleStudentDataModel) {
        rClass=singleStudentDataModel.getData().getCode();
        classRollNo.setText(rClass);
        edMobile.setText(singleStudentDataModel.getData().getPhone());
        // When viewing another student, the phone is written and then hidden, so the number is
        // never shown.
        edMobile.setVisibility(View.GONE);
        name=singleStudentDataModel.getData().getProfile().getFirstName();
        dateofbirth=(String) singleStudentDataModel.getData().getProfile().getDob();
        courseName=singleStudentDataModel.getData().getCourse().getName();
        course.setText(courseName);


        if (dateofbirth!=null){
            String birthDate=dateofbirth.substring(0, 10);
            Log.e("datelog  ",birthDate);
            dob.setText(birthDate);
        }


        // Closes the loader that onResume opened before sending this request.
        dialog.cancel();
    }

    @Override
    public void onSingleStudentFailed() {
        // A failed request only closes the loader, and the views keep their previous text.
        dialog.cancel();
    }
}
