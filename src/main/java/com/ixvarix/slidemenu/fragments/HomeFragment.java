/*
 * Builds the home screen. The layout is inflated once, and the cached view is reused afterwards.
 * Two loads then start side by side. JSONAsyncTask fetches banners over HTTP, and AddBanner turns
 * them into an image slider. AsynTaskList delivers categories and advertisements to setListData,
 * which fills the grid and may show an advertisement dialog. Separately, a GPS fix is
 * reverse-geocoded through GeocoderHandler, which can offer to replace the saved locality. The
 * session value "AddVisibile" is shared by the advertisement dialog and the location warning: each
 * one sets it, and both are suppressed while it holds. createObject must bind the views before any
 * callback touches them.
 */
package com.ixvarix.slidemenu.fragments;

import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.adapter.HomeCategoryAdapter;
import com.ixvarix.asyntask.AsynTaskList;
import com.ixvarix.asyntask.ListInterector;
import com.ixvarix.model.Advertisement;
import com.ixvarix.model.Banner;
import com.ixvarix.model.CategoryList;
import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
import com.ixvarix.model.TimeSlotData;
import com.ixvarix.utility.AppLocationService;
import com.ixvarix.utility.LocationAddress;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ListInterector, AdapterView.OnItemClickListener {
    GridView gv_category;
    /**
     * Kept across view recreation, so the inflate, the view binding and both loads happen only the
     * first time onCreateView runs for this fragment instance.
     */
    View rootView;
    ArrayList<CategoryList> category_list;
    TextView tetx;
    ScrollView scrollView;
    CirclePageIndicator indicator;
    AppLocationService appLocationService;
    String locationAddress, currentLocation, pincode;
    private static ViewPager mPager;
    private static int currentPage;
    private static int NUM_PAGES;
    ProgressBar pb_progress;
    String banner_id = "", banner_title = "", banner_image = "";
    ArrayList<ProductList> banner_product_list;
    RelativeLayout rl_promises, descriptionhome;
    protected SliderLayout ImageDemoSlider;
    protected SliderLayout mDemoSlider;
    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();
    /**
     * Scratch reference reused for the banner currently being parsed in the background; each
     * finished banner is added to a list.
     */
    Banner banner = null;
    /**
     * Starts as an empty list in createObject and is replaced whole only after a successful parse.
     * AddBanner and onItemClick therefore read either that empty list or a complete one.
     */
    ArrayList<Banner> bannerArrayList;
    // The pending location retry, if any; it runs only while the home page is resumed.
    final Handler handler = new Handler();
    /**
     * Non-null only while a retry is scheduled or cancelled by onPause; the runnable clears it
     * when it runs.
     */
    Runnable retryLocation;
    LinearLayout ll_quality, ll_freedel, ll_gurrenty, ll_return, ll_quality_des, ll_freedel_des, ll_gurrenty_des, ll_return_des;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation only; a later call skips this block and returns the same view, keeping
        // the grid and slider already filled.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            appLocationService = new AppLocationService(getContext());
            createObject(rootView);

            // Exceptions from the location lookup are swallowed so they cannot stop the progress
            // bar and the two loads below from starting.
            try {
                Currentlocation();
            } catch (Exception e) {

            }
            // Shown until setListData hides it; the banner load never touches it.
            pb_progress.setVisibility(View.VISIBLE);
            // The banner fetch and the category request run independently, and either may finish
            // first; nothing below depends on their order.
            new JSONAsyncTask().execute();
            // This fragment is passed as the ListInterector, so the category and advertisement
            // results are handled in setListData.
            new AsynTaskList(getActivity(), UtilityMethods.Constants.ID_FRAGMENT_HOME, HomeFragment.this, "", "", "").execute();

        }
        // Set on every call, but the views are the cached ones, so each listener simply replaces
        // the one set before.
        gv_category.setOnItemClickListener(this);
        ll_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdailog("Quality", "SFF Provides you best quality of products that You can Trust");

            }
        });
        ll_freedel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdailog("Free delivery", "Here we are providing free delivery facility on the basis of time slots");

            }
        });
        ll_gurrenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdailog("On Time Guarantee", "We are providing on time delivery Guarantee");

            }
        });
        ll_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdailog("Return policy", "SFF provides you free return policy and it will be very easy to return");

            }
        });

        return rootView;


    }

    /**
     * A new dialog is built on each call. It is closed by the close icon, by back, or by a touch
     * outside, and the two strings go into the title and content views.
     */
    public void showdailog(String title, String Content) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailouge_quality);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView close = dialog.findViewById(R.id.close);
        TextView title_text = dialog.findViewById(R.id.title);
        TextView title_content = dialog.findViewById(R.id.txt_content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        title_text.setText(title);
        title_content.setText(Content);

        dialog.show();
    }

    /**
     * Must run before setListData, onPostExecute or onItemClick use any view field. It also
     * creates the empty banner lists so they are never null.
     */
    private void createObject(View rootView) {
        pb_progress = rootView.findViewById(R.id.pb_prgressbar);
        descriptionhome = rootView.findViewById(R.id.descriptionhome);
        tetx = rootView.findViewById(R.id.tetx);
        rl_promises = rootView.findViewById(R.id.rl_promises);
        scrollView = rootView.findViewById(R.id.scrollView);
        gv_category = rootView.findViewById(R.id.grid_view);
        ll_quality = rootView.findViewById(R.id.ll_quality);
        ll_quality_des = rootView.findViewById(R.id.ll_quality_des);
        ll_freedel = rootView.findViewById(R.id.ll_freedel);
        ll_freedel_des = rootView.findViewById(R.id.ll_freedel_des);
        ll_gurrenty = rootView.findViewById(R.id.ll_gurrenty);
        ll_gurrenty_des = rootView.findViewById(R.id.ll_gurrenty_des);
        ll_return = rootView.findViewById(R.id.ll_return);
        ll_return_des = rootView.findViewById(R.id.ll_return_des);
        banner_product_list = new ArrayList<>();
        bannerArrayList = new ArrayList<>();
        ImageDemoSlider = rootView.findViewById(R.id.image_slider);
    }

    /**
     * position indexes category_list, the same list the grid adapter was built from, so grid
     * positions and list entries match. If the banner fetch has not finished or failed, the banner
     * list passed on is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((NavigationMainActivity) getActivity()).changeFragment(new SubCategoryFragment(), category_list.get(position).getId(), category_list.get(position).getCategory(), bannerArrayList);
        ll_quality_des.setVisibility(View.GONE);
        ll_freedel_des.setVisibility(View.GONE);
        ll_gurrenty_des.setVisibility(View.GONE);
        ll_return_des.setVisibility(View.GONE);

    }


    /**
     * Receives the category and advertisement lists, stores the categories, hides the progress bar
     * and reveals the promise and description sections.
     */
    @Override
    public void setListData(ArrayList<CategoryList> category_list, ArrayList<Advertisement> advertisementArrayList) {
        this.category_list = category_list;
        pb_progress.setVisibility(View.GONE);
        descriptionhome.setVisibility(View.VISIBLE);
        tetx.setVisibility(View.VISIBLE);
        rl_promises.setVisibility(View.VISIBLE);
        gv_category.setAdapter(new HomeCategoryAdapter(getActivity(), this.category_list));
        scrollView.smoothScrollTo(0, 0);
        // Runs after setAdapter, so the grid already holds its category items when its height is
        // set.
        UtilityMethods.setGridviewDynamicHeight(gv_category);
        // The advertisement dialog appears only if neither it nor the location warning has set
        // "AddVisibile" and the list is non-null. showAdvertisementDialog then sets the flag, so
        // it shows at most once while the flag holds.
        if (!(Session.getInstance(getActivity()).getAddvisible().equals("AddVisibile"))) {
            if (advertisementArrayList != null) {
                showAdvertisementDialog(advertisementArrayList);
            }

        }

    }

    /**
     * Runs on every return to the home page. It scrolls to the top, clears the saved subscription
     * value and tells the activity the home page is active.
     */
    @Override
    public void onResume() {
        scrollView.smoothScrollTo(0, 0);
        Session.getInstance(getContext()).setSubscription("");
        ((NavigationMainActivity) getActivity()).homeactive();
        // A location retry cancelled in onPause starts again.
        if (retryLocation != null) {
            handler.removeCallbacks(retryLocation);
            // The retry restarts with the full 10000 ms delay, not with the time left when onPause
            // cancelled it.
            handler.postDelayed(retryLocation, 10000);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only cancels the queued run; retryLocation stays set so onResume can post it again.
        handler.removeCallbacks(retryLocation);
        super.onPause();
    }

    public void showAdvertisementDialog(ArrayList<Advertisement> advatisement_aaray) {
        // The flag is saved before the dialog is built. Later setListData calls and the location
        // warning are then suppressed even if the user closes this dialog at once.
        Session.getInstance(getActivity()).saveAddvisible("AddVisibile");

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_discount_offer);
        // Makes the dialog fill the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView startshopping = dialog.findViewById(R.id.tv_start_shopping_button);
        mDemoSlider = dialog.findViewById(R.id.slider);
        startshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        // One slide per advertisement, in list order; an empty list shows the dialog with an empty
        // slider.
        for (int i = 0; i < advatisement_aaray.size(); i++) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
            defaultSliderView.image(advatisement_aaray.get(i).getAdd_image());
            mDemoSlider.addSlider(defaultSliderView);
        }

        dialog.show();
    }

    /**
     * Background banner load. doInBackground fills the banner list, and onPostExecute puts it into
     * the slider on the main thread.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns true for any 200 response, even when the message differs or the inner parse
         * fails. Returns false for other status codes and for I/O or JSON errors outside the inner
         * try.
         */
        @Override
        protected Boolean doInBackground(String... urls) {
            try {

                HttpGet httpGet = new HttpGet(UtilityMethods.UrlLocation.URL_Banner_Image);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpGet);
                Log.e("Url--", UtilityMethods.UrlLocation.URL_Banner_Image);

                int status = response.getStatusLine().getStatusCode();

                // Any status other than 200 leaves bannerArrayList as it was.
                if (status == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);

                    JSONObject json = new JSONObject(data);
                    // The body is parsed only when "message" is exactly "Banners List."; any other
                    // text still returns true, with the list unchanged.
                    if (json.getString("message").equals("Banners List.")) {

                        try {

                            // Local list shadowing the field. It is assigned to the field only
                            // after every banner parsed, so a failure partway leaves the old list
                            // in place.
                            ArrayList<Banner> bannerArrayList = new ArrayList<Banner>();
                            JSONArray bannerArray = json.getJSONArray("data");
                            if (bannerArray.length() > 0) {
                                for (int j = 0; j < bannerArray.length(); j++) {

                                    JSONObject bannerJson = bannerArray.getJSONObject(j);
                                    banner = new Banner();
                                    banner.setBanner_details(bannerJson.getString("title"));
                                    banner.setBanner_image(bannerJson.getString("image"));
                                    banner.setBanner_Id(bannerJson.getString("id"));
                                    // "product_list" is optional. If it is missing or not an
                                    // array, getJSONArray throws, the exception is swallowed, and
                                    // the banner keeps no product list.
                                    JSONArray jsonArray = null;
                                    try {
                                        jsonArray = bannerJson.getJSONArray("product_list");
                                    } catch (Exception e) {
                                    }
                                    if (jsonArray != null) {
                                        // One list gathers the products of every group, and stays empty
                                        // for an empty product_list.
                                        ArrayList<ProductList> productArrayList = new ArrayList<ProductList>();
                                        // Each entry is a group whose "products" are all appended
                                        // to the one list. For example, groups of 2 and 3 products
                                        // give a list of 5.
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            JSONObject groupJson = jsonArray.getJSONObject(k);
                                            JSONArray productArray = groupJson.getJSONArray("products");

                                            for (int w = 0; w < productArray.length(); w++) {
                                                ProductList product = new ProductList();
                                                JSONObject productJson = productArray.getJSONObject(w);
                                                // These keys are required. A missing key throws a
                                                // JSONException, caught below, and the whole banner
                                                // list from this response is dropped, not just this
                                                // product.
                                                product.setCategory(productJson.getString("category"));
                                                product.setSubcategory(productJson.getString("subcategory"));
                                                product.setName(productJson.getString("name"));
                                                product.setProduct_about(productJson.getString("about"));
                                                product.setProduct_storage(productJson.getString("store_uses"));
                                                product.setProduct_other_info(productJson.getString("product_info"));
                                                product.setProduct_benefits(productJson.getString("benefits"));

                                                // Each entry of "Image" is stored as its string
                                                // form, in response order.
                                                JSONArray imageArray = productJson.getJSONArray("Image");
                                                ArrayList<String> imagearrayList = new ArrayList<>();
                                                for (int m = 0; m < imageArray.length(); m++) {
                                                    imagearrayList.add(imageArray.get(m).toString());
                                                }
                                                product.setImagearrayList(imagearrayList);
                                                // The product's variants, each with its own id,
                                                // price, weight, discount and quantity limits, are
                                                // stored as nested ProductList objects under the
                                                // product.
                                                JSONArray variantArray = productJson.getJSONArray("product_list");
                                                ArrayList<ProductList> product_list = new ArrayList<>();
                                                for (int v = 0; v < variantArray.length(); v++) {
                                                    JSONObject variantJson = variantArray.getJSONObject(v);
                                                    ProductList variant = new ProductList();
                                                    variant.setProduct_id(variantJson.getString("product_id"));
                                                    variant.setPrice(variantJson.getString("price"));
                                                    variant.setWeight(variantJson.getString("weight"));
                                                    variant.setAfter_discount(variantJson.getString("after_discount"));
                                                    variant.setProduct_dynamic_quantity(variantJson.getString("quantity_limit"));
                                                    variant.setProduct_quantity_status(variantJson.getString("qnty_limit_status"));
                                                    variant.setTotal_no_quantity(variantJson.getString("total_no_quantity"));
                                                    product_list.add(variant);
                                                }
                                                product.setProductlistaaray(product_list);
                                                productArrayList.add(product);
                                            }
                                        }

                                        banner.setBannerProductList(productArrayList);
                                    }
                                    // Added whether or not it had products, so the banner order
                                    // matches the response.
                                    bannerArrayList.add(banner);
                                }
                            }
                            // The field is published from the background thread; onPostExecute,
                            // which reads it, runs after doInBackground returns.
                            HomeFragment.this.bannerArrayList = bannerArrayList;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

                    return true;
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            AddBanner();
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Adds one slide per banner to ImageDemoSlider, showing the banner image with its title as the
     * description. Each call appends and never clears, but it is reached only from the banner
     * task, which starts on first inflate.
     */
    public void AddBanner() {
        ArrayList<Banner> bannerProductListIndex = new ArrayList<>();
        for (int i = 0; i < bannerArrayList.size(); i++) {
            final Banner bannerdata = new Banner();
            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
            sliderView.image(bannerArrayList.get(i).getBanner_image());
            sliderView.description(bannerArrayList.get(i).getBanner_details());
            // Copied into a final local so the click listener can use it. The listener reads
            // bannerArrayList when clicked, not when built.
            final int finalI = i;
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                @Override
                public void onSliderClick(BaseSliderView slider) {
                    ArrayList<ProductList> productList;
                    productList = new ArrayList<>();
                    // A banner whose product list is empty does nothing when tapped.
                    if (bannerArrayList.get(finalI).getBannerProductList().size() > 0) {
                        bannerdata.setBanner_Id(bannerArrayList.get(finalI).getBanner_Id());
                        bannerdata.setBanner_image(bannerArrayList.get(finalI).getBanner_image());
                        bannerdata.setBanner_details(bannerArrayList.get(finalI).getBanner_details());

                        ArrayList<ProductList> productArrayList = bannerArrayList.get(finalI).getBannerProductList();
                        for (int j = 0; j < productArrayList.size(); j++) {
                            ProductList productsingle = new ProductList();
                            productsingle.setCategory(productArrayList.get(j).getCategory());
                            productsingle.setProduct_id(productArrayList.get(j).getProduct_id());
                            productsingle.setSubcategory(productArrayList.get(j).getSubcategory());
                            productsingle.setName(productArrayList.get(j).getName());
                            productsingle.setPrice(productArrayList.get(j).getPrice());
                            productsingle.setWeight(productArrayList.get(j).getWeight());
                            productsingle.setTotal_no_quantity(productArrayList.get(j).getTotal_no_quantity());
                            productsingle.setAfter_discount(productArrayList.get(j).getAfter_discount());
                            productsingle.setProduct_quantity_status(productArrayList.get(j).getProduct_quantity_status());
                            productsingle.setProduct_dynamic_quantity(productArrayList.get(j).getProduct_dynamic_quantity());
                            productsingle.setImage(productArrayList.get(j).getImage());
                            productList.add(productsingle);
                        }
                        bannerdata.setBannerProductList(productList);
                        bannerProductListIndex.add(bannerdata);
                        ((NavigationMainActivity) getActivity()).changeFragment(new BannerListFragment(), bannerArrayList.get(finalI).getBannerProductList());
                    }
                }
            });

            // Each slide carries a bundle whose "extra" entry is the banner title.
            sliderView.bundle(new Bundle());

            sliderView.getBundle()
                    .putString("extra", bannerArrayList.get(i).getBanner_details());

            ImageDemoSlider.addSlider(sliderView);
        }

    }

    /**
     * Only the GPS provider is queried. While it returns null, this method reschedules itself
     * every 10 seconds and requests location settings each time, as long as the home page is
     * resumed.
     */
    public void Currentlocation() {
        // Asks only for a GPS fix. A null result starts the retry loop below, and a fix is passed
        // on to the geocoder.
        Location location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LocationAddress locationAddress = new LocationAddress();
            // The lookup runs in LocationAddress. Its answer comes back as a Message to a new
            // GeocoderHandler, whose handleMessage reads it.
            locationAddress.getAddressFromLocation(latitude, longitude,
                    getContext(), new GeocoderHandler());
        } else {
            // The Handler is bound to the main thread's looper, so the retry runs on that same
            // thread.
            retryLocation = new Runnable() {
                public void run() {
                    // Cleared first, so onResume does not post again a retry that already ran. If
                    // the new attempt still fails, it assigns a fresh runnable.
                    retryLocation = null;
                    // Closes any progress dialog left showing before the next attempt.
                    UtilityMethods.dismissProgressDialog();
                    Currentlocation();
                }
            };
            // 10000 ms, so one attempt every 10 seconds until a fix arrives.
            handler.postDelayed(retryLocation, 10000);
            // Requested again on every failed attempt, so the settings prompt can repeat every 10
            // seconds.
            UtilityMethods.displayLocationSettingsRequest(getActivity());
        }
    }

    // Receives the reverse-geocoded address and offers to switch location when the locality changed.
    private class GeocoderHandler extends Handler {
        /**
         * what == 1 carries area, pincode and address in the message data. Any other value clears
         * the address and locality, so nothing is saved or compared, while pincode keeps its
         * previous value.
         */
        @Override
        public void handleMessage(Message message) {
            String currentlocality;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    currentlocality = bundle.getString("area");
                    pincode = bundle.getString("pincode");
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
                    currentlocality = null;
            }

            if (locationAddress != null) {
                // currentLocation keeps only the first two comma-separated parts of the address.
                // For example, "12 Main Rd, Andheri, Mumbai 400053" gives "12 Main Rd, Andheri".
                // An address with no comma is kept whole.
                String str[] = locationAddress.split(",");
                // The full, untrimmed address is saved as the area name before currentLocation is
                // cut down.
                Session.getInstance(getContext()).saveAreaName(locationAddress);
                try {
                    currentLocation = str[0] + "," + str[1];
                } catch (Exception e) {
                    currentLocation = str[0];
                }
            }
            if (currentlocality != null) {
                // A saved locality of "0" means none has been chosen yet, and then no warning is
                // shown.
                if (!Session.getInstance(getContext()).getLOcality().equals("0")) {
                    // A substring check against the saved locality. For example, a saved "12 Main
                    // Rd, Andheri" and a current area "Andheri" match, so no warning appears; a
                    // current area "Bandra" does not match and can raise it.
                    if (!Session.getInstance(getContext()).getLOcality().contains(currentlocality)) {
                        // The warning is skipped if the advertisement dialog or an earlier warning
                        // already set "AddVisibile".
                        if (!(Session.getInstance(getActivity()).getAddvisible().equals("AddVisibile"))) {
                           LocationWarnning();
                        }
                    }
                    // Logged whenever a locality was already saved, whether or not the warning was
                    // shown.
                    Log.e("LocationChanged", currentlocality);
                }

            }

        }
    }

    /**
     * Offers to replace the saved location with the one just geocoded. Setting "AddVisibile" on
     * display means it is not offered again, and no advertisement dialog appears, while the flag
     * holds.
     */
    public void LocationWarnning() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_location);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Session.getInstance(getActivity()).saveAddvisible("AddVisibile");
        TextView save_text = dialog.findViewById(R.id.save_text);
        TextView no_text = dialog.findViewById(R.id.no_text);
        save_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the trimmed address as both the current location and the locality, so
                // later checks compare against it. It also saves the full address as the location
                // and the pincode from the same geocoder result.
                Session.getInstance(getContext()).saveCurrentLocation(currentLocation);
                ((NavigationMainActivity) getActivity()).showCurrentLocation();
                Session.getInstance(getContext()).saveLOcality(currentLocation);
                Session.getInstance(getContext()).saveLocation(locationAddress);
                Session.getInstance(getContext()).saveAreaPincode(pincode);
                dialog.dismiss();
            }
        });
        // Declining only closes the dialog. The flag stays set, so the offer is not repeated while
        // it holds.
        no_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The other ListInterector callbacks do nothing here; setListData is the only result this
     * screen uses.
     */
    @Override
    public void setProductListData(ArrayList<ProductList> brandDeatilList) {

    }

    @Override
    public void setTimeSlotListData(ArrayList<TimeSlotData> timeSlotDataArrayList) {

    }

    @Override
    public void setSubcategoryListData(ArrayList<SubCategoryList> subCategoryLists) {

    }

    @Override
    public void setTimeSlotListDataTomorrow(ArrayList<TimeSlotData> timeSlotDataArrayList) {

    }

    @Override
    public void setProductAvailavility(String message) {

    }


}
