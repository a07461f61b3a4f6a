/*
 * Caches every child view of one task card row so an adapter can bind them without repeated
 * lookups. Every field is public and assigned once in the constructor. Unlike section headers,
 * rows of this holder receive up/down drag and left/right swipe flags from the drag helper.
 */
package com.tallalin.gateway.dragdroprecyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;

public class TaskViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView;
    public ImageView actionItem;
    public TextView date,month,name,subject,des,code;
    public ImageView ivCal,ivMore,btnShow,btnHide;
    public LinearLayout llCal,llcardFrom;
    public  RecyclerView recyclerViewAction;
    public ConstraintLayout consLayout;

    public TaskViewHolder(View itemView)
    {
        super(itemView);

        // findViewById returns null for any id missing from the inflated layout, so a field is
        // only usable when the row layout contains that id.
        cardView = itemView.findViewById(R.id.cardView);
        actionItem = itemView.findViewById(R.id.actionItem);
        date = itemView.findViewById(R.id.date);
        month = itemView.findViewById(R.id.month);
        name = itemView.findViewById(R.id.name);
        subject = itemView.findViewById(R.id.subject);
        des = itemView.findViewById(R.id.des);
        code = itemView.findViewById(R.id.code);
        ivCal = itemView.findViewById(R.id.ivCal);
        ivMore = itemView.findViewById(R.id.ivMore);
        llCal = itemView.findViewById(R.id.llCal);
        btnShow = itemView.findViewById(R.id.btnShow);
        btnHide = itemView.findViewById(R.id.btnHide);
        recyclerViewAction = itemView.findViewById(R.id.recyclerViewAction);
        llcardFrom = itemView.findViewById(R.id.llcardFrom);
        consLayout = itemView.findViewById(R.id.consLayout);
    }
}
