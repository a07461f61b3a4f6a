/*
 * Supplies dropdown rows for route search items, inflating route_search_items for each position
 * and showing one capitalized name per row. Position 0 always shows "Select", so the caller's list
 * must keep a placeholder entry at index 0 whose name is never shown.
 */
package com.tallalin.edu.route_summary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalin.R;
import com.tallalin.edu.route_summary.model.RouteSearchModel;

import java.util.List;

public class RouteSearchAdapter extends BaseAdapter {

    private List<RouteSearchModel.Item> routeSearchItems;

    private Context context;
    private LayoutInflater inflter;

    public RouteSearchAdapter(Context applicationContext, List<RouteSearchModel.Item> items) {
        this.context = applicationContext;
        this.routeSearchItems = items;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return routeSearchItems.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0, so callers must look up the chosen
     * item in their own list by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored.
        View view = inflter.inflate(R.layout.route_search_items, null);
        TextView names = (TextView) view.findViewById(R.id.textView);
        // For positions other than 0, the name is capitalized, so "city centre" shows as "City
        // centre".
        if (pos == 0) {
            names.setText("Select");
        } else {
            String name = routeSearchItems.get(pos).getName();
            String Capitalized = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            names.setText(Capitalized);
        }
        return view;
    }
}
