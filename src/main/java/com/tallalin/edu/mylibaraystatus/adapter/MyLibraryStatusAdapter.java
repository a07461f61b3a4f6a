/*
 * Binds LibraryMyStatusModel items to RecyclerView rows showing accession number, book and issue
 * date, plus an optional return date, due date, library and fine. Two strings fixed at
 * construction choose the sections. issuedType "Latest" shows the due date, coloured red when it
 * parses to a time before this moment one day ago. loginType "employee" hides the library and fine
 * section. Row taps go to an optional ItemClickListener along with the adapter position.
 */
package com.tallalin.edu.mylibaraystatus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.edu.mylibaraystatus.model.LibraryMyStatusModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyLibraryStatusAdapter extends RecyclerView.Adapter<MyLibraryStatusAdapter.ViewHolder> {

    private List<LibraryMyStatusModel.Item> items;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Only compared with "Latest"; any other value hides the due-date section.
     */
    private String issuedType;
    Context context;
    /**
     * Compared with "employee" through equals on this field, so it must not be null.
     */
    String loginType;

    // data is passed into the constructor
    public MyLibraryStatusAdapter(Context context, List<LibraryMyStatusModel.Item> items, String issuedType, String loginType) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
        this.issuedType = issuedType;
        this.loginType = loginType;
        this.context = context;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mylib_item_data, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // issuedType must be non-null here, since equals is called on it.
        if (issuedType.equals("Latest")) {
            holder.tvDueDateLayout.setVisibility(View.VISIBLE);
            holder.tvduedate.setText(items.get(position).getDuedate());

            String StrDate = items.get(position).getDuedate();
            Date ddate = null;


            try {
                // Parses a day-month-year string to midnight of that day in the default time zone.
                // A string that does not parse leaves ddate null, and the date is then shown in
                // black.
                ddate = new SimpleDateFormat("dd-MM-yyyy").parse(StrDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            System.out.println(StrDate + "\t" + ddate);

            // overdue when the due date is before yesterday
            if (ddate != null && yesterday().after(ddate)) {
                holder.tvduedate.setTextColor(Color.parseColor("#D50000"));
                Log.e("DATE_YESTERDAY", "TRUE" + ddate);

            } else {
                holder.tvduedate.setTextColor(Color.parseColor("#000000"));
                Log.e("DATE_YESTERDAY", "FALSE " + ddate);
            }


        } else {
            holder.tvDueDateLayout.setVisibility(View.GONE);
        }

        // For employees the library value is never set, and the whole fine section is hidden.
        if (loginType.equals("employee")) {
            holder.fineLayout.setVisibility(View.GONE);
            holder.tvFineValue.setVisibility(View.GONE);
            holder.tvFineKey.setVisibility(View.GONE);
        } else {
            holder.fineLayout.setVisibility(View.VISIBLE);
            holder.tvLibraryValue.setText(items.get(position).getLibrary());
            String fine =items.get(position).getFine();
            // A null fine hides both the label and the value, so no empty "fine" line is shown.
            if (fine != null) {
                holder.tvFineKey.setVisibility(View.VISIBLE);
                holder.tvFineValue.setVisibility(View.VISIBLE);
                holder.tvFineValue.setText(fine);
            } else {
                holder.tvFineValue.setVisibility(View.GONE);
                holder.tvFineKey.setVisibility(View.GONE);
            }
        }


        holder.tvAccessionNoValue.setText(items.get(position).getAccessionno());
        holder.tvBookValue.setText(items.get(position).getBook());
        holder.tvIssueDateValue.setText(items.get(position).getDateofissue());
        // The return-date section is only made visible here. In the fragment's history list every
        // item has a return date.
        if (items.get(position).getDateofreturn() != null) {
            holder.returnDateLayout.setVisibility(View.VISIBLE);
            holder.tvReturnDateValue.setText(items.get(position).getDateofreturn());
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // items must not be null.
        return items.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAccessionNoValue, tvBookValue, tvLibraryValue, tvReturnDateValue, tvIssueDateValue, tvFineKey, tvFineValue, tvduedate;
        LinearLayout returnDateLayout, tvDueDateLayout, fineLayout;

        /**
         * Each view is looked up once per holder, and the whole row is made clickable.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvAccessionNoValue = itemView.findViewById(R.id.tvAccessionNoValue);
            tvBookValue = itemView.findViewById(R.id.tvBookValue);
            tvLibraryValue = itemView.findViewById(R.id.tvLibraryValue);
            tvIssueDateValue = itemView.findViewById(R.id.tvIssueDateValue);
            tvReturnDateValue = itemView.findViewById(R.id.tvReturnDateValue);
            tvFineKey = itemView.findViewById(R.id.tvFineKey);
            tvFineValue = itemView.findViewById(R.id.tvFineValue);
            tvduedate = itemView.findViewById(R.id.tvduedate);

            returnDateLayout = itemView.findViewById(R.id.returnDateLayout);
            tvDueDateLayout = itemView.findViewById(R.id.tvDueDateLayout);
            fineLayout = itemView.findViewById(R.id.fineLayout);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and that value is forwarded as is.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Returns the current instant moved back one calendar day, keeping the same time of day.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for clicks on a row
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
