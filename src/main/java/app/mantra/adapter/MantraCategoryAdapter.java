/*
 * Supplies rows for a list or grid of mantra categories, each row showing a title and an image
 * taken from an IndexItem, and turns a tap on a row into screen launches. getView builds a row
 * once, or reuses a recycled one through a ViewHolder kept in the view's tag, then fills it from
 * the item at the given position. Each tap first opens MantraListActivity with the 1-based row
 * number and a caller-chosen extra key. It then compares the row's title with fixed spellings and,
 * on a match, also opens the matching mantra screen with the title passed as "name". The list
 * given to the constructor is read live by getCount, getItem and the tap handler, so it should
 * only change together with the adapter's data-change notification.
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

import app.model.IndexItem;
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
import com.talsavo.shivpuran.MantraListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Row source for an AdapterView; every row uses the same layout, and the adapter keeps no
 * selection state of its own.
 */
public class MantraCategoryAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself rather than a copy, so adding or removing items in that list
     * changes getCount and what each position resolves to.
     */
    public List<IndexItem> categories;
    /**
     * A separate ArrayList filled once in the constructor with the same IndexItem references, so
     * later add or remove calls on the caller's list leave it as it was.
     */
    public ArrayList<IndexItem> allCategories;
    /**
     * Created once from the context so getView does not look up an inflater on every row.
     */
    public LayoutInflater inflater;
    /**
     * Used both to build the inflater and to start every activity from the tap handler, so it must
     * be able to start activities for as long as the rows can be tapped.
     */
    public Context context;
    /**
     * Name of the extra that every tap puts on the MantraListActivity intent, always with the
     * value 1; the caller picks the key, which lets different screens reuse this adapter.
     */
    public String extraKey;

    /**
     * A null list would throw a NullPointerException at addAll here, so callers must pass at least
     * an empty list.
     */
    public MantraCategoryAdapter(Context context, List<IndexItem> categities,String extraKey) {
        this.context = context;
        this.categories = categities;
        this.inflater = LayoutInflater.from(this.context);
        // Snapshot taken at construction time; an empty input simply leaves it empty.
        allCategories = new ArrayList<IndexItem>();
        allCategories.addAll(categities);
        this.extraKey = extraKey;
    }

    @Override
    public int getCount() {
        // Reads the live list, so the count reflects the caller's current contents; an empty list
        // gives no rows.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the IndexItem itself as an Object; callers cast it back, and a position outside
        // the list throws IndexOutOfBoundsException.
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row indexes, so they are not stable: removing an item shifts the id of
        // every item after it.
        return position;
    }

    /**
     * position is final because the anonymous click listener below captures it; each call installs
     * a new listener, so a recycled row always acts on the item it currently shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once and cached in a holder.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the view is not attached here; the AdapterView
            // attaches the returned view itself.
            convertView = inflater.inflate(R.layout.allvideos_lsv_item,
                    null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.txt_allvideos_categty);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.img_cat);
            // Storing the holder as the tag is what lets the else branch skip findViewById for
            // reused rows.
            convertView.setTag(holder);
        } else {
            // A reused row is assumed to come from this same adapter, so its tag is a ViewHolder;
            // any other tag would make this cast throw ClassCastException.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both setters run on every call, new or reused, so a recycled row never keeps the text or
        // image of the item it showed before.
        holder.titleView.setText(categories.get(position).title);
        // The item's position field is used as a drawable resource id, so it must hold a valid id;
        // a value that is not one makes setImageResource fail to load an image.
        holder.imageView.setImageResource(categories.get(position).position);
        // Replaces any listener left from an earlier binding of this row, so the tap uses the
        // position from this call and not a stale one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This launch happens on every tap, before any title is checked, so even a title
                // that matches no block below still opens MantraListActivity.
                Intent intent = new Intent(context, MantraListActivity.class);
                // Rows are counted from 1 here: tapping the first row sends listid 1, and the
                // fourth row (index 3) sends 4.
                intent.putExtra("listid", position + 1);
                // The value is always 1; only the key changes, depending on what the creator of
                // the adapter passed in.
                intent.putExtra(extraKey, 1);
                // Runs before the title checks; when a title also matches, both activities are
                // started, the title-matched one last. Example: a row at index 2 titled "Maha
                // Laxmi Mantra" starts MantraListActivity with listid 3 and then
                // MahaLaxmiMantraActivity with name "Maha Laxmi Mantra".
                context.startActivity(intent);
                // Each title check uses String.equals, so a match needs the exact characters, case
                // included: "gayatri mantra" or a trailing space matches nothing. The item is read
                // again from the live list at tap time, so the list must still hold this position;
                // a null title would throw a NullPointerException at this first comparison.
                if (categories.get(position).title.equals("Gayatri Mantra") ||
                        categories.get(position).title.equals("गायत्री मंत्र") ||
                        categories.get(position).title.equals("ગાયત્રી મંત્ર")) {
                    // The intent variable is reused for each screen, so the MantraListActivity
                    // intent started above is not changed by this reassignment.
                    intent = new Intent(context, GayatriMantraActivity.class);
                    // Passes the row's own title, in whichever spelling matched, so the opened
                    // screen receives the text as it was shown.
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // The blocks are separate if statements with no else or return, so every block is
                // tested on every tap; if a title matched more than one block, each of those
                // screens would be started in turn.
                if (categories.get(position).title.equals("Sarva Mangal Mangalye") ||
                        categories.get(position).title.equals("सर्व मंगल मांगल्ये") ||
                        categories.get(position).title.equals("સર્વ મંગલ મંગલયે")) {
                    intent = new Intent(context, SarvMangalMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }

                // Same three-spelling pattern as the blocks above: one comparison per spelling,
                // then one launch carrying the title as "name".
                if (categories.get(position).title.equals("Maha Laxmi Mantra") ||
                        categories.get(position).title.equals("महा लक्ष्मी मंत्र") ||
                        categories.get(position).title.equals("મહા લક્ષ્મી મંત્ર")) {
                    intent = new Intent(context, MahaLaxmiMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Maha Murtunajay Mantra") ||
                        categories.get(position).title.equals("महा मृत्युंजय मंत्र") ||
                        categories.get(position).title.equals("મહા મુર્તુંજય મંત્ર")) {
                    intent = new Intent(context, MahamrutanjayMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Shiv Dhun") ||
                        categories.get(position).title.equals("शिव धुन") ||
                        categories.get(position).title.equals("શિવ ધૂન")) {
                    intent = new Intent(context, ShivDhunActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }

                // Matching needs every character to agree exactly, so a title that looks the same
                // on screen but uses different characters will not match.
                if (categories.get(position).title.equals("Shriman Narayan Dhun") ||
                        categories.get(position).title.equals("श्रीमन नारायण धून") ||
                        categories.get(position).title.equals("શ્રીમાન નારાયણ ધૂન")) {
                    intent = new Intent(context, NarayanDhunActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Hare Krishna Hare Rama") ||
                        categories.get(position).title.equals("हरे कृष्ण हरे राम") ||
                        categories.get(position).title.equals("હરે કૃષ્ણ હરે રામ")) {
                    intent = new Intent(context, HareKrishnaActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }

                if (categories.get(position).title.equals("Ganesh Mantra") ||
                        categories.get(position).title.equals("गणेश मंत्र") ||
                        categories.get(position).title.equals("ગણેશ મંત્ર")) {
                    intent = new Intent(context, GaneshMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }

                // The third spelling here is written as escape sequences; it matches only when the
                // title holds exactly that sequence of characters.
                if (categories.get(position).title.equals("Maruti Nandan Namo Namah") ||
                        categories.get(position).title.equals("मारुत नंदन नमो नमः") ||
                        categories.get(position).title.equals("\u0aae\u0abe\u0ab0\u0ac2\u0aa4 \u0aa8\u0a82\u0aa6\u0aa8 \u0aa8\u0aae\u0acb \u0aa8\u0aae\u0a83")) {
                    intent = new Intent(context, MarootinadanActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // The three spellings in a block need not be word-for-word the same text; each one
                // is matched on its own.
                if (categories.get(position).title.equals("Om Hum Hanumate Chant") ||
                        categories.get(position).title.equals("ॐ हम हनुमते नमो नमः") ||
                        categories.get(position).title.equals("ઓમ હનુમતે જાપ")) {
                    intent = new Intent(context, AumHumHanumanteActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Shree Ram Jay Ram Chant") ||
                        categories.get(position).title.equals("श्री राम जय राम जय जय राम") ||
                        categories.get(position).title.equals("શ્રી રામ જય રામ જાપ")) {
                    intent = new Intent(context, ShriRamJayRamActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }


                // The third spelling is again written with escapes, and it is compared character
                // by character like the others.
                if (categories.get(position).title.equals("Sai Baba Mantra") ||
                        categories.get(position).title.equals("साईं बाबा मंत्र") ||
                        categories.get(position).title.equals("\u0abe\u0a82\u0a88 \u0aac\u0abe\u0aac\u0abe \u0aae\u0a82\u0aa4\u0acd\u0ab0")) {
                    intent = new Intent(context, SaibabaMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }

                // Same escaped form for the third spelling; keep the escapes intact when editing,
                // because any change alters what the title must contain to match.
                if (categories.get(position).title.equals("Ik Onkar Satnam") ||
                        categories.get(position).title.equals("इक ओंकार सतनाम") ||
                        categories.get(position).title.equals("\u0a87\u0a82\u0a95 \u0a93\u0a82\u0a95\u0ab0 \u0ab8\u0aa4\u0aa8\u0abe\u0aae")) {
                    intent = new Intent(context, SatNaamActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Shri Krishna Mantra") ||
                        categories.get(position).title.equals("श्री कृष्ण मंत्र") ||
                        categories.get(position).title.equals("શ્રી કૃષ્ણ મંત્ર")) {
                    intent = new Intent(context, KrishnaMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Kaalabhairavaay Mantra") ||
                        categories.get(position).title.equals("कालभैरवाय मंत्र") ||
                        categories.get(position).title.equals("કાલભૈરવ મંત્ર")) {
                    intent = new Intent(context, KalbhairavMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Shani Mantra") ||
                        categories.get(position).title.equals("शनि मंत्र") ||
                        categories.get(position).title.equals("શનિ મંત્ર")) {
                    intent = new Intent(context, ShaniMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // Here the second spelling is the escaped one, and it includes an invisible
                // joining character, so a title typed without that character will not match this
                // block.
                if (categories.get(position).title.equals("Kastbhanjan Mantra") ||
                        categories.get(position).title.equals("\u0915\u0937\u094d\u200d\u091f\u092d\u0902\u091c\u0928 \u092e\u0902\u0924\u094d\u0930") ||
                        categories.get(position).title.equals("કષ્ટભંજન મંત્ર")) {
                    intent = new Intent(context, KastbhanjanActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // The English spelling in this block starts with a lowercase letter, and since
                // equals is case-sensitive, a title shown with a capital first letter does not
                // match it.
                if (categories.get(position).title.equals("khatu shyam Mantra") ||
                        categories.get(position).title.equals("खाटू श्याम मंत्र") ||
                        categories.get(position).title.equals("ખાટુ શ્યામ મંત્ર")) {
                    intent = new Intent(context, KhatuShyamMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Mahakaali Mantra") ||
                        categories.get(position).title.equals("महाकाली मंत्र") ||
                        categories.get(position).title.equals("મહાકાળી મંત્ર")) {
                    intent = new Intent(context, MahakaaliMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // The second spelling is escaped; the first and third are compared as written.
                if (categories.get(position).title.equals("Santoshi Mantra") ||
                        categories.get(position).title.equals("\u0938\u0928\u094d\u0924\u094b\u0937\u0940 \u092e\u0902\u0924\u094d\u0930") ||
                        categories.get(position).title.equals("સંતોષી મંત્ર")) {
                    intent = new Intent(context, SantoshiMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Saraswati Mantra") ||
                        categories.get(position).title.equals("सरस्वती मंत्र") ||
                        categories.get(position).title.equals("સરસ્વતી મંત્ર")) {
                    intent = new Intent(context, SarswatiMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Shitla mata Mantra") ||
                        categories.get(position).title.equals("शीतला माता मंत्र") ||
                        categories.get(position).title.equals("શીતલા માતા મંત્ર")) {
                    intent = new Intent(context, SheetalaMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // The second spelling is escaped as well, so a match needs the title to hold
                // exactly those characters.
                if (categories.get(position).title.equals("Vindhyeshwari Stotram") ||
                        categories.get(position).title.equals("\u0935\u093f\u0902\u0927\u094d\u092f\u0947\u0936\u094d\u0935\u0930\u0940 \u0938\u094d\u0924\u094b\u0924\u094d\u0930\u092e") ||
                        categories.get(position).title.equals("વિંધ્યેશ્વરી સ્તોત્રમ્")) {
                    intent = new Intent(context, VindhyeshwariMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }

                if (categories.get(position).title.equals("Ganga Mantra") ||
                        categories.get(position).title.equals("गंगा मंत्र") ||
                        categories.get(position).title.equals("ગંગા મંત્ર")) {
                    intent = new Intent(context, GangaMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }

                // "Vishnu Mantra" and "Vishnuji Mantra" (below) differ in their characters, so
                // each title reaches only its own block.
                if (categories.get(position).title.equals("Vishnu Mantra") ||
                        categories.get(position).title.equals("विष्णु मंत्र") ||
                        categories.get(position).title.equals("વિષ્ણુ મંત્ર")) {
                    intent = new Intent(context, VishnuMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // "Surya Mantra" and "Suryaji Mantra" (below) are separate titles, and each leads
                // to a different activity.
                if (categories.get(position).title.equals("Surya Mantra") ||
                        categories.get(position).title.equals("सूर्य मंत्र") ||
                        categories.get(position).title.equals("સૂર્યમંત્ર")) {
                    intent = new Intent(context, SuryMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // As with every block, a match adds a launch after MantraListActivity; it does not
                // replace it.
                if (categories.get(position).title.equals("Navgrah Mantra") ||
                        categories.get(position).title.equals("नवग्रह मंत्र") ||
                        categories.get(position).title.equals("નવગ્રહ મંત્ર")) {
                    intent = new Intent(context, NavgrahMantraActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Bhairavji Mantra") ||
                        categories.get(position).title.equals("भैरवजी मंत्र") ||
                        categories.get(position).title.equals("ભૈરવજી મંત્ર")) {
                    intent = new Intent(context, BhairavjiActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Suryaji Mantra") ||
                        categories.get(position).title.equals("सूर्यजी मंत्र") ||
                        categories.get(position).title.equals("સૂર્યજી મંત્ર")) {
                    intent = new Intent(context, SuryajiActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                if (categories.get(position).title.equals("Tulsi Mantra") ||
                        categories.get(position).title.equals("तुलसी मंत्र") ||
                        categories.get(position).title.equals("તુલસી મંત્ર")) {
                    intent = new Intent(context, TulsiActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }
                // Last check; after it the listener returns without any result, so a title with no
                // match leaves only MantraListActivity open.
                if (categories.get(position).title.equals("Vishnuji Mantra") ||
                        categories.get(position).title.equals("विष्णुजी मंत्र") ||
                        categories.get(position).title.equals("વિષ્ણુજી મંત્ર")) {
                    intent = new Intent(context, VishnujiTwoActivity.class);
                    intent.putExtra("name", categories.get(position).title);
                    context.startActivity(intent);
                }

            }
        });
        // Returns the same view object it was given when recycling, now bound to the new position,
        // or the newly inflated one.
        return convertView;
    }


    /**
     * Caches the two child views of a row so rebinding a recycled row needs no view lookups; as an
     * inner class, each holder also keeps a reference to this adapter.
     */
    public class ViewHolder {
        public TextView titleView;
        public ImageView imageView;
    }
}
