package com.ixvarix.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city of the city list: the server's pin_code is shown as the city's name, with its areas.
 */
public class Pincode implements Serializable {
    String pincode = "";
    ArrayList<CityList> city_list = new ArrayList<>();

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public ArrayList<CityList> getCity_list() {
        return city_list;
    }

    public void setCity_list(ArrayList<CityList> city_list) {
        this.city_list = city_list;
    }
}
