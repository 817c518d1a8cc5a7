/*
 * Start screen offering English, Hindi and Gujarati. Each button stores its choice under
 * "lang_pref1" in the default shared preferences and opens SelectList with one matching flag
 * extra, and later screens read that preference to pick their resource suffix. The screen also
 * sets up a navigation drawer whose items open a store page, a privacy page, a share sheet or the
 * rating page. The back key is turned into a quit confirmation, and storage permissions are
 * requested on creation.
 */
package com.talsavo.shivpuran;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.res.ads.AdManager;
import app.util.AppUtils;

import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.qvik.shivpuran.R;

import java.util.List;

/**
 * Also serves as the listener for the drawer's items.
 */
public  class Selectlanguage extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {
    public Button englishButton;
    public Button hindiButton;
    public Button gujaratiButton;
    public Typeface typeface;
    public Activity activity = this;
    /**
     * Static and set in onCreate; the three button listeners share it through prefEditor.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefEditor;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Both callbacks are empty, so the permission result does not change what this screen
        // does.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override

                    public void onPermissionsChecked(MultiplePermissionsReport permissionsReport) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).check();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor serves all three buttons, and each click writes one key and commits it before
        // starting SelectList.
        prefEditor = this.prefs.edit();
        RelativeLayout adBannerLayout = (RelativeLayout)findViewById(R.id.ad_banner_layout);
        // Any exception from the ad helper is printed and ignored so the screen still loads
        try {
            AdManager.instance.isAdEnabled(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Sync the toggle's indicator with the current drawer state
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        this.englishButton = (Button) findViewById(R.id.english);
        this.hindiButton = (Button) findViewById(R.id.hindi);
        this.gujaratiButton = (Button) findViewById(R.id.gujarati);
        TextView tx = (TextView) this.findViewById(R.id.lan);
        // Loaded from assets and applied to all three buttons, so the labels set below use this
        // typeface.
        this.typeface = Typeface.createFromAsset(this.getAssets(), "shruti.ttf");
        this.hindiButton.setTypeface(this.typeface);
        this.englishButton.setTypeface(this.typeface);
        this.gujaratiButton.setTypeface(this.typeface);
        // The Gujarati and Hindi labels are set in code, and the English button keeps its layout
        // text.
        this.gujaratiButton.setText("ગુજરાતી");
        this.hindiButton.setText("हिन्दी");
        this.englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "lang_eng1", "lang_hindi1" and "lang_guj1" are the values
                // MantraListActivity.onResume compares against; any other string would leave its
                // suffix unchanged.
                prefEditor.putString("lang_pref1", "lang_eng1");
                prefEditor.commit();
                Intent i = new Intent(Selectlanguage.this.getApplicationContext(), SelectList.class);
                // SelectList reads "english" and "hindi" with a default of 0, so only the flag put
                // here is 1.
                i.putExtra("english", 1);
                Selectlanguage.this.startActivity(i);
            }
        });

        // Same steps as the English button, but it stores "lang_hindi1" and sets the "hindi" flag.
        this.hindiButton.setOnClickListener((v) -> {
                prefEditor.putString("lang_pref1", "lang_hindi1");
                prefEditor.commit();
                Intent i = new Intent(Selectlanguage.this.getApplicationContext(), SelectList.class);
                i.putExtra("hindi", 1);
                Selectlanguage.this.startActivity(i);
        });

        this.gujaratiButton.setOnClickListener((v) ->  {
            prefEditor.putString("lang_pref1", "lang_guj1");
            prefEditor.commit();
            Intent i = new Intent(Selectlanguage.this.getApplicationContext(), SelectList.class);
            // SelectList reads "gujarati" but does not use it. With both other flags at 0, it
            // takes its fallback branch and uses suffix "2".
            i.putExtra("gujarati", 1);
            Selectlanguage.this.startActivity(i);
        });

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This check is a separate if. The chain below still runs but matches nothing when this id
        // matched, because menu ids differ.
        if (id == R.id.nav_camera) {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri
                    .parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
        }

        if (id == R.id.nav_camera2) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("https://sites.google.com/view/example-publisher/privacy"));
            this.startActivity(intent);
        } else if (id == R.id.nav_share) {
            // The store link for this package is added on a new line.
            String shareBodyText = "All Hindu Gods & Goddesses Mantra Audio and lyrics in Hindi, Gujrati & English. Free download app using below link.";
            shareBodyText = shareBodyText + "\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName();
            Intent intent = new Intent("android.intent.action.SEND");
            // The text/plain type lets any app that accepts plain text receive the share.
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", shareBodyText);
            this.startActivity(intent);
        } else if (id == R.id.nav_rate) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse(AppUtils.newBuilder("https://play.google.com/store/apps/details?id=").append(this.getPackageName()).toString()));
            this.startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // 8388611 is Gravity.START, so the drawer on the start edge closes after any item,
        // including one not matched above.
        drawer.closeDrawer(8388611);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Returning true consumes the key, so the dialog decides
        // whether the app quits.
        if (keyCode == 4) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.drawable.app_icon);
            builder.setMessage("Are You Sure You Want To Quit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ends the whole process, not only this activity.
                    System.exit(0);
                }
            });
            // "No" only closes the dialog, which the builder's buttons do by default.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
