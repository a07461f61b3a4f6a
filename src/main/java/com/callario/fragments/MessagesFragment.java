/*
 * Shows one chat conversation and sends new messages through ChatService. On creation it reads the
 * role and conversation ids from its arguments and asks for the direct conversation of that role.
 * ChatService calls back onItemReturnConv with a conversation id, which later sends use, and
 * onItemClick with the messages to display. While the fragment is started it is registered on
 * EventBus, so a MessageEvent reloads the conversation it names.
 */
package com.callario.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.chat.MessagesHandler;
import com.tallalin.chat.adapter.ChatAdapter;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.notification.MessageEvent;
import com.tallalin.sendit.ReturnConversationHandler;
import com.tallalin.sendit.service.ChatService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagesFragment extends Fragment implements MessagesHandler, ReturnConversationHandler {

    RecyclerView recyclerView;
    EditText newMsg;
    String msg, roleId, conId, name, conversationId;
    private List<MessagesModel.Item> messagesList = new ArrayList<>();
    ChatAdapter chatAdapter;
    ImageView send, backIcon;
    TextView sendersName;
    ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        initView(view);
        // ChatActivity hands on its caller's extras, whose keys differ by caller.
        if (getArguments() != null) {
            // getString(key, fallback) returns the fallback when the key is absent, so "roleId"
            // wins over "role_Id"; with only "conversationId" present, conId takes that value.
            roleId = getArguments().getString("roleId", getArguments().getString("role_Id"));
            conId = getArguments().getString("convId", getArguments().getString("convid", getArguments().getString("conversationId")));
            // Only requested when arguments exist; otherwise roleId and conId stay null.
            getDirectConvByRoleId();
        }
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMsg();
            }
        });
        return view;
    }

    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        newMsg = view.findViewById(R.id.newMsg);
        send = view.findViewById(R.id.send);
        progressBar = view.findViewById(R.id.progressBar);
    }

    public void sendMsg() {
        msg = newMsg.getText().toString();
        // The box is cleared right after its text is copied, so it is empty for the next message.
        newMsg.setText("");
        ChatService chatService = new ChatService(getActivity(), progressBar, msg);
        // conId comes from the arguments and is replaced by onItemReturnConv.
        chatService.messageParam(conId, roleId);
        // Passing this routes the service's message list to onItemClick.
        chatService.setClickListener(this);

    }


    private void getDirectConvByRoleId() {
        ChatService chatService = new ChatService(getActivity(), progressBar, msg);
        chatService.getDirectConversationByRoleId(roleId);
        chatService.setClickListener(this);
        chatService.returnConvListner(this);
    }


    @Override
    public void onItemClick(MessagesModel item) {
        messagesList = item.getItems();
        // A new adapter and layout manager are built on every delivery, replacing the previous
        // list.
        ChatAdapter adapter = new ChatAdapter(getContext(), messagesList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Reverse layout puts item 0 at the bottom, so the list fills upward.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemReturnConv(String conversationId) {
        conId = conversationId;
        System.out.println(conId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop so events reach this fragment only between start and
        // stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // This local shadows the field, so an event reloads its own conversation without changing
        // the id used by sendMsg.
        String conId = event.getMessage();

        ChatService chatService = new ChatService(getActivity(), progressBar, msg);
        chatService.getConversationByIdService(conId, "chat");
        chatService.setClickListener(this);
    }

}
