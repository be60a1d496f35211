/*
 * Launch screen that shows a background image, reads the stored "txtNotification" flag, and then
 * after a delay routes either to Main01 or to the Notification screen. With no network it shows a
 * toast and closes. Online on API 23 or later, it first asks for write access to external storage,
 * and the routing is scheduled only once that permission is granted. The flag is copied into a
 * TextView in onCreate, and the delayed runnable reads it back from there. The Handler posts the
 * runnable on the thread that created the activity. Destruction removes pending posts and deletes
 * app data except the "lib" and "shared_prefs" entries.
 */
package org.dallarel.peskits;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class SplashActivity extends Activity {
    public ImageView imgSplash;
    public TextView txtNotification;

    /**
     * The request code matches the permission result in onRequestPermissionsResult to the request
     * made in checkPermission.
     */
    private static final int REQUEST_CODE = 2;
    private final Handler hd = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        imgSplash = findViewById(R.id.imgSplash);
        Glide.with(this).load(R.drawable.background1)
                .placeholder(R.drawable.background1)
                .thumbnail(0.1f)
                .centerCrop()
                .override(720,1280)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgSplash);

        SharedPreferences settings = getSharedPreferences("sFile", MODE_PRIVATE);
        // "" is returned when Notification has never stored "1", so a first launch goes to the
        // Notification screen.
        String result = settings.getString("txtNotification", "");

        txtNotification = findViewById(R.id.txtNotification);
        txtNotification.setText(result);

        onCheck();
    }

    public void openhandler() {
        // The runnable fires after 2000 ms and performs the routing once.
        hd.postDelayed(new splashhandler(), 2000);
    }

    @SuppressLint("NewApi")
    public void onCheck() {
        // isNetWork shows its own toast when it succeeds. Below API 23 the routing is scheduled at
        // once, with no permission request; an exception thrown in this step shows network_error
        // but leaves the screen open.
        if (isNetWork()){
            try { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkPermission(); else openhandler(); }
            catch(Exception e) { Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show(); }
        } else {
            Toast.makeText(this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private class splashhandler implements Runnable {
        public void run() {
            // Reads the flag from the TextView, not from the preferences. Example: if the stored
            // value is "1", Main01 opens; "" or any other value opens Notification. Either way
            // this screen finishes.
            if (txtNotification.getText().equals("1")) {
                Intent intent = new Intent(getApplication(), Main01.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplication(), Notification.class);
                startActivity(intent);
                finish();
            }
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onPause() {
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        super.onPause();
    }

    @Override
    public void onBackPressed() {}

    public void onResume() {
        super.onResume();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy(){
        // A routing still pending when the screen goes (e.g. it is recreated) must not start the next one.
        hd.removeCallbacksAndMessages(null);
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        clearApplicationData();
        super.onDestroy();
    }

    private Boolean isNetWork(){
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        // Reaching CONNECTED is the only case that shows the StringWifi toast and
                        // returns true; every other path returns false with no toast.
                        Toast.makeText(this, R.string.StringWifi, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermission() {
        // If the permission is already granted, routing is scheduled at once. Otherwise a
        // rationale toast is shown when the platform asks for one, and the request is made either
        // way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                Toast.makeText(this, R.string.permission1, Toast.LENGTH_SHORT).show();

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        } else openhandler();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers an empty result array
        if (requestCode == REQUEST_CODE)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openhandler();
            else { Toast.makeText(this, R.string.permission2, Toast.LENGTH_SHORT).show(); finish(); }
    }

    /**
     * The app's data directory is taken as the parent of the cache directory. Keeping
     * "shared_prefs" preserves the flag that this screen reads on the next launch.
     */
    private void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());

        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            assert fileNames != null;
            for (String fileName : fileNames) {
                if (!fileName.equals("lib") && !fileName.equals("shared_prefs")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes depth-first, children before their parent, and stops at the first failure, returning
     * false; a plain file is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            assert children != null;
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        assert dir != null;
        return dir.delete();
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level){
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }
}
