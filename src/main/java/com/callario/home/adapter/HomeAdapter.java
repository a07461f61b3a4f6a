package com.callario.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalin.R;
import com.tallalin.auth.model.EmployeeLoginModel;
import com.tallalin.auth.model.StudentLoginDevModel;

import java.util.List;

/**
 * Quick-link tiles. Built either from parallel title, code and icon lists, or from the nav items
 * of the login, where type "student" shows the student items and any other type the employee ones.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private List<EmployeeLoginModel.Item> employeeItems;
    private List<StudentLoginDevModel.Item> studentItems;
    private List<String> titles, codes;
    private List<Integer> icons;
    private String type;

    public HomeAdapter(Context context, List<EmployeeLoginModel.Item> employeeItems, List<StudentLoginDevModel.Item> studentItems, String type) {
        this.mInflater = LayoutInflater.from(context);
        this.employeeItems = employeeItems;
        this.studentItems = studentItems;
        this.type = type;
    }

    public HomeAdapter(Context context, List<String> titles, List<String> codes, List<Integer> icons, String type) {
        this.mInflater = LayoutInflater.from(context);
        this.titles = titles;
        this.codes = codes;
        this.icons = icons;
        this.type = type;
    }

    // inflates the tile layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_tile, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each tile
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (titles != null) {
            holder.tvTitle.setText(titles.get(position));
            holder.ivIcon.setImageResource(icons.get(position));
        } else if (type.equals("student")) {
            holder.tvTitle.setText(studentItems.get(position).getTitle());
        } else {
            holder.tvTitle.setText(employeeItems.get(position).getTitle());
        }
    }

    // total number of tiles
    @Override
    public int getItemCount() {
        if (titles != null) return titles.size();
        return type.equals("student") ? studentItems.size() : employeeItems.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener == null) return;
            int position = getAdapterPosition();
            if (titles != null) {
                mClickListener.onItemClick(titles.get(position), codes.get(position));
            } else if (type.equals("student")) {
                mClickListener.onStudentItemClick(studentItems.get(position));
            } else {
                mClickListener.onItemClick(employeeItems.get(position).getTitle(), employeeItems.get(position).getCode());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent fragment will implement these methods to respond to click events
    public interface ItemClickListener {
        void onItemClick(String title, String code);

        void onStudentItemClick(StudentLoginDevModel.Item item);
    }
}
