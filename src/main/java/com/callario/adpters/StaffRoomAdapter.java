package com.callario.adpters;

import android.content.Context;

/**
 * Staff room names, one per row, shown like ClassRoomAdapter's; a click reports the row's view and position.
 */
public class StaffRoomAdapter extends ClassRoomAdapter {

    public StaffRoomAdapter(Context context, String[] data) {
        super(context, data);
    }
}
