/*
 * Binds TeamMemberProfileActivity's tvFirstName to the required view under the root view and
 * clears it in unbind; a missing id or a view that is not a TextView fails while binding.
 */
package com.callario.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalin.R;

public class TeamMemberProfileActivity_ViewBinding implements Unbinder {
  private TeamMemberProfileActivity target;

  @UiThread
  public TeamMemberProfileActivity_ViewBinding(TeamMemberProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMemberProfileActivity_ViewBinding(TeamMemberProfileActivity target, View source) {
    this.target = target;

    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMemberProfileActivity target = this.target;
    // A second unbind call throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFirstName = null;
  }
}
