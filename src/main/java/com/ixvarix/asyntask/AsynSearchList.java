/*
 * Runs a product search against the server and hands the results to a ProductListInterector.
 * doInBackground posts the search text from the constructor together with the city and area
 * pincode held in the Session, and keeps the parsed reply in the json field. onPostExecute then
 * reads that field on the UI thread. A "Search Products List." message turns data.products into
 * ProductList objects, each carrying its image strings and a nested list of per-variant
 * ProductList entries, and passes them to setProductListData. A "No record Found" message goes to
 * setProductAvailavility instead.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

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

public class AsynSearchList extends AsyncTask<String, String, String> {
    Activity activity;
    Connections connection;
    JSONObject json;
    JSONParser jParser;
    String calling_id="",search_text="",subcategory_id="";
    ProductListInterector mInterector;
    String city_name = "";
    /**
     * The id argument is stored as search_text and sent as searchstring; calling_id stays empty
     * and only shapes the log tags.
     */
    public AsynSearchList(Activity activity, ProductListInterector productListInterector, String id){
        this.activity=activity;
        connection=new Connections();
        this.mInterector= productListInterector;
        this.search_text=id;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("searchstring", search_text));
        // City and pincode are read from the session when doInBackground runs, so values changed
        // before execute are the ones sent.
        params.add(new BasicNameValuePair("city", Session.getInstance(activity).getCityName()));
        params.add(new BasicNameValuePair("pincode",Session.getInstance(activity).getAreaPincode()));
        String url= UtilityMethods.UrlLocation.URL_ProductSearch;
        Log.e("URL_PRODUCT_LIST", url);
        Log.d("param_of_"+calling_id,params+"");
        jParser = new JSONParser();
        json = jParser.makeHttpRequest(url, "POST", params);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null activity skips all parsing, so neither interector method is called.
        if (activity != null) {
            String message;
            String responce="No Json Response in "+calling_id;
            try {
                Log.d("json_response_of_"+calling_id,json+"");
                message =  json.getString("message");
                // Messages are matched exactly, so any other text, including one that differs only
                // in case, leaves the interector untouched.
                if (message.equals("Search Products List.")) {
                    JSONObject dataObject=json.getJSONObject("data");
                    JSONArray productArray=dataObject.getJSONArray("products");
                    ArrayList<ProductList> productlistarray=new ArrayList<>();
                    // i runs from 1 to length and indexes with i - 1, so a three-element array is
                    // read at 0, 1 and 2, and add(i - 1) appends in that same order.
                    for (int i = 1; i <= productArray.length(); i++) {
                        ProductList mProductList=new ProductList();
                        JSONObject json_data = productArray.getJSONObject(i - 1);
                        // category, name, about, store_uses, product_info, benefits, Image and
                        // product_list are required. If one is absent, getString or getJSONArray
                        // throws, which aborts the whole list and leads to the connection check.
                        // subcategory is optional.
                        mProductList.setCategory(json_data.getString("category"));
                        if (json_data.has("subcategory")) {
                            mProductList.setSubcategory(json_data.getString("subcategory"));
                        }
                        mProductList.setName(json_data.getString("name"));
                        mProductList.setProduct_about(json_data.getString("about"));
                        mProductList.setProduct_storage(json_data.getString("store_uses"));
                        mProductList.setProduct_other_info(json_data.getString("product_info"));
                        mProductList.setProduct_benefits(json_data.getString("benefits"));
                        JSONArray imageArray=json_data.getJSONArray("Image");
                        ArrayList<String> imageList=new ArrayList<>();
                        for (int j=0;j<imageArray.length();j++){

                            // Each image entry is stored in its toString form, so entries that are
                            // not strings still become strings.
                            imageList.add(imageArray.get(j).toString());
                        }
                        mProductList.setImagearrayList(imageList);
                        // Each product carries its own list of weight/price variants
                        JSONArray quantityarray=json_data.getJSONArray("product_list");
                        ArrayList<ProductList> quantitylistarray=new ArrayList<>();
                        for (int k=0;k<quantityarray.length();k++){
                            // quantity_limit and qnty_limit_status are optional and stay unset
                            // when missing, while product_id, price, weight, after_discount and
                            // total_no_quantity must be present.
                            JSONObject mJSONObject=quantityarray.getJSONObject(k);
                            ProductList mQuantityproductlist=new ProductList();
                            mQuantityproductlist.setProduct_id(mJSONObject.getString("product_id"));
                            mQuantityproductlist.setPrice(mJSONObject.getString("price"));
                            mQuantityproductlist.setWeight(mJSONObject.getString("weight"));
                            mQuantityproductlist.setAfter_discount(mJSONObject.getString("after_discount"));
                            if (mJSONObject.has("quantity_limit")) {
                                mQuantityproductlist.setProduct_dynamic_quantity(mJSONObject.getString("quantity_limit"));
                            }
                            if (mJSONObject.has("qnty_limit_status")) {
                                mQuantityproductlist.setProduct_quantity_status(mJSONObject.getString("qnty_limit_status"));
                            }
                            mQuantityproductlist.setTotal_no_quantity(mJSONObject.getString("total_no_quantity"));
                            quantitylistarray.add(k, mQuantityproductlist);
                        }

                        mProductList.setProductlistaaray(quantitylistarray);
                        productlistarray.add(i-1, mProductList);
                    }
                    // An empty products array sends nothing to the interector, neither a list nor
                    // an availability message.
                    if(productlistarray.size()>0) {
                        mInterector.setProductListData(productlistarray);
                    }
                }
                else if(message.equals("No record Found")){
                    mInterector.setProductAvailavility(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
                connection.hasConnection(activity);
            }
        }
    }
}
