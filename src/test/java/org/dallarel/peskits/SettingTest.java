/*
 * Robolectric tests for the Setting screen, covering its version line, its language switch and how
 * it closes. The Korean, Japanese and English choices must each update the notification and import
 * texts at once. The back button and the back key must each finish the screen. Image drawables
 * stay in place until the screen is destroyed, and are released then.
 */
package org.dallarel.peskits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * The eight import text views, checked both for their wording and for being shown.
     */
    static final int[] IMPORTS = {R.id.txtImport1, R.id.txtImport2, R.id.txtImport3, R.id.txtImport4, R.id.txtImport5, R.id.txtImport6, R.id.txtImport7, R.id.txtImport8};

    /**
     * Both groups go under one language prefix, so a language that updated only one group would
     * fail, for example "Kor" checks against "KorNotification" and "KorImport".
     */
    static void assertTexts(Setting screen, String language) {
        Screens.assertTexts(screen, NotificationTest.NOTICES, language + "Notification");
        Screens.assertTexts(screen, IMPORTS, language + "Import");
    }

    @Test
    public void showsVersionAndSwitchesAllTextsTogether() {
        Setting screen = Screens.launch(Setting.class);
        assertEquals(Screens.string(R.string.app_version), Screens.text(screen, R.id.txtVersion));
        assertTexts(screen, "Kor");
        Screens.assertShown(screen, new int[] {R.id.txtVersion});
        Screens.assertShown(screen, NotificationTest.NOTICES);
        Screens.assertShown(screen, IMPORTS);
        // Korean is the start language, so the last click checks switching back to it after two
        // other choices.
        screen.findViewById(R.id.txtJpn).performClick();
        assertTexts(screen, "Jpn");
        screen.findViewById(R.id.txtEng).performClick();
        assertTexts(screen, "Eng");
        screen.findViewById(R.id.txtKor).performClick();
        assertTexts(screen, "Kor");
    }

    @Test
    public void backButtonClosesAndLetsGoOfImages() {
        // A controller is used here instead of Screens.launch because the test must drive the
        // lifecycle through to destroy.
        ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
        Setting screen = controller.get();
        ImageView title = screen.findViewById(R.id.imgTitle);
        ImageView back = screen.findViewById(R.id.btnBack);

        back.performClick();
        assertTrue(screen.isFinishing());
        // Finishing alone must not release images.
        assertNotNull("let go of while still shown", title.getDrawable());
        // Only after destroy are the title image and the back button's image and background
        // expected to be gone.
        controller.pause().stop().destroy();
        assertNull(title.getDrawable());
        assertNull(back.getDrawable());
        assertNull(back.getBackground());
    }

    @Test
    public void backKeyCloses() {
        Setting screen = Screens.launch(Setting.class);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
