/*
 * Shows a settings screen with an ad banner, a back button, a version label and the same notice
 * texts plus eight more texts, switchable between Korean, English and Japanese. The language
 * labels share one click listener that rewrites both groups of texts, and a second listener
 * handles only the back button. The back button and the Back key both take the same close path,
 * which frees Glide memory and then finishes the screen. Destruction recycles the view tree and
 * deletes app data, keeping only the "lib" and "shared_prefs" entries.
 */
package org.dallarel.peskits;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class Setting extends Activity {
    public AdView mAdView;
    public ImageButton btnBack;
    public ImageButton imgTitle;
    /**
     * aMenu is false while the screen is paused and is set back to true in onResume.
     */
    boolean aMenu = true;

    /**
     * Language_Txt_ID and Language_Str_Eng are parallel by index and both hold Language_Count
     * entries, so label i is looked up by id i and shows name i.
     */
    int Language_Count = 3;
    private final TextView[] Txt_Language = new TextView[Language_Count];
    private static final Integer[] Language_Txt_ID = {R.id.txtKor, R.id.txtEng, R.id.txtJpn};
    private final int[] Language_Str_Eng = {R.string.strKor, R.string.strEng, R.string.strJpn};

    /**
     * Txt_Count bounds the notice loops, and entry i of each table fills view i, so the id array
     * and all three string tables must stay at the same length.
     */
    int Txt_Count = 5;
    private final TextView[] Txt_Notification = new TextView[Txt_Count];
    private static final Integer[] Notification_Txt_ID = {R.id.txtNotification1, R.id.txtNotification2, R.id.txtNotification3, R.id.txtNotification4, R.id.txtNotification5};
    private final int[] Notification_Str_Kor = {R.string.KorNotification1, R.string.KorNotification2, R.string.KorNotification3, R.string.KorNotification4, R.string.KorNotification5};
    private final int[] Notification_Str_Eng = {R.string.EngNotification1, R.string.EngNotification2, R.string.EngNotification3, R.string.EngNotification4, R.string.EngNotification5};
    private final int[] Notification_Str_Jpn = {R.string.JpnNotification1, R.string.JpnNotification2, R.string.JpnNotification3, R.string.JpnNotification4, R.string.JpnNotification5};

    /**
     * Import_Count 8 bounds the second group in the same way. Each of the four import arrays needs
     * 8 entries, or a loop indexes past the end or leaves a view unset.
     */
    int Import_Count = 8;
    private final TextView[] Txt_Import = new TextView[Import_Count];
    private static final Integer[] Import_Txt_ID = {R.id.txtImport1, R.id.txtImport2, R.id.txtImport3, R.id.txtImport4, R.id.txtImport5, R.id.txtImport6, R.id.txtImport7, R.id.txtImport8};
    private final int[] Import_Str_Kor = {R.string.KorImport1, R.string.KorImport2, R.string.KorImport3, R.string.KorImport4, R.string.KorImport5, R.string.KorImport6, R.string.KorImport7, R.string.KorImport8};
    private final int[] Import_Str_Eng = {R.string.EngImport1, R.string.EngImport2, R.string.EngImport3, R.string.EngImport4, R.string.EngImport5, R.string.EngImport6, R.string.EngImport7, R.string.EngImport8};
    private final int[] Import_Str_Jpn = {R.string.JpnImport1, R.string.JpnImport2, R.string.JpnImport3, R.string.JpnImport4, R.string.JpnImport5, R.string.JpnImport6, R.string.JpnImport7, R.string.JpnImport8};

    public TextView txtVersion;

    /**
     * Switches both the five notices and the eight extra texts to the chosen language. The
     * language labels, the version label and the ad are left unchanged, and no language choice is
     * stored, so reopening the screen starts in Korean again.
     */
    private final View.OnClickListener Txt_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtKor:
                    for (int i = 0; i < Txt_Count; i++){
                        Txt_Notification[i].setText(Notification_Str_Kor[i]);
                    }

                    for (int j = 0; j < Import_Count; j++){
                        Txt_Import[j].setText(Import_Str_Kor[j]);
                    }
                    break;
                case R.id.txtEng:
                    for (int i = 0; i < Txt_Count; i++) {
                        Txt_Notification[i].setText(Notification_Str_Eng[i]);
                    }

                    for (int j = 0; j < Import_Count; j++){
                        Txt_Import[j].setText(Import_Str_Eng[j]);
                    }
                    break;
                case R.id.txtJpn:
                    for (int i = 0; i < Txt_Count; i++){
                        Txt_Notification[i].setText(Notification_Str_Jpn[i]);
                    }

                    for (int j = 0; j < Import_Count; j++){
                        Txt_Import[j].setText(Import_Str_Jpn[j]);
                    }
                    break;
            }
        }
    };

    /**
     * Reacts only to the back button's id, so any other view registered with this listener does
     * nothing.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack) {
                activity_Close();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        // The Mobile Ads SDK is initialised with the app id from resources before the banner below
        // requests its first ad.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        mAdView = findViewById(R.id.adView);
        // An AdRequest built with no options asks the AdView for a default ad.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(mClickListener);
        // The back icon is center-cropped to 114x95 pixels, with a thumbnail at 10% size first;
        // the disk cache keeps both the source and the resized result.
        Glide.with(this).load(R.drawable.iconback)
                .placeholder(R.drawable.iconback)
                .thumbnail(0.1f)
                .centerCrop()
                .override(114,95)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(btnBack);

        imgTitle = findViewById(R.id.imgTitle);
        // The title image uses the same Glide settings as in Notification: 720x140 pixels,
        // center-cropped.
        Glide.with(this).load(R.drawable.imgtitle)
                .placeholder(R.drawable.imgtitle)
                .thumbnail(0.1f)
                .centerCrop()
                .override(720,140)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgTitle);

        // The version label shows the app_version string resource as is, at 12sp.
        txtVersion = findViewById(R.id.txtVersion);
        txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txtVersion.setText(R.string.app_version);

        // The labels always show their own language names, whatever the current language is, at
        // 16sp.
        for (int i1 = 0; i1 < Language_Count; i1++)	{
            Txt_Language[i1] = findViewById(Language_Txt_ID[i1]);
            Txt_Language[i1].setOnClickListener(Txt_ClickListener);
            Txt_Language[i1].setText(Language_Str_Eng[i1]);
            Txt_Language[i1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // Korean is the starting language for both groups of texts, at 14sp.
        for (int i = 0; i < Txt_Count; i++)	{
            Txt_Notification[i] = findViewById(Notification_Txt_ID[i]);
            Txt_Notification[i].setText(Notification_Str_Kor[i]);
            Txt_Notification[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        for (int j = 0; j < Import_Count; j++){
            Txt_Import[j] = findViewById(Import_Txt_ID[j]);
            Txt_Import[j].setText(Import_Str_Kor[j]);
            Txt_Import[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the back button share activity_Close, so both ways out behave the same.
        activity_Close();
    }

    private void activity_Close(){
        // Glide's memory cache is cleared and trimmed before finish; the data wipe follows in
        // onDestroy.
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        finish();
    }

    public void onPause() {
        aMenu = false;
        // Glide's memory cache is cleared on every pause, not only when the screen closes.
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        super.onPause();
    }

    public void onResume() {
        aMenu = true;
        super.onResume();
    }

    public void onDestroy(){
        // The order is: recycle the view tree from the decor view down, request a garbage
        // collection, delete app data, then call the superclass.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        clearApplicationData();
        super.onDestroy();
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

    /**
     * Returns true only for an active network that reports connected and is in the CONNECTED
     * state; a missing manager or no active network gives false.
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
     * The app's data directory is the parent of the cache directory. Every entry except "lib" and
     * "shared_prefs" is deleted, so stored preferences such as the "sFile" flag survive.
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
     * Deletes depth-first so that each directory is empty before its own delete. The first failing
     * child returns false and stops the walk; a plain file is deleted directly.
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
