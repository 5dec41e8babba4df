/*
 * Drives the product list's cart controls through the main activity under Robolectric and checks
 * each result three ways: the row's own views, the rows DatabaseHelper keeps, and the badge and
 * footer on the main screen. The products helper builds the activity once per test, opens the
 * category tab, expands a group, clicks one of its children and waits until the rows are bound.
 * Later calls in the same test reuse that activity after onBackPressed has returned to the
 * categories. Product data comes from the inherited server state, which a test may edit part-way
 * through so that the next list load sees different stock.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.adapter.SpinnerCustomAdapter;
import com.ixvarix.model.ProductList;
import com.ixvarix.slidemenu.fragments.ProductListFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The cart controls of the product list: add, plus, minus and the variant spinner.
 */
public class CartTest extends AppTest {

    /**
     * Built by the first products call and shared by the rest of that test, so the back stack and
     * cart footer carry over from one list to the next.
     */
    private NavigationMainActivity activity;

    /** Opens the category tab's subcategory and waits for its product rows. */
    private ListView products(int group, int child) {
        // Only the first call creates the activity; later calls rely on onBackPressed having
        // brought the category tab back, then pick another subcategory from it.
        if (activity == null) {
            // The language is saved before the activity is built, so the screen and its toasts
            // come up in English and match the strings the tests compare.
            Session.getInstance(RuntimeEnvironment.getApplication()).saveSelectedLang("en");
            activity = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
            activity.findViewById(R.id.tv_tab_category).performClick();
        }
        // Each wait guards the next dereference: right after the tab click, the fragment, its view
        // and then the category list may still be missing.
        waitFor(() -> shown() != null && shown().getView() != null && shown().getView().findViewById(R.id.expandableListView) != null);
        ExpandableListView categories = shown().getView().findViewById(R.id.expandableListView);
        waitFor(() -> categories.getExpandableListAdapter() != null);
        // performItemClick needs a flat position, so the packed child position is converted after
        // the group is expanded, because expanding changes which flat rows the children occupy.
        categories.expandGroup(group);
        categories.performItemClick(null, categories.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        waitFor(() -> shown() instanceof ProductListFragment);
        ListView list = shown().getView().findViewById(R.id.grid_view);
        // A non-empty weight on the first row is the sign that the adapter has bound its variant
        // data, not just inflated the rows.
        waitFor(() -> list.getChildCount() > 0 && !text(list.getChildAt(0), R.id.tv_product_list_weight).isEmpty());
        return list;
    }

    /**
     * Returns the fragment now in the main container, or null before any has been added.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String onMain(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Looks only at laid-out children, so the product must be on screen; an absent name fails the
     * test with that name as the message.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_product_list_name).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Reads the cart straight from the database with a fresh helper, so assertions see what was
     * stored rather than what a view shows.
     */
    private static ArrayList<ProductList> cart() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getProductList();
    }

    private void click(View row, int id, int times) {
        for (int i = 0; i < times; i++) {
            row.findViewById(id).performClick();
        }
    }

    @Test
    public void addAndPlusFillTheCartAndTheBadgeAndTheCartOutlivesTheList() {
        View mango = row(products(1, 0), "Mango");
        // Add (ib_increase) puts one unit in the cart and shows the plus and minus controls; plus
        // (ib_increase_taw) then raises the quantity to 2.
        click(mango, R.id.ib_increase, 1);
        click(mango, R.id.ib_increase_taw, 1);
        assertEquals("2", text(mango, R.id.tv_product_list_quantity));
        ProductList stored = cart().get(0);
        assertEquals("2011120.00", stored.getProduct_id());
        assertEquals("2", stored.getAddcartvalue());
        assertEquals("99.00", stored.getPrice());
        // The badge counts cart rows, not units: one product at quantity 2 gives 1, while the
        // footer total is 99.00 × 2 = 198.0.
        assertEquals("1", onMain(R.id.tv_cart_count));
        assertEquals("198.0", onMain(R.id.tv_footer_cart_total_price));

        // Going back and reopening the subcategory rebuilds the rows, so the quantity and the
        // visible controls must come from the stored cart.
        activity.onBackPressed();
        mango = row(products(1, 0), "Mango");
        assertEquals("2", text(mango, R.id.tv_product_list_quantity));
        assertEquals(View.VISIBLE, mango.findViewById(R.id.rl_addremove).getVisibility());
    }

    @Test
    public void plusStopsAtTheOrderLimitAndAtTheStock() throws Exception {
        View mango = row(products(1, 0), "Mango");
        click(mango, R.id.ib_increase, 1);
        // Mango allows 3 units: add gives 1, and the three plus clicks try 2, 3 and 4; the last is
        // refused with the toast, leaving 3.
        click(mango, R.id.ib_increase_taw, 3);
        assertEquals("3", text(mango, R.id.tv_product_list_quantity));
        assertEquals("You can add only 3 units", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        View coriander = row(products(0, 0), "Coriander");
        click(coriander, R.id.ib_increase, 1);
        // Coriander stops at 2: add gives 1, the first plus reaches 2 and the second is refused.
        click(coriander, R.id.ib_increase_taw, 2);
        assertEquals("2", text(coriander, R.id.tv_product_list_quantity));
        assertEquals("You can add only 2 units", ShadowToast.getTextOfLatestToast());
        // Stock sold elsewhere: the cart holds more than is left.
        server.state().getJSONArray("categories").getJSONObject(0).getJSONArray("subcategories").getJSONObject(0)
                .getJSONArray("products").getJSONObject(1).getJSONArray("variants").getJSONObject(0).put("total_no_quantity", "1");
        // Reopening reloads the list with the lowered stock of 1 while 2 are stored; plus is then
        // refused with a different message and the stored row stays at 2.
        activity.onBackPressed();
        coriander = row(products(0, 0), "Coriander");
        click(coriander, R.id.ib_increase_taw, 1);
        assertEquals("No more product available", ShadowToast.getTextOfLatestToast());
        assertEquals("2", new DatabaseHelper(activity).getProduct("102110.00").getAddcartvalue());

        activity.onBackPressed();
        // Carrot is expected to load as out of stock: its row shows the out-of-stock mark and
        // hides the add/remove block.
        View carrot = row(products(0, 1), "Carrot");
        assertEquals(View.VISIBLE, carrot.findViewById(R.id.outofstock).getVisibility());
        assertEquals(View.GONE, carrot.findViewById(R.id.addremovebutton).getVisibility());
    }

    @Test
    public void minusDownToZeroTakesTheProductOutOfTheCart() {
        View watermelon = row(products(1, 0), "Watermelon");
        click(watermelon, R.id.ib_increase, 1);
        click(watermelon, R.id.ib_increase_taw, 1);
        // 2 minus 1 leaves the stored row at 1; a second minus reaches 0, which deletes the row
        // instead of storing 0.
        click(watermelon, R.id.ib_decrease, 1);
        assertEquals("1", cart().get(0).getAddcartvalue());
        click(watermelon, R.id.ib_decrease, 1);
        assertEquals(0, cart().size());
        // With the cart empty, the row goes back to its add button, the badge reads 0 and the
        // footer is hidden.
        assertEquals(View.VISIBLE, watermelon.findViewById(R.id.ib_increase).getVisibility());
        assertEquals("0", onMain(R.id.tv_cart_count));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_footer_cart).getVisibility());
    }

    @Test
    public void twoVariantsOfOneProductAreTwoCartRows() {
        View spinach = row(products(0, 0), "Spinach");
        click(spinach, R.id.ib_increase, 1);
        // The footer shows up and the list is laid out anew before the user picks a weight.
        waitFor(() -> !activity.getWindow().getDecorView().isLayoutRequested());
        ((Spinner) spinach.findViewById(R.id.productspinner)).setSelection(1);
        // Selecting the second variant rebinds the row with that variant's weight; the add button
        // showing again means this variant is not in the cart yet.
        waitFor(() -> text(spinach, R.id.tv_product_list_weight).equals("500 g"));
        assertEquals(View.VISIBLE, spinach.findViewById(R.id.ib_increase).getVisibility());
        click(spinach, R.id.ib_increase, 1);
        ArrayList<ProductList> cart = cart();
        // Each variant is its own cart row, keyed by its product id, so the badge reads 2 and the
        // footer adds one unit of each, giving 56.0.
        assertEquals(2, cart.size());
        assertEquals("101120.00", cart.get(0).getProduct_id());
        assertEquals("101238.00", cart.get(1).getProduct_id());
        assertEquals("2", onMain(R.id.tv_cart_count));
        assertEquals("56.0", onMain(R.id.tv_footer_cart_total_price));
    }

    @Test
    public void aProductWithoutImagesGetsItsControls() {
        ListView list = products(1, 0);
        ArrayList<ProductList> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((ProductList) list.getAdapter().getItem(i));
        }
        // The first row loses all of its images and the fragment is handed the same rows again;
        // the row must still bind and its add control must still work.
        rows.get(0).setImagearrayList(new ArrayList<String>());
        ((ProductListFragment) shown()).setProductListData(rows);
        waitFor(() -> list.getChildCount() > 0 && !text(list.getChildAt(0), R.id.tv_product_list_weight).isEmpty());

        click(row(list, "Mango"), R.id.ib_increase, 1);
        assertEquals("2011120.00", cart().get(0).getProduct_id());
    }

    @Test
    public void aVariantSpinnerBuiltWithoutATextIdDrawsItsRows() {
        // A variant with only its weight set is enough for a spinner row to show text.
        ProductList variant = new ProductList();
        variant.setWeight("500 g");
        ArrayList<ProductList> variants = new ArrayList<>();
        variants.add(variant);
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        // Built with a layout but no text view id; both the closed view and each drop-down row
        // must still put the weight into R.id.weight.
        SpinnerCustomAdapter adapter = new SpinnerCustomAdapter(main, R.layout.listitems_layout, variants);
        Spinner spinner = new Spinner(main);
        assertEquals("500 g", text(adapter.getView(0, null, spinner), R.id.weight));
        assertEquals("500 g", text(adapter.getDropDownView(0, null, spinner), R.id.weight));
    }
}
