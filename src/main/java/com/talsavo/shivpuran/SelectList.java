/*
 * Shows the category grid for the language chosen on the previous screen. The "english" and
 * "hindi" intent flags pick a suffix that names the string array selectlist<suffix>. Its entries
 * become IndexItem rows, which go to MantraCategoryAdapter together with a language key. The
 * "path" array is loaded as well, and the search button toggles the search field. The language is
 * fixed in onCreate and is not read again later.
 */
package com.talsavo.shivpuran;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import app.mantra.adapter.MantraCategoryAdapter;
import app.model.IndexItem;
import app.util.AppUtils;

import com.qvik.shivpuran.R;

import java.util.ArrayList;
import java.util.List;

public class SelectList extends AppCompatActivity {
    public EditText searchInput;
    public GridView gridView;
    public ImageView searchButton;
    public List<String> titles;
    public ArrayList<IndexItem> items;
    public MantraCategoryAdapter adapter;
    public String pathKey;
    public ArrayList<String> paths;
    public int english;
    public int hindi;

    /**
     * Appended to "selectlist" to name the titles array: "" for English, "1" for Hindi and "2" for
     * the fallback branch.
     */
    public String languageSuffix;
    /**
     * Key passed to the adapter: "hindi" for Hindi, and "english" for both English and the
     * fallback case.
     */
    public String languageKey;
    public int arrayId;
    public String arrayName;

    public SelectList() {
        this.items=new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectlist);
        english = getIntent().getIntExtra("english", 0);
        hindi = getIntent().getIntExtra("hindi", 0);
        getIntent().getIntExtra("gujarati", 0);


        // Example: a launch with only "gujarati" set leaves both flags at 0, so the else branch
        // gives suffix "2", key "english" and array "selectlist2".
        if (this.english == 1) {
            english=1;
            languageSuffix = "";
            languageKey="english";

        } else if (hindi == 1) {
            hindi=1;
            languageSuffix = "1";
            languageKey="hindi";

        } else {
            languageSuffix = "2";
            languageKey="english";

        }

        arrayName = AppUtils.newBuilder("selectlist").append(languageSuffix).toString();
        // A name with no matching array gives id 0, and getStringArray then throws
        // Resources.NotFoundException.
        arrayId = this.getResources().getIdentifier(arrayName, "array", this.getPackageName());
        String[] texts = this.getResources().getStringArray(this.arrayId);

        this.titles = new ArrayList<>();
        String[] titleArray = texts;
        int titleCount = texts.length;

        for (int index = 0; index < titleCount; ++index) {
            String text = titleArray[index];
            this.titles.add(text.toString());
        }

        this.pathKey = "path";
        String[] paths = this.getResources().getStringArray(this.getResources().getIdentifier(this.pathKey, "array", this.getPackageName()));
        this.paths = new ArrayList<>();
        String[] pathArray = paths;
        int pathCount = paths.length;

        for (int index = 0; index < pathCount; ++index) {
            String path = pathArray[index];
            this.paths.add(path.toString());
        }

        final SelectList cf = SelectList.this;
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

        // One IndexItem per title, in resource order.
        for (int i = 0; i < this.titles.size(); ++i) {
            IndexItem item = new IndexItem(this.titles.get(i));
            this.items.add(item);
        }

        // The adapter is set only here, so the titles change only when the activity is recreated.
        this.adapter = new MantraCategoryAdapter(this, this.items,this.languageKey);
        this.gridView.setAdapter(this.adapter);
    }


}
