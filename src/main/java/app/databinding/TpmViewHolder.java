/*
 * Holds the tyre pressure page's views in final fields, grouped by kind. Inside each group of
 * four, the wheel order is left front, left rear, right front, right rear. The constructor stores
 * its 32 arguments one to one in that same order and checks none of them.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the tyre pressure page (layout 2131558539), one set per wheel: the no-sensor hint, the
 * wheel panel, the sensor panel and the temperature, battery, pressure and label texts; then the
 * vehicle picture, name and type.
 */
public final class TpmViewHolder {
    public final RelativeLayout root;
    /**
     * The first group of four. vehicleImage sits between it and the wheel layouts in both the
     * fields and the parameters.
     */
    public final LinearLayout leftFrontNoSensor;
    public final LinearLayout leftRearNoSensor;
    public final LinearLayout rightFrontNoSensor;
    public final LinearLayout rightRearNoSensor;
    public final ImageView vehicleImage;
    /**
     * Wheel layouts, then sensor layouts. With the no-sensor group, that makes twelve
     * LinearLayouts in three runs of four.
     */
    public final LinearLayout leftFrontLayout;
    public final LinearLayout leftRearLayout;
    public final LinearLayout rightFrontLayout;
    public final LinearLayout rightRearLayout;
    public final LinearLayout leftFrontSensor;
    public final LinearLayout leftRearSensor;
    public final LinearLayout rightFrontSensor;
    public final LinearLayout rightRearSensor;
    /**
     * Temperature, battery and pressure texts form three runs of four TextViews, each in the same
     * wheel order as the layouts.
     */
    public final TextView leftFrontTemperature;
    public final TextView leftRearTemperature;
    public final TextView rightFrontTemperature;
    public final TextView rightRearTemperature;
    public final TextView leftFrontBattery;
    public final TextView leftRearBattery;
    public final TextView rightFrontBattery;
    public final TextView rightRearBattery;
    public final TextView leftFrontPressure;
    public final TextView leftRearPressure;
    public final TextView rightFrontPressure;
    public final TextView rightRearPressure;
    /**
     * vehicleName and vehicleTypeName come between the pressure texts and the labels. They sit
     * inside an unbroken run of eighteen TextViews that starts at leftFrontTemperature.
     */
    public final TextView vehicleName;
    public final TextView vehicleTypeName;
    public final TextView leftFrontLabel;
    public final TextView leftRearLabel;
    public final TextView rightFrontLabel;
    public final TextView rightRearLabel;

    /**
     * Every wheel group shares a type, so swapping two wheels' arguments, or two whole groups,
     * compiles and shows one wheel's readings in another wheel's place. Keep the left front, left
     * rear, right front, right rear order in every group.
     */
    public TpmViewHolder(RelativeLayout root, LinearLayout leftFrontNoSensor, LinearLayout leftRearNoSensor, LinearLayout rightFrontNoSensor, LinearLayout rightRearNoSensor, ImageView vehicleImage, LinearLayout leftFrontLayout, LinearLayout leftRearLayout, LinearLayout rightFrontLayout, LinearLayout rightRearLayout, LinearLayout leftFrontSensor, LinearLayout leftRearSensor, LinearLayout rightFrontSensor, LinearLayout rightRearSensor, TextView leftFrontTemperature, TextView leftRearTemperature, TextView rightFrontTemperature, TextView rightRearTemperature, TextView leftFrontBattery, TextView leftRearBattery, TextView rightFrontBattery, TextView rightRearBattery, TextView leftFrontPressure, TextView leftRearPressure, TextView rightFrontPressure, TextView rightRearPressure, TextView vehicleName, TextView vehicleTypeName, TextView leftFrontLabel, TextView leftRearLabel, TextView rightFrontLabel, TextView rightRearLabel) {
        this.root = root;
        this.leftFrontNoSensor = leftFrontNoSensor;
        this.leftRearNoSensor = leftRearNoSensor;
        this.rightFrontNoSensor = rightFrontNoSensor;
        this.rightRearNoSensor = rightRearNoSensor;
        // The only ImageView, placed between the no-sensor group and the wheel layout group in the
        // argument list.
        this.vehicleImage = vehicleImage;
        this.leftFrontLayout = leftFrontLayout;
        this.leftRearLayout = leftRearLayout;
        this.rightFrontLayout = rightFrontLayout;
        this.rightRearLayout = rightRearLayout;
        this.leftFrontSensor = leftFrontSensor;
        this.leftRearSensor = leftRearSensor;
        this.rightFrontSensor = rightFrontSensor;
        this.rightRearSensor = rightRearSensor;
        this.leftFrontTemperature = leftFrontTemperature;
        this.leftRearTemperature = leftRearTemperature;
        this.rightFrontTemperature = rightFrontTemperature;
        this.rightRearTemperature = rightRearTemperature;
        this.leftFrontBattery = leftFrontBattery;
        this.leftRearBattery = leftRearBattery;
        this.rightFrontBattery = rightFrontBattery;
        this.rightRearBattery = rightRearBattery;
        this.leftFrontPressure = leftFrontPressure;
        this.leftRearPressure = leftRearPressure;
        this.rightFrontPressure = rightFrontPressure;
        this.rightRearPressure = rightRearPressure;
        this.vehicleName = vehicleName;
        this.vehicleTypeName = vehicleTypeName;
        this.leftFrontLabel = leftFrontLabel;
        this.leftRearLabel = leftRearLabel;
        this.rightFrontLabel = rightFrontLabel;
        this.rightRearLabel = rightRearLabel;
    }
}
