/*
 * Shows one kit passed in through the Name and File intent extras: it fills two label rows, loads
 * the kit's screenshot from the remote screenshot folder and lets the user save the kit's small or
 * large image under a WEPES folder in the public pictures directory. A tap on either download text
 * sets downloadUrl and File_Name, then setDownload checks storage, path containment and an
 * existing copy before starting AsyncProgressDialog. That task streams the image to disk on a
 * worker thread, then posts to mAfterDown so the media scanner indexes the file, and its result is
 * shown as a toast. The dialog field doubles as the in-flight marker, so only one download runs at
 * a time.
 */
package org.dallarel.peskits;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Info extends Activity {

	public ImageButton imgScreenshot;
	public ImageButton imgTitle, btnBack;
	public TextView txtInfo, txtDownload1, txtDownload2;
	public AdView mAdView;

	/**
	 * Interstitial gate for setAdView; both counters start at 0 and only setAdView writes iCheck,
	 * resetting it to 0, so the gate is open on each call.
	 */
	int iCheck = 0, iCheckCount = 0;
	boolean aMenu = true;

	String pageUrl = "http://peskits.example/wepes/";
	String downloadUrl = "", screenshotUrl = "";
	/**
	 * The remote image folders all hang off pageUrl: screenshots, small kit images and large kit
	 * images each have their own subfolder.
	 */
	String LargeUrl = pageUrl + "kit_large/";
	String SmallUrl = pageUrl + "kit_small/";
	String ScreenUrl = pageUrl + "screenshot/";

	String strCreator = "Kit.Maker";
	ProgressDialog dialog;

	String File_Name = "";
	/**
	 * Set in onCreate only when external storage is mounted; it stays null otherwise, which
	 * setDownload reports as a storage error.
	 */
	String Save_Path;
	String Save_folder = "WEPES";

	int Info_Count = 2;

	public InterstitialAd mInterstitialAd;

	/**
	 * Parallel arrays indexed 0 to Info_Count - 1: row i shows label Info_Str_ID[i] in view
	 * Info_Txt_ID1[i] and its value in view Info_Txt_ID2[i]. All of them must keep Info_Count
	 * entries for the onCreate loop.
	 */
	private final TextView[] txt_Info1 = new TextView[Info_Count];
	private final TextView[] txt_Info2 = new TextView[Info_Count];

	private final String[] Info_Str_ID = new String[] { "Name", "Creator" };

	private final static Integer[] Info_Txt_ID1 = new Integer[] { R.id.txtInfo01_1, R.id.txtInfo01_2 };
	private final static Integer[] Info_Txt_ID2 = new Integer[] { R.id.txtInfo02_1, R.id.txtInfo02_2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.info);

		MobileAds.initialize(this, getString(R.string.admob_app_id));

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(mClickListener);
		Glide.with(this).load(R.drawable.iconback)
				.placeholder(R.drawable.iconback).thumbnail(0.1f).centerCrop()
				.override(114, 95).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(btnBack);

		imgTitle = findViewById(R.id.imgTitle);
		Glide.with(this).load(R.drawable.imgtitle)
				.placeholder(R.drawable.imgtitle).thumbnail(0.1f).centerCrop()
				.override(720, 140).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imgTitle);

		txtInfo = findViewById(R.id.txtInfo);
		imgScreenshot = findViewById(R.id.imgScreenshot);
		txtDownload1 = findViewById(R.id.txtDownload1);
		txtDownload2 = findViewById(R.id.txtDownload2);

		txtDownload1.setOnClickListener(txt_ClickListener);
		txtDownload2.setOnClickListener(txt_ClickListener);

		txtDownload1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		txtDownload2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		Intent intent = getIntent();
		String Name = intent.getStringExtra("Name");
		String strFile = intent.getStringExtra("File");

		txtInfo.setText(strFile);
		// The screenshot name is the File extra plus .png; for example, File abc gives ScreenUrl +
		// abc.png. With DiskCacheStrategy.NONE it is never written to Glide's disk cache.
		screenshotUrl = ScreenUrl + txtInfo.getText() + ".png";

		Glide.with(this).load(screenshotUrl)
				.placeholder(R.drawable.imgloading2).thumbnail(0.1f)
				.centerCrop().override(1080, 1080)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(imgScreenshot);

		for (int i = 0; i < Info_Count; i++) {

			txt_Info1[i] = findViewById(Info_Txt_ID1[i]);
			txt_Info1[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			txt_Info1[i].setText(Info_Str_ID[i]);

			txt_Info2[i] = findViewById(Info_Txt_ID2[i]);
			txt_Info2[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}

		// Row 0 shows the Name extra, and row 1 shows the fixed creator string.
		txt_Info2[0].setText(Name);
		txt_Info2[1].setText(strCreator);

		// Save_Path ends with a separator, as in Pictures/WEPES/, and is left null when storage is
		// not mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Save_Path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+ File.separator
					+ Save_folder
					+ File.separator;
		}

	}

	/**
	 * Builds the download target from the File text shown in txtInfo: txtDownload1 fetches the
	 * small image as name.png, and txtDownload2 fetches the large one as name_L.png, saved locally
	 * under the same name. The Updating in progress title blocks downloading and only shows the
	 * Update message.
	 */
	private final View.OnClickListener txt_ClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			final String strTitle = txtInfo.getText().toString();

			if (strTitle.equals("Updating in progress")) {
				Toast.makeText(Info.this, R.string.Update, Toast.LENGTH_SHORT).show();
			} else {
				switch (v.getId()) {
				case R.id.txtDownload1:
					downloadUrl = SmallUrl + txtInfo.getText() + ".png";
					File_Name = strTitle + ".png";
					setDownload();
					break;

				case R.id.txtDownload2:
					downloadUrl = LargeUrl + txtInfo.getText() + "_L.png";
					File_Name = strTitle + "_L.png";
					setDownload();
					break;
				}
			}
		}
	};

	/**
	 * Runs the pre-download checks in order: storage available, folder present, File_Name
	 * resolving inside the folder, no existing copy, and no download already running. setAdView is
	 * reached after starting a download or reporting an existing file, but not after the storage,
	 * path or busy early returns.
	 */
	public void setDownload() {

		if (Save_Path == null) {
			Toast.makeText(Info.this, R.string.storage_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		File saveDir = new File(Save_Path);

		if (!saveDir.exists()) {
			saveDir.mkdir();
		}

		if (!isInsideFolder(saveDir, File_Name)) {
			return;
		}

		if (!(new File(Save_Path + "/" + File_Name).exists())) {
			// A non-null dialog means an earlier task is still between onPreExecute and
			// onPostExecute, so a second tap is ignored.
			if (dialog != null)
				return;
			AsyncProgressDialog pDlg = new AsyncProgressDialog();
			pDlg.execute();
		} else {
			Toast.makeText(Info.this, R.string.Download2, Toast.LENGTH_SHORT)
					.show();
		}

		setAdView();

	}

	/**
	 * Rejects names that escape base once resolved. Both paths are made canonical, and the file's
	 * path must start with base plus a separator, so ../x.png resolves outside and returns false.
	 * Any IOException during resolution also returns false.
	 */
	private static boolean isInsideFolder(File base, String name) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return new File(base, name).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads downloadUrl into Save_Path/File_Name, reading those shared fields when
	 * doInBackground runs, and shows a spinner that a touch outside cannot cancel.
	 */
	class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Info.this);
			dialog.setTitle("PES KITS");
			dialog.setMessage("Downloading");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			try {

				URL url = new URL(downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				// Copies in 8 KB chunks; read returns -1 at the end of the stream, which the <= 0
				// test stops on.
				byte[] buffer = new byte[8192];

				InputStream is = conn.getInputStream();
				File file = new File(Save_Path + "/" + File_Name);
				int read;

				FileOutputStream fos = new FileOutputStream(file);

				while (true) {

					read = is.read(buffer);

					if (read <= 0) {
						break;
					}

					fos.write(buffer, 0, read);

				}

				is.close();
				fos.close();
				conn.disconnect();

			} catch (MalformedURLException e) {
				// A bad URL fails before any file is created, so there is nothing to delete here.
				Log.e("ERROR1", e.getMessage());
				return getResources().getString(R.string.network_error);
			} catch (IOException e) {
				Log.e("ERROR2", e.getMessage());
				e.printStackTrace();
				// Removes any partial file, so a later tap does not find it and treat it as
				// already downloaded.
				new File(Save_Path + "/" + File_Name).delete();
				return getResources().getString(R.string.network_error);
			}

			// mAfterDown was built on the main thread with the activity, so the media scan request
			// runs there, and only after a complete write.
			mAfterDown.sendEmptyMessage(0);

			return getResources().getString(R.string.Download1);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			dialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Clearing dialog lets setDownload start the next download.
			dialog.dismiss();
			dialog = null;

			Toast.makeText(Info.this, result, Toast.LENGTH_SHORT).show();
		}

	}

	/* Download 후 이미지 등록 */
	Handler mAfterDown = new Handler(new Handler.Callback() {

		// Asks the media scanner to index the saved file so it appears in the media store; the
		// path is rebuilt from the current File_Name.
		public boolean handleMessage(Message msg) {
			File file = new File(Save_Path + "/" + File_Name);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(file));
			sendBroadcast(intent);
			return true;

		}
	});

	/**
	 * With both counters at 0, each call builds a new interstitial, requests an ad and shows it
	 * from onAdLoaded once it arrives.
	 */
	public void setAdView() {

		if (iCheck == iCheckCount) {

			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.front_ad_unit_id));
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {

					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else {
						Log.d("asd", "The interstitial wasn't loaded yet.");
					}
				}
			});
			iCheck = 0;
		}
	}

	private final View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnBack:
				activity_Close();
				break;
			}
		}

	};

	@Override
	public void onBackPressed() {
		activity_Close();
	}

	/**
	 * Drops Glide's memory cache and trims it as for a hidden UI before finishing.
	 */
	private void activity_Close() {
		onLowMemory();
		onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
		finish();
	}

	@Override
	public void onPause() {
		aMenu = false;

		// Pausing empties Glide's memory cache, so images are loaded again when the screen
		// returns.
		onLowMemory();
		onTrimMemory(TRIM_MEMORY_UI_HIDDEN);

		super.onPause();
	}

	@Override
	public void onResume() {
		aMenu = true;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Passes the view tree to RecycleUtils, requests garbage collection and wipes app data
		// before super.onDestroy.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		clearApplicationData();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		Glide.get(this).clearMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Glide.get(this).trimMemory(level);
	}

	/**
	 * Deletes each entry of the app's data directory, found as the parent of the cache directory,
	 * except lib and shared_prefs, so preferences survive while everything else, cache included,
	 * is removed.
	 */
	private void clearApplicationData() {
		File cache = getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib") && !s.equals("shared_prefs")) {
					deleteDir(new File(appDir, s));
				}
			}
		}
	}

	/**
	 * Deletes depth first, children before the directory itself, stopping and returning false at
	 * the first child that cannot be deleted; a plain file falls through to a single delete.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (String aChildren : children) {
				boolean success = deleteDir(new File(dir, aChildren));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

}
