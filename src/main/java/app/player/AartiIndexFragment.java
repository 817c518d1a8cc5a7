/*
 * Shows the prayer titles in a grid and, on a tap, swaps the matching prayer fragment into
 * frame_container. onCreateView inflates the layout and passes it to setupIndexGrid, which binds
 * the titles and the click listener. The grid position is the only link between a title and its
 * fragment, so the title array and the fragment array must keep the same order.
 */
package app.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.IndexAdapter;

import com.qvik.shivpuran.R;

/**
 * Index of the daily prayers; a tap opens that prayer's fragment in frame_container.
 */
public class AartiIndexFragment extends Fragment {

	/**
	 * Public, and reassigned by onCreateView each time the view is created.
	 */
	public View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_aarti_index, container, false);
		setupIndexGrid(rootView);
		return rootView;
	}

	/**
	 * Fills the grid with the titles of index_titles, whose order is that of the prayer chain.
	 */
	public void setupIndexGrid(View view) {
		GridView indexGrid = (GridView) view.findViewById(R.id.index_grid);
		indexGrid.setAdapter(new IndexAdapter(getActivity(),
				getResources().getStringArray(R.array.index_titles)));
		indexGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// A new array is built on every tap, so each opening gets a fresh fragment
				// instance. Entry i must be the prayer titled at grid position i. A grid longer
				// than these fifteen entries would throw ArrayIndexOutOfBoundsException.
				Fragment[] prayers = { new PlayerFragment(), new PlayFragment2(),
						new PlayerFragment6(), new PlayerFragment2(), new PlayerFragment5(),
						new PlayerFragment4(), new PlayerFragment7(), new PlayFragment3(),
						new PlayScreenFragment(), new AudioPlayerFragment(), new PlayerFragment3(),
						new PodhePrabhuFragment(), new AudioPlayerFragment2(),
						new VanduNaPadFragment(), new PlayerFragment8() };
				FragmentTransaction transaction = getActivity().getSupportFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, prayers[position]);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				// Recording the replace on the back stack lets Back undo it, which brings the
				// index back into the container.
				transaction.addToBackStack("IndexFragment");
				transaction.commit();
			}
		});
	}
}
