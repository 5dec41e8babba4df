/*
 * Binds the ib_back field of a TermsAndConditions screen to the view with id ib_back, and clears
 * it on unbind.
 */
package com.ixvarix.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvarix.R;

public class TermsAndConditions_ViewBinding implements Unbinder {
  private TermsAndConditions target;

  public TermsAndConditions_ViewBinding(TermsAndConditions target) {
    // Looks the view up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TermsAndConditions_ViewBinding(TermsAndConditions target, View source) {
    this.target = target;

    target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageButton.class);
  }

  @Override
  public void unbind() {
    TermsAndConditions target = this.target;
    // A second unbind throws, because the first unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_back = null;
  }
}
