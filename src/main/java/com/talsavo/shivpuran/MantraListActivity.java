/*
 * Shows the titles of one list in a searchable grid. The "listid" extra and a language suffix name
 * a string-array resource, book_title_<listid>_<suffix>, and its entries become IndexItem rows for
 * MantraListAdapter. onCreate picks the suffix from the intent flags. onResume then rereads it
 * from the "lang_pref1" preference and rebuilds the list, so on first launch the grid is built
 * twice and the preference wins. The options-menu search view filters the adapter as the query
 * changes.
 */
package com.talsavo.shivpuran;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import app.mantra.adapter.MantraListAdapter;
import app.model.IndexItem;
import app.res.ads.AdManager;
import app.util.AppUtils;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.util.ArrayList;
import java.util.List;

public class MantraListActivity extends AppCompatActivity {
    public EditText searchInput;
    public ArrayList<String> paths;
    public GridView gridView;
    public MantraListAdapter adapter;
    /**
     * Created once and refilled in place; onResume clears it first so rows are not added twice.
     */
    public ArrayList<IndexItem> items;
    public List<String> titles;
    public SharedPreferences prefs;

    public String pathKey;
    public int hindi;
    public int english;

    public int listid;
    public int arrayId;
    public String arrayName;

    /**
     * Resource name suffix: "" for English, "1" for Hindi and "2" otherwise.
     */
    public String suffix;
    public ImageView searchButton;


    public MantraListActivity() {
        this.items = new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chalisa_list);
        int  i;
        this.english=getIntent().getIntExtra("english",0);
        this.hindi=getIntent().getIntExtra("hindi",0);
        getIntent().getIntExtra("gujarati",0);
        // getExtras() returns null when the intent carries no extras, so the caller must pass at
        // least one. A missing "listid" falls back to 1.
        this.listid=getIntent().getExtras().getInt("listid",1);


        // English wins if both flags are 1; if neither is set, the suffix is "2".
        if (english==1) {
            english=1;
            this.suffix = "";
        } else if (hindi==1) {
            hindi=1;
            this.suffix = "1";
        } else {
            this.suffix = "2";
        }

        loadTitles();
        loadPaths();
        final MantraListActivity cf = MantraListActivity.this;
        this.gridView = (GridView) findViewById(R.id.grid_view);
        this.searchButton = (ImageView) findViewById(R.id.img_search);
        this.searchInput = (EditText) findViewById(R.id.edt_search);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shows or hides the search field
                if (cf.searchInput.getVisibility() == View.VISIBLE) {
                    cf.searchInput.setVisibility(View.GONE);
                } else {
                    cf.searchInput.setVisibility(View.VISIBLE);
                }
            }
        });
        final RelativeLayout adBannerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        // Any exception from the ad helper is printed and ignored so the list is still built
        try {
            // The banner is added only when the ad helper reports that ads are enabled.
            if(AdManager.instance.isAdEnabled(this)) {
                AdManager.instance.showBanner(this, adBannerLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        for (i = 0; i < this.titles.size(); ++i) {
            IndexItem item = new IndexItem(this.titles.get(i));
            this.items.add(item);
        }

        this.adapter = new MantraListAdapter(this, this.items,listid);
        this.gridView.setAdapter(this.adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       this.getMenuInflater().inflate(R.menu.menu, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView())
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit handling to the search view itself.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // An empty query resets the adapter to the full list and clears the grid's
                        // own text filter; any other text goes to the adapter's filter.
                        if(TextUtils.isEmpty(newText)) {
                            MantraListActivity.this.adapter.filter("");
                            MantraListActivity.this.gridView.clearTextFilter();
                        } else {
                            MantraListActivity.this.adapter.filter(newText);
                        }

                        return true;
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action, and every other item goes to the default
        // handling.
        return item.getItemId() == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalsavoDBAdapter aapGlob = (TalsavoDBAdapter) this.getApplicationContext();

        try {

            this.prefs= PreferenceManager.getDefaultSharedPreferences(this);

            // The stored language overrides the intent flags. A missing preference counts as
            // "lang_guj1" and gives "2", and an unknown value keeps the suffix set in onCreate.
            if(this.prefs.getString("lang_pref1","lang_guj1").equals("lang_guj1")) {
                this.suffix="2";
            } else if(this.prefs.getString("lang_pref1","lang_guj1").equals("lang_eng1")) {
                this.suffix="";
            } else if(prefs.getString("lang_pref1","lang_guj1").equals("lang_hindi1")) {
                this.suffix="1";
            }
        }
        catch(Exception e){
            // If the read fails, the error is logged and the previous suffix is kept.
            AppUtils.logError(e,"Error");
        }

        loadTitles();
        loadPaths();

        items.clear();

        for (int i = 0; i < this.titles.size(); ++i) {
            IndexItem item = new IndexItem(this.titles.get(i));
            this.items.add(item);
        }

        // A new adapter replaces the old one so the grid shows titles in the current language.
        this.adapter = new MantraListAdapter(this, this.items,this.listid);
        this.gridView.setAdapter(this.adapter);

    }

    public final void loadTitles() {
        // Example: listid 3 with suffix "1" gives "book_title_3_1". getIdentifier returns 0 for a
        // missing name and getStringArray then throws Resources.NotFoundException, so every listid
        // and suffix pair needs its own array.
        this.arrayName = AppUtils.newBuilder("book_title_").append(this.listid).append("_").append(this.suffix).toString();
        this.arrayId = this.getResources().getIdentifier(this.arrayName, "array", this.getPackageName());
        String[] texts = this.getResources().getStringArray(this.arrayId);
        this.titles = new ArrayList<>();
        String[] titleArray = texts;
        int count = texts.length;

        for(int index = 0; index < count; ++index) {
            String text = titleArray[index];
            this.titles.add(text.toString());
        }

    }

    public final void loadPaths() {
        this.pathKey = "path";
        // The same "path" array is loaded for every list and language.
        String[] paths = this.getResources().getStringArray(this.getResources().getIdentifier(this.pathKey, "array", this.getPackageName()));
        this.paths = new ArrayList<>();
        String[] pathArray = paths;
        int path = paths.length;

        for(int index = 0; index < path; ++index) {
            String str = pathArray[index];
            this.paths.add(str.toString());
        }

    }
}
