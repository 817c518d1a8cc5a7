/*
 * Fills a grid with square color swatches. The constructor flattens the palette table row by row
 * into parsed color ints, and getView paints one square per entry, sized from a resource integer.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qvik.shivpuran.R;

import java.util.ArrayList;
import java.util.List;

public class ColorGridAdapter extends BaseAdapter {
    public Context context;
    public int columnWidth;
    public List<Integer> colors = new ArrayList<Integer>();
    /**
     * Each entry is six hex digits without a '#'. The constructor adds that prefix, so a malformed
     * entry makes Color.parseColor throw while the adapter is being built.
     */
    public static String[][] colorPalettes = {
            {"FFFFFF", "4E3029", "800000"},
            {"A53692", "C70039", "003399"}
    };

    public ColorGridAdapter(Context context) {
        this.context = context;
        this.columnWidth = context.getResources().getInteger(R.integer.colorGridColumnWidth);

        colors = new ArrayList<Integer>();
        // Flattening is row-major: row 1, column 0 lands at index 3 (1 × 3 + 0), because each row
        // holds three entries.
        for (int i = 0; i < colorPalettes.length; i++) {
            String[] colorString = colorPalettes[i];

            for (int j = 0; j < colorString.length; j++) {
                colors.add(Color.parseColor("#" + colorString[j]));
            }
        }
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int id) {
        return 0;
    }


    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ImageView image;

        // A recycled view keeps its square layout params, so only a new ImageView needs them. The
        // color is set again in both cases.
        if (view == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        } else {
            image = (ImageView) view;
        }
        image.setBackgroundColor(colors.get(pos));
        // Because the id equals the position, the tapped swatch's index can be read back from the
        // view with getId.
        image.setId(pos);

        return image;
    }
}
