/*
 * Robolectric tests that follow the launch screen from the manifest's launcher intent through its
 * checks and its routing. A launch shows the wifi toast, then asks for the storage permission.
 * After the answer, the main looper is advanced two seconds so that posted routing can run. With
 * permission granted, the first launch goes to Notification. Once the "txtNotification" preference
 * holds "1", it goes to Main01 instead. A denied permission, or no network, finishes the screen
 * without starting any other.
 */
package org.dallarel.peskits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Launches the manifest's launcher screen as the host does, and answers its permission request. */
    static SplashActivity launch(int grant) {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.dallarel.peskits");
        // Checks the manifest too: the package's launcher intent must name SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The wifi toast appears during setup, before the permission answer is given.
        assertEquals(Screens.string(R.string.StringWifi), ShadowToast.getTextOfLatestToast());

        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Storage write must be the first permission requested.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Answers the request with one result, matching the one permission checked above.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {grant});
        // Runs any work the splash posted with a delay, so the routing under test has happened
        // before the screen is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void launchRoutesToConsentThenToClubKitsOnceAgreed() {
        SplashActivity first = launch(PackageManager.PERMISSION_GRANTED);
        assertTrue(first.isFinishing());
        Screens.next(first, Notification.class);

        // commit writes the preference at once, so it is stored before the second launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sFile", Context.MODE_PRIVATE).edit()
                .putString("txtNotification", "1").commit();
        SplashActivity again = launch(PackageManager.PERMISSION_GRANTED);
        assertTrue(again.isFinishing());
        Screens.next(again, Main01.class);
    }

    @Test
    public void deniedPermissionClosesWithoutRouting() {
        SplashActivity splash = launch(PackageManager.PERMISSION_DENIED);
        assertEquals(Screens.string(R.string.permission2), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // only the permission request itself was started
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Nothing beyond the permission request may have been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNetworkClosesWithoutAsking() {
        // The network must be off before setup, because the check happens while the screen starts.
        Screens.networkOff();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Screens.string(R.string.wifi_error), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // With no network, the permission is never requested.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // Idling here means that any delayed routing would have run and would show up below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
