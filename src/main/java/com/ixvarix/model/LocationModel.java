/*
 * Pairs a description with a place_id. Unlike most models here, neither field has an initializer,
 * so both getters return null until their setters run.
 */
package com.ixvarix.model;

import java.io.Serializable;

public class LocationModel  implements Serializable {
    String discription;
    String place_id;

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }
}
