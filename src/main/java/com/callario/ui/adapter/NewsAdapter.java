/*
 * Lists news records as rows showing a title, the record's date reformatted by
 * Common.singledateFormat, and the month's short name. Rows are bound from the list passed to the
 * constructor, and a tap on a row hands its record to whichever ItemClickListener was last set by
 * either setter.
 */
package com.callario.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callario.ui.models.NewsModel;
import com.callario.ui.models.NotesModel;
import com.tallalin.R;
import com.tallalin.utils.Common;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    List<NewsModel.Record> records;


    // data is passed into the constructor
    public NewsAdapter(Context context, List<NewsModel.Record> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.records = data;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.news_items_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The English subject is used unless it is the empty string, in which case getSubjectPun
        // is shown; getSubjectEng must not return null, since equals is called on it.
        if (!records.get(position).getSubjectEng().equals("")) {
            holder.tvTitle.setText(records.get(position).getSubjectEng());
        } else {
            holder.tvTitle.setText(records.get(position).getSubjectPun());
        }

        try {

            // The date text is parsed with Common.dformat and written back with
            // Common.singledateFormat; the "MMM" pattern then gives the month's short name, such
            // as "Jan".
            Date date = Common.dformat.parse(records.get(position).getDate());
            String convertDate = Common.singledateFormat.format(date);
            holder.tvDateValue.setText(convertDate);
            String month = (String) DateFormat.format("MMM", date);
            holder.tvMonthValue.setText(month);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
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
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tapped record is looked up by its current adapter position and passed to the
            // NewsModel overload.
            if (mClickListener != null)
                mClickListener.onItemClick(records.get(getAdapterPosition()));
        }

    }

    // callback for item clicks
    public interface ItemClickListener {
        /**
         * Implementers must provide both overloads; this adapter only calls the NewsModel one.
         */
        void onItemClick(NewsModel.Record s);

        void onItemClick(NotesModel.Record s);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    /**
     * Sets the same field as setClickListener, so whichever of the two runs last wins.
     */
    public void onStudentItemClick(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
