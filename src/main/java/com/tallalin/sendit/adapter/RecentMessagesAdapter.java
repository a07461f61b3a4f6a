package com.tallalin.sendit.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.sendit.model.RecentMessagesModel;

import java.util.List;

/**
 * Recent messages to me as rows of sender and plain message text. A tap reports the sender's role
 * id, the conversation id and the sender's first name.
 */
public class RecentMessagesAdapter extends RecyclerView.Adapter<RecentMessagesAdapter.ViewHolder> {

    private List<RecentMessagesModel.Item> items;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public RecentMessagesAdapter(Context context, List<RecentMessagesModel.Item> items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recent_message, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextViews in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecentMessagesModel.Item item = items.get(position);
        holder.tvName.setText(item.getFrom().getProfile().getFirstName());
        if (item.getBody() != null) holder.tvBody.setText(Html.fromHtml(item.getBody()).toString());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return items.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName, tvBody;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvBody = itemView.findViewById(R.id.tvBody);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            RecentMessagesModel.Item item = items.get(getAdapterPosition());
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition(), item.getFrom().getRole().getId(),
                        item.getConversation().getId(), item.getFrom().getProfile().getFirstName());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent fragment will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, String roleId, String conversationId, String firstName);
    }
}
