/*
 * Exercises browsing in the main activity through its views. Before reading views it waits for the
 * expected fragment in the container, and before clicking rows it waits for the adapters. Product
 * lists are compared by joining the names of their laid-out rows once the first row's weight is
 * filled, and the selected bottom tab is recognised by its text colour. Server data is changed
 * mid-test to check reloads, and cart effects are read back from the SQLite helper and the footer
 * views.
 */
package com.ixvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.activity.ProductListActivity;
import com.ixvarix.model.ProductList;
import com.ixvarix.slidemenu.fragments.BannerListFragment;
import com.ixvarix.slidemenu.fragments.CategoryListFragment;
import com.ixvarix.slidemenu.fragments.HomeFragment;
import com.ixvarix.slidemenu.fragments.OfferDetailFragment;
import com.ixvarix.slidemenu.fragments.OfferListFragment;
import com.ixvarix.slidemenu.fragments.ProductListFragment;
import com.ixvarix.slidemenu.fragments.SubCategoryFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The category tab, a category's subcategories from the home grid, banner products and offers.
 */
public class BrowseTest extends AppTest {

    /**
     * Built fresh before each test after the language is saved, so each test starts on the home
     * fragment.
     */
    private NavigationMainActivity activity;

    @Before
    public void openMain() {
        // The landing screen sets the language before the main screen opens.
        Session.getInstance(RuntimeEnvironment.getApplication()).saveSelectedLang("en");
        activity = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends View> T shownView(Class<? extends Fragment> type, int id) {
        // Fragment changes and their view creation finish later, so this waits until the container
        // holds a fragment of the given type with a view before looking up the id.
        waitFor(() -> type.isInstance(shown()) && shown().getView() != null);
        return shown().getView().findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void click(AdapterView<?> list, int position) {
        // Waits until the adapter has a row at the position, then clicks a freshly built row view,
        // passing the position as the id.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The names of the product rows once they are laid out. */
    private String names(ListView list) {
        // Rows are bound after the data arrives, so this waits for a non-empty weight on the first
        // child. Only children currently laid out are read, not every adapter item.
        waitFor(() -> list.getChildCount() > 0 && !text(list.getChildAt(0), R.id.tv_product_list_weight).isEmpty());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(names.length() > 0 ? ", " : "").append(text(list.getChildAt(i), R.id.tv_product_list_name));
        }
        return names.toString();
    }

    private boolean marked(int tab) {
        // A tab counts as selected when its text colour equals colorPrimary.
        return ((TextView) activity.findViewById(tab)).getCurrentTextColor() == ContextCompat.getColor(activity, R.color.colorPrimary);
    }

    @Test
    public void categoryTabListsCategoriesWithSubcategoriesAndOpensTheirProducts() {
        activity.findViewById(R.id.tv_tab_category).performClick();
        ExpandableListView categories = shownView(CategoryListFragment.class, R.id.expandableListView);
        waitFor(() -> categories.getExpandableListAdapter() != null);
        // There are three seeded categories. Group 2 is Dairy, whose second line joins its
        // subcategory names.
        assertEquals(3, categories.getExpandableListAdapter().getGroupCount());
        View dairy = categories.getExpandableListAdapter().getGroupView(2, false, null, categories);
        assertEquals("Dairy", text(dairy, R.id.tv_row_home_category_name));
        assertEquals("Milk,Paneer and Curd", text(dairy, R.id.tv_row_home_subcategory_name));

        categories.expandGroup(2);
        // With only group 2 expanded, groups 0 to 2 take flat positions 0 to 2, so flat position 3
        // is Dairy's first child, Milk.
        categories.performItemClick(null, 3, 0);
        ListView products = shownView(ProductListFragment.class, R.id.grid_view);
        assertEquals("Toned Milk, Buttermilk", names(products));
        assertEquals("Milk", text(shown().getView(), R.id.tetxtop));
        assertTrue(marked(R.id.tv_tab_category));
    }

    @Test
    public void homeGridOpensSubcategoriesWhoseProductsReloadOnPull() throws Exception {
        // Position 1 of the home grid opens the Fruits subcategories.
        click(shownView(HomeFragment.class, R.id.grid_view), 1);
        AdapterView<?> subcategories = shownView(SubCategoryFragment.class, R.id.grid_view);
        assertEquals("Fruits", text(shown().getView(), R.id.tetxtop));
        SliderLayout banners = shown().getView().findViewById(R.id.image_slider);
        // Set to the first slide without animation, so getCurrentSlider returns a fixed slide for
        // the URL check.
        banners.setCurrentPosition(0, false);
        assertTrue(banners.getCurrentSlider().getUrl().endsWith("/images/banner_mango.png"));
        waitFor(() -> subcategories.getAdapter() != null);
        assertEquals("Everyday Fruits", text(subcategories.getAdapter().getView(1, null, subcategories), R.id.tv_row_home_category_name));
        click(subcategories, 1);

        ListView products = shownView(ProductListFragment.class, R.id.grid_view);
        assertEquals("Banana, Apple", names(products));
        assertTrue(marked(R.id.tv_tab_home));
        // Renames the second product of the second Fruits subcategory in the server state, and the
        // refresh should fetch the new name.
        server.state().getJSONArray("categories").getJSONObject(1).getJSONArray("subcategories").getJSONObject(1)
                .getJSONArray("products").getJSONObject(1).put("name", "Green Apple");
        // The fragment is the pull-to-refresh listener it registers.
        ((ProductListFragment) shown()).onRefresh();
        // names already waits for layout, and the outer wait polls until the refetched name
        // appears.
        waitFor(() -> names(products).equals("Banana, Green Apple"));
    }

    /** Taps the home page's first banner slide and gives its product list. */
    private ListView openFirstBanner() {
        SliderLayout banners = shownView(HomeFragment.class, R.id.image_slider);
        // getCurrentSlider throws ArithmeticException while the slider has no slides, so that
        // exception is read as not ready yet.
        waitFor(() -> {
            try {
                return banners.getCurrentSlider() != null;
            } catch (ArithmeticException noSlidesYet) {
                return false;
            }
        });
        banners.setCurrentPosition(0, false);
        banners.getCurrentSlider().getView().performClick();
        return shownView(BannerListFragment.class, R.id.lv_list);
    }

    @Test
    public void aBannerOpensItsProductsWithCartControls() {
        ListView products = openFirstBanner();
        assertEquals("Mango, Watermelon", names(products));
        View watermelon = products.getChildAt(1);
        // One tap on each of the two increase buttons should leave quantity 2 for this product's
        // cart key, while the cart count shows one distinct item and the total shows 120.0.
        watermelon.findViewById(R.id.ib_increase).performClick();
        watermelon.findViewById(R.id.ib_increase_taw).performClick();
        assertEquals("2", new DatabaseHelper(activity).getProduct("202160.00").getAddcartvalue());
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_cart_count));
        assertEquals("120.0", text(activity.getWindow().getDecorView(), R.id.tv_footer_cart_total_price));
        assertEquals("1", text(shown().getView(), R.id.tv_footer_cart_total));
    }

    @Test
    public void translatedSubcategoryNamesRelabelTheProductListTabsWithoutAddingMore() {
        // Saved before ProductListActivity is built, so it loads with Hindi selected. Category 1
        // gives two subcategory tabs.
        Session.getInstance(activity).saveSelectedLang("hi");
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, new Intent(activity, ProductListActivity.class)
                .putExtra("category_id", "1").putExtra("city_name", "Jaipur")).setup().get();
        ActionBar tabs = list.getSupportActionBar();
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(2, tabs.getTabCount());

        // Translated names relabel the existing tabs in order, and the count must stay at 2
        // instead of growing.
        list.setStringArrayProduct(new String[]{"Pattedar Sabziyan", "Jad Wali Sabziyan"}, new String[]{"", ""});
        assertEquals(2, tabs.getTabCount());
        assertEquals("Pattedar Sabziyan", tabs.getTabAt(0).getText());
        assertEquals("Jad Wali Sabziyan", tabs.getTabAt(1).getText());
    }

    @Test
    public void aBannerProductWithoutImagesGoesIntoTheCart() {
        ListView products = openFirstBanner();
        // Called only to wait until the rows are laid out; its result is unused.
        names(products);
        ((ProductList) products.getAdapter().getItem(0)).setImagearrayList(new ArrayList<String>());
        ((BannerListFragment) shown()).setData();

        // After the first product's image list is emptied and setData rebuilds the list, the row
        // must still render, and its add button must still put it in the cart.
        assertEquals("Mango, Watermelon", names(products));
        products.getChildAt(0).findViewById(R.id.ib_increase).performClick();
        assertEquals("1", new DatabaseHelper(activity).getProduct("2011120.00").getAddcartvalue());
    }

    @Test
    public void emptyProductListsShowNoRows() {
        // An empty list passed straight to the fragment gives an adapter with no rows.
        activity.changeFragment(new BannerListFragment(), new ArrayList<ProductList>());
        ListView banner = shownView(BannerListFragment.class, R.id.lv_list);
        assertEquals(0, banner.getAdapter().getCount());

        activity.findViewById(R.id.tv_tab_category).performClick();
        ExpandableListView categories = shownView(CategoryListFragment.class, R.id.expandableListView);
        waitFor(() -> categories.getExpandableListAdapter() != null);
        categories.expandGroup(2);
        categories.performItemClick(null, 3, 0);
        ListView products = shownView(ProductListFragment.class, R.id.grid_view);
        // Waits for the real rows before replacing them with an empty list, so the empty state
        // comes from replacing existing data.
        names(products);
        ((ProductListFragment) shown()).setProductListData(new ArrayList<ProductList>());
        assertEquals(0, products.getAdapter().getCount());
    }

    @Test
    public void offersTabListsTheOffersAndOneOpensItsDetails() {
        activity.findViewById(R.id.tv_tab_offers).performClick();
        AdapterView<?> offers = shownView(OfferListFragment.class, R.id.grid_view);
        waitFor(() -> offers.getAdapter() != null);
        // There are five seeded offers, and position 3 is opened.
        assertEquals(5, offers.getAdapter().getCount());
        assertTrue(marked(R.id.tv_tab_offers));
        click(offers, 3);

        shownView(OfferDetailFragment.class, R.id.tv_offer_text);
        View detail = shown().getView();
        // The detail texts fill in after loading, so this waits for the offer text before
        // comparing the three fields.
        waitFor(() -> !text(detail, R.id.tv_offer_text).isEmpty());
        assertEquals("Rs 30 off seasonal fruits", text(detail, R.id.tv_offer_text));
        assertEquals("Once per customer. Minimum order Rs 100.", text(detail, R.id.tetxtop));
        assertEquals("Flat Rs 30 off seasonal fruits on orders of Rs 100 or more.", text(detail, R.id.tetxdes));
    }
}
