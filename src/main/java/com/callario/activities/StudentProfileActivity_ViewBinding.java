/*
 * Binds StudentProfileActivity's two text fields to views under the root view and clears them in
 * unbind. Both views are required, so a layout without either id fails while binding.
 */
package com.callario.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalin.R;

public class StudentProfileActivity_ViewBinding implements Unbinder {
  private StudentProfileActivity target;

  @UiThread
  public StudentProfileActivity_ViewBinding(StudentProfileActivity target) {
    // Uses the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentProfileActivity_ViewBinding(StudentProfileActivity target, View source) {
    this.target = target;

    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", TextView.class);
    target.tvDesignation = Utils.findRequiredViewAsType(source, R.id.tvDesignation, "field 'tvDesignation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentProfileActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFirstName = null;
    target.tvDesignation = null;
  }
}
