/*
 * Lists note records as rows with the subject as title, the record's date reformatted by
 * Common.singledateFormat, and the month's short name. Rows come from the list passed to the
 * constructor, and a tap passes the row's record to the listener last set by either setter.
 */
package com.callario.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.ui.models.NotesModel;
import com.tallalin.R;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    /**
     * Held by reference; the adapter never copies or changes it, so updates made by the caller
     * appear once the adapter is notified.
     */
    List<NotesModel.Record> records;


    // data is passed into the constructor
    public NotesAdapter(Context context, List<NotesModel.Record> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.records = data;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.notes_items_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The subject is shown as is, with no fallback field.
        holder.tvTitle.setText(records.get(position).getSubject());

        try {

                // Parsed with Common.dformat, then written with Common.singledateFormat; the "MMM"
                // pattern adds the month's short name, e.g. "Mar".
                Date date = Common.dformat.parse(records.get(position).getDate());
                String convertDate = Common.singledateFormat.format(date);
                holder.tvDateValue.setText(convertDate);
                String month = (String) DateFormat.format("MMM", date);
                holder.tvMonthValue.setText(month);
            } catch(ParseException e){
                e.printStackTrace();
            }
    }


        // total number of rows
        @Override
        public int getItemCount () {
            return records.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tvTitle, tvDateValue, tvMonthValue;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvDateValue = itemView.findViewById(R.id.tvDateValue);
                tvMonthValue = itemView.findViewById(R.id.tvMonthValue);
                // The whole row is clickable, not only its text views.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // A tap does nothing until a listener has been set.
                if (mClickListener != null)
                    mClickListener.onItemClick(records.get(getAdapterPosition()));
            }

        }

        // callback for item clicks
        public interface ItemClickListener {
            void onItemClick(NotesModel.Record s);
        }

        // allows clicks events to be caught
        public void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }


        /**
         * Same effect as setClickListener: both replace the one stored listener.
         */
        public void onStudentItemClick(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

    }
