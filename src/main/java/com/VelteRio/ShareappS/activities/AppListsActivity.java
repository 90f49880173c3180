/*
 * Shows a searchable grid of installed apps below a toolbar and a banner ad, with menu actions for
 * settings, rating, multi-app sharing and privacy. onCreate installs the toolbar as the support
 * action bar, then calls loadApps, which hands the search box, grid and the shared appList to an
 * AppLoader task. The same appList instance is later passed to ShareDialogBuilder, and it is
 * cleared and refilled whenever the "preference_show_systemapps" setting changes. Back and toolbar
 * navigation first clear a non-empty search filter and only close the screen when the filter is
 * already empty.
 */
package com.VelteRio.ShareappS.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.VelteRio.ShareappS.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import app.share.core.AppHelper;
import app.share.core.apps.AppInfo;
import app.share.core.apps.ShareDialogBuilder;
import app.share.core.tasks.AppLoader;

public class AppListsActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Single list instance shared by every AppLoader run and the multi-share dialog; it is
	 * cleared, never replaced, so all holders see the same contents.
	 */
	List<AppInfo> appList = new ArrayList<AppInfo>();
	EditText searchBox;
	GridView appGrid;
	/**
	 * Set to this activity in onCreate; rateApp reads the package name through it.
	 */
	Context context;

	private void closeScreen() {
		finish();
	}

	private void rateApp() {
		try {
			Uri uri = Uri.parse("market://details?id=" + this.context.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				this.startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				this.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + this.context.getPackageName())));
			}
		} catch (Exception e2) {
			Toast.makeText(getApplicationContext(), R.string.home_toastnoplaystore, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Must run after setSupportActionBar in onCreate, because getSupportActionBar returns null
	 * until a toolbar is installed.
	 */
	public void loadApps(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);

		appGrid = findViewById(R.id.package_list_grid);
		searchBox = findViewById(R.id.editText1);

		AppLoader al = new AppLoader(this, this, searchBox,  appGrid, this.appList);
		al.execute();
	}

	/**
	 * The filter is trimmed before the check, so a box holding only spaces counts as empty and
	 * closes the screen. Any exception, such as searchBox still being unset, also closes the
	 * screen.
	 */
	public void onBackPressed(){
		try{
			String filter = searchBox.getText().toString().trim();
			if(filter.equals("")){
				closeScreen();
			}else{
				searchBox.setText("");
			}
		}catch (Exception e) {
			closeScreen();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_list);
		context = this;

		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

		AppHelper.recordVisit(this);

		//ad
		RelativeLayout adContainer = findViewById(R.id.adViewContainer);
		// Banner ad placed inside the layout's ad container, using the placement id kept in
		// AppHelper.
		AdView adView = new AdView(this, AppHelper.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
		adContainer.addView(adView);
		adView.loadAd();

		toolbar.setTitle("Share");

		// Same rule as onBackPressed: a non-empty filter is cleared first, and a second tap then
		// leaves.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String filter = searchBox.getText().toString().trim();
					if (filter.equals("")) {
						closeScreen();
					} else {
						searchBox.setText("");
					}
				} catch (Exception e) {
					closeScreen();
				}
			}
		});

		// Paired with the unregister in onDestroy so the listener does not outlive the activity.
		PreferenceManager
				.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);

		loadApps();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before clearing the list so a preference change during teardown cannot start
		// a new AppLoader.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		try {
			appList.clear();
		} catch (Exception e) {
			super.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch(item.getItemId()){

			case R.id.action_settings:

				AppHelper.prepareScreen(this);
				startActivity(new Intent(this, PreferenceActivity.class));
				return true;

			case R.id.action_rateus:
				AppHelper.recordVisit(this);
				rateApp();
				return true;

			case R.id.action_sharemultiple:
				// Receives the live appList, so it lists whatever the most recent load produced.
				ShareDialogBuilder shareDlgbuilder=new ShareDialogBuilder(this, appList);
				shareDlgbuilder.build().show();
				return true;

			case R.id.action_privacy:
				Toast.makeText(getApplicationContext(), "set Ur Policy", Toast.LENGTH_SHORT).show();
				return true;


			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the system-apps toggle triggers a reload; the list is emptied first so the new
		// AppLoader run fills it from scratch instead of appending to the old entries.
		if("preference_show_systemapps".equals(key)){
			try{
				appList.clear();
				AppLoader al = new AppLoader(this, this, searchBox,  appGrid, this.appList);
				al.execute();
			}catch (Exception e) {
			}
		}
	}

}
