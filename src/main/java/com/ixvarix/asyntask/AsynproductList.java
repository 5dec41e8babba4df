/*
 * Fetches the products for one category and subcategory in the background and hands the parsed
 * products to a ProductListInterector. The constructor stores the ids, the activity and the
 * callback. onPreExecute may show a progress dialog, and doInBackground posts the request and
 * leaves the reply in the json field. onPostExecute then runs on the UI thread, dismisses the
 * dialog and turns that reply into ProductList objects. The json field is the only link between
 * the background step and the UI step, so it is read only after AsyncTask has finished
 * doInBackground.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.model.ProductList;
import com.ixvarix.model.SubCategoryList;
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

public class AsynproductList extends AsyncTask<String, String, String> {
	String calling_id="", category_id= "", subcategory_id= "", PDShOw="";
	Activity activity;
	ProductListInterector mInterector;
	Connections connection;
	JSONParser jParser;
	JSONObject json;
	public AsynproductList(Activity activity, ProductListInterector mInterector, String category_id, String subcategory_id, String PDShOw) {
		super();
		this.activity = activity;
		connection = new Connections();
		this.mInterector = mInterector;
		this.category_id = category_id;
		this.PDShOw = PDShOw;
		this.subcategory_id = subcategory_id;
	}
	@Override 
	protected void onPreExecute() {
		// The dialog appears only for the exact string "show"; null or any other value skips it,
		// but onPostExecute still calls dismissProgressDialog.
		if(PDShOw!=null && PDShOw.equals("show")){
			UtilityMethods.showProgressDialog(activity); 
		}
		super.onPreExecute(); 
	} 
	protected String doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("category", category_id));
		params.add(new BasicNameValuePair("subcategory", subcategory_id));
		// The pincode is read from the session when the request is built, not passed to the
		// constructor.
		params.add(new BasicNameValuePair("pincode", Session.getInstance(activity).getAreaPincode()));
		String url = UtilityMethods.UrlLocation.URL_PRODUCT_LIST;
		Log.e("URL_PRODUCT_LIST", url);
		Log.d("param_of_"+calling_id, params+"");
		jParser = new JSONParser(); 
		json = jParser.makeHttpRequest(url, "POST", params);
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (activity != null) {
			UtilityMethods.dismissProgressDialog();
			String No_Json_response = "No Json Response in "+ calling_id;
			// Any exception during parsing lands in the catch below, which passes the activity to
			// connection.hasConnection; this includes a missing key or a json left null by the
			// request.
			try {
				Log.d("json_response_of_"+calling_id, json + "");
				// Parsing happens only when the message text matches exactly; any other reply
				// produces no callback at all.
				if(json.getString("message").equals("SubCategory With Products List.")){
					JSONArray jsonData = json.getJSONArray("data");
					// Only the first element of data is read, and every product comes from its
					// subcategory array.
					JSONObject jsonobjectData = jsonData.getJSONObject(0);
					JSONArray jsonarraySubcategory = jsonobjectData.getJSONArray("subcategory");
					// An empty subcategory array reports "No" availability, then falls through and
					// still delivers an empty list below.
					if(jsonarraySubcategory.length()==0){
						mInterector.setProductAvailavility( "No");
					}
					ArrayList<ProductList> listdata = new ArrayList<ProductList>();
					// The index runs from 1 to length and reads i-1, so with 3 subcategories it
					// visits 0, 1 and 2.
					for(int i=1; i<=jsonarraySubcategory.length(); i++){
						ProductList obj = new ProductList();
						SubCategoryList objsubcat = new SubCategoryList();
						JSONObject jsonobjectSubcategory = jsonarraySubcategory.getJSONObject(i-1);
						objsubcat.setSubcategory_name(jsonobjectSubcategory.getString("name"));
						JSONArray jsonarrayProduct = jsonobjectSubcategory.getJSONArray("products");
						for(int j=0; j<jsonarrayProduct.length(); j++){
							ProductList product = new ProductList();
							JSONObject jsonobjectProduct = jsonarrayProduct.getJSONObject(j);
							product.setName(jsonobjectProduct.getString("name"));
							product.setProduct_about(jsonobjectProduct.getString("about"));
							product.setProduct_storage(jsonobjectProduct.getString("store_uses"));
							product.setProduct_other_info(jsonobjectProduct.getString("product_info"));
							product.setProduct_benefits(jsonobjectProduct.getString("benefits"));
							
							// Category and subcategory come from the enclosing subcategory object,
							// so every product under it gets the same pair.
							product.setCategory(jsonobjectSubcategory.getString("category"));
							product.setSubcategory(jsonobjectSubcategory.getString("subcategory"));
							
							ArrayList<String> imageArr=new ArrayList<String>();
							JSONArray jsonarrayImage =jsonobjectProduct.getJSONArray("Image");
							for(int k=0;k<jsonarrayImage.length();k++)
							{
								imageArr.add(jsonarrayImage.get(k).toString());
							}
							product.setImagearrayList(imageArr);
							
							// Each entry of product_list becomes a variant ProductList carrying
							// id, price, weight and quantity fields. The variants are attached to
							// the parent product, which has no product_id set here.
							JSONArray jsonarrayProductList = jsonobjectProduct.getJSONArray("product_list");
							ArrayList<ProductList> listdataProductList = new ArrayList<ProductList>();
							for(int k=0; k<jsonarrayProductList.length(); k++){
								JSONObject jsonobjectProductList = jsonarrayProductList.getJSONObject(k);
								ProductList variant = new ProductList();
								variant.setProduct_id(jsonobjectProductList.getString("product_id"));
								variant.setPrice(jsonobjectProductList.getString("price"));
								variant.setWeight(jsonobjectProductList.getString("weight"));
								variant.setAfter_discount(jsonobjectProductList.getString("after_discount"));
								variant.setProduct_dynamic_quantity(jsonobjectProductList.getString("quantity_limit"));
								variant.setProduct_quantity_status(jsonobjectProductList.getString("qnty_limit_status"));
								variant.setTotal_no_quantity(jsonobjectProductList.getString("total_no_quantity"));
								
								listdataProductList.add(variant);
								
							}	
							product.setProductlistaaray(listdataProductList); 
							listdata.add(product);
						}
					}
					// Products from all subcategories are flattened into one list, in response
					// order, and passed to the callback.
					if(listdata.size()>=0){
						mInterector.setProductListData(listdata);
					}
					else{
						mInterector.setProductAvailavility( "No");
					}	
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);
				connection.hasConnection(activity);
			}
		}
	}
}
