package com.ralrefen.openlauncher.model;

import java.io.Serializable;

/** A place found by the location search (read from the search service's JSON with Gson). */
public class SearchLocation implements Serializable {
    /**
     * Gson fills these fields by name from the JSON. Renaming one stops it from being read, and
     * absent keys stay null.
     */
    private String name;
    private String state;
    private String country;
    private String coord_lat;
    private String coord_lon;
    private String address;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCoord_lat() {
        return coord_lat;
    }

    public String getCoord_lon() {
        return coord_lon;
    }

    public String getAddress() {
        return address;
    }
}
