/*
 * Holds one wheel sensor reading: a position constant, pressure, temperature, battery voltage,
 * signal strength and a vehicle id. getBatteryPercent turns the voltage into a percentage and is
 * kept out of fastjson output.
 */
package com.quavitec.kaedear.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TpmData {
    /**
     * setPosition does not check against these four values.
     */
    public static final int POSI_LEFT_FRONT = 0; //左前
    public static final int POSI_LEFT_REAR = 1; //左后
    public static final int POSI_RIGHT_FRONT = 2; //右前
    public static final int POSI_RIGHT_REAR = 3; //右后

    private String id; //蓝牙地址
    private int position; //外设位置描述
    private float pressure;  //外设上报：压力，单位KPA
    private float temperature; //外设上报：温度，单位℃
    private float voltage ; // 外设上报：  电池电压，单位V
    private int rssi; // 周期收包时获取：RSSI
    /**
     * Stays 0 until setVehicleID is called.
     */
    private long vehicleID = 0;


    /**
     * Maps voltage linearly from 2.55 V (0) to 2.9 V (100), clamped at both ends. The cast
     * truncates, so 2.725 V gives 50 and 2.6 V gives 14. serialize = false stops fastjson from
     * writing the derived value as a JSON field.
     */
    @JSONField(serialize = false)
    public int getBatteryPercent(){
        if (voltage >= 2.9)
            return 100;
        if (voltage < 2.55)
            return 0;
        return (int) (100 * ((voltage - 2.55) / 0.35));
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public float getPressure() {
        return pressure;
    }

    public int getRssi() {
        return rssi;
    }

    public float getTemperature() {
        return temperature;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    /**
     * The label here is "Vehicle ID", not the field name vehicleID.
     */
    @Override
    public String toString() {
        return "TpmData{" +
                "id='" + id + '\'' +
                ", position=" + position +
                ", pressure=" + pressure +
                ", temperature=" + temperature +
                ", voltage=" + voltage +
                ", rssi=" + rssi +
                ", Vehicle ID=" + vehicleID +
                '}';
    }
}
