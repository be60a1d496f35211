/*
 * Tests the national-kit screen Main02, reached from Main01's National Teams label. It covers its
 * rows from the stub site, search, opening a kit, and the Club Teams label leading back to Main01.
 */
package org.dallarel.peskits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import site.KitSite;

@RunWith(RobolectricTestRunner.class)
public class Main02Test {

    @BeforeClass
    public static void startSite() throws IOException {
        KitSite.start();
    }

    @Test
    public void nationalKitsScreenFromTheMenuAndBack() {
        Main01 clubs = Screens.launch(Main01.class);
        clubs.findViewById(R.id.txt02).performClick();
        // The label finishes Main01 as it starts Main02.
        assertTrue(clubs.isFinishing());
        Main02 nations = Screens.next(clubs, Main02.class);

        List<String> kits = Arrays.asList(
                "KOR|Korea Home|KOR_H|flag_kor",
                "JPN|Japan Away|JPN_A|flag_jpn",
                "BRA|Brazil Home|BRA_H|flag_bra",
                "ARG|Argentina Home|ARG_H|flag_arg",
                "ISL|Iceland Home|ISL_H|flag_0",
                "KOR|Updating in progress|Updating|flag_kor");
        assertEquals(kits, Screens.rows(nations));
        List<String> japan = Collections.singletonList(kits.get(1));
        assertEquals(japan, Main01Test.search(nations, "JAP", japan));

        // Position 0 is read in the filtered list, so it opens Japan Away rather than the first
        // unfiltered row.
        Main01Test.tap(nations, 0);
        Info info = Screens.next(nations, Info.class);
        assertEquals("Japan Away", info.getIntent().getStringExtra("Name"));
        assertEquals("JPN_A", info.getIntent().getStringExtra("File"));

        Main02 again = Screens.launch(Main02.class);
        // Club Teams finishes Main02 and starts Main01.
        again.findViewById(R.id.txt01).performClick();
        assertTrue(again.isFinishing());
        Screens.next(again, Main01.class);
    }
}
