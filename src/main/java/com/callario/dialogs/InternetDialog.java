package com.callario.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.tallalin.R;

/**
 * Tells the user there is no network connection; OK closes it.
 */
public class InternetDialog extends Dialog {

    public InternetDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_internet);
        findViewById(R.id.btnInternetOk).setOnClickListener(v -> dismiss());
    }
}
