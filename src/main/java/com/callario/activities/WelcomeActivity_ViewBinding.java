/*
 * Binds WelcomeActivity's login button, header image, tile grid and dashboard button from the
 * activity's view tree. It also attaches debounced click listeners to the two buttons, which
 * forward to onViewClicked. unbind clears all four fields and both listeners, and it throws if
 * called a second time.
 */
package com.callario.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalin.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view2131361918;

  private View view2131361919;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // The single-argument form uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    // Kept so unbind can remove the login button's listener; view2131361919 plays the same role
    // for the dashboard button.
    view2131361918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.rvHomeItem = Utils.findRequiredViewAsType(source, R.id.rvHomeItem, "field 'rvHomeItem'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnDasBoard, "field 'btnDasBoard' and method 'onViewClicked'");
    target.btnDasBoard = Utils.castView(view, R.id.btnDasBoard, "field 'btnDasBoard'", Button.class);
    view2131361919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;
    target.image = null;
    target.rvHomeItem = null;
    target.btnDasBoard = null;

    // Detaching the listeners drops the reference to the activity that they hold through target.
    view2131361918.setOnClickListener(null);
    view2131361918 = null;
    view2131361919.setOnClickListener(null);
    view2131361919 = null;
  }
}
