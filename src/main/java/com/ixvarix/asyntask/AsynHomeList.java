/*
 * Fetches the home screen data in the background and hands it to a HomeListInterector on the UI
 * thread. The constructor reads the city from Session. doInBackground posts that city and stores
 * the parsed reply in the json field. onPostExecute then turns the reply's advertisement, grid and
 * sliderArray arrays into model lists and passes all three to setHomListData. Only the
 * ID_FRAGMENT_HOME caller id builds request parameters and parses those arrays. The json field is
 * the only state carried from the background step to the UI step.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.model.Advertisement;
import com.ixvarix.model.ProductList;
import com.ixvarix.utility.Connections;
import com.ixvarix.utility.JSONParser;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AsynHomeList extends AsyncTask<String, String, String> {

    Activity activity;
    HomeListInterector mInterector;
    Connections connection;
    JSONParser jParser;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order, so
     * the UI step sees the value the background step stored.
     */
    JSONObject json;
    String calling_id = "";
    String category_id = "";
    String subcategory_id = "";
    String city_name = "";

    public AsynHomeList(Activity act, String from_activity, HomeListInterector mHomeListInterector) {
        activity = act;
        connection = new Connections();
        calling_id = from_activity;
        mInterector = mHomeListInterector;
        city_name = Session.getInstance(act).getCityName();
        // An empty stored city falls back to a fixed default, so the home request always carries a
        // city parameter.
        if (city_name.equals("")) {
            city_name = "DABRA";
        }

        Session.getInstance(act).getSelectedLang().equals("hi");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String URL = "";
        // Only the home caller id adds the city parameter and picks URL_HomeProducts. Any other id
        // leaves params empty and URL as an empty string.
        if (calling_id.equals(UtilityMethods.Constants.ID_FRAGMENT_HOME)) {
            params.add(new BasicNameValuePair("city", city_name));
            URL = UtilityMethods.UrlLocation.URL_HomeProducts;
            Log.e("URL_CATEGORY_LIST", URL);
        }
        Log.d("param_of_" + calling_id, "" + params);
        jParser = new JSONParser();
        json = jParser.makeHttpRequest(URL, "POST", params);
        // Nothing is returned, because the reply travels through the json field instead;
        // onPostExecute ignores its result argument.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // When no activity was supplied, all parsing is skipped and the interactor is never
        // called.
        if (activity != null) {
            String error_msg = "No Json Response in " + calling_id;
            try {
                Log.d("json_response_of_" + calling_id, "" + json);
                ArrayList<ProductList> List_products = new ArrayList<>();
                ArrayList<ProductList> List_SliderProducts = new ArrayList<>();

                ArrayList<Advertisement> advList = new ArrayList<>();
                // Each of the three arrays is parsed in its own try block, so a missing or
                // malformed advertisement array still lets the grid and slider lists fill. If json
                // is null, every getJSONArray throws and is caught, and setHomListData receives
                // three empty lists.
                if (calling_id.equals(UtilityMethods.Constants.ID_FRAGMENT_HOME)) {

                    try {
                        JSONArray advertisement = json.getJSONArray("advertisement");
                        if (advertisement.length() > 0) {
                            for (int i = 0; i < advertisement.length(); i++) {
                                JSONObject c1 = advertisement.getJSONObject(i);
                                Advertisement obj = new Advertisement();
                                obj.setAdd_details(c1.getString("detail"));
                                obj.setAdd_image(c1.getString("image"));
                                advList.add(obj);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println(e);
                    }

                    try {
                        // A missing key in any grid entry throws out of the loop, but the entries
                        // added before it stay in List_products. For example, a failure at index 3
                        // leaves entries 0 to 2.
                        JSONArray data = json.getJSONArray("grid");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);
                            ProductList obj = new ProductList();
                            obj.setCategory(c.getString("category"));
                            obj.setProduct_id(c.getString("product_id"));
                            obj.setSubcategory(c.getString("subcategory"));
                            obj.setName(c.getString("name"));
                            obj.setPrice(c.getString("price"));
                            obj.setWeight(c.getString("weight"));
                            obj.setTotal_no_quantity(c.getString("total_no_quantity"));
                            obj.setAfter_discount(c.getString("after_discount"));
                            obj.setImage(c.getString("image"));
                            // extra_images is required for every entry, and its strings are
                            // appended to the list the ProductList exposes through getImages().
                            JSONArray Child_jsonArray = c.getJSONArray("extra_images");
                            for (int j = 0; j < Child_jsonArray.length(); j++) {
                                String extraImage = Child_jsonArray.getString(j);
                                obj.getImages().add(extraImage);
                            }
                            List_products.add(obj);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // Slider entries are read with the same keys as grid entries but go to
                        // List_SliderProducts, with the same stop-at-first-failure behaviour.
                        JSONArray SliderArray = json.getJSONArray("sliderArray");
                        for (int i = 0; i < SliderArray.length(); i++) {
                            JSONObject c = SliderArray.getJSONObject(i);
                            ProductList obj = new ProductList();
                            obj.setCategory(c.getString("category"));
                            obj.setProduct_id(c.getString("product_id"));
                            obj.setSubcategory(c.getString("subcategory"));
                            obj.setName(c.getString("name"));
                            obj.setPrice(c.getString("price"));
                            obj.setWeight(c.getString("weight"));
                            obj.setTotal_no_quantity(c.getString("total_no_quantity"));
                            obj.setAfter_discount(c.getString("after_discount"));
                            obj.setImage(c.getString("image"));
                            JSONArray Child_jsonArray = c.getJSONArray("extra_images");
                            for (int j = 0; j < Child_jsonArray.length(); j++) {
                                String extraImage = Child_jsonArray.getString(j);
                                obj.getImages().add(extraImage);
                            }
                            List_SliderProducts.add(obj);
                        }
                    } catch (Exception e) {
                    }

                    connection.hasConnection(activity);
                }
                // Runs for every caller id once an activity is set. For ids other than the home
                // id, all three lists arrive empty.
                mInterector.setHomListData(List_products, List_SliderProducts, advList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
