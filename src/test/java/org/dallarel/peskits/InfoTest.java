/*
 * Tests the Info kit page in Robolectric against the local KitSite stub. It covers the shown texts
 * and screenshot, downloads of both sizes into Pictures/WEPES, network and storage failures, and
 * closing the page. The site starts once per class, and before each test external storage is
 * mounted and folder points at the download folder. open builds an intent with Name and File
 * extras, like the list screens send, and brings Info up to resumed.
 */
package org.dallarel.peskits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import site.KitSite;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    File folder;

    @BeforeClass
    public static void startSite() throws IOException {
        KitSite.start();
    }

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WEPES");
    }

    static Info open(String name, String file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Info.class)
                .putExtra("Name", name).putExtra("File", file);
        return Robolectric.buildActivity(Info.class, intent).setup().get();
    }

    @Test
    public void showsTheKitAndItsScreenshot() throws Exception {
        Info info = open("Korea Home", "KOR_H");
        assertEquals("Korea Home", Screens.text(info, R.id.txtInfo02_1));
        assertEquals("Kit.Maker", Screens.text(info, R.id.txtInfo02_2));
        assertEquals("KOR_H", Screens.text(info, R.id.txtInfo));
        ImageView screenshot = info.findViewById(R.id.imgScreenshot);
        // The screenshot URL is the file code under the site's screenshot folder with .png added.
        assertEquals("http://peskits.example/wepes/screenshot/KOR_H.png", Screens.requested(screenshot));
        // Runs the looper until the Glide request kept in the image's tag completes, so the image
        // has really loaded.
        assertEquals(true, Screens.await(() -> ((Request) screenshot.getTag()).isComplete(), true));
        Screens.assertShown(info, new int[] {R.id.imgScreenshot, R.id.txtInfo02_1, R.id.txtInfo, R.id.txtDownload1, R.id.txtDownload2});
    }

    /**
     * Clears earlier toasts so only this click's Download1 toast counts, and waits up to ten
     * seconds for it. It then returns the saved file's bytes for comparison.
     */
    static byte[] downloaded(Info info, int button, File saved) throws Exception {
        ShadowToast.reset();
        info.findViewById(button).performClick();
        assertEquals(Screens.string(R.string.Download1),
                Screens.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()), Screens.string(R.string.Download1)));
        return Files.readAllBytes(saved.toPath());
    }

    @Test
    public void downloadsBothSizesOnceIntoPictures() throws Exception {
        Info info = open("Brazil Home", "BRA_H");
        // The small size is saved under the file code itself; the large one adds _L.
        byte[] small = downloaded(info, R.id.txtDownload1, new File(folder, "BRA_H.png"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/site/www/wepes/kit_small/BRA_H.png")), small);
        // The first broadcast asks the media scanner to scan the newly saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(folder, "BRA_H.png")), scan.getData());

        // The large file is served chunked, so the download must still arrive whole without a
        // known length. The flag is cleared right after, so later requests get plain responses.
        KitSite.chunked = true;
        byte[] large = downloaded(info, R.id.txtDownload2, new File(folder, "BRA_H_L.png"));
        KitSite.chunked = false;
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/site/www/wepes/kit_large/BRA_H_L.png")), large);

        info.findViewById(R.id.txtDownload1).performClick();
        // Tapping a size that is already saved only shows Download2 and leaves info.dialog null.
        assertEquals(Screens.string(R.string.Download2), ShadowToast.getTextOfLatestToast());
        assertNull("no second download", info.dialog);
    }

    @Test
    public void failedDownloadsSaySoAndSaveNothing() {
        // MIS_H does not exist on the stub site.
        Info info = open("Missing Home", "MIS_H");
        info.findViewById(R.id.txtDownload1).performClick();
        assertEquals(Screens.string(R.string.network_error),
                Screens.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()), Screens.string(R.string.network_error)));
        assertFalse(new File(folder, "MIS_H.png").exists());

        // With storage unmounted, the toast is checked without waiting, so it must appear on the
        // click itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        open("Korea Home", "KOR_H").findViewById(R.id.txtDownload1).performClick();
        assertEquals(Screens.string(R.string.storage_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonAndBackKeyClose() {
        Info info = open("Korea Home", "KOR_H");
        assertFalse(info.isFinishing());
        info.findViewById(R.id.btnBack).performClick();
        assertTrue(info.isFinishing());

        Info again = open("Korea Home", "KOR_H");
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
