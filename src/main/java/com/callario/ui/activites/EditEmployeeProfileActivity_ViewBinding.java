/*
 * Connects EditEmployeeProfileActivity's annotated fields to their views by id, checking each
 * view's type. Taps on btnBack and btnFacility are sent to the activity's onViewClicked. unbind
 * nulls every field, removes both click listeners, and drops the stored views, so the binding
 * cannot be used again.
 */
package com.callario.ui.activites;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalin.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditEmployeeProfileActivity_ViewBinding implements Unbinder {
    private EditEmployeeProfileActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners after the target's fields
     * are nulled.
     */
    private View btnBackView;
    private View btnFacilityView;

    public EditEmployeeProfileActivity_ViewBinding(EditEmployeeProfileActivity target) {
        // Looks up views from the window's decor view, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public EditEmployeeProfileActivity_ViewBinding(final EditEmployeeProfileActivity target,
                                                   View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
        btnBackView = view;
        // The debouncing listener drops a second click that comes before the next main-thread
        // frame, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // findRequiredViewAsType throws both when the view is missing and when it is not of the
        // given class.
        target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", CircleImageView.class);
        target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnFacility, "field 'btnFacility' and method 'onViewClicked'");
        target.btnFacility = Utils.castView(view, R.id.btnFacility, "field 'btnFacility'", TextView.class);
        btnFacilityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.edDateofBirth = Utils.findRequiredViewAsType(source, R.id.edDateofBirth, "field 'edDateofBirth'", EditText.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", AppCompatButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.tvDesignation, "field 'tvDesignation'", TextView.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tvDepartment, "field 'tvDepartment'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvEmployeeCode = Utils.findRequiredViewAsType(source, R.id.tvEmployeeCode, "field 'tvEmployeeCode'", TextView.class);
    }

    @Override
    public void unbind() {
        EditEmployeeProfileActivity target = this.target;
        // Repeated unbind calls fail here, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.profile = null;
        target.edEmail = null;
        target.btnFacility = null;
        target.edDateofBirth = null;
        target.btnSave = null;
        target.progressBar = null;
        target.tvName = null;
        target.tvDesignation = null;
        target.tvDepartment = null;
        target.tvEmail = null;
        target.tvPhone = null;
        target.tvEmployeeCode = null;

        // The anonymous listeners hold the activity through the captured target, so clearing them
        // stops the views from keeping the activity reachable.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnFacilityView.setOnClickListener(null);
        btnFacilityView = null;
    }
}
