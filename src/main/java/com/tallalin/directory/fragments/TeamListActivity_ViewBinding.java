/*
 * Connects TeamListActivity's fields and click handler to views found by ID under a root view. The
 * constructor looks up each required view, casts it to the field's type and stores it on the
 * target, and wires the close, retry and back buttons to the activity's onViewClicked through
 * debouncing listeners. unbind clears the target's view fields and removes those three listeners,
 * and it may run only once per instance.
 */
package com.tallalin.directory.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallalin.R;

public class TeamListActivity_ViewBinding implements Unbinder {
  private TeamListActivity target;

  private View btnCloseView;

  private View errorBtnRetryView;

  private View btnBackView;

  /**
   * Without an explicit root, the activity window's decor view is searched, so setContentView must
   * have run before binding.
   */
  public TeamListActivity_ViewBinding(TeamListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamListActivity_ViewBinding(final TeamListActivity target, View source) {
    this.target = target;

    // Each required lookup fails at once when the ID is missing from the layout, rather than
    // leaving a null field.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // then forwards the clicked view so onViewClicked can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    target.mainRecycler = Utils.findRequiredViewAsType(source, R.id.main_recycler, "field 'mainRecycler'", RecyclerView.class);
    target.mainProgress = Utils.findRequiredViewAsType(source, R.id.main_progress, "field 'mainProgress'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.errorTxtCause = Utils.findRequiredViewAsType(source, R.id.error_txt_cause, "field 'errorTxtCause'", TextView.class);
    view = Utils.findRequiredView(source, R.id.error_btn_retry, "field 'errorBtnRetry' and method 'onViewClicked'");
    target.errorBtnRetry = Utils.castView(view, R.id.error_btn_retry, "field 'errorBtnRetry'", Button.class);
    errorBtnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The back button has no field on the activity; only its view is kept here so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TeamListActivity target = this.target;
    // The target reference doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.btnClose = null;
    target.searchLayout = null;
    target.mainRecycler = null;
    target.mainProgress = null;
    target.tvMsg = null;
    target.errorTxtCause = null;
    target.errorBtnRetry = null;
    target.errorLayout = null;
    target.toolbarTitle = null;

    // Clearing the listeners drops their references to the activity held by the views.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    errorBtnRetryView.setOnClickListener(null);
    errorBtnRetryView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
