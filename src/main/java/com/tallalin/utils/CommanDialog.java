package com.tallalin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.tallalin.R;

/**
 * Builds the full-screen, non-cancelable loader. The caller shows and dismisses it.
 */
public class CommanDialog {

    public static Dialog getDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loader);
        dialog.setCancelable(false);
        return dialog;
    }
}
