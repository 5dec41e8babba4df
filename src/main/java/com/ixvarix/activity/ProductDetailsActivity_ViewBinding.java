/*
 * Binds the views of a ProductDetailsActivity layout into the activity's fields and later releases
 * them. Construction looks up every view by id under one root view and assigns it straight into
 * the target's fields. unbind() then nulls the same fields. The two steps must run in that order,
 * and unbind() works only once per binding object. A lookup that fails stops the constructor at
 * that point, so the fields assigned before it stay set.
 */
package com.ixvarix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvarix.R;

public class ProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null is the marker that unbind() has already run.
   */
  private ProductDetailsActivity target;

  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window
    // rather than one sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any root view whose descendants carry all of these ids; each lookup fails if
   * its id is absent or the view is not of the given class.
   */
  public ProductDetailsActivity_ViewBinding(ProductDetailsActivity target, View source) {
    this.target = target;

    // The quoted string is only the description that goes into the failure message, naming the
    // field that could not be bound.
    target.iv_avg_rating = Utils.findRequiredViewAsType(source, R.id.iv_avg_rating, "field 'iv_avg_rating'", ImageView.class);
    target.ib_increase_taw = Utils.findRequiredViewAsType(source, R.id.ib_increase_taw, "field 'ib_increase_taw'", ImageView.class);
    // The five numbered progress bars and the numbered text views below are bound one by one with
    // no relation between them enforced here; each numbered id must exist on its own.
    target.progressBar5 = Utils.findRequiredViewAsType(source, R.id.progressBar5, "field 'progressBar5'", ProgressBar.class);
    target.progressBar4 = Utils.findRequiredViewAsType(source, R.id.progressBar4, "field 'progressBar4'", ProgressBar.class);
    target.progressBar3 = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar3'", ProgressBar.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.txt_ratecount1 = Utils.findRequiredViewAsType(source, R.id.txt_ratecount1, "field 'txt_ratecount1'", TextView.class);
    target.txt_ratecount2 = Utils.findRequiredViewAsType(source, R.id.txt_ratecount2, "field 'txt_ratecount2'", TextView.class);
    target.txt_ratecount3 = Utils.findRequiredViewAsType(source, R.id.txt_ratecount3, "field 'txt_ratecount3'", TextView.class);
    target.txt_ratecount4 = Utils.findRequiredViewAsType(source, R.id.txt_ratecount4, "field 'txt_ratecount4'", TextView.class);
    target.txt_ratecount5 = Utils.findRequiredViewAsType(source, R.id.txt_ratecount5, "field 'txt_ratecount5'", TextView.class);
    target.txt_percent1 = Utils.findRequiredViewAsType(source, R.id.txt_percent1, "field 'txt_percent1'", TextView.class);
    target.txt_percent2 = Utils.findRequiredViewAsType(source, R.id.txt_percent2, "field 'txt_percent2'", TextView.class);
    target.txt_percent3 = Utils.findRequiredViewAsType(source, R.id.txt_percent3, "field 'txt_percent3'", TextView.class);
    target.txt_percent4 = Utils.findRequiredViewAsType(source, R.id.txt_percent4, "field 'txt_percent4'", TextView.class);
    target.txt_percent5 = Utils.findRequiredViewAsType(source, R.id.txt_percent5, "field 'txt_percent5'", TextView.class);
    target.tv_product_about = Utils.findRequiredViewAsType(source, R.id.tv_product_about, "field 'tv_product_about'", TextView.class);
    target.tv_product_storage = Utils.findRequiredViewAsType(source, R.id.tv_product_storage, "field 'tv_product_storage'", TextView.class);
    target.tv_product_benifits = Utils.findRequiredViewAsType(source, R.id.tv_product_benifits, "field 'tv_product_benifits'", TextView.class);
    target.tv_product_other_info = Utils.findRequiredViewAsType(source, R.id.tv_product_other_info, "field 'tv_product_other_info'", TextView.class);
    target.tv_show_rating = Utils.findRequiredViewAsType(source, R.id.tv_show_rating, "field 'tv_show_rating'", TextView.class);
    target.tv_footer_cart_total = Utils.findRequiredViewAsType(source, R.id.tv_footer_cart_total, "field 'tv_footer_cart_total'", TextView.class);
    target.tv_footer_cart_total_price = Utils.findRequiredViewAsType(source, R.id.tv_footer_cart_total_price, "field 'tv_footer_cart_total_price'", TextView.class);
    target.tv_footer_cart_checkout = Utils.findRequiredViewAsType(source, R.id.tv_footer_cart_checkout, "field 'tv_footer_cart_checkout'", TextView.class);
    target.lv_comments = Utils.findRequiredViewAsType(source, R.id.lv_comments, "field 'lv_comments'", ListView.class);
    target.pb_show = Utils.findRequiredViewAsType(source, R.id.pb_show, "field 'pb_show'", ProgressBar.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.rl_footer_cart = Utils.findRequiredViewAsType(source, R.id.rl_footer_cart, "field 'rl_footer_cart'", RelativeLayout.class);
    target.ll_addremove = Utils.findRequiredViewAsType(source, R.id.ll_addremove, "field 'll_addremove'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductDetailsActivity target = this.target;
    // A second unbind() call lands here, because the first call already set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's link to the activity is dropped before the fields are cleared, so no further
    // unbind() can reach the activity.
    this.target = null;

    // Nulling each bound field means the activity keeps no references to these views after
    // unbinding; code that touches them later will see null.
    target.iv_avg_rating = null;
    target.ib_increase_taw = null;
    target.progressBar5 = null;
    target.progressBar4 = null;
    target.progressBar3 = null;
    target.progressBar2 = null;
    target.progressBar1 = null;
    target.txt_ratecount1 = null;
    target.txt_ratecount2 = null;
    target.txt_ratecount3 = null;
    target.txt_ratecount4 = null;
    target.txt_ratecount5 = null;
    target.txt_percent1 = null;
    target.txt_percent2 = null;
    target.txt_percent3 = null;
    target.txt_percent4 = null;
    target.txt_percent5 = null;
    target.tv_product_about = null;
    target.tv_product_storage = null;
    target.tv_product_benifits = null;
    target.tv_product_other_info = null;
    target.tv_show_rating = null;
    target.tv_footer_cart_total = null;
    target.tv_footer_cart_total_price = null;
    target.tv_footer_cart_checkout = null;
    target.lv_comments = null;
    target.pb_show = null;
    target.scrollview = null;
    target.rl_footer_cart = null;
    target.ll_addremove = null;
  }
}
