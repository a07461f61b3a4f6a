/*
 * Shows a list of library book status items, one row per item, and reports row taps to an optional
 * ItemClickListener. The list passed to the constructor is held as given and never changed by the
 * adapter. Each bind copies the item's name, author, quantity, status and library into the row's
 * text views. Taps go through the ViewHolder, which forwards the tapped view and its current
 * adapter position.
 */
package com.tallalin.edu.libaraybookstatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.libaraybookstatus.model.LibraryBookStatusModel;

import java.util.List;

public class LibraryBookStatusAdapter extends RecyclerView.Adapter<LibraryBookStatusAdapter.ViewHolder> {

    private List<LibraryBookStatusModel.Item> items;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public LibraryBookStatusAdapter(Context context, List<LibraryBookStatusModel.Item> items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lib_item_data, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextViews in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.booknameValue.setText(items.get(position).getBookname());
        holder.AuthorValue.setText(items.get(position).getAuthor());
        // Appending "" turns the quantity into a String for setText.
        holder.QuantityValue.setText(items.get(position).getQuantity()+"");
        holder.StatusValue.setText(items.get(position).getStatus());
        holder.LibraryValue.setText(items.get(position).getLibrary());

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // items must not be null.
        return items.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView booknameValue;
        TextView AuthorValue;
        TextView QuantityValue;
        TextView StatusValue;
        TextView LibraryValue;

        ViewHolder(View itemView) {
            super(itemView);
            booknameValue = itemView.findViewById(R.id.booknameValue);
            AuthorValue = itemView.findViewById(R.id.AuthorValue);
            QuantityValue = itemView.findViewById(R.id.QuantityValue);
            StatusValue = itemView.findViewById(R.id.StatusValue);
            LibraryValue = itemView.findViewById(R.id.LibraryValue);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before a pending layout, so listeners should check it before indexing the
            // list.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows click events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Replaces any earlier listener; null turns off tap reporting.
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        /**
         * position is the adapter position, which matches an index into the list given to the
         * constructor.
         */
        void onItemClick(View view, int position);
    }
}
