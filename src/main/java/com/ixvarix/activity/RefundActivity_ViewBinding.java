/*
 * Binds RefundActivity's back button from its window into the ib_back field, and clears that field
 * again on unbind().
 */
package com.ixvarix.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvarix.R;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  public RefundActivity_ViewBinding(RefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefundActivity_ViewBinding(RefundActivity target, View source) {
    this.target = target;

    target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageButton.class);
  }

  @Override
  public void unbind() {
    RefundActivity target = this.target;
    // A second unbind() call fails here, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_back = null;
  }
}
