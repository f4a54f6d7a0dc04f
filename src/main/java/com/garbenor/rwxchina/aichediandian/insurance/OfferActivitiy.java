/*
 * An activity that only runs the base onCreate; it sets no content view and registers no
 * listeners.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class OfferActivitiy extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
