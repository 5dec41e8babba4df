/*
 * Builds the main screen once in onCreate: it binds the bar, tabs and footer, starts the category
 * request with itself as listener, registers the device for push and shows the home tab. onResume
 * rebuilds the drawer for the current login state and recomputes the cart footer from the local
 * database. onActivityResult repeats that after the checkout screen returns on request 21. Tabs
 * clear the fragment back stack, while the changeFragment overloads pack a bundle and push a
 * fragment onto it. Drawer clicks are routed by row title, or by image for category rows.
 */
package com.ixvarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.accountkit.AccountKit;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvarix.R;
import com.ixvarix.adapter.NavDrawerListAdapter;
import com.ixvarix.asyntask.AsynSaveDevicedata;
import com.ixvarix.asyntask.AsynTaskList;
import com.ixvarix.asyntask.ListInterector;
import com.ixvarix.asyntask.NavigationDataInterector;
import com.ixvarix.model.Advertisement;
import com.ixvarix.model.Banner;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.NavDrawerItem;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.slidemenu.fragments.BannerListFragment;
import com.ixvarix.slidemenu.fragments.CategoryListFragment;
import com.ixvarix.slidemenu.fragments.HomeFragment;
import com.ixvarix.slidemenu.fragments.OfferListFragment;
import com.ixvarix.slidemenu.fragments.SubCategoryFragment;
import com.ixvarix.sqlite.DatabaseHelper;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

/**
 * The main screen: top bar with the delivery location, search and cart badge; the fragment
 * container; the cart footer; the home, category and offers tabs; and the drawer.
 */
public class NavigationMainActivity extends AppCompatActivity implements NavigationDataInterector, ListInterector, View.OnClickListener {

    DrawerLayout drawer_layout;
    ListView lv_drawer;
    RelativeLayout rl_top, rl_footer_cart;
    TextView tv_location, tv_cart_count, tv_cart_total, tv_cart_total_price;
    TextView tv_tab_home, tv_tab_category, tv_tab_offers;
    ImageButton ib_menu, ib_search;
    /**
     * The drawer's category rows. The same list object is handed out every time, and it is filled
     * in place once the categories arrive.
     */
    ArrayList<NavDrawerItem> catItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Screens use AccountKitController's context, so it must hold one before they run.
        AccountKit.initialize(getApplicationContext());

        // Every view is looked up before any listener or data call below, since those calls use
        // these fields.
        drawer_layout = findViewById(R.id.drawer_layout);
        lv_drawer = findViewById(R.id.lv_drawer);
        rl_top = findViewById(R.id.rl_top);
        rl_footer_cart = findViewById(R.id.rl_footer_cart);
        tv_location = findViewById(R.id.tv_location);
        tv_cart_count = findViewById(R.id.tv_cart_count);
        tv_cart_total = findViewById(R.id.tv_footer_cart_total);
        tv_cart_total_price = findViewById(R.id.tv_footer_cart_total_price);
        tv_tab_home = findViewById(R.id.tv_tab_home);
        tv_tab_category = findViewById(R.id.tv_tab_category);
        tv_tab_offers = findViewById(R.id.tv_tab_offers);
        ib_menu = findViewById(R.id.ib_menu);
        ib_search = findViewById(R.id.ib_search);

        ib_menu.setOnClickListener(this);
        ib_search.setOnClickListener(this);
        tv_cart_count.setOnClickListener(this);
        findViewById(R.id.tv_footer_cart_checkout).setOnClickListener(this);
        tv_tab_home.setOnClickListener(this);
        tv_tab_category.setOnClickListener(this);
        tv_tab_offers.setOnClickListener(this);

        // The location text comes from the session as it stands at creation; showCurrentLocation
        // can be called again to refresh it.
        showCurrentLocation();
        // The request uses the home fragment's id with empty extra arguments, and the activity is
        // passed in as the listener for its results.
        new AsynTaskList(this, UtilityMethods.Constants.ID_FRAGMENT_HOME, this, "", "", "").execute();
        registerDevice();
        // The home tab is shown on every create, including recreation, since showTab clears the
        // back stack and replaces whatever the container held.
        showTab(new HomeFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login state may have changed on another screen.
        setDrawer();
        // The cart lives in the local database, so reading it on each resume picks up rows added
        // or removed while another screen was in front.
        fetchCartData();
    }

    /**
     * The push token is fetched once per install, then the device is registered for the user.
     */
    private void registerDevice() {
        // An empty stored id means no token has been saved yet. Once one is saved, later creates
        // skip the request and only resend the device data.
        if (Session.getInstance(this).getFcmId().equals("")) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // A failed request saves nothing, so the id stays empty and the next
                            // create asks again.
                            if (!task.isSuccessful()) {
                                Log.w("FCM : ", "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            // The token is stored before saveDeviceData runs, because that method
                            // reads it back from the session.
                            Session.getInstance(NavigationMainActivity.this).saveFcmID(task.getResult());
                            saveDeviceData();
                        }
                    });
        } else {
            saveDeviceData();
        }
    }

    private void saveDeviceData() {
        Session session = Session.getInstance(this);
        // Only a logged-in user is registered. Otherwise the token just stays in the session and
        // is sent on a later create once the user is logged in.
        if (session.isLogin()) {
            new AsynSaveDevicedata(this, session.getDeviceId(), session.getFcmId()).execute();
        }
    }

    private void setDrawer() {
        // A new list and adapter are built each time, and the order here is the drawer's order. A
        // logged-in user gets four account rows in place of the single Login row.
        ArrayList<NavDrawerItem> items = new ArrayList<>();
        items.add(new NavDrawerItem("Home", R.drawable.ic_nav_home));
        items.add(new NavDrawerItem(getString(R.string.category), R.drawable.ic_nav_category));
        items.add(new NavDrawerItem("Search", R.drawable.ic_nav_search));
        items.add(new NavDrawerItem("Cart", R.drawable.ic_nav_cart));
        if (Session.getInstance(this).isLogin()) {
            items.add(new NavDrawerItem("My Orders", R.drawable.ic_nav_orders));
            items.add(new NavDrawerItem("My Wallet", R.drawable.ic_nav_wallet));
            items.add(new NavDrawerItem("My Addresses", R.drawable.ic_nav_address));
            items.add(new NavDrawerItem("Logout", R.drawable.ic_nav_logout));
        } else {
            items.add(new NavDrawerItem("Login", R.drawable.ic_nav_login));
        }
        items.add(new NavDrawerItem("Terms and Conditions", R.drawable.ic_nav_page));
        items.add(new NavDrawerItem("Privacy Policy", R.drawable.ic_nav_page));
        items.add(new NavDrawerItem("Refund Policy", R.drawable.ic_nav_page));
        lv_drawer.setAdapter(new NavDrawerListAdapter(this, items, this, this));
    }

    public ArrayList<NavDrawerItem> getCatItems() {
        return catItems;
    }

    @Override
    public void ssetDrawerClick(NavDrawerItem item, int position) {
        // Category rows carry their image; the other rows are told apart by title.
        if (item.getImage() != null) {
            // A category row opens its subcategories with the row's id and title and an empty
            // banner list.
            drawer_layout.closeDrawer(Gravity.LEFT);
            changeFragment(new SubCategoryFragment(), item.getId(), item.getTitle(), new ArrayList<Banner>());
            return;
        }
        String title = item.getTitle();
        // Titles must match the strings used in setDrawer exactly. The category row uses the same
        // string resource in both places; the other rows use literals.
        if (title.equals(getString(R.string.category))) {
            // The row's toggle expands it; a tap on the row opens the category tab.
            drawer_layout.closeDrawer(Gravity.LEFT);
            showTab(new CategoryListFragment());
            return;
        }
        drawer_layout.closeDrawer(Gravity.LEFT);
        // Rows that open a plain activity set intent, which is launched once after the chain;
        // Home, Cart and Logout act directly and leave it null.
        Intent intent = null;
        if (title.equals("Home")) {
            showTab(new HomeFragment());
        } else if (title.equals("Search")) {
            intent = new Intent(this, SearchActivity.class);
        } else if (title.equals("Cart")) {
            // Cart uses request 21 so that onActivityResult refreshes the footer when checkout
            // returns.
            startActivityForResult(new Intent(this, CheckoutActivity.class), 21);
        } else if (title.equals("My Orders")) {
            intent = new Intent(this, MyOrdersActivity.class);
        } else if (title.equals("My Wallet")) {
            intent = new Intent(this, MyWalletActivity.class);
        } else if (title.equals("My Addresses")) {
            intent = new Intent(this, AddressActivity.class);
            // AddressActivity uses this calling_id to open on its address list.
            intent.putExtra("calling_id", UtilityMethods.Constants.ID_ADDRESS_BOOK);
        } else if (title.equals("Login")) {
            intent = new Intent(this, SignupLoginActivity.class);
        } else if (title.equals("Logout")) {
            Session.getInstance(this).setLogout();
            // The drawer is rebuilt at once because a logout from the drawer does not trigger
            // onResume, and the rows must switch back to Login.
            setDrawer();
            UtilityMethods.showToast("Logged out", this);
        } else if (title.equals("Terms and Conditions")) {
            intent = new Intent(this, TermsAndConditions.class);
        } else if (title.equals("Privacy Policy")) {
            intent = new Intent(this, PrivecyPolicy.class);
        } else if (title.equals("Refund Policy")) {
            intent = new Intent(this, RefundActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_menu:
                drawer_layout.openDrawer(Gravity.LEFT);
                break;
            case R.id.ib_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            // The cart badge and the footer's checkout button open the same checkout screen with
            // the same request code.
            case R.id.tv_cart_count:
            case R.id.tv_footer_cart_checkout:
                startActivityForResult(new Intent(this, CheckoutActivity.class), 21);
                break;
            case R.id.tv_tab_home:
                showTab(new HomeFragment());
                break;
            case R.id.tv_tab_category:
                showTab(new CategoryListFragment());
                break;
            case R.id.tv_tab_offers:
                showTab(new OfferListFragment());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is closed do the fragment back
        // stack or the activity handle it.
        if (drawer_layout.isDrawerOpen(Gravity.LEFT)) {
            drawer_layout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted, so the footer is recomputed even when checkout is left with
        // Back.
        if (requestCode == 21) {
            fetchCartData();
        }
    }

    /**
     * A tab starts a fresh history: the back stack is cleared and the tab's fragment replaces the
     * container.
     */
    private void showTab(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping with a null name and the inclusive flag removes every back-stack entry. It is
        // queued ahead of the replace, which is not itself added, so Back on a tab leaves the
        // activity.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void changeFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        // Each detail screen is added under its class name, so Back returns to the fragment it
        // replaced.
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    public void changeFragment(Fragment fragment, String category_id, String category_name, ArrayList<Banner> bannerArrayList) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        bundle.putString("category_name", category_name);
        // The drawer passes an empty banner list here, so the key is always present.
        bundle.putSerializable("bannerArrayList", bannerArrayList);
        changeFragment(fragment, bundle);
    }

    public void changeFragment(Fragment fragment, ArrayList<ProductList> productArrayList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Productarray", productArrayList);
        changeFragment(fragment, bundle);
    }

    /**
     * ProductListFragment reads the fragment state under the key "categoryfragment".
     */
    public void changeFragment(Fragment fragment, String category_id, String subcategoryId, String subcatName, String fragmentState) {
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        bundle.putString("subcategoryId", subcategoryId);
        bundle.putString("subcatName", subcatName);
        bundle.putString("categoryfragment", fragmentState);
        changeFragment(fragment, bundle);
    }

    public void changeFragment(Fragment fragment, String offerId) {
        Bundle bundle = new Bundle();
        bundle.putString("Offer_id", offerId);
        changeFragment(fragment, bundle);
    }

    public void changeFragment(Fragment fragment, ProductList product, int index, ArrayList<ProductList> weightlist, ArrayList<String> imageList, String fragmentState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_list", product);
        bundle.putInt("index", index);
        bundle.putSerializable("weightlist", weightlist);
        bundle.putSerializable("imageList", imageList);
        // A null state is stored as an empty string, so the reader always gets a non-null value.
        bundle.putString("FragmentState", fragmentState == null ? "" : fragmentState);
        changeFragment(fragment, bundle);
    }

    /**
     * The badge and the footer show the number of cart rows and the sum of price times quantity.
     */
    public void fetchCartData() {
        ArrayList<ProductList> cart_list = new DatabaseHelper(getApplicationContext()).getProductList();
        float total_amount = 0;
        // Example: a row priced "40" with quantity "2" and a row priced "15.5" with quantity "1"
        // give 95.5. A row whose price or quantity does not parse is left out of the total but
        // still counted in the size.
        for (ProductList productList : cart_list) {
            try {
                total_amount = total_amount + (Float.parseFloat(productList.getPrice()) * Float.parseFloat(productList.getAddcartvalue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both the badge and the footer show the number of rows, not the sum of quantities. The
        // total prints as a float, such as "95.5" or "0.0", and the footer is hidden when the cart
        // is empty.
        tv_cart_count.setText("" + cart_list.size());
        tv_cart_total.setText("" + cart_list.size());
        tv_cart_total_price.setText("" + total_amount);
        rl_footer_cart.setVisibility(cart_list.size() > 0 ? View.VISIBLE : View.GONE);
        // The banner list counts the cart rows in its own footer as well.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof BannerListFragment) {
            ((BannerListFragment) shown).update();
        }
    }

    private void markTab(TextView active) {
        // Exactly one tab gets the primary colour and the others turn grey, so an earlier
        // highlight never lingers.
        for (TextView tab : new TextView[]{tv_tab_home, tv_tab_category, tv_tab_offers}) {
            tab.setTextColor(ContextCompat.getColor(this, tab == active ? R.color.colorPrimary : R.color.grey));
        }
    }

    public void homeactive() {
        rl_top.setVisibility(View.VISIBLE);
        markTab(tv_tab_home);
    }

    public void categoryactive() {
        rl_top.setVisibility(View.VISIBLE);
        markTab(tv_tab_category);
    }

    /**
     * Unlike homeactive and categoryactive, this does not touch the top bar, so the bar stays as
     * the last call left it.
     */
    public void offeractive() {
        markTab(tv_tab_offers);
    }

    public void HideTop() {
        rl_top.setVisibility(View.GONE);
    }

    public void showCurrentLocation() {
        tv_location.setText(Session.getInstance(this).getCurrentLocation());
    }

    /**
     * The categories fill the drawer's category rows.
     */
    @Override
    public void setListData(ArrayList<CategoryList> listdata, ArrayList<Advertisement> listAdvertisements) {
        // Advertisements are ignored here, and an empty category list leaves no category rows.
        catItems.clear();
        for (CategoryList category : listdata) {
            // Each row keeps its category image, which ssetDrawerClick checks to tell category
            // rows from the fixed ones.
            catItems.add(new NavDrawerItem(category.getCategory(), category.getImage(), category.getId()));
        }
    }

    /**
     * The remaining listener callbacks are left empty, because this screen uses only the category
     * result.
     */
    @Override
    public void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> listdataTomorrow) {
    }

    @Override
    public void setTimeSlotListData(ArrayList<TimeSlotData> listdata) {
    }

    @Override
    public void setSubcategoryListData(ArrayList<SubCategoryList> listdata) {
    }

    @Override
    public void setProductAvailavility(String mm) {
    }

    @Override
    public void setProductListData(ArrayList<ProductList> listdata) {
    }
}
