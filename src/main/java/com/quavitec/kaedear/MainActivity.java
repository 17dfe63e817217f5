/*
 * Activity that, on creation, calls the superclass and then inflates the main_activity layout as
 * its content.
 */
package com.quavitec.kaedear;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
    }
}
