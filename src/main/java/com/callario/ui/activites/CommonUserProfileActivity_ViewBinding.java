/*
 * Connects CommonUserProfileActivity's tvFirstName field to the TextView with that id and clears
 * it again on unbind. The one-argument constructor searches from the window's decor view, so it
 * must run after setContentView.
 */
package com.callario.ui.activites;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalin.R;

public class CommonUserProfileActivity_ViewBinding implements Unbinder {
    private CommonUserProfileActivity target;

    public CommonUserProfileActivity_ViewBinding(CommonUserProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommonUserProfileActivity_ViewBinding(CommonUserProfileActivity target, View source) {
        this.target = target;

        target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonUserProfileActivity target = this.target;
        // Calling unbind a second time fails here, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFirstName = null;
    }
}
