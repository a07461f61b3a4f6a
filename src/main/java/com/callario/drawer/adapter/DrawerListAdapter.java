/*
 * Feeds a navigation drawer list where each row shows the title of one tenant item from the list
 * given at construction. The constructor fetches the activity's layout inflater, and getView uses
 * it to build each row from layout_drawer_item and set the row's title text.
 */
package com.callario.drawer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalin.R;
import com.tallalin.tenant.model.GetTenantsDataModel;

import java.util.List;

public class DrawerListAdapter extends BaseAdapter{
	Activity activity;
	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater=null;
	List<GetTenantsDataModel.Item> navs;
	int imageId[];
	
	public DrawerListAdapter(Activity activity, List<GetTenantsDataModel.Item> navs){
		this.navs = navs;
		this.activity = activity;
		inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return navs.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, boxed as an Integer, rather than the tenant item at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 public class Holder
	    {
	        TextView tv_title;
	        ImageView im_icon;
	    }

	 @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	        Holder holder = new Holder();
	        // A new row is inflated on each call; convertView is not reused.
	        View rowView = inflater.inflate(R.layout.layout_drawer_item, null);
	        holder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
	        holder.im_icon  = (ImageView) rowView.findViewById(R.id.im_icon);
	        holder.tv_title.setText(navs.get(position).getTitle());
	        return rowView;
	    }

}
