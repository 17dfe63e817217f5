/*
 * Holds a vehicle's brand, plate, type string and an int size field named motoCC. Each field is
 * public and also has a getter and setter.
 */
package com.quavitec.kaedear.bean;

public class MotoInfo {
    public String brand;
    public String plate;
    public String motoType;
    public int motoCC;

    public String getBrand() {
        return brand;
    }

    public int getMotoCC() {
        return motoCC;
    }

    public String getMotoType() {
        return motoType;
    }

    public String getPlate() {
        return plate;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * There is no range check here, and the int stays 0 until set.
     */
    public void setMotoCC(int motoCC) {
        this.motoCC = motoCC;
    }

    public void setMotoType(String motoType) {
        this.motoType = motoType;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }
}
