/*
 * Holds one saved location entry: an id, an address and a latitude and longitude kept as strings,
 * plus a top flag. The class neither parses nor checks the coordinates.
 */
package com.quavitec.kaedear.bean;

public class CollecteHistory {
    private Long id;
    private String address;
    private String lat;
    private String lon;
    private boolean isTop = false;
    /**
     * Full constructor; it is the only one that sets isTop from an argument.
     */
    public CollecteHistory(Long id,String address,String lat,String lon,boolean isTop){
        this.id = id;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
        this.isTop = isTop;
    }
    /**
     * Leaves isTop at its false initializer, so entries built here start unpinned.
     */
    public CollecteHistory(Long id,String address,String lat,String lon){
        this.id = id;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
    }
    /**
     * Leaves every field null or false, so setters must fill the entry before use.
     */
    public CollecteHistory(){

    }
    public String getAddress() {
        return address;
    }

    public Long getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
    public boolean isTop() {
        return isTop;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
    public void setTop(boolean top) {
        isTop = top;
    }
}
