package com.tallalin.sendit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.NotificationActivity;
import com.callario.ui.activites.DetailNotificationViewActivity;
import com.tallalin.R;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.sendit.AllNotificationsHandler;

import java.util.List;

/**
 * Announcements as rows of subject and sender, showing the first rowCount items. A tap opens the
 * announcement's details and, on the list screen, goes through NotificationActivity.onItemClick.
 */
public class AllNotificationsAdapter extends RecyclerView.Adapter<AllNotificationsAdapter.ViewHolder> {

    private List<MessagesModel.Item> items;
    private LayoutInflater mInflater;
    private Context context;
    private int rowCount;

    // data is passed into the constructor
    public AllNotificationsAdapter(Context context, List<MessagesModel.Item> items, int rowCount) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.rowCount = rowCount;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextViews in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvSubject.setText(items.get(position).getSubject());
        holder.tvName.setText(items.get(position).getFrom().getProfile().getFirstName());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return Math.min(rowCount, items.size());
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvSubject, tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvName = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            MessagesModel.Item item = items.get(getAdapterPosition());
            Intent intent = new Intent(context, DetailNotificationViewActivity.class);
            intent.putExtra("conId", item.getId());
            intent.putExtra("roleId", item.getFrom().getRole().getId());
            context.startActivity(intent);
            // The list screen empties its list until it resumes and reloads it.
            if (context instanceof NotificationActivity)
                ((NotificationActivity) context).onItemClick((AllNotificationsHandler) null);
        }
    }
}
