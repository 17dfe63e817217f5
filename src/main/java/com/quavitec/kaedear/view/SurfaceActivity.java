package com.quavitec.kaedear.view;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.quavitec.base.BaseActivity;

/** A video player screen that plays on a SurfaceView through a MediaPlayer. Nothing starts it. */
public class SurfaceActivity extends BaseActivity {
    public static int initFlag;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
}
