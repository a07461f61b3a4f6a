package com.callario.adpters;

import android.content.Context;

/**
 * Team names, one per row, shown like ClassRoomAdapter's; a click reports the row's view and position.
 */
public class TeamAdapter extends ClassRoomAdapter {

    public TeamAdapter(Context context, String[] data) {
        super(context, data);
    }
}
