package org.dallarel.peskits;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Back key handler of the list screens: the first press only shows the BackPress toast, a second
 * press within two seconds closes the screen.
 */
public class BackPressCloseHandler {
    private long backKeyPressedTime = 0;
    private Toast toast;
    private final Activity activity;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    public void onBackPressed() {
        if (backKeyPressedTime == 0 || SystemClock.uptimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = SystemClock.uptimeMillis();
            toast = Toast.makeText(activity, R.string.BackPress, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        toast.cancel();
        activity.finish();
    }
}
