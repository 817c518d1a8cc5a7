/*
 * Turns each string of the array into a list row. The title's typeface is chosen from the language
 * value stored in the default shared preferences.
 */
package app.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qvik.shivpuran.R;

public class IndexAdapter extends ArrayAdapter<String> {
	public final Activity activity;
	public final String[] items;
	public SharedPreferences prefs;

	public IndexAdapter(Activity activity, String[] items) {
		super(activity, R.layout.adapter_index_layout, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A fresh row is inflated on every call, and the recycled view passed in is not used.
		View rowView = inflater.inflate(R.layout.adapter_index_layout, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.indext_txt);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		// The key defaults to "lang_guj1", so a missing preference gives the bold BGOT.TTF face.
		// Any value outside the three checked here leaves the typeface from the layout.
		if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
			// Typeface.createFromAsset reads the font from assets again each time a row is drawn.
			Typeface face = Typeface.createFromAsset(activity.getAssets(), "BGOT.TTF");
			txtTitle.setTypeface(face, Typeface.BOLD);
		} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
			txtTitle.setTypeface(Typeface.SANS_SERIF);
		} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
			Typeface face = Typeface.createFromAsset(activity.getAssets(), "Hindi.TTF");
			txtTitle.setTypeface(face, Typeface.BOLD);
		}

		// position indexes the same array handed to the superclass, so it stays within getCount.
		txtTitle.setText(items[position]);

		return rowView;
	}
}
