package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.ixvarix.activity.CheckoutActivity;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.ProductDetailsActivity;
import com.ixvarix.activity.SearchActivity;
import com.ixvarix.model.ProductList;
import com.ixvarix.utility.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * Searching products from the drawer and the product details screen opened from a result.
 */
public class SearchTest extends AppTest {

    /** Opens the search screen from the drawer of the main screen. */
    private static SearchActivity openSearch() {
        // The landing screen, where every start goes through, sets these.
        Session.getInstance(RuntimeEnvironment.getApplication()).saveSelectedLang("en");
        Session.getInstance(RuntimeEnvironment.getApplication()).saveCityName("Jaipur");
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.lv_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals("Search")) {
                row.findViewById(R.id.rl_main).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static ListView search(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        ListView list = activity.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsMatchesWhoseControlsFillTheCart() {
        SearchActivity activity = openSearch();
        ListView list = search(activity, "man");
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Mango", text(row, R.id.tv_product_list_name));
        assertEquals("1 kg", text(row, R.id.tv_product_list_weight));

        row.findViewById(R.id.ib_increase).performClick();
        assertEquals("1", text(activity, R.id.tv_footer_cart_total));
        assertEquals("99.0", text(activity, R.id.tv_footer_cart_total_price));
        row.findViewById(R.id.ib_increase_taw).performClick();
        assertEquals("2", text(row, R.id.tv_product_list_quantity));
        assertEquals("198.0", text(activity, R.id.tv_footer_cart_total_price));
        row.findViewById(R.id.ib_decrease).performClick();
        assertEquals("99.0", text(activity, R.id.tv_footer_cart_total_price));
        // The first, empty search of the screen closed nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(R.id.tv_footer_cart_checkout).performClick();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultOpensProductDetailsWhoseCartShowsBackOnSearch() {
        SearchActivity activity = openSearch();
        ListView list = search(activity, "spin");
        list.getChildAt(0).findViewById(R.id.rl_row_product_list).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());

        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        assertEquals("Spinach", text(details, R.id.product_name));
        assertEquals("Rich in iron.", text(details, R.id.tv_product_benifits));
        assertEquals("Rs 18.00", text(details, R.id.tv_product_dicount_price));
        assertEquals(2, ((Spinner) details.findViewById(R.id.productspinner)).getAdapter().getCount());
        SliderLayout images = details.findViewById(R.id.image_slider);
        assertEquals(server.baseUrl().replace("app/api/", "images/spinach.png"), images.getCurrentSlider().getUrl());
        ListView comments = details.findViewById(R.id.lv_comments);
        waitFor(() -> comments.getAdapter() != null);
        assertEquals(3, comments.getAdapter().getCount());
        assertEquals("(4/5)", text(details, R.id.tv_show_rating));

        details.findViewById(R.id.ib_increase).performClick();
        details.findViewById(R.id.ib_increase_taw).performClick();
        assertEquals("2", text(details, R.id.tv_product_list_quantity));
        assertEquals("36.0", text(details, R.id.tv_footer_cart_total_price));
        details.onBackPressed();
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals("1", text(activity, R.id.tv_footer_cart_total));
        assertEquals("36.0", text(activity, R.id.tv_footer_cart_total_price));
        waitFor(() -> text(list.getChildAt(0), R.id.tv_product_list_quantity).equals("2"));
    }

    @Test
    public void fewerThanThreeLettersSendNoSearch() {
        SearchActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.et_search)).setText("ma");
        assertEquals(View.GONE, activity.findViewById(R.id.pb_prgressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_search).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) activity.findViewById(R.id.lv_list)).getAdapter());
    }

    @Test
    public void searchWithoutMatchShowsTheMessageAndClosesTheScreen() {
        SearchActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.et_search)).setText("zzz");
        waitForAlert();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry no match found item for this Location", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aResultWithoutImagesGoesIntoTheCart() {
        SearchActivity activity = openSearch();
        ListView list = search(activity, "man");
        ArrayList<ProductList> results = new ArrayList<>();
        results.add((ProductList) list.getAdapter().getItem(0));
        results.get(0).setImagearrayList(new ArrayList<String>());
        activity.setProductListData(results);
        waitFor(() -> list.getChildCount() > 0 && !text(list.getChildAt(0), R.id.tv_product_list_weight).isEmpty());

        list.getChildAt(0).findViewById(R.id.ib_increase).performClick();
        assertEquals("1", text(activity, R.id.tv_footer_cart_total));
        assertEquals("99.0", text(activity, R.id.tv_footer_cart_total_price));
    }

    @Test
    public void anEmptyResultListShowsNoRows() {
        SearchActivity activity = openSearch();
        activity.setProductListData(new ArrayList<ProductList>());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_list)).getAdapter().getCount());
    }
}
