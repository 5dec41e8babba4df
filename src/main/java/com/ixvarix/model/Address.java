/*
 * Holds one saved delivery address as plain strings, with getters and setters and no other logic.
 * Every field starts as "", so an unset field reads as empty rather than null. The class is
 * Serializable, so a whole entry can travel in an Intent extra or a Bundle.
 */
package com.ixvarix.model;

import java.io.Serializable;

/**
 * An address book entry. active_status is "1" for the default address and "2" otherwise.
 */
public class Address implements Serializable {
    String address_id = "";
    /**
     * The type label is kept as received, and nothing here limits its values.
     */
    String address_type = "";
    String city_name = "";
    /**
     * City and area each come as an id and a display name. Each is set separately, so keeping a
     * pair consistent is up to the caller.
     */
    String city_id = "";
    String area_id = "";
    String area_name = "";
    String flat_no = "";
    String street = "";
    String active_status = "";

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getFlat_no() {
        return flat_no;
    }

    public void setFlat_no(String flat_no) {
        this.flat_no = flat_no;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getActive_status() {
        return active_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }
}
