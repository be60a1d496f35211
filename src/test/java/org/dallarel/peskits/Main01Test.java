/*
 * Tests the club-kit screen Main01 against the KitSite stub. It covers the listed rows and flags,
 * search filtering, opening a kit, the menu and settings button, and the two-press back key.
 * search types into the filter box and waits until the shown rows equal the expected list. tap
 * clicks a list position with no row view.
 */
package org.dallarel.peskits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import site.KitSite;

@RunWith(RobolectricTestRunner.class)
public class Main01Test {
    /**
     * Rows in site order as nation|name|file|flag. A nation without its own flag and a blank
     * nation cell both show flag_0, and the blank cell still keeps its row's name and file
     * aligned.
     */
    static final List<String> CLUB_KITS = Arrays.asList(
            "ENG|North London Home|ENG_NorthLondon_H|flag_eng",
            "SPA|Madrid White Home|SPA_MadridWhite_H|flag_spa",
            "ITA|Milano Stripes Away|ITA_MilanoStripes_A|flag_ita",
            "GER|Munich Red Home|GER_MunichRed_H|flag_ger",
            "NOR|Oslo Blue Home|NOR_OsloBlue_H|flag_0",
            "ENG|Updating in progress|Updating|flag_eng",
            "|Lisbon Green Third|POR_LisbonGreen_T|flag_0");

    @BeforeClass
    public static void startSite() throws IOException {
        KitSite.start();
    }

    /** Types into the search box and returns the rows once the filter has published them. */
    static List<String> search(Activity screen, String text, List<String> expected) {
        ListView list = screen.findViewById(R.id.listview);
        ((EditText) screen.findViewById(R.id.editTextFilter)).setText(text);
        return Screens.await(() -> Screens.shownRows(list), expected);
    }

    static void tap(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.listview)).performItemClick(null, position, position);
    }

    @Test
    public void listsTheClubKitsWithTheirFlags() {
        Main01 screen = Screens.launch(Main01.class);
        assertEquals(CLUB_KITS, Screens.rows(screen));
    }

    @Test
    public void searchNarrowsByNameInAnyCase() {
        Main01 screen = Screens.launch(Main01.class);
        // Waits for the site's rows before typing, so the filter runs over the full list.
        Screens.rows(screen);
        List<String> homes = Arrays.asList(CLUB_KITS.get(0), CLUB_KITS.get(1), CLUB_KITS.get(3), CLUB_KITS.get(4));
        // Matching ignores case: "hOME" keeps the four Home kits and drops the Away, Third and
        // updating rows.
        assertEquals(homes, search(screen, "hOME", homes));
        List<String> munich = Collections.singletonList(CLUB_KITS.get(3));
        assertEquals(munich, search(screen, "munich", munich));
        assertEquals(CLUB_KITS, search(screen, "", CLUB_KITS));
        assertEquals(Collections.emptyList(), search(screen, "Zagreb", Collections.emptyList()));
    }

    @Test
    public void tappingAKitOpensItsPage() {
        Main01 screen = Screens.launch(Main01.class);
        Screens.rows(screen);
        tap(screen, 2);
        Info info = Screens.next(screen, Info.class);
        assertEquals("Milano Stripes Away", info.getIntent().getStringExtra("Name"));
        assertEquals("ITA_MilanoStripes_A", info.getIntent().getStringExtra("File"));

        // Row 5 is the updating row, so it only toasts. getNextStartedActivity returns null
        // because Screens.next has already taken the Info intent.
        tap(screen, 5);
        assertEquals(Screens.string(R.string.Update), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        Screens.networkOff();
        tap(screen, 0);
        assertEquals(Screens.string(R.string.wifi_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void menuStaysForClubKitsAndSettingsButtonOpensSettings() {
        Main01 screen = Screens.launch(Main01.class);
        // On Main01, txt01 is its own label, so it only shows the StringPage toast.
        screen.findViewById(R.id.txt01).performClick();
        assertEquals(Screens.string(R.string.StringPage), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btnSetting).performClick();
        Screens.next(screen, Setting.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        Main01 screen = Screens.launch(Main01.class);
        screen.onBackPressed();
        assertEquals(Screens.string(R.string.BackPress), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // 2100 ms passes the 2000 ms window, so this press counts as a first press again and only
        // toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        screen.onBackPressed();
        assertEquals(Screens.string(R.string.BackPress), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The third press comes at 3600 ms, which has not passed the stored 2100 plus 2000, or
        // 4100, so it finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
