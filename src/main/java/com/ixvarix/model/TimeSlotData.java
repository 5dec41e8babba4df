/*
 * Holds slot data as strings: an id and a time for today and for tomorrow, an order_limit and a
 * tomorrow_order_limit, and a delivery charge. No field has an initializer, so every getter
 * returns null until its setter runs.
 */
package com.ixvarix.model;

import java.io.Serializable;

public class TimeSlotData implements Serializable {

    String   TomorrowId;

    public String getTomorrowId() {
        return TomorrowId;
    }

    public void setTomorrowId(String tomorrowId) {
        TomorrowId = tomorrowId;
    }

    String   todayId;

    public String getTodayId() {
        return todayId;
    }

    public void setTodayId(String todayId) {
        this.todayId = todayId;
    }

    String   todaytime;
    public String getTodaytime() {
        return todaytime;
    }

    public String getTomorrowtime() {
        return Tomorrowtime;
    }

    public void setTomorrowtime(String tomorrowtime) {
        Tomorrowtime = tomorrowtime;
    }

    String  Tomorrowtime;

    public String getTomorrow_order_limit() {
        return tomorrow_order_limit;
    }

    public void setTomorrow_order_limit(String tomorrow_order_limit) {
        this.tomorrow_order_limit = tomorrow_order_limit;
    }

    String   tomorrow_order_limit;
    /**
     * Both limits are text, so a limit such as "20" must be parsed before it is compared with a
     * count. A null value makes Integer.parseInt throw NumberFormatException.
     */
    public String getOrder_limit() {
        return order_limit;
    }

    public void setOrder_limit(String order_limit) {
        this.order_limit = order_limit;
    }

    String order_limit;

    public void setTodaytime(String todaytime) {
        this.todaytime = todaytime;
    }
    String   delivery_charge;

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }
}
