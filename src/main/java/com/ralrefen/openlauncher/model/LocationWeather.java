/*
 * Holds a weather location: a fixed id, a name, coordinates kept as strings, and an address. Only
 * the coordinates can change after construction.
 */
package com.ralrefen.openlauncher.model;

import java.io.Serializable;

/** A saved weather location; id "1" is the device's own location. */
public class LocationWeather implements Serializable {
    private final String id;
    private String name;
    private String latitude;
    private String longitude;
    private String address;

    /**
     * Leaves the name, coordinates and address null; only the coordinates can be set later.
     */
    public LocationWeather(String id) {
        this.id = id;
    }

    public LocationWeather(String id, String name, String latitude, String longitude, String address) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }
}
