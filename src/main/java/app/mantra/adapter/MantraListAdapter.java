/*
 * Backs a list view of titled, icon-bearing entries and opens a screen for whichever entry is
 * tapped. The constructor keeps two lists: the visible list it was handed, which filter rewrites
 * in place, and a private copy of every entry taken at construction, which filter searches.
 * getView recycles rows through a ViewHolder stored as the row's tag, fills in title and icon, and
 * attaches a click listener. That listener compares the entry's title with English, Hindi and
 * Gujarati literals to pick an activity. filter ends with notifyDataSetChanged, so the attached
 * list re-reads the visible list after each search.
 */
package app.mantra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qvik.shivpuran.R;
import com.talsavo.Activity.AumHumHanumanteActivity;
import com.talsavo.Activity.BhairavjiActivity;
import com.talsavo.Activity.GaneshMantraActivity;
import com.talsavo.Activity.GangaMantraActivity;
import com.talsavo.Activity.GayatriMantraActivity;
import com.talsavo.Activity.HareKrishnaActivity;
import com.talsavo.Activity.KalbhairavMantraActivity;
import com.talsavo.Activity.KastbhanjanActivity;
import com.talsavo.Activity.KhatuShyamMantraActivity;
import com.talsavo.Activity.KrishnaMantraActivity;
import com.talsavo.Activity.MahaLaxmiMantraActivity;
import com.talsavo.Activity.MahakaaliMantraActivity;
import com.talsavo.Activity.MahamrutanjayMantraActivity;
import com.talsavo.Activity.MarootinadanActivity;
import com.talsavo.Activity.NarayanDhunActivity;
import com.talsavo.Activity.NavgrahMantraActivity;
import com.talsavo.Activity.SaibabaMantraActivity;
import com.talsavo.Activity.SantoshiMantraActivity;
import com.talsavo.Activity.SarswatiMantraActivity;
import com.talsavo.Activity.SarvMangalMantraActivity;
import com.talsavo.Activity.SatNaamActivity;
import com.talsavo.Activity.ShaniMantraActivity;
import com.talsavo.Activity.SheetalaMantraActivity;
import com.talsavo.Activity.ShivDhunActivity;
import com.talsavo.Activity.ShriRamJayRamActivity;
import com.talsavo.Activity.SuryMantraActivity;
import com.talsavo.Activity.SuryajiActivity;
import com.talsavo.Activity.TulsiActivity;
import com.talsavo.Activity.VindhyeshwariMantraActivity;
import com.talsavo.Activity.VishnuMantraActivity;
import com.talsavo.Activity.VishnujiTwoActivity;
import app.model.IndexItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MantraListAdapter extends BaseAdapter {

	/**
	 * Must be able to start activities, since the intents started from it set no new-task flag; it
	 * also builds the inflater.
	 */
	public Context context;
	/**
	 * The caller's own list object, not a copy. filter clears and refills it, so the list passed
	 * to the constructor changes with every search. It holds what is currently shown, and
	 * positions in getView and the click handler index into it.
	 */
	public List<IndexItem> items;
	public LayoutInflater inflater;
	/**
	 * Snapshot of every entry at construction time, the fixed source that filter searches. Entries
	 * added to the caller's list later are not in it and disappear on the next filter call.
	 */
	public ArrayList<IndexItem> allItems;
	/**
	 * Sent unchanged as the listid extra, and only on the fallback intent.
	 */
	public int listId;

	/**
	 * Caches a row's two child views so that recycled rows skip findViewById. It is stored as the
	 * row's tag.
	 */
	public class ViewHolder {
		public TextView title;
		public ImageView icon;
	}

	/**
	 * items must still hold every entry when this runs, because the copy made here is what filter
	 * treats as the full set from then on.
	 */
	public MantraListAdapter(Context context, List<IndexItem> items, int listId) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.allItems = new ArrayList<IndexItem>();
		this.allItems.addAll(this.items);
		this.listId = listId;
	}

	@Override
	public int getCount() {
		// Counts the visible, possibly filtered list. When a search matches nothing this is 0 and
		// no rows are drawn.
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the row's index in the visible list, so the same entry gets a different
		// id after filtering.
		return i;
	}

	// filter mantra by typing

	public void filter(String charText) {
		// Lowercasing both the query and each title with the default locale makes the match ignore
		// case for Latin titles. Devanagari and Gujarati have no case and match as typed. A null
		// query throws here, before the list is touched.
		charText = charText.toLowerCase(Locale.getDefault());
		// The visible list is emptied and rebuilt from allItems on every call, so each search
		// starts from the full set rather than narrowing the previous result.
		items.clear();
		// An empty query restores every entry in its original order.
		if (charText.length() == 0) {
			items.addAll(allItems);
		} else {
			for (IndexItem mantraname : allItems) {
				// Substring match anywhere in the title. Typing "MAN" becomes "man", and "Gayatri
				// Mantra" is kept because "gayatri mantra" contains it. Kept entries stay in
				// allItems order, and duplicates in allItems stay duplicated.
				if (mantraname.title.toLowerCase(Locale.getDefault()).contains(
						charText)) {
					items.add(mantraname);
				}
			}
		}
		// Without this the attached list would keep drawing the old count and rows after items has
		// changed.
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {

		ViewHolder holder;

		// A null contentView means there is no row to recycle, so a new row is inflated and its
		// holder attached. Otherwise the holder saved in the tag is reused.
		if (contentView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the row is not attached here; the list view adds the
			// returned view itself.
			contentView = inflater.inflate(R.layout.allvideos_lsv_item, null);

			holder.title = (TextView) contentView
					.findViewById(R.id.txt_allvideos_categty);
			holder.icon = (ImageView) contentView.findViewById(R.id.img_cat);
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		// Binding happens after the if/else for every row, so a recycled row never keeps the
		// previous entry's title or icon.
		holder.title.setText(items.get(position).title);
		// The entry's position field is passed as a drawable resource id, not used as a list
		// index.
		holder.icon.setImageResource(items.get(position).position);

		// click listner
		contentView.setOnClickListener(new View.OnClickListener() {

			// A new listener replaces the old one each time the row is bound, so a recycled row
			// opens the entry it now shows. position is captured at bind time, while the title is
			// read from items when the tap happens.
			@Override
			public void onClick(View v) {
				// This intent is started only when the title matches none of the checks below.
				Intent li = new Intent(context, GayatriMantraActivity.class);
				li.putExtra("name", items.get(position).title);
				// The list index is sent one-based: the first visible row sends 1 and the third
				// sends 3. Because it indexes the filtered list, the same entry sends a different
				// value once a search has narrowed the list.
				li.putExtra("bhid", position + 1);
				// Only this fallback intent carries listid and bhid. Every matched branch below
				// builds its own intent with the name extra alone.
				li.putExtra("listid", listId);

				// The checks below form an else-if chain, so the title is compared until one case
				// matches. The comparisons are exact: case, spacing and every character
				// must match the English, Hindi or Gujarati literal. A title that matches none
				// starts only the activity above.
				if (items.get(position).title.equals("Gayatri Mantra")
						|| items.get(position).title.equals("गायत्री मंत्र")
						|| items.get(position).title.equals("ગાયત્રી મંત્ર")) {
					// Matching branches build a fresh intent and leave li unused. So this activity
					// gets only the name here, even though the fallback targets the same class
					// with more extras.
					Intent iGatri = new Intent(context,
							GayatriMantraActivity.class);
					iGatri.putExtra("name", items.get(position).title);

					context.startActivity(iGatri);

				}

				else if (items.get(position).title.equals("Sarva Mangal Mangalye")
						|| items.get(position).title.equals("सर्व मंगल मांगल्ये")
						|| items.get(position).title.equals("સર્વ મંગલ મંગલયે")) {
					Intent iMangal = new Intent(context,
							SarvMangalMantraActivity.class);
					iMangal.putExtra("name", items.get(position).title);

					context.startActivity(iMangal);

				}

				else if (items.get(position).title.equals("Maha Laxmi Mantra")
						|| items.get(position).title
								.equals("महा लक्ष्मी मंत्र")
						|| items.get(position).title
								.equals("મહા લક્ષ્મી મંત્ર")) {
					Intent iLaxmi = new Intent(context,
							MahaLaxmiMantraActivity.class);
					iLaxmi.putExtra("name", items.get(position).title);

					context.startActivity(iLaxmi);

				}
				else if (items.get(position).title.equals("Maha Murtunajay Mantra")
						|| items.get(position).title
								.equals("महा मृत्युंजय मंत्र")
						|| items.get(position).title
								.equals("મહા મુર્તુંજય મંત્ર")) {
					Intent iMruntunjay = new Intent(context,
							MahamrutanjayMantraActivity.class);
					iMruntunjay.putExtra("name", items.get(position).title);

					context.startActivity(iMruntunjay);

				}

				else if (items.get(position).title.equals("Shiv Dhun")
						|| items.get(position).title.equals("शिव धुन")
						|| items.get(position).title.equals("શિવ ધૂન")) {
					Intent iShiv = new Intent(context,
							ShivDhunActivity.class);
					iShiv.putExtra("name", items.get(position).title);

					context.startActivity(iShiv);

				}

				else if (items.get(position).title.equals("Shriman Narayan Dhun")
						|| items.get(position).title
								.equals("श्रीमन नारायण धून")
						|| items.get(position).title
								.equals("શ્રીમાન નારાયણ ધૂન")) {
					Intent iNarayan = new Intent(context,
							NarayanDhunActivity.class);
					iNarayan.putExtra("name", items.get(position).title);

					context.startActivity(iNarayan);

				}

				else if (items.get(position).title.equals("Hare Krishna Hare Rama")
						|| items.get(position).title
								.equals("हरे कृष्ण हरे राम")
						|| items.get(position).title
								.equals("હરે કૃષ્ણ હરે રામ")) {
					Intent iKrishna = new Intent(context,
							HareKrishnaActivity.class);
					iKrishna.putExtra("name", items.get(position).title);

					context.startActivity(iKrishna);

				}

				else if (items.get(position).title.equals("Ganesh Mantra")
						|| items.get(position).title.equals("गणेश मंत्र")
						|| items.get(position).title.equals("ગણેશ મંત્ર")) {
					Intent iGanesha = new Intent(context,
							GaneshMantraActivity.class);
					iGanesha.putExtra("name", items.get(position).title);

					context.startActivity(iGanesha);

				}

				else if (items.get(position).title.equals("Maruti Nandan Namo Namah")
						|| items.get(position).title
								.equals("मारुत नंदन नमो नमः")
						|| items.get(position).title
								.equals("મારૂત નંદન નમો નમઃ")) {
					Intent iMaruti = new Intent(context,
							MarootinadanActivity.class);
					iMaruti.putExtra("name", items.get(position).title);

					context.startActivity(iMaruti);

				}

				else if (items.get(position).title.equals("Om Hum Hanumate Chant")
						|| items.get(position).title
								.equals("ॐ हम हनुमते नमो नमः")
						|| items.get(position).title
								.equals("ઓમ હનુમતે જાપ")) {
					Intent iHanumate = new Intent(context,
							AumHumHanumanteActivity.class);
					iHanumate.putExtra("name", items.get(position).title);

					context.startActivity(iHanumate);

				}

				else if (items.get(position).title.equals("Shree Ram Jay Ram Chant")
						|| items.get(position).title
								.equals("श्री राम जय राम जय जय राम")
						|| items.get(position).title
								.equals("શ્રી રામ જય રામ જાપ")) {
					Intent iRajram = new Intent(context,
							ShriRamJayRamActivity.class);
					iRajram.putExtra("name", items.get(position).title);

					context.startActivity(iRajram);

				}

				else if (items.get(position).title.equals("Sai Baba Mantra")
						|| items.get(position).title.equals("साईं बाबा मंत्र")
						|| items.get(position).title.equals("ાંઈ બાબા મંત્ર")) {
					Intent iSaibaba = new Intent(context,
							SaibabaMantraActivity.class);
					iSaibaba.putExtra("name", items.get(position).title);

					context.startActivity(iSaibaba);

				}
				else if (items.get(position).title.equals("Ik Onkar Satnam")
						|| items.get(position).title
								.equals("इक ओंकार सतनाम")
						|| items.get(position).title
								.equals("ઇંક ઓંકર સતનામ")) {
					Intent iOnkar = new Intent(context,
							SatNaamActivity.class);
					iOnkar.putExtra("name", items.get(position).title);

					context.startActivity(iOnkar);

				}
				else if (items.get(position).title.equals("Shri Krishna Mantra")
						|| items.get(position).title.equals("श्री कृष्ण मंत्र")
						|| items.get(position).title.equals("શ્રી કૃષ્ણ મંત્ર")) {
					Intent iKrishna = new Intent(context,
							KrishnaMantraActivity.class);
					iKrishna.putExtra("name", items.get(position).title);

					context.startActivity(iKrishna);

				}

				else if (items.get(position).title.equals("Kaalabhairavaay Mantra")
						|| items.get(position).title
								.equals("कालभैरवाय मंत्र")
						|| items.get(position).title
								.equals("કાલભૈરવ મંત્ર")) {
					Intent iKaalbhairav = new Intent(context,
							KalbhairavMantraActivity.class);
					iKaalbhairav.putExtra("name", items.get(position).title);

					context.startActivity(iKaalbhairav);

				}
				else if (items.get(position).title.equals("Shani Mantra")
						|| items.get(position).title.equals("शनि मंत्र")
						|| items.get(position).title.equals("શનિ મંત્ર")) {
					Intent iShani = new Intent(context,
							ShaniMantraActivity.class);
					iShani.putExtra("name", items.get(position).title);

					context.startActivity(iShani);

				}
				else if (items.get(position).title.equals("Kastbhanjan Mantra")
						|| items.get(position).title
								.equals("कष्\u200dटभंजन मंत्र")
						|| items.get(position).title
								.equals("કષ્ટભંજન મંત્ર")) {
					Intent iKastbhanjen = new Intent(context,
							KastbhanjanActivity.class);
					iKastbhanjen.putExtra("name", items.get(position).title);

					context.startActivity(iKastbhanjen);
				}

				else if (items.get(position).title.equals("khatu shyam Mantra")
						|| items.get(position).title
								.equals("खाटू श्याम मंत्र")
						|| items.get(position).title
								.equals("ખાટુ શ્યામ મંત્ર")) {
					// The English literal here starts in lower case, and equals is case-sensitive,
					// so only a title spelled exactly "khatu shyam Mantra" opens this activity.
					Intent iKhatu = new Intent(context,
							KhatuShyamMantraActivity.class);
					iKhatu.putExtra("name", items.get(position).title);

					context.startActivity(iKhatu);

				}
				else if (items.get(position).title.equals("Mahakaali Mantra")
						|| items.get(position).title
								.equals("महाकाली मंत्र")
						|| items.get(position).title
								.equals("મહાકાળી મંત્ર")) {
					Intent iMahakaali = new Intent(context,
							MahakaaliMantraActivity.class);
					iMahakaali.putExtra("name", items.get(position).title);

					context.startActivity(iMahakaali);

				}

				else if (items.get(position).title.equals("Santoshi Mantra")
						|| items.get(position).title.equals("सन्तोषी मंत्र")
						|| items.get(position).title.equals("સંતોષી મંત્ર")) {
					Intent iSantoshi = new Intent(context,
							SantoshiMantraActivity.class);
					iSantoshi.putExtra("name", items.get(position).title);

					context.startActivity(iSantoshi);

				}

				else if (items.get(position).title.equals("Saraswati Mantra")
						|| items.get(position).title.equals("सरस्वती मंत्र")
						|| items.get(position).title
								.equals("સરસ્વતી મંત્ર")) {
					Intent iSaraswati = new Intent(context,
							SarswatiMantraActivity.class);
					iSaraswati.putExtra("name", items.get(position).title);

					context.startActivity(iSaraswati);

				}

				else if (items.get(position).title.equals("Shitla mata Mantra")
						|| items.get(position).title
								.equals("शीतला माता मंत्र")
						|| items.get(position).title
								.equals("શીતલા માતા મંત્ર")) {
					Intent iSheetala = new Intent(context,
							SheetalaMantraActivity.class);
					iSheetala.putExtra("name", items.get(position).title);

					context.startActivity(iSheetala);

				}

				else if (items.get(position).title.equals("Vindhyeshwari Stotram")
						|| items.get(position).title
								.equals("विंध्येश्वरी स्तोत्रम")
						|| items.get(position).title
								.equals("વિંધ્યેશ્વરી સ્તોત્રમ્")) {
					Intent iVindhyeshwari = new Intent(context,
							VindhyeshwariMantraActivity.class);
					iVindhyeshwari.putExtra("name", items.get(position).title);

					context.startActivity(iVindhyeshwari);

				}

				else if (items.get(position).title.equals("Ganga Mantra")
						|| items.get(position).title
								.equals("गंगा मंत्र")
						|| items.get(position).title
								.equals("ગંગા મંત્ર")) {
					Intent iGanga = new Intent(context,
							GangaMantraActivity.class);
					iGanga.putExtra("name", items.get(position).title);

					context.startActivity(iGanga);

				}

				else if (items.get(position).title.equals("Vishnu Mantra")
						|| items.get(position).title
								.equals("विष्णु मंत्र")
						|| items.get(position).title
								.equals("વિષ્ણુ મંત્ર")) {
					Intent iVishnu = new Intent(context,
							VishnuMantraActivity.class);
					iVishnu.putExtra("name", items.get(position).title);

					context.startActivity(iVishnu);

				}

				else if (items.get(position).title.equals("Surya Mantra")
						|| items.get(position).title
								.equals("सूर्य मंत्र")
						|| items.get(position).title
								.equals("સૂર્યમંત્ર")) {
					// Titles are compared whole, so "Suryaji Mantra" never satisfies this test and
					// reaches its own branch further down, which opens a different activity.
					Intent iSurya = new Intent(context,
							SuryMantraActivity.class);
					iSurya.putExtra("name", items.get(position).title);

					context.startActivity(iSurya);

				}
				else if (items.get(position).title.equals("Navgrah Mantra")
						|| items.get(position).title
								.equals("नवग्रह मंत्र")
						|| items.get(position).title
								.equals("નવગ્રહ મંત્ર")) {
					Intent iNavgrah = new Intent(context,
							NavgrahMantraActivity.class);
					iNavgrah.putExtra("name", items.get(position).title);

					context.startActivity(iNavgrah);

				}
				else if (items.get(position).title.equals("Bhairavji Mantra")
						|| items.get(position).title
								.equals("भैरवजी मंत्र")
						|| items.get(position).title
								.equals("ભૈરવજી મંત્ર")) {
					Intent iBhairavji = new Intent(context,
							BhairavjiActivity.class);
					iBhairavji.putExtra("name", items.get(position).title);

					context.startActivity(iBhairavji);

				}
				else if (items.get(position).title.equals("Suryaji Mantra")
						|| items.get(position).title
								.equals("सूर्यजी मंत्र")
						|| items.get(position).title
								.equals("સૂર્યજી મંત્ર")) {
					// Checked after the "Surya Mantra" branch. The order does not matter, because
					// whole-string equality keeps the two titles apart.
					Intent iSuryaji = new Intent(context,
							SuryajiActivity.class);
					iSuryaji.putExtra("name", items.get(position).title);

					context.startActivity(iSuryaji);

				}
				else if (items.get(position).title.equals("Tulsi Mantra")
						|| items.get(position).title
								.equals("तुलसी मंत्र")
						|| items.get(position).title
								.equals("તુલસી મંત્ર")) {
					Intent iTulsi = new Intent(context,
							TulsiActivity.class);
					iTulsi.putExtra("name", items.get(position).title);

					context.startActivity(iTulsi);

				}
				else if (items.get(position).title.equals("Vishnuji Mantra")
						|| items.get(position).title
								.equals("विष्णुजी मंत्र")
						|| items.get(position).title
								.equals("વિષ્ણુજી મંત્ર")) {
					// Like the Surya pair, "Vishnu Mantra" and "Vishnuji Mantra" are told apart
					// only by exact equality. They open different activities.
					Intent iVishnuji = new Intent(context,
							VishnujiTwoActivity.class);
					iVishnuji.putExtra("name", items.get(position).title);

					context.startActivity(iVishnuji);

				} else {
					// Starts GayatriMantraActivity with name, bhid and listid. This is the same
					// class the first branch opens, but with the two extra values.
					context.startActivity(li);
				}

			}
		});

		// Returns either the recycled row or the newly inflated one, now bound to this position
		// with a fresh click listener.
		return contentView;
	}

}
