/*
 * Shows one message, identified by the "conId" argument, and lets the matching user edit or delete
 * it. onCreateView reads the arguments and the stored user id, then hands the title, body, sender
 * and date views to MessagesService, which fills them. The service reports the loaded
 * MessageDetails back through onMessageDetailHandler, and the edit dialog depends on that result.
 * Load, update and delete each show one shared progress dialog first and pass it to the service.
 * context is stored in onAttach, which runs before onCreateView, so the dialog, popup and toasts
 * can use it.
 */
package com.tallalin.gateway;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tallalin.R;
import com.tallalin.gateway.adapter.model.MessageDetails;
import com.tallalin.gateway.services.MessagesService;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.MessageDetailHandler;
import com.tallalin.utils.CommanDialog;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MessageDetailsFragment extends Fragment implements MessageDetailHandler {

    MessagesService messagesService;
    private Context context;
    private String conId, name, roleId, msg;
    private TextView sendersName;
    private EditText newMsg;
    private ImageView send, ivCancel;
    private Menu delete, edit;
    String userId;
    Dialog dialog;
    MessageDetails messageDetails;
    private ImageView edit_delete;

    public MessageDetailsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_details, container, false);
        // Without arguments conId and roleId stay null, which also keeps the edit/delete menu
        // hidden below.
        if (getArguments() != null) {
            conId = getArguments().getString("conId");
            roleId = getArguments().getString("roleId");
        }
        userId = SharedPrefHelper.getString(getActivity(), "userId", "");


        initView(v);
        return v;
    }

    private void initView(View v) {
        TextView title = (TextView) v.findViewById(R.id.title);
        HtmlTextView body = (HtmlTextView) v.findViewById(R.id.body);

        TextView from = (TextView) v.findViewById(R.id.from);
        TextView dateTime = (TextView) v.findViewById(R.id.datetime);

        edit_delete = (ImageView) v.findViewById(R.id.edit_delete);
        ivCancel = (ImageView) v.findViewById(R.id.ivCancel);


        // The menu appears only when the stored user id equals the roleId argument; a null roleId
        // never matches.
        if (userId.equals(roleId)) {
            edit_delete.setVisibility(View.VISIBLE);
        } else {
            edit_delete.setVisibility(View.GONE);
        }


        // The service writes straight into these views, so no copy of the text is kept in the
        // fragment.
        messagesService = new MessagesService(getActivity(), title, body, from, dateTime, conId);
        // Registers this fragment so onMessageDetailHandler receives the loaded details.
        messagesService.setClickListener(this);
        // Built from the context saved in onAttach; the same dialog instance is reused by all
        // three requests.
        dialog = CommanDialog.getDialog(context);
        // The request starts as soon as the view is built. messageDetails stays null until the
        // details arrive.
        callApi();

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing delegates to the activity's back handling, not to a fragment transaction
                // here.
                getActivity().onBackPressed();
            }
        });

        edit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                PopupMenu popup = new PopupMenu(context, view); //Creating the instance of PopupMenu
                popup.getMenuInflater().inflate(R.menu.edit_delete_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // Delete first asks for confirmation; the request is sent only
                                // from the dialog's positive button.
                                showDeletePopup();
                                return true;
                            case R.id.edit:

                                // Returning true consumes the click even when the details have not
                                // loaded yet and nothing opens.
                                if (messageDetails != null)
                                    editNotificationDetailDialog();
                                return true;
                            default:
                                // Any other item is left unhandled by returning false.
                                return false;
                        }


                    }
                });

                popup.show(); //showing popup menu
            }
        });
    }

    /**
     * The edit dialog needs messageDetails, so the menu opens it only after the details have
     * arrived through onMessageDetailHandler.
     */
    private void editNotificationDetailDialog() {
        // The dialog has no outside dismissal; it is closed with btnClose.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.edit_notification_desc_dialog, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false); // to avoid user click away (no outside touch)
        final EditText edTitleValue = (EditText) view.findViewById(R.id.edTitleValue);
        final EditText edBodyValue = (EditText) view.findViewById(R.id.edBodyValue);
        Button btnSaveNotification = (Button) view.findViewById(R.id.btnSaveNotification);
        ImageView btnClose = (ImageView) view.findViewById(R.id.btnClose);

        // The fields start with the current subject and body so the user edits the existing text.
        edTitleValue.setText(messageDetails.getData().getSubject());
        edBodyValue.setText(messageDetails.getData().getBody());


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing discards the edits without sending anything.
                alertDialog.dismiss();
            }
        });

        btnSaveNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = edTitleValue.getText().toString();
                String body = edBodyValue.getText().toString();
                // Subject is checked before body, so with both empty only "Please Enter subject"
                // is shown.
                if (title.length() == 0) {
                    makeToast("Please Enter subject");
                } else if (body.length() == 0) {
                    makeToast("Please Enter body");
                } else {
                    // Arguments go body first, then title, matching editCallApi's order; the edit
                    // dialog is not dismissed here.
                    editCallApi(body, title);
                }


            }
        });


        alertDialog.show();
    }

    private void makeToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the dialog only if it is not already up, then hands it to the service along with the
     * request.
     */
    private void callApi() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        messagesService.getMessageDetails(dialog);
    }

    private void deleteCallApi() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The message is deleted by the same conId used to load it.
        messagesService.deleteMessage(dialog, conId);
    }
    private void editCallApi(String body, String title) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The update targets conId with the new body and title from the edit dialog.
        messagesService.updateNotificationMessage(dialog, conId, body, title);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onAttach(Context context) {
        // Saved before the superclass call; it is the context for the dialog, popup menu and
        // toasts.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onMessageDetailHandler(MessageDetails messageDetails) {
        // Each callback replaces the stored details, and the edit dialog reads from this copy.
        this.messageDetails = messageDetails;
    }

    public void showDeletePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        deleteCallApi();
                    }
                })
                .setNegativeButton("Cancel", null);
        AlertDialog alert = builder.create();
        alert.show();
    }


}
