/*
 * Carries an order's summary as strings: ids, date, payment method, totals, status values, a
 * LatLong string, the DBName, DBPhone and DBImage strings, and a subscription type. Every value is
 * text, so callers must parse totals before doing arithmetic. The fields up to return_order_status
 * start as empty strings, while those declared later start null. The class also holds a list of
 * MyOrder objects, so one order can nest others of the same type.
 */
package com.ixvarix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrder  implements Serializable {

    String id="";
    String order_id="";
    String order_date="";
    String payment_method="";
    /**
     * Totals are stored as text, e.g. "250.00". Summing them needs parsing, and the empty-string
     * default makes Double.parseDouble throw.
     */
    String grant_total="";
    String return_total="";

    String order_status="";
    String is_return_status="";
    String return_order_status="";
    public String getReturn_total() {
        return return_total;
    }

    public void setReturn_total(String return_total) {
        this.return_total = return_total;
    }




    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getGrant_total() {
        return grant_total;
    }

    public void setGrant_total(String grant_total) {
        this.grant_total = grant_total;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getIs_return_status() {
        return is_return_status;
    }

    public void setIs_return_status(String is_return_status) {
        this.is_return_status = is_return_status;
    }

    public String getReturn_order_status() {
        return return_order_status;
    }

    public void setReturn_order_status(String return_order_status) {
        this.return_order_status = return_order_status;
    }


    /**
     * Unlike the fields above, these four have no initializer, so their getters return null until
     * they are set.
     */
    String LatLong;
    String DBName;
    String DBPhone;
    String DBImage;

    public String getLatLong() {
        return LatLong;
    }

    public void setLatLong(String latLong) {
        LatLong = latLong;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getDBPhone() {
        return DBPhone;
    }

    public void setDBPhone(String DBPhone) {
        this.DBPhone = DBPhone;
    }

    public String getDBImage() {
        return DBImage;
    }

    public void setDBImage(String DBImage) {
        this.DBImage = DBImage;
    }

    /**
     * Nests MyOrder objects inside a MyOrder. The list starts null, so callers must set it before
     * iterating, and the getter returns the stored list itself rather than a copy.
     */
    ArrayList<MyOrder>deliveryBoyList;
    public ArrayList<MyOrder> getDeliveryBoyList() {
        return deliveryBoyList;
    }

    public void setDeliveryBoyList(ArrayList<MyOrder> deliveryBoyList) {
        this.deliveryBoyList = deliveryBoyList;
    }



    public String getSubscription_type() {
        return Subscription_type;
    }

    public void setSubscription_type(String subscription_type) {
        Subscription_type = subscription_type;
    }

    /**
     * Declared after its accessors, which Java allows. It has no initializer, so
     * getSubscription_type returns null until it is set.
     */
    String Subscription_type;
}
