/*
 * Connects a SignUpFragment to its inflated layout: the constructor looks up each required view by
 * id, stores it in the fragment's fields and routes both buttons' clicks to onViewClicked. It
 * keeps its own references to the two button views so unbind can detach their listeners after
 * clearing every field.
 */
package com.tallalin.auth.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.tallalin.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  private View btnSubmitView;
  private View btnLoginView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type makes ButterKnife throw, naming the field through the
    // description string.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.edFirstName = Utils.findRequiredViewAsType(source, R.id.edFirstName, "field 'edFirstName'", AppCompatEditText.class);
    target.edLastName = Utils.findRequiredViewAsType(source, R.id.edLastName, "field 'edLastName'", AppCompatEditText.class);
    target.edEmailAddress = Utils.findRequiredViewAsType(source, R.id.edEmailAddress, "field 'edEmailAddress'", AppCompatEditText.class);
    target.edMobile = Utils.findRequiredViewAsType(source, R.id.edMobile, "field 'edMobile'", AppCompatEditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    btnSubmitView = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Single-use: clearing target first makes a second call throw IllegalStateException instead of
   * nulling fields again. It then nulls every bound field and removes both click listeners so they
   * no longer hold the fragment.
   */
  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.edFirstName = null;
    target.edLastName = null;
    target.edEmailAddress = null;
    target.edMobile = null;
    target.edPassword = null;
    target.btnSubmit = null;
    target.btnLogin = null;
    target.progressBar = null;

    // The listeners are detached through the saved views because target.btnSubmit and
    // target.btnLogin were already cleared above.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
