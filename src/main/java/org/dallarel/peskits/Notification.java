/*
 * Shows a one-time notice screen in Korean, English or Japanese and, once the user ticks the
 * agreement box while online, records that choice and opens Main01. A single click listener
 * handles both the language labels and the Start label, and it works from views that onCreate has
 * already looked up. The stored flag is the "txtNotification" key in the "sFile" preferences,
 * which SplashActivity reads on later launches to skip this screen. Leaving by Back ends the whole
 * process. Destruction frees Glide memory, recycles the view tree and deletes app data except the
 * "lib" and "shared_prefs" entries.
 */
package org.dallarel.peskits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class Notification extends Activity {
    public ImageButton imgTitle;
    boolean aMenu = true;

    /**
     * Language_Count sizes Txt_Language and bounds the setup loop. Language_Txt_ID and
     * Language_Str_Eng are parallel by index, so index 1 pairs R.id.txtEng with R.string.strEng,
     * and every one of these arrays needs 3 entries.
     */
    int Language_Count = 3;
    private final TextView[] Txt_Language = new TextView[Language_Count];
    private static final Integer[] Language_Txt_ID = {R.id.txtKor, R.id.txtEng, R.id.txtJpn};
    private final int[] Language_Str_Eng = {R.string.strKor, R.string.strEng, R.string.strJpn};

    /**
     * Txt_Count bounds every notice loop, and entry i of each string table fills view i. Adding a
     * notice therefore means one more entry in all four arrays and a larger Txt_Count; otherwise a
     * loop indexes past an array or leaves a view unset.
     */
    int Txt_Count = 5;
    private final TextView[] Txt_Notification = new TextView[Txt_Count];
    private static final Integer[] Notification_Txt_ID = {R.id.txtNotification1, R.id.txtNotification2, R.id.txtNotification3, R.id.txtNotification4, R.id.txtNotification5};
    private final int[] Notification_Str_Kor = {R.string.KorNotification1, R.string.KorNotification2, R.string.KorNotification3, R.string.KorNotification4, R.string.KorNotification5};
    private final int[] Notification_Str_Eng = {R.string.EngNotification1, R.string.EngNotification2, R.string.EngNotification3, R.string.EngNotification4, R.string.EngNotification5};
    private final int[] Notification_Str_Jpn = {R.string.JpnNotification1, R.string.JpnNotification2, R.string.JpnNotification3, R.string.JpnNotification4, R.string.JpnNotification5};

    public TextView txtStart;
    public CheckBox check1;

    /**
     * Shared by the three language labels and the Start label, and dispatched on view id. A
     * language case rewrites the five notices, the checkbox and the Start label; the language
     * labels keep their own text.
     */
    private final View.OnClickListener Txt_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtKor:
                    for (int i = 0; i < Txt_Count; i++){
                        Txt_Notification[i].setText(Notification_Str_Kor[i]);
                    }
                    check1.setText(getResources().getString(R.string.KorAgree));
                    txtStart.setText(getResources().getString(R.string.KorStart));
                    break;
                case R.id.txtEng:
                    for (int i = 0; i < Txt_Count; i++) {
                        Txt_Notification[i].setText(Notification_Str_Eng[i]);
                    }

                    check1.setText(getResources().getString(R.string.EngAgree));
                    txtStart.setText(getResources().getString(R.string.EngStart));
                    break;
                case R.id.txtJpn:
                    for (int i = 0; i < Txt_Count; i++){
                        Txt_Notification[i].setText(Notification_Str_Jpn[i]);
                    }

                    check1.setText(getResources().getString(R.string.JpnAgree));
                    txtStart.setText(getResources().getString(R.string.JpnStart));
                    break;
                case R.id.txtStart:
                    // The checkbox is tested before the network, and the flag is written only when
                    // both checks pass.
                    if (check1.isChecked()){
                        if (isNetWork()){
                            SharedPreferences settings = getSharedPreferences("sFile", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // Writing "1" makes SplashActivity route straight to Main01 next time.
                            // apply() queues the write without waiting for it.
                            editor.putString("txtNotification","1");
                            editor.apply();

                            // Main01 opens with the fade/hold transition, and activity_Close then
                            // finishes this screen so that Back from Main01 does not come back
                            // here.
                            Intent intent = new Intent(Notification.this, Main01.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade, R.anim.hold);
                            activity_Close();
                        } else Toast.makeText(Notification.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();

                    } else {
                        // No field records the chosen language, so it is read back from the Start
                        // label. Example: after the user taps the English label, the label equals
                        // EngStart and the toast is CheckBox_Eng; any text that is neither Korean
                        // nor English, Japanese included, falls through to CheckBox_Jpn.
                        if (txtStart.getText().equals(getResources().getString(R.string.KorStart))){
                            Toast.makeText(Notification.this, R.string.CheckBox_Kor, Toast.LENGTH_SHORT).show();
                        } else if (txtStart.getText().equals(getResources().getString(R.string.EngStart))) {
                            Toast.makeText(Notification.this, R.string.CheckBox_Eng, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Notification.this, R.string.CheckBox_Jpn, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        imgTitle = findViewById(R.id.imgTitle);
        // Glide shows a thumbnail at 10% size first, then the title drawable center-cropped to
        // 720x140 pixels, and caches both the source and the resized result on disk.
        Glide.with(this).load(R.drawable.imgtitle)
                .placeholder(R.drawable.imgtitle)
                .thumbnail(0.1f)
                .centerCrop()
                .override(720,140)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgTitle);

        // The labels always show their own language names from Language_Str_Eng, whatever the
        // current language is, at 16sp.
        for (int i1 = 0; i1 < Language_Count; i1++)	{
            Txt_Language[i1] = findViewById(Language_Txt_ID[i1]);
            Txt_Language[i1].setOnClickListener(Txt_ClickListener);
            Txt_Language[i1].setText(Language_Str_Eng[i1]);
            Txt_Language[i1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // Korean is the starting language for the notices, at 14sp. The checkbox and Start label
        // below are also set to Korean, so the label comparison in the listener picks Korean until
        // the user taps another language.
        for (int i = 0; i < Txt_Count; i++)	{
            Txt_Notification[i] = findViewById(Notification_Txt_ID[i]);
            Txt_Notification[i].setText(Notification_Str_Kor[i]);
            Txt_Notification[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        check1 = findViewById(R.id.check1);
        check1.setText(getResources().getString(R.string.KorAgree));

        txtStart = findViewById(R.id.txtStart);
        txtStart.setOnClickListener(Txt_ClickListener);
        txtStart.setText(getResources().getString(R.string.KorStart));
        txtStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    // Notification Activity Close
    @Override
    public void onBackPressed() {
        // Back does not return to an earlier screen; it runs the kill path below and ends the
        // process.
        activity_Kill();
    }

    /**
     * Clears Glide's memory cache and trims it at the hidden-UI level before finishing. onDestroy,
     * which the system runs after finish, then wipes app data.
     */
    private void activity_Close(){
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        finish();
    }

    /**
     * Runs finish, then onDestroy by hand, then kills the process, in that order, so the view
     * recycling and data deletion are done before the process goes away.
     */
    private void activity_Kill(){
        activity_Close();
        // The process ends here, so the system never destroys this screen: clean up by hand.
        onDestroy();
        Process.killProcess(Process.myPid());
    }

    public void onPause() {
        // aMenu is false while the screen is paused and is set back to true in onResume. Glide's
        // memory cache is cleared on every pause, not only on exit.
        aMenu = false;
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        super.onPause();
    }

    public void onResume() {
        aMenu = true;
        super.onResume();
    }

    public void onDestroy(){
        // Passes the whole view tree, from the decor view down, to RecycleUtils, requests a
        // garbage collection, and deletes app data before handing off to the superclass.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        clearApplicationData();
        super.onDestroy();
    }

    // Low Memory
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

    /**
     * Returns true only when a ConnectivityManager exists, it has an active network, and that
     * network both reports connected and is in the CONNECTED state; every other path returns
     * false.
     */
    private Boolean isNetWork(){
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    return info.getState() == NetworkInfo.State.CONNECTED;
                }
            }
        }
        return false;
    }

    /**
     * The app's data directory is taken as the parent of the cache directory. Each entry except
     * "lib" and "shared_prefs" is deleted, and keeping "shared_prefs" is what preserves the
     * "sFile" flag. The result of deleteDir is not checked, so a partial delete goes unreported.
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
     * Deletes depth-first, children before their parent, because a directory must be empty before
     * it can be deleted. The first child that fails stops the walk and returns false, which leaves
     * the parent and any later children in place; a plain file is deleted directly.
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
}
