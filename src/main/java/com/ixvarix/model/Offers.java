/*
 * Carries one offer or coupon as twelve plain strings with getters and setters. Every field starts
 * as "", and nothing is parsed or checked here, so the dates, the value and the flags stay as the
 * server sent them. Because it is Serializable, an instance can be passed whole between screens in
 * an Intent extra.
 */
package com.ixvarix.model;

import java.io.Serializable;

/**
 * An offer or coupon as the offers list and offer details show it.
 */
public class Offers implements Serializable {
    String id = "";
    String name = "";
    String title = "";
    String description = "";
    String terms_conditions = "";
    /**
     * The image is a reference as received, and nothing is loaded here.
     */
    String image = "";
    /**
     * Start and end dates are strings, so any comparison or formatting must parse them first.
     */
    String start_date = "";
    String end_date = "";
    String code = "";
    String coupon_type = "";
    /**
     * active is a string flag, not a boolean, so compare it with equals.
     */
    String active = "";
    String value = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTerms_conditions() {
        return terms_conditions;
    }

    public void setTerms_conditions(String terms_conditions) {
        this.terms_conditions = terms_conditions;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
