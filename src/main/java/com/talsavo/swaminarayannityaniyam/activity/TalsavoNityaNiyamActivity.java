/*
 * Gives the prayer reader its single container and puts the index fragment in it on a fresh start.
 * Later screens are swapped in by the fragments themselves.
 */
package com.talsavo.swaminarayannityaniyam.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.player.AartiIndexFragment;

import com.qvik.shivpuran.R;

/**
 * Host of the daily-prayer reader: frame_container shows the prayer index first, and the prayer
 * fragments replace each other there. Its theme gives the framework action bar that the fragments
 * show and fill with their options menu.
 */
public class TalsavoNityaNiyamActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talsavo_nitya_niyam);
        // The fragments go back to the index on android.R.id.home
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the shown fragment and its back stack
        // itself, so the index is added only on a first start. Adding it again would cover the
        // restored prayer.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new AartiIndexFragment())
                    .commit();
        }
    }
}
