/*
 * Tests the Notification notice screen. It covers its notice texts, agree box and start label in
 * Korean, English and Japanese, starting with and without the box checked or a network, and the
 * back key. Expected texts are looked up by string resource names built from a language prefix.
 */
package org.dallarel.peskits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * The notice views, matched in order to the numbered strings prefixNotification1 through 5.
     */
    static final int[] NOTICES = {R.id.txtNotification1, R.id.txtNotification2, R.id.txtNotification3, R.id.txtNotification4, R.id.txtNotification5};

    /**
     * Checks every text that changes with the language: the notices, the agree box and the start
     * label.
     */
    static void assertNotices(Notification screen, String language) {
        Screens.assertTexts(screen, NOTICES, language + "Notification");
        assertEquals(Screens.string(language + "Agree"), Screens.text(screen, R.id.check1));
        assertEquals(Screens.string(language + "Start"), Screens.text(screen, R.id.txtStart));
    }

    @Test
    public void opensInKoreanAndSwitchesLanguage() {
        Notification screen = Screens.launch(Notification.class);
        // Korean is the language shown when the screen opens.
        assertNotices(screen, "Kor");
        assertEquals(Screens.string(R.string.strKor), Screens.text(screen, R.id.txtKor));
        assertEquals(Screens.string(R.string.strEng), Screens.text(screen, R.id.txtEng));
        assertEquals(Screens.string(R.string.strJpn), Screens.text(screen, R.id.txtJpn));

        screen.findViewById(R.id.txtEng).performClick();
        assertNotices(screen, "Eng");
        screen.findViewById(R.id.txtJpn).performClick();
        assertNotices(screen, "Jpn");
        screen.findViewById(R.id.txtKor).performClick();
        assertNotices(screen, "Kor");
    }

    @Test
    public void startUncheckedAsksInTheLanguageShown() {
        Notification screen = Screens.launch(Notification.class);
        String[] languages = {"Kor", "Eng", "Jpn"};
        int[] labels = {R.id.txtKor, R.id.txtEng, R.id.txtJpn};
        for (int i = 0; i < languages.length; i++) {
            screen.findViewById(labels[i]).performClick();
            // With the box unchecked, the prompt appears in the language selected last.
            screen.findViewById(R.id.txtStart).performClick();
            assertEquals(Screens.string("CheckBox_" + languages[i]), ShadowToast.getTextOfLatestToast());
        }
        // No unchecked start, in any language, starts a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void startCheckedStoresConsentAndLaterLaunchesSkipIt() {
        Notification screen = Screens.launch(Notification.class);
        ((CheckBox) screen.findViewById(R.id.check1)).setChecked(true);
        screen.findViewById(R.id.txtStart).performClick();

        // Consent is stored as "1" under txtNotification in the sFile preferences.
        assertEquals("1", screen.getSharedPreferences("sFile", Context.MODE_PRIVATE).getString("txtNotification", ""));
        assertTrue(screen.isFinishing());
        // The screen is finishing, but its views are still present.
        assertNotNull("emptied while still shown", screen.findViewById(R.id.txtStart));
        Screens.next(screen, Main01.class);

        // A later splash launch with the permission granted skips the notice and goes straight to
        // Main01.
        SplashActivity splash = SplashActivityTest.launch(PackageManager.PERMISSION_GRANTED);
        Screens.next(splash, Main01.class);
    }

    @Test
    public void startCheckedWithoutNetworkStays() {
        Notification screen = Screens.launch(Notification.class);
        Screens.networkOff();
        ((CheckBox) screen.findViewById(R.id.check1)).setChecked(true);
        screen.findViewById(R.id.txtStart).performClick();
        assertEquals(Screens.string(R.string.wifi_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The default "" shows that nothing was stored.
        assertEquals("", screen.getSharedPreferences("sFile", Context.MODE_PRIVATE).getString("txtNotification", ""));
    }

    @Test
    public void backKeyEndsTheApp() {
        Notification screen = Screens.launch(Notification.class);
        screen.onBackPressed();
        // Back on this screen finishes at once, with no second press needed.
        assertTrue(screen.isFinishing());
    }
}
