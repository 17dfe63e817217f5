/*
 * Holds the rearview settings page's views in final fields that the constructor fills once from 29
 * arguments. Each argument goes to one field, in the same order, and nothing in the class checks
 * or changes the fields afterwards.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * The views of the rearview settings page (RearviewSettingFragment): the time and position
 * markers, the rows that pick them, the mirror switch and the row labels.
 */
public final class RearviewSettingBinding {
    public final RelativeLayout root;
    /**
     * Nine marker ImageViews: each of the four corners has a large and a small one, and ivCenter
     * is the ninth.
     */
    public final ImageView ivLeftBottom;
    public final ImageView ivLeftBottomSmall;
    public final ImageView ivLeftTop;
    public final ImageView ivLeftTopSmall;
    public final ImageView ivRightBottom;
    public final ImageView ivRightBottomSmall;
    public final ImageView ivRightTop;
    public final ImageView ivRightTopSmall;
    public final ImageView ivCenter;
    /**
     * Nine row RelativeLayouts: four corner rows, then five time rows.
     */
    public final RelativeLayout rlWriteLeftBottom;
    public final RelativeLayout rlWriteLeftTop;
    public final RelativeLayout rlWriteRightBottom;
    public final RelativeLayout rlWriteRightTop;
    public final RelativeLayout rlWriteTimeFive;
    public final RelativeLayout rlWriteTimeThree;
    /**
     * rlWriteTimeTow and rlWriteTimeTw differ by one letter and share a type, so check which
     * argument reaches which when editing the call.
     */
    public final RelativeLayout rlWriteTimeTow;
    public final RelativeLayout rlWriteTimeTw;
    public final RelativeLayout rlWriteTimeUn;
    /**
     * Sits between the row layouts and the texts in both the field list and the parameter list.
     */
    public final Switch switchMirror;
    /**
     * Nine TextViews in a row, which the constructor takes in this same order.
     */
    public final TextView writeSeven;
    public final TextView writeSix;
    public final TextView writeThree;
    public final TextView writeTwe;
    public final TextView writeTw;
    public final TextView writeUn;
    public final TextView writeUn2;
    public final TextView writeUn3;
    public final TextView writeUn4;

    /**
     * Parameter order equals field order. With runs of nine ImageViews, nine RelativeLayouts and
     * nine TextViews, only position tells one view from another, so a swapped pair compiles and
     * shows the wrong view.
     */
    public RearviewSettingBinding(RelativeLayout root, ImageView ivLeftBottom, ImageView ivLeftBottomSmall, ImageView ivLeftTop, ImageView ivLeftTopSmall, ImageView ivRightBottom, ImageView ivRightBottomSmall, ImageView ivRightTop, ImageView ivRightTopSmall, ImageView ivCenter, RelativeLayout rlWriteLeftBottom, RelativeLayout rlWriteLeftTop, RelativeLayout rlWriteRightBottom, RelativeLayout rlWriteRightTop, RelativeLayout rlWriteTimeFive, RelativeLayout rlWriteTimeThree, RelativeLayout rlWriteTimeTow, RelativeLayout rlWriteTimeTw, RelativeLayout rlWriteTimeUn, Switch switchMirror, TextView writeSeven, TextView writeSix, TextView writeThree, TextView writeTwe, TextView writeTw, TextView writeUn, TextView writeUn2, TextView writeUn3, TextView writeUn4) {
        this.root = root;
        this.ivLeftBottom = ivLeftBottom;
        this.ivLeftBottomSmall = ivLeftBottomSmall;
        this.ivLeftTop = ivLeftTop;
        this.ivLeftTopSmall = ivLeftTopSmall;
        this.ivRightBottom = ivRightBottom;
        this.ivRightBottomSmall = ivRightBottomSmall;
        this.ivRightTop = ivRightTop;
        this.ivRightTopSmall = ivRightTopSmall;
        this.ivCenter = ivCenter;
        this.rlWriteLeftBottom = rlWriteLeftBottom;
        this.rlWriteLeftTop = rlWriteLeftTop;
        this.rlWriteRightBottom = rlWriteRightBottom;
        this.rlWriteRightTop = rlWriteRightTop;
        this.rlWriteTimeFive = rlWriteTimeFive;
        this.rlWriteTimeThree = rlWriteTimeThree;
        this.rlWriteTimeTow = rlWriteTimeTow;
        this.rlWriteTimeTw = rlWriteTimeTw;
        this.rlWriteTimeUn = rlWriteTimeUn;
        this.switchMirror = switchMirror;
        this.writeSeven = writeSeven;
        this.writeSix = writeSix;
        this.writeThree = writeThree;
        this.writeTwe = writeTwe;
        this.writeTw = writeTw;
        this.writeUn = writeUn;
        this.writeUn2 = writeUn2;
        this.writeUn3 = writeUn3;
        this.writeUn4 = writeUn4;
    }
}
