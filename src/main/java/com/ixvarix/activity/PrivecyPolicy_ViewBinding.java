/*
 * Binds PrivecyPolicy's ib_back field to the view with id ib_back. The one-argument constructor
 * uses the window's decor view as the source. unbind clears the field and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.ixvarix.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvarix.R;

public class PrivecyPolicy_ViewBinding implements Unbinder {
  private PrivecyPolicy target;

  public PrivecyPolicy_ViewBinding(PrivecyPolicy target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivecyPolicy_ViewBinding(PrivecyPolicy target, View source) {
    this.target = target;

    target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PrivecyPolicy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_back = null;
  }
}
