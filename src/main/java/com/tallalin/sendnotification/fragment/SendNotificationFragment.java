/*
 * Screen for composing a push notification: it reads a subject and a message, requires both to be
 * non-empty, and sends them through SendNotificationService. The fragment registers itself as the
 * service's handler, so a successful send clears both fields and confirms with a toast.
 */
package com.tallalin.sendnotification.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tallalin.R;
import com.tallalin.sendnotification.SendNotificationHandler;
import com.tallalin.sendnotification.model.SendNotificationModel;
import com.tallalin.sendnotification.service.SendNotificationService;

public class SendNotificationFragment extends Fragment implements SendNotificationHandler {

    private EditText tvEdInput,tvEdSubject;
    private TextView btnSend;
    private ProgressBar progressBar;
    private String subject,msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        inItView(view);
        return view;
    }

    private void inItView(View view) {
        tvEdInput = view.findViewById(R.id.tvEdInput);
        tvEdSubject= view.findViewById(R.id.tvEdSubject);
        btnSend=view.findViewById(R.id.btnSend);
        progressBar=view.findViewById(R.id.progressBar);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject=tvEdSubject.getText().toString();
                msg=tvEdInput.getText().toString();

                // Only empty text is rejected, so whitespace-only input passes. The subject is
                // checked first, so when both fields are empty only the subject prompt appears.
                if (subject.length()==0){
                    makeToast("Please enter notification Subject");
                }else if (msg.length()==0){
                    makeToast("Please enter notification message");
                }else {
                    callSendNotificationApi();
                }
            }
        });
    }

    /**
     * A new service is created for each click, so each tap that passes validation sends its own
     * request.
     */
    private void callSendNotificationApi() {
        SendNotificationService sendNotificationService = new SendNotificationService(getActivity(), progressBar,msg,subject);
        // The handler is attached after the request is queued, and it still receives the result
        // because the callback runs later on the main thread.
        sendNotificationService.sendNotification();
        sendNotificationService.setClickListener(this);
    }

    private void makeToast(String description) {
        Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendNotificationHandler(SendNotificationModel apiResponseModel) {
        tvEdInput.setText("");
        tvEdSubject.setText("");
        makeToast("Notification sent successfully");
    }
}
