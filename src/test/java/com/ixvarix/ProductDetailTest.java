/*
 * Drives the main activity in Robolectric to a product's detail fragment and checks what it shows
 * and does. Setup saves English, taps the category tab, opens the first group's first child, then
 * taps the first product row. At each step it waits until the fragment held in R.id.container
 * changes, and shown() does that lookup, so every wait is about which fragment is current. The
 * detail fragment's root view is kept in detail for all tests. The review tests write through
 * writeReview and then read the JSON state of the server held by AppTest, whose reviews array
 * starts with three entries.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.model.NavDrawerItem;
import com.ixvarix.model.ProductList;
import com.ixvarix.slidemenu.fragments.CategoryListFragment;
import com.ixvarix.slidemenu.fragments.ProductDetailFragment;
import com.ixvarix.slidemenu.fragments.ProductListFragment;
import com.ixvarix.slidemenu.fragments.SubCategoryFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A product's details, opened from its row in the product list: images, variants, cart controls,
 * the rating summary and the reviews, and writing a review.
 */
public class ProductDetailTest extends AppTest {

    /**
     * Built anew by the setup method for each test, so each test starts from its own activity.
     */
    private NavigationMainActivity activity;
    /**
     * Root view of the Spinach detail fragment, taken once at the end of setup and never
     * refreshed; the back-navigation test reads its spinner again after returning to that
     * fragment.
     */
    private View detail;

    /** Opens Spinach (Vegetables, Leafy Vegetables) from the category tab. */
    @Before
    public void openSpinach() {
        // Saved before the activity is built, so the texts it shows are the English ones the
        // assertions compare, such as "write review" and "Apply rating".
        Session.getInstance(RuntimeEnvironment.getApplication()).saveSelectedLang("en");
        activity = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_category).performClick();
        // The swapped-in fragment and its view are not there right after the click, and the next
        // line needs getView() to be non-null.
        waitFor(() -> shown() instanceof CategoryListFragment && shown().getView() != null);
        ExpandableListView categories = shown().getView().findViewById(R.id.expandableListView);
        waitFor(() -> categories.getExpandableListAdapter() != null);
        // Flat positions count group headers: with group 0 expanded, position 0 is its header and
        // position 1 is its first child, which is the one clicked next.
        categories.expandGroup(0);
        categories.performItemClick(null, 1, 0);
        waitFor(() -> shown() instanceof ProductListFragment);
        ListView products = shown().getView().findViewById(R.id.grid_view);
        // Waits for a first row whose weight text is already filled, not merely for any row,
        // before clicking into it.
        waitFor(() -> products.getChildCount() > 0 && !text(products.getChildAt(0), R.id.tv_product_list_weight).isEmpty());
        // The click is sent to the row's inner layout, not through the list's performItemClick.
        products.getChildAt(0).findViewById(R.id.rl_row_product_list).performClick();
        waitFor(() -> shown() instanceof ProductDetailFragment && shown().getView() != null);
        detail = shown().getView();
    }

    /**
     * The fragment currently in R.id.container, or null while none is there; it is looked up again
     * on each call.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the review list's adapter holds exactly count rows and returns the list: 3 for
     * the reviews already on the server, 4 once one has been written.
     */
    private ListView reviews(int count) {
        ListView list = detail.findViewById(R.id.lv_comments);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Opens the review dialog, takes it as the latest dialog Robolectric recorded, fills in the
     * comment and rating, and presses submit. The dialog is returned so callers can check the
     * field's error or whether it is still showing.
     */
    private static Dialog writeReview(View detail, String comment, float rating) {
        detail.findViewById(R.id.btn_write_review).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_write_review)).setText(comment);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(rating);
        dialog.findViewById(R.id.submit).performClick();
        return dialog;
    }

    @Test
    public void detailsShowTheProductWithCartControlsAndItsReviews() {
        // The name is filled in after the view exists, so it is awaited; the later fields are read
        // once it matches.
        waitFor(() -> text(detail, R.id.product_name).equals("Spinach"));
        assertEquals("Rs 18.00", text(detail, R.id.tv_product_dicount_price));
        assertEquals(2, ((Spinner) detail.findViewById(R.id.productspinner)).getCount());
        assertEquals("Rich in iron.", text(detail, R.id.tv_product_benifits));
        // Only the end of the path is compared, since the host part of the image URL comes from
        // the test server's address.
        assertTrue(((SliderLayout) detail.findViewById(R.id.image_slider)).getCurrentSlider().getUrl().endsWith("/images/spinach.png"));
        // The rating summary is checked only after the three reviews have loaded.
        ListView reviews = reviews(3);
        assertEquals("(4/5)", text(detail, R.id.tv_show_rating));
        // Row 0 holds the newest review: after a review is written, the written one takes position
        // 0.
        assertEquals("Leaves were a bit small.", text(reviews.getAdapter().getView(0, null, reviews), R.id.tv_review_comment));

        // Two taps, first on ib_increase and then on ib_increase_taw: the stored quantity goes
        // from 1 to 2, while the cart badge counts products and so stays at 1.
        detail.findViewById(R.id.ib_increase).performClick();
        detail.findViewById(R.id.ib_increase_taw).performClick();
        // The cart row is read back from the local SQLite helper under the key shown.
        ProductList stored = new DatabaseHelper(activity).getProduct("101120.00");
        assertEquals("2", stored.getAddcartvalue());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_cart_count)).getText().toString());
    }

    @Test
    public void aWrittenReviewIsSentAndThenListed() throws Exception {
        // Waiting for the three existing reviews first means the later count of 4 can only come
        // from the new one.
        reviews(3);
        writeReview(detail, "Crisp and green.", 5);
        ListView reviews = reviews(4);
        assertEquals("Crisp and green.", text(reviews.getAdapter().getView(0, null, reviews), R.id.tv_review_comment));
        // The last entry of the server's reviews array is the one just sent.
        JSONArray stored = server.state().getJSONArray("reviews");
        JSONObject added = stored.getJSONObject(stored.length() - 1);
        assertEquals("1011", added.getString("product_id"));
        assertEquals("User", added.getString("username"));
        // The rating bar was set to the float 5, which arrives as the text "5.0".
        assertEquals("5.0", added.getString("rating"));
    }

    @Test
    public void aReviewWithoutCommentOrRatingIsNotSent() throws Exception {
        reviews(3);
        // A comment of two spaces counts as empty: the field gets the error and nothing is sent.
        Dialog dialog = writeReview(detail, "  ", 4);
        assertEquals("write review", ((EditText) dialog.findViewById(R.id.et_write_review)).getError().toString());
        // A comment with rating 0 is refused with a toast instead, and the dialog stays open.
        dialog = writeReview(detail, "Fine.", 0);
        assertEquals("Apply rating", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Still the three seeded reviews, so neither attempt reached the server.
        assertEquals(3, server.state().getJSONArray("reviews").length());
    }

    /** The drawer row with the given title. */
    private View drawerRow(String title) {
        ListView drawer = activity.findViewById(R.id.lv_drawer);
        // Builds a fresh row view through the adapter for the first matching title rather than
        // returning an on-screen child; gives null when no title matches.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle().equals(title)) {
                return drawer.getAdapter().getView(i, null, drawer);
            }
        }
        return null;
    }

    @Test
    public void backFromAnotherProductsDetailsTheVariantsAreThisProductsAgain() {
        // Kept to check by identity that going back returns this very fragment, not a new one.
        Fragment spinach = shown();
        // Fruits from the drawer's categories, Seasonal Fruits, then Mango's details.
        drawerRow(activity.getString(R.string.category)).findViewById(R.id.img_plus).performClick();
        // The Fruits row is looked up only after the category row's plus has been pressed.
        drawerRow("Fruits").findViewById(R.id.rl_main).performClick();
        waitFor(() -> shown() instanceof SubCategoryFragment && shown().getView() != null);
        GridView subcategories = shown().getView().findViewById(R.id.grid_view);
        waitFor(() -> subcategories.getAdapter() != null);
        // The first subcategory is clicked with a view the adapter builds for position 0.
        subcategories.performItemClick(subcategories.getAdapter().getView(0, null, subcategories), 0, 0);
        waitFor(() -> shown() instanceof ProductListFragment);
        ListView products = shown().getView().findViewById(R.id.grid_view);
        waitFor(() -> products.getChildCount() > 0 && !text(products.getChildAt(0), R.id.tv_product_list_weight).isEmpty());
        products.getChildAt(0).findViewById(R.id.rl_row_product_list).performClick();
        // Both screens are ProductDetailFragment, so the Mango one is told apart by not being the
        // Spinach instance.
        waitFor(() -> shown() instanceof ProductDetailFragment && shown() != spinach && shown().getView() != null);

        // Three backs undo, in order, Mango's details, its product list and the subcategory grid,
        // which leaves Spinach's details.
        for (int i = 0; i < 3; i++) {
            activity.onBackPressed();
            // Each back is allowed to settle until the fragment then shown is resumed, before the
            // next one.
            waitFor(() -> shown() != null && shown().isResumed());
        }
        assertTrue(shown() == spinach);
        Spinner variants = detail.findViewById(R.id.productspinner);
        // The variants must be Spinach's own ids 1011 and 1012, not those of the Mango opened in
        // between.
        assertEquals("1011", ((ProductList) variants.getAdapter().getItem(0)).getProduct_id());
        assertEquals("1012", ((ProductList) variants.getAdapter().getItem(1)).getProduct_id());
    }
}
