/*
 * Runs one order-related request in the background, chosen by the caller id, and delivers the
 * parsed results to a MyOrderListInterector on the UI thread. doInBackground maps the id to a URL
 * and POST parameters built from the stored login id, order_id and reason, then keeps the reply in
 * the json field. onPostExecute reads message, status and grandReturnTotal from that field and
 * parses the data array for the same id. Results go out through setListData, setCHatData and
 * setMessage, and the grand return total is also written to Session.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.model.Address;
import com.ixvarix.model.MyCHAT;
import com.ixvarix.model.MyOrder;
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

public class AsynMyOrders extends AsyncTask<String, String, String> {

    Activity activity;
    MyOrderListInterector mOrderListInterector;
    Connections connection;
    JSONParser jParser;
    JSONObject json;
    String calling_id = "";
    String userid = "";
    /**
     * order_id and reason are used only by the details, cancel and return requests. For a return,
     * reason carries the cart value.
     */
    String order_id;
    String reason;

    public AsynMyOrders(Activity act, MyOrderListInterector mOrderListInterector, String from_activity, String order_id, String reason) {
        activity = act;
        connection = new Connections();
        calling_id = from_activity;
        this.mOrderListInterector = mOrderListInterector;
        this.order_id = order_id;
        this.reason = reason;
        // The user id is read from Session once, at construction. It is reused by every request
        // that sends userid or user_id.
        userid = Session.getInstance(activity).getLoginId();


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String URL = "";
        // Each id picks its own URL and parameter names: the order and return lists send userid,
        // while the chat list and cancel send user_id. Both return-list ids hit
        // URL_OrderReturnList and differ only in how onPostExecute handles a failed reply.
        if (calling_id.equals(UtilityMethods.Constants.ID_MY_ORDERS_LIST)) {
            params.add(new BasicNameValuePair("userid", userid));
            URL = UtilityMethods.UrlLocation.URL_MyOrderList;
        } else if (calling_id.equals(UtilityMethods.Constants.ID_MY_CHAT_LIST)) {
            params.add(new BasicNameValuePair("user_id", userid));
            URL = UtilityMethods.UrlLocation.URL_GET_CHAT_LIST;
        } else if (calling_id.equals(UtilityMethods.Constants.ID_MY_ORDERS_Return_LIST)) {
            params.add(new BasicNameValuePair("userid", userid));
            URL = UtilityMethods.UrlLocation.URL_OrderReturnList;
        } else if (calling_id.equals(UtilityMethods.Constants.ID_MY_ORDERS_Return_LIST_Checkout)) {
            params.add(new BasicNameValuePair("userid", userid));
            URL = UtilityMethods.UrlLocation.URL_OrderReturnList;
        } else if (calling_id.equals(UtilityMethods.Constants.ID_MY_ORDERS_DETAILS)) {
            params.add(new BasicNameValuePair("order_id", order_id));
            URL = UtilityMethods.UrlLocation.URL_TrackOrder;
        } else if (calling_id.equals(UtilityMethods.Constants.ID_ORDER_CANCEL)) {
            params.add(new BasicNameValuePair("user_id", userid));
            params.add(new BasicNameValuePair("cancel_reason", reason));
            params.add(new BasicNameValuePair("order_id", order_id));
            URL = UtilityMethods.UrlLocation.URL_Cancel_Order;
        } else if (calling_id.equals(UtilityMethods.Constants.ID_ORDER_Return)) {
            // The return request sends reason under the cart key, alongside order_id.
            params.add(new BasicNameValuePair("cart", reason));
            params.add(new BasicNameValuePair("order_id", order_id));
            URL = UtilityMethods.UrlLocation.URL_OrderReturn;
        }
        Log.d("param_of_" + calling_id, "" + params);
        jParser = new JSONParser();
        json = jParser.makeHttpRequest(URL, "POST", params);
        // The reply is kept in json rather than returned, so onPostExecute ignores its result
        // argument.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (activity != null) {
            UtilityMethods.dismissProgressDialog();
            String error_msg = "No Json Response in " + calling_id;
            try {
                Log.d("json_response_of_" + calling_id, "" + json);
                // Defaults cover replies without these keys. A missing message becomes "No Json
                // Response in " plus the caller id, which matches no success text, so the failure
                // branch runs. For example, an ID_MY_ORDERS_LIST reply with no message shows that
                // text in a dialog and passes it to setMessage.
                String message = error_msg;
                if (json.has("message")) {
                    message = json.getString("message");
                }

                String status = "0";

                if (json.has("status")) {
                    status = json.getString("status");
                }
                String grandReturnTotal = "0";
                // When present, grandReturnTotal is saved to Session for every caller id, not only
                // the return lists. It is also kept here for the return-list branches.
                if (json.has("grandReturnTotal")) {

                    Session.getInstance(activity).saveReturnedGrandTotal(json.getString("grandReturnTotal"));
                    grandReturnTotal = json.getString("grandReturnTotal");

                }
                // This fixed message reaches the interactor before any id-specific call whenever
                // json is non-null, so later calls follow it. For example, a return list of two
                // orders with grandReturnTotal 150 yields SuccessClickCheckout, then setListData,
                // then setMessage("150").
                mOrderListInterector.setMessage("SuccessClickCheckout");
                if (calling_id.equals(UtilityMethods.Constants.ID_MY_ORDERS_LIST)) {
                    if (message.equals("Order Lists.")) {
                        ArrayList<MyOrder> List_Orders = new ArrayList<>();
                        JSONArray data = json.getJSONArray("data");
                        // The loop runs i from 1 to length and reads index i - 1, so it covers
                        // every element once. Every listed key is required; a missing one ends in
                        // the outer catch and no list is delivered.
                        for (int i = 1; i <= data.length(); i++) {
                            MyOrder obj = new MyOrder();
                            JSONObject c = data.getJSONObject(i - 1);
                            obj.setGrant_total(c.getString("grant_total"));
                            obj.setId(c.getString("id"));
                            obj.setOrder_date(c.getString("order_date"));
                            obj.setOrder_id(c.getString("order_id"));
                            obj.setOrder_status(c.getString("order_status"));
                            obj.setPayment_method(c.getString("payment_method"));

                            obj.setIs_return_status(c.getString("is_order_return"));
                            obj.setReturn_order_status(c.getString("return_order_status"));
                            obj.setSubscription_type(c.getString("subscription_type"));
                            obj.setLatLong( c.getString("DBlatlong"));
                            // Each order carries its own list of delivery-person entries, built
                            // from its nested deliveryboy array.
                            JSONArray deliveryboy = c.getJSONArray("deliveryboy");

                            ArrayList<MyOrder> List_DBList = new ArrayList<>();
                            for (int j = 0; j < deliveryboy.length(); j++) {
                                MyOrder objDB = new MyOrder();
                                JSONObject cDB = deliveryboy.getJSONObject(j);

                                objDB.setDBName(cDB.getString("deliveryboyname"));
                                objDB.setDBImage(cDB.getString("deliveryboyimage"));
                                objDB.setDBPhone(cDB.getString("deliveryboyphone"));

                                List_DBList.add(objDB);
                            }

                            obj.setDeliveryBoyList(List_DBList);

                            List_Orders.add(obj);
                        }
                        // An empty data array sends neither a list nor any further message.
                        if (List_Orders.size() > 0) {
                            mOrderListInterector.setListData(List_Orders);
                        }
                    } else {
                        {
                            UtilityMethods.showDialog(message, activity);
                            mOrderListInterector.setMessage(message); }
                    }
                } else if (calling_id.equals(UtilityMethods.Constants.ID_MY_CHAT_LIST)) {
                    // A failed chat reply goes only to setMessage, with no dialog shown.
                    if (message.equals("chat list.")) {
                        ArrayList<MyCHAT> List_Chats = new ArrayList<>();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 1; i <= data.length(); i++) {
                            MyCHAT obj = new MyCHAT();
                            JSONObject c = data.getJSONObject(i - 1);
                            obj.setUser_name(c.getString("username"));
                            obj.setMY_chat_msg(c.getString("msg"));
                            obj.setMy_chat_date(c.getString("date"));
                            List_Chats.add(obj);
                        }
                        if (List_Chats.size() > 0) {
                            mOrderListInterector.setCHatData(List_Chats);
                        }
                    } else {
                        {
                            mOrderListInterector.setMessage(message); }
                    }
                }
                else if (calling_id.equals(UtilityMethods.Constants.ID_MY_ORDERS_Return_LIST)) {
                    // Return-list entries add return_total and leave out the delivery fields read
                    // for the order list.
                    if (message.equals("Order Lists.")) {
                        ArrayList<MyOrder> List_Orders = new ArrayList<>();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 1; i <= data.length(); i++) {
                            MyOrder obj = new MyOrder();
                            JSONObject c = data.getJSONObject(i - 1);
                            obj.setGrant_total(c.getString("grant_total"));
                            obj.setId(c.getString("id"));
                            obj.setOrder_date(c.getString("order_date"));
                            obj.setOrder_id(c.getString("order_id"));
                            obj.setOrder_status(c.getString("order_status"));

                            obj.setReturn_total(c.getString("return_total"));
                            obj.setPayment_method(c.getString("payment_method"));
                            List_Orders.add(obj);
                        }
                        if (List_Orders.size() > 0) {
                            mOrderListInterector.setListData(List_Orders);
                            // The total reaches the interactor as a message string right after the
                            // list, and only when the list is non-empty.
                            mOrderListInterector.setMessage(grandReturnTotal);
                        }
                    } else {
                        {
                            UtilityMethods.showDialog(message, activity);
                            mOrderListInterector.setMessage(message); }
                    }
                }
                else if (calling_id.equals(UtilityMethods.Constants.ID_MY_ORDERS_Return_LIST_Checkout)) {
                    if (message.equals("Order Lists.")) {
                        ArrayList<MyOrder> List_Orders = new ArrayList<>();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 1; i <= data.length(); i++) {
                            MyOrder obj = new MyOrder();
                            JSONObject c = data.getJSONObject(i - 1);
                            obj.setGrant_total(c.getString("grant_total"));
                            obj.setId(c.getString("id"));
                            obj.setOrder_date(c.getString("order_date"));
                            obj.setOrder_id(c.getString("order_id"));
                            obj.setOrder_status(c.getString("order_status"));

                            obj.setReturn_total(c.getString("return_total"));
                            obj.setPayment_method(c.getString("payment_method"));
                            List_Orders.add(obj);
                        }
                        if (List_Orders.size() > 0) {
                            mOrderListInterector.setListData(List_Orders);
                            mOrderListInterector.setMessage(grandReturnTotal);
                        }
                    } else {
                        // At checkout, a failed reply resets the saved return total to "0.00"
                        // instead of showing a dialog. This overwrites any value saved earlier in
                        // this same call.
                        Session.getInstance(activity).saveReturnedGrandTotal("0.00");
                    }
                } else if (calling_id.equals(UtilityMethods.Constants.ID_MY_ORDERS_DETAILS)) {
                    // Success is recognised only by the text "Address List.", and each entry's
                    // address fields are then parsed. A failure shows the message in a dialog.
                    if (message.equals("Address List.")) {
                        ArrayList<Address> List_Address = new ArrayList<>();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 1; i <= data.length(); i++) {
                            Address obj = new Address();
                            JSONObject c = data.getJSONObject(i - 1);
                            obj.setAddress_id(c.getString("address_id"));
                            obj.setCity_id(c.getString("city_id"));
                            obj.setArea_id(c.getString("area_id"));
                            obj.setAddress_type(c.getString("address_type"));
                            obj.setFlat_no(c.getString("flat_no"));
                            obj.setStreet(c.getString("street"));
                            obj.setActive_status(c.getString("active"));
                            List_Address.add(obj);
                        }
                    } else {
                        {
                            UtilityMethods.showDialog(message, activity); }
                    }
                }

                // Cancel and return are checked after the else-if chain. Since calling_id equals a
                // single id, at most one of these blocks or of the chain's branches runs.
                if (calling_id.equals(UtilityMethods.Constants.ID_ORDER_CANCEL)) {
                    if (message.equals("Order cancelled successfully.")) {
                        // The leading empty strings add nothing, so the interactor receives the
                        // server's message text unchanged.
                        mOrderListInterector.setMessage("" + "" + message);
                    } else {
                        {
                            UtilityMethods.showDialog(message, activity);

                        }
                    }
                }

                if (calling_id.equals(UtilityMethods.Constants.ID_ORDER_Return)) {
                    if (message.equals("Ordered return successfully.")) {
                        mOrderListInterector.setMessage("" + "" + message);
                    } else {
                        {
                            UtilityMethods.showDialog(message, activity);

                        }
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
                System.out.println(e);
                // Any exception, including a null reply or a missing required key, ends here. By
                // then the progress dialog has already been dismissed at the top of this method.
                connection.hasConnection(activity);
            }
        }
    }

}
