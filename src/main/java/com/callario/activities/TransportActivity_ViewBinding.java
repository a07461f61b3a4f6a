/*
 * Connects TransportActivity's annotated fields and click handler to its layout. The two-argument
 * constructor looks up every view by id under the given root, casts it to the field's type and
 * assigns it on the target. The back and search icons also get debounced click listeners that
 * forward to onViewClicked. unbind reverses this by nulling every field and removing the two
 * listeners, and it can run only once per binding.
 */
package com.callario.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalin.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TransportActivity_ViewBinding implements Unbinder {
  private TransportActivity target;

  /**
   * Holds the back button view so unbind can detach its click listener; view2131361944 does the
   * same for the search icon.
   */
  private View view2131361913;

  private View view2131361944;

  @UiThread
  public TransportActivity_ViewBinding(TransportActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist somewhere in the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransportActivity_ViewBinding(final TransportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    view2131361913 = view;
    // DebouncingOnClickListener ignores taps that come in rapid succession instead of letting each
    // of them call onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast together and throws if the view is
    // missing or has another type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.actBar = Utils.findRequiredViewAsType(source, R.id.actBar, "field 'actBar'", CardView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profile'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.tvBusPass = Utils.findRequiredViewAsType(source, R.id.tvBusPass, "field 'tvBusPass'", TextView.class);
    target.tvRouteNumber = Utils.findRequiredViewAsType(source, R.id.tvRouteNumber, "field 'tvRouteNumber'", TextView.class);
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tvVehicleNumber, "field 'tvVehicleNumber'", TextView.class);
    target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tvCapacity, "field 'tvCapacity'", TextView.class);
    target.tvSpot = Utils.findRequiredViewAsType(source, R.id.tvSpot, "field 'tvSpot'", TextView.class);
    target.tvExpiryDate = Utils.findRequiredViewAsType(source, R.id.tvExpiryDate, "field 'tvExpiryDate'", TextView.class);
    target.mainCardLayout = Utils.findRequiredViewAsType(source, R.id.mainCardLayout, "field 'mainCardLayout'", CardView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnsearch, "field 'btnsearch' and method 'onViewClicked'");
    target.btnsearch = Utils.castView(view, R.id.btnsearch, "field 'btnsearch'", ImageView.class);
    view2131361944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvClassRollNumber = Utils.findRequiredViewAsType(source, R.id.tvClassRollNumber, "field 'tvClassRollNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportActivity target = this.target;
    // A second call finds target already null and throws, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.actBar = null;
    target.search = null;
    target.searchLayout = null;
    target.profile = null;
    target.userName = null;
    target.tvBusPass = null;
    target.tvRouteNumber = null;
    target.tvVehicleNumber = null;
    target.tvCapacity = null;
    target.tvSpot = null;
    target.tvExpiryDate = null;
    target.mainCardLayout = null;
    target.progressBar = null;
    target.tvMsg = null;
    target.btnsearch = null;
    target.tvClassRollNumber = null;

    // Removing the listeners means the retained views no longer reach the activity through the
    // anonymous listeners' captured target.
    view2131361913.setOnClickListener(null);
    view2131361913 = null;
    view2131361944.setOnClickListener(null);
    view2131361944 = null;
  }
}
