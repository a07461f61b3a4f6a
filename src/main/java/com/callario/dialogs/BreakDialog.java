package com.callario.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.tallalin.R;

/**
 * Tells the user they are on a break; Close ends it.
 */
public class BreakDialog extends Dialog {

    public BreakDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_break);
        findViewById(R.id.btnBreakClose).setOnClickListener(v -> dismiss());
    }
}
