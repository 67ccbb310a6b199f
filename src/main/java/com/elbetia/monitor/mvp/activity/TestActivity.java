/*
 * Activity that just inflates the fragment_monitor layout as its content view and adds no behavior
 * of its own.
 */
package com.elbetia.monitor.mvp.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbetia.monitor.R;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_monitor);
    }
}
