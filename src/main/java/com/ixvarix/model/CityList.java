/*
 * A Serializable value for one area: its id, name and pincode as strings, each empty until set.
 */
package com.ixvarix.model;

import java.io.Serializable;

/**
 * A delivery area of a city: its id, name and pincode.
 */
public class CityList implements Serializable {
    String id = "";
    String name = "";
    String area_pincode = "";

    /**
     * Leaves all three fields empty for the setters to fill.
     */
    public CityList() {
    }

    /**
     * Leaves area_pincode as "", and fills only the id and the name.
     */
    public CityList(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public String getArea_pincode() {
        return area_pincode;
    }

    public void setArea_pincode(String area_pincode) {
        this.area_pincode = area_pincode;
    }
}
