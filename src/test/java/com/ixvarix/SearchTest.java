/*
 * Each test opens the search screen through the main activity's drawer, types into et_search and
 * waits for results in lv_list, since a text change alone starts a search. The tests then check
 * the cart footer as result rows change, the product details started for a result and the result
 * they send back, the two-letter and no-match paths, and the translation task against a local HTTP
 * server. openSearch saves the language and city first and returns a SearchActivity built from the
 * intent the drawer click started, so extras set by the main screen are kept.
 */
package com.ixvarix;

import static org.junit.Assert.assertArrayEquals;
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
import com.ixvarix.asyntask.ConvertionAsynTask;
import com.ixvarix.model.ProductList;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Searching products from the drawer and the product details screen opened from a result.
 */
public class SearchTest extends AppTest {

    /** Opens the search screen from the drawer of the main screen. */
    private static SearchActivity openSearch() {
        // The landing screen, where every start goes through, sets these.
        Session.getInstance(RuntimeEnvironment.getApplication()).saveSelectedLang("en");
        Session.getInstance(RuntimeEnvironment.getApplication()).saveCityName("Jaipur");
        // The main activity is built only to reach its drawer; the search screen is started from
        // the click below.
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.lv_drawer);
        // Each row is built through the adapter and its title compared; the Search row's inner
        // layout receives the click.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals("Search")) {
                row.findViewById(R.id.rl_main).performClick();
            }
        }
        // Robolectric only records the started intent; the search activity is built from that same
        // intent after its target class is checked.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Typing is enough to start a search. The wait ends as soon as the list has any child, so on a
     * second search the old rows may still be there, and callers then wait for the expected text.
     */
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
        // "man" gives exactly one match, Mango.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Mango", text(row, R.id.tv_product_list_name));
        assertEquals("1 kg", text(row, R.id.tv_product_list_weight));

        // Cart trace at 99.0 per unit: ib_increase adds one (total price 99.0), ib_increase_taw
        // raises it to 2 (198.0), and ib_decrease takes it back to 1 (99.0).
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
        // The checkout button starts CheckoutActivity; only the started intent's target is
        // checked.
        assertEquals(CheckoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultOpensProductDetailsWhoseCartShowsBackOnSearch() {
        SearchActivity activity = openSearch();
        ListView list = search(activity, "spin");
        list.getChildAt(0).findViewById(R.id.rl_row_product_list).performClick();
        // Peeked rather than taken, so the request stays recorded; the same intent is handed to
        // receiveResult below to deliver the details' result.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the search screen started, so it shows the product the result row
        // passed.
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        assertEquals("Spinach", text(details, R.id.product_name));
        assertEquals("Rich in iron.", text(details, R.id.tv_product_benifits));
        assertEquals("Rs 18.00", text(details, R.id.tv_product_dicount_price));
        assertEquals(2, ((Spinner) details.findViewById(R.id.productspinner)).getAdapter().getCount());
        SliderLayout images = details.findViewById(R.id.image_slider);
        // The image URL is derived from the test server's base URL: a base ending in app/api/
        // becomes the same host followed by images/spinach.png.
        assertEquals(server.baseUrl().replace("app/api/", "images/spinach.png"), images.getCurrentSlider().getUrl());
        ListView comments = details.findViewById(R.id.lv_comments);
        // The comments arrive after setup, so their adapter is awaited before counting.
        waitFor(() -> comments.getAdapter() != null);
        assertEquals(3, comments.getAdapter().getCount());
        assertEquals("(4/5)", text(details, R.id.tv_show_rating));

        details.findViewById(R.id.ib_increase).performClick();
        details.findViewById(R.id.ib_increase_taw).performClick();
        assertEquals("2", text(details, R.id.tv_product_list_quantity));
        // Two units at Rs 18.00 give the footer price 36.0.
        assertEquals("36.0", text(details, R.id.tv_footer_cart_total_price));
        // Back sets the details' result. Robolectric does not pass it on by itself, so
        // receiveResult feeds it to the search screen as the answer to the recorded request.
        details.onBackPressed();
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals("1", text(activity, R.id.tv_footer_cart_total));
        assertEquals("36.0", text(activity, R.id.tv_footer_cart_total_price));
        // The footer updates at once, while the row's quantity is refreshed later and so is
        // awaited.
        waitFor(() -> text(list.getChildAt(0), R.id.tv_product_list_quantity).equals("2"));
    }

    @Test
    public void productDetailsKeepTheirOwnImagesAndVariantsWhenAnotherProductOpens() {
        SearchActivity activity = openSearch();
        ListView list = search(activity, "spin");
        list.getChildAt(0).findViewById(R.id.rl_row_product_list).performClick();
        // This request is taken from the record, and the controller is kept so the screen can be
        // recreated later.
        ActivityController<ProductDetailsActivity> spinach = Robolectric.buildActivity(ProductDetailsActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        // The list still holds the Spinach row from the first search, so the Mango row is awaited
        // by name before clicking.
        search(activity, "man");
        waitFor(() -> text(list.getChildAt(0), R.id.tv_product_list_name).equals("Mango"));
        // This starts Mango's details, which are only started and never built, after Spinach's
        // screen already exists.
        list.getChildAt(0).findViewById(R.id.rl_row_product_list).performClick();

        String image = server.baseUrl().replace("app/api/", "images/spinach.png");
        // One unit of Spinach goes into the cart, and the stored row must carry Spinach's image,
        // not Mango's.
        spinach.get().findViewById(R.id.ib_increase).performClick();
        assertEquals(image, new DatabaseHelper(activity).getProductList().get(0).getImage());
        // recreate destroys and rebuilds the Spinach screen with its original intent; its name and
        // slider image must still be Spinach's.
        spinach.recreate();
        assertEquals("Spinach", text(spinach.get(), R.id.product_name));
        assertEquals(image, ((SliderLayout) spinach.get().findViewById(R.id.image_slider)).getCurrentSlider().getUrl());
    }

    @Test
    public void fewerThanThreeLettersSendNoSearch() {
        SearchActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.et_search)).setText("ma");
        // Two letters show neither the progress bar nor the search button.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_prgressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_search).getVisibility());
        // After pending main-thread work has run, the list still has no adapter, so no search was
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) activity.findViewById(R.id.lv_list)).getAdapter());
    }

    @Test
    public void searchWithoutMatchShowsTheMessageAndClosesTheScreen() {
        SearchActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.et_search)).setText("zzz");
        // "zzz" matches nothing, so an alert is awaited instead of rows.
        waitForAlert();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry no match found item for this Location", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen is finishing once the main looper has run the work queued by the OK click.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothTextsTranslatedFromHindiReachTheCallerSplitIntoItems() throws Exception {
        // The translation service's part: one translation for each text sent.
        HttpServer translator = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 lets the system pick a free loopback port, which is read back below for the URL.
        // The handler drains the request body and answers every request with the same two
        // translations.
        translator.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            // One translation per text sent, each still comma-joined as the task sent it.
            byte[] body = "{\"data\":{\"translations\":[{\"translatedText\":\"Spinach,Mango\"},{\"translatedText\":\"1 kg,500 g\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        translator.start();
        try {
            List<String[]> got = new ArrayList<>();
            // The task gets a null first argument, a callback collecting both arrays, the server
            // URL, the language codes hi and en, the two comma-joined Hindi texts and a key. The
            // callback receives each translation split at its commas, so "Spinach,Mango" becomes
            // {"Spinach", "Mango"}.
            new ConvertionAsynTask(null, (one, two) -> {
                got.add(one);
                got.add(two);
            }, "http://127.0.0.1:" + translator.getAddress().getPort() + "/", "hi", "en", "पालक,आम", "1 किलो,500 ग्राम", "key").execute();
            // Both arrays are added in the same callback, so one non-empty check covers them.
            waitFor(() -> !got.isEmpty());
            assertArrayEquals(new String[]{"Spinach", "Mango"}, got.get(0));
            assertArrayEquals(new String[]{"1 kg", "500 g"}, got.get(1));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            translator.stop(0);
        }
    }

    @Test
    public void aResultWithoutImagesGoesIntoTheCart() {
        SearchActivity activity = openSearch();
        ListView list = search(activity, "man");
        // The Mango result is put into a new list with its image list emptied and set back on the
        // screen, to show that a product with no images still goes into the cart.
        ArrayList<ProductList> results = new ArrayList<>();
        results.add((ProductList) list.getAdapter().getItem(0));
        results.get(0).setImagearrayList(new ArrayList<String>());
        activity.setProductListData(results);
        // The list is redrawn from the new data, so a filled row is awaited before clicking.
        waitFor(() -> list.getChildCount() > 0 && !text(list.getChildAt(0), R.id.tv_product_list_weight).isEmpty());

        list.getChildAt(0).findViewById(R.id.ib_increase).performClick();
        assertEquals("1", text(activity, R.id.tv_footer_cart_total));
        assertEquals("99.0", text(activity, R.id.tv_footer_cart_total_price));
    }

    @Test
    public void anEmptyResultListShowsNoRows() {
        SearchActivity activity = openSearch();
        // An empty list gives an adapter with no rows, unlike the two-letter case, where no
        // adapter is set at all.
        activity.setProductListData(new ArrayList<ProductList>());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_list)).getAdapter().getCount());
    }
}
