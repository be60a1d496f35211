/*
 * Shows the national-team kit list. On creation it sets up banner ads and header images, then a
 * background task fetches the kit site's page and fills the list adapter with one row per name.
 * The search box filters that adapter on each edit, and a tapped row opens Info with the row's
 * name and file when a network is up. Two menu labels switch between this screen and Main01,
 * guarded by aMenu, which onResume sets and onPause clears. onDestroy strips the view tree and
 * deletes the app's data directory except lib and shared_prefs.
 */
package org.dallarel.peskits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Main02 extends Activity {

	public EditText editSearch;
	public ImageButton imgTitle, btnSetting;
	public AdView mAdView;

	/**
	 * setAdView acts only when iCheck equals iCheckCount. Each time it does, iCheck returns to 0
	 * and iCheckCount grows by 2, so the targets run 1, 3, 5, and so on.
	 */
	int iCheck = 0, iCheckCount = 1;
	/**
	 * Sizes txt_Menu and bounds the setup loop, so it must not exceed the lengths of Menu_Txt_ID
	 * and Menu_Str_ID.
	 */
	int mCount = 2;

	private final TextView[] txt_Menu = new TextView[mCount];

	/**
	 * Parallel to Menu_Str_ID by index: label i gets view id Menu_Txt_ID[i] and text
	 * Menu_Str_ID[i].
	 */
	private static final Integer[] Menu_Txt_ID = new Integer[] { R.id.txt01,
            R.id.txt02 };
	private final String[] Menu_Str_ID = {"Club Teams", "National Teams"};

	private Main02_Adapter adapter;
	private ArrayList<Main02_Item> arrayList;
	private ListView listView;
	private BackPressCloseHandler backPressCloseHandler;

	/**
	 * Newline-joined columns of the site's list. They are filled by KitListAsyncTask on its
	 * background thread and split again in onPostExecute, where piece i of each column belongs to
	 * the same kit.
	 */
	StringBuilder strNation, strName, strFile;
	String Site_link = "http://peskits.example/wepes/wepes2.asp";
	/**
	 * True while the screen is resumed. The Club Teams label opens Main01 only while it is set.
	 */
	boolean aMenu = true;

	public InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main01);

		MobileAds.initialize(this, getString(R.string.admob_app_id));

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		backPressCloseHandler = new BackPressCloseHandler(this);

		btnSetting = findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(mClickListener);
		Glide.with(this).load(R.drawable.iconsetting)
				.placeholder(R.drawable.iconsetting).thumbnail(0.1f)
				.centerCrop().override(114, 95)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(btnSetting);

		imgTitle = findViewById(R.id.imgTitle);
		Glide.with(this).load(R.drawable.imgtitle)
				.placeholder(R.drawable.imgtitle).thumbnail(0.1f).centerCrop()
				.override(720, 140).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imgTitle);

		for (int i = 0; i < mCount; i++) {

			txt_Menu[i] = findViewById(Menu_Txt_ID[i]);
			txt_Menu[i].setOnClickListener(mMenuClickListener);
			txt_Menu[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			txt_Menu[i].setText(Menu_Str_ID[i]);

		}

		// Index 1, this screen's own label, takes colorMenu, and the Club Teams label takes
		// colorGrey1.
		txt_Menu[0].setTextColor(getResources().getColor(R.color.colorGrey1));
		txt_Menu[1].setTextColor(getResources().getColor(R.color.colorMenu));

		strNation = new StringBuilder();
		strName = new StringBuilder();
		strFile = new StringBuilder();

		arrayList = new ArrayList<>();
		adapter = new Main02_Adapter();

		listView = findViewById(R.id.listview);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Checked on each tap, so losing the network after the list has loaded still
				// blocks opening Info.
				if (isNetWork()) {

					// Row data comes through adapter.getItem, so the position is read against the
					// rows the adapter currently shows. Main02Test taps row 0 after a search and
					// gets the single matching kit.
					String itemName = ((Main02_Item) adapter.getItem(position)).getName();
					String itemFile = ((Main02_Item) adapter.getItem(position)).getFile();

					// A row with exactly this name only shows the Update toast and opens nothing.
					if (itemName.equals("Updating in progress")) {
						Toast.makeText(Main02.this, R.string.Update,
								Toast.LENGTH_SHORT).show();
					} else {

						Intent intent = new Intent(Main02.this, Info.class);

						// These extra keys are the same ones InfoTest uses when it opens Info
						// directly.
						intent.putExtra("Name", itemName);
						intent.putExtra("File", itemFile);

						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);

						onPause();
					}

				} else {
					Toast.makeText(Main02.this, R.string.wifi_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		editSearch = findViewById(R.id.editTextFilter);
		editSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		editSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {
				// Each edit hands the whole current text to the adapter's filter. Android filters
				// publish their results later, which is why the tests wait for the shown rows.
				String filterText = editable.toString();

				((Main02_Adapter) listView.getAdapter())
						.getFilter().filter(filterText);
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
										  int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
									  int count) {

			}
		});

		// The list is fetched once per creation; resuming the screen keeps the rows it already
		// has.
		new KitListAsyncTask().execute();

	}

	/**
	 * Called from each onResume. The interstitial is shown only once onAdLoaded reports it loaded,
	 * so a failed load shows nothing.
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
			iCheckCount = (iCheckCount + 2);
		}
	}

	private final View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

				case R.id.btnSetting:
					Intent intent = new Intent(Main02.this, Setting.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);

					onPause();
					break;

			}
		}

	};

	private final View.OnClickListener mMenuClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.txt01:
					// Clearing aMenu before starting Main01 turns further taps into no-ops until
					// onResume sets it again.
					if (aMenu) {
						aMenu = false;
						Intent intent = new Intent(Main02.this, Main01.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fade, R.anim.hold);
						// Main01 is started first, and only then does this screen finish.
						activity_Close();
					}
					break;

				// This screen's own label only shows the StringPage toast and starts nothing.
				case R.id.txt02:
					Toast.makeText(Main02.this, R.string.StringPage,
							Toast.LENGTH_SHORT).show();
					break;

			}
		}
	};

	@Override
	public void onBackPressed() {
		backPressCloseHandler.onBackPressed();
	}

	/**
	 * Releases Glide's memory cache through the overrides below, then finishes.
	 */
	private void activity_Close() {
		onLowMemory();
		onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
		finish();
	}

	@Override
	public void onPause() {
		// Clearing aMenu here blocks the Club Teams label while another screen is in front.
		aMenu = false;

		onLowMemory();
		onTrimMemory(TRIM_MEMORY_UI_HIDDEN);

		super.onPause();
	}

	@Override
	public void onResume() {
		// Setting aMenu before setAdView re-enables the menu on return. The ad check also runs on
		// the first resume after onCreate.
		aMenu = true;
		setAdView();
		super.onResume();
	}

	private class KitListAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				Document doc = Jsoup.connect(Site_link).get();

				// Only the first ul.type01 list is read. The three selects below search inside it,
				// so cells outside that list are ignored.
				Element list = doc.select("ul.type01").get(0);

				Elements nationCells = list.select("#Nation");
				Elements nameCells = list.select("#Name");
				Elements fileCells = list.select("#File");

				// The builders are written here on the background thread and read in onPostExecute
				// only after this method has returned.
				for (Element element : nationCells) {
					strNation.append(element.text().trim()).append("\n");
				}

				for (Element element : nameCells) {
					strName.append(element.text().trim()).append("\n");
				}

				for (Element element : fileCells) {
					strFile.append(element.text().trim()).append("\n");
				}

			} catch (IOException e1) {
				// On a failed fetch the builders stay empty, and onPostExecute adds no rows.
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// split keeps blank cells, so a row's nation, name and file stay together
			String[] nations = strNation.toString().split("\n", -1);
			String[] names = strName.toString().split("\n", -1);
			String[] files = strFile.toString().split("\n", -1);

			arrayList.clear();
			// Each piece ends with a newline, so a split with -1 leaves one empty piece at the
			// end, which this bound skips. For example, "Korea Home", newline, "Japan Away",
			// newline splits into 3 pieces and adds rows 0 and 1, while an empty builder splits
			// into 1 piece and adds none. nations and files are read at the same index, so each
			// needs at least as many pieces as names.
			for (int i = 0; i < names.length - 1; i++) {

				adapter.addItem(nations[i], names[i], files[i]);
			}

			// Redraws the list once, after all rows are added.
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Returns true only when the connectivity service exists, an active network is reported, and
	 * that network is both connected and in state CONNECTED. Any missing step leaves false.
	 */
	private Boolean isNetWork() {
		boolean iConnect = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {

			NetworkInfo activeNetwork = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetwork != null) {
				if (activeNetwork.isConnected()) {

					if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
						iConnect = true;

					}
				}
			}
		}
		return iConnect;
	}

	@Override
	public void onDestroy() {
		// Drops each background and image drawable and empties the view groups before the window
		// goes away.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		// Runs on every destroy. lib and shared_prefs are kept, so stored preferences such as the
		// notice consent in sFile survive.
		clearApplicationData();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Glide holds decoded images apart from the views. Both callbacks forward to it, so the
		// direct calls in activity_Close and onPause free them as well.
		Glide.get(this).clearMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Glide.get(this).trimMemory(level);
	}

	private void clearApplicationData() {
		File cache = getCacheDir();
		// The parent of the cache directory is the app's own data directory, and each entry
		// directly inside it except the two kept ones is deleted.
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!"lib".equals(s) && !"shared_prefs".equals(s)) {
					deleteDir(new File(appDir, s));
				}
			}
		}
	}

	/**
	 * Deletes depth first, removing a directory's children before the directory itself. The first
	 * child that cannot be deleted stops the walk with false and leaves the rest in place, while a
	 * plain file is deleted directly.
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
