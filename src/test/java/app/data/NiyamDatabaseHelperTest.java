/*
 * Checks the database reached through the application, cast to TalsavoDBAdapter. It must return
 * bundled records by id and table name across the Gujarati, English, Hindi and Shiv Mahapuran
 * tables. An unknown id must yield an entry whose text is null, not a null entry.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talsavo.TestSupport;
import com.talsavo.data.TalsavoDBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bundled database as the Application opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NiyamDatabaseHelperTest {

    NiyamDatabaseHelper database;

    @Before
    public void setUp() {
        // Runs before the database is fetched, so each test starts from the same shared test
        // state.
        TestSupport.reset();
        database = ((TalsavoDBAdapter) RuntimeEnvironment.getApplication()).getDatabase();
    }

    @Test
    public void recordsComeFromTheBundledAssetInEachLanguage() {
        assertEquals("<h3>આરતી</h3>", database.getRecord(1, "NIYAM").text);
        assertEquals("<h3>Sant Samagam</h3>", database.getRecord(2, "NIYAM_ENG").text);
        assertEquals("<h3>धुन</h3>", database.getRecord(4, "NIYAM_HINDI").text);
        assertEquals("<h3>Podho Podho Sahjanand Swami</h3>", database.getEnglishRecord15Alt().text);
        assertEquals("<h3>गायत्री मंत्र</h3>", database.getRecord(1, "SHIV_MAHAPURAN_HINDI").text);
    }

    @Test
    public void aMissingIdGivesAnEntryWithNoText() {
        // Reading .text directly also shows that the returned entry itself is not null.
        assertNull(database.getRecord(999, "NIYAM").text);
    }
}
