package com.tallalin.utils;

import android.content.Context;
import android.util.Patterns;

import com.tallalin.networkcall.NetworkUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared date formats and small checks. The formats are shared and mutable, so a zone set on one
 * is seen by every user of it.
 */
public class Common {
    public static DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    public static DateFormat dformat = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat singledateFormat = new SimpleDateFormat("dd");

    /**
     * Today as day and short month, e.g. "05 Mar", the same form the day arrows show.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd MMM").format(new Date());
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvail(Context context) {
        return NetworkUtil.hasNetwork(context);
    }
}
