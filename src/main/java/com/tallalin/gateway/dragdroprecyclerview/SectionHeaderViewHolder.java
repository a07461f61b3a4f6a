/*
 * Caches a section-header row's title view once at construction; the drag helper gives holders of
 * this type no drag or swipe flags.
 */
package com.tallalin.gateway.dragdroprecyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView sectionTitle;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);

        sectionTitle = itemView.findViewById(R.id.textview_section_header);
    }
}
