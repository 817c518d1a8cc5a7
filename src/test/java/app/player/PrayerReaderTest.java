package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qvik.shivpuran.R;
import com.talsavo.swaminarayannityaniyam.activity.TalsavoNityaNiyamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PrayerReaderTest {

    @Before
    public void registerMedia() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.example/track.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void indexListsPrayersAndOpensOne() {
        TalsavoNityaNiyamActivity activity = Robolectric.setupActivity(TalsavoNityaNiyamActivity.class);
        GridView grid = activity.findViewById(R.id.index_grid);
        assertEquals(15, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof PlayerFragment);
        TextView text = shown.getView().findViewById(R.id.tvDisplayDetails);
        assertTrue(text.getText().toString(), text.getText().toString().contains("આરતી"));
    }
}
