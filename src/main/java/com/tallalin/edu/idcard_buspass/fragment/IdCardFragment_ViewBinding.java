/*
 * Assigns the four @BindView fields of an IdCardFragment from a source view, each by required ID
 * and type, and sets them back to null in unbind.
 */
package com.tallalin.edu.idcard_buspass.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallalin.R;

public class IdCardFragment_ViewBinding implements Unbinder {
  private IdCardFragment target;

  public IdCardFragment_ViewBinding(IdCardFragment target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    target.edMobile = Utils.findRequiredViewAsType(source, R.id.edMobile, "field 'edMobile'", EditText.class);
  }

  @Override
  public void unbind() {
    IdCardFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.userName = null;
    target.edEmail = null;
    target.edMobile = null;
  }
}
