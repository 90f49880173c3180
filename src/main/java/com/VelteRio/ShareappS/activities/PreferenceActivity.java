/*
 * Settings screen built from a preferences XML resource, with a toolbar inserted manually because
 * the platform PreferenceActivity has none. onCreate inflates the preferences, places the toolbar,
 * whose navigation button finishes the activity, and then wires three preferences:
 * "preference_about" shows the app name and version, "preference_privacy" shows a toast, and
 * "preference_usage" opens a dialog. The toolbar placement depends on the view hierarchy the
 * platform builds around the preference list, so it differs by API level.
 */
package com.VelteRio.ShareappS.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.VelteRio.ShareappS.R;
import com.afollestad.materialdialogs.MaterialDialog;

public class PreferenceActivity extends android.preference.PreferenceActivity {

	private void showPrivacyPolicy() {
			Toast.makeText(getApplicationContext(), "set Ur Policy", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Single-button dialog whose text is the first two distribution messages joined by a space;
	 * pressing the button only dismisses it.
	 */
	public MaterialDialog.Builder createUsageDialog(){

		MaterialDialog.Builder builder=new MaterialDialog.Builder(this);
		builder.title(getString(R.string.prefs_privacy));
		builder.content(
				getString(R.string.distbution_message1)
				+ " "
				+ getString(R.string.distbution_message2));
		builder.positiveText(R.string.distbution_accept);

		builder.callback(new MaterialDialog.ButtonCallback(){

			@Override
			public void onPositive(MaterialDialog dialog) {
				dialog.dismiss();
			}
		});

		return builder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		Toolbar prefstoolbar;

		// On API 14 and above, the list's third ancestor is cast to LinearLayout and the toolbar
		// is inserted at index 0, above the list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent()
					.getParent().getParent();
			prefstoolbar = (Toolbar) LayoutInflater.
				from(this).inflate(R.layout.settings_bar, root, false);
			prefstoolbar.setTitle("Setting");
			root.addView(prefstoolbar, 0);
		} else {
			// Older path: the list is removed and re-added after the toolbar, with top padding so
			// the toolbar does not cover it.
			ViewGroup root = findViewById(android.R.id.content);
			ListView content = (ListView) root.getChildAt(0);
			root.removeAllViews();
			prefstoolbar = (Toolbar) LayoutInflater.
					from(this).inflate(R.layout.settings_bar, root, false);
			prefstoolbar.setTitle("Setting");
			root.addView(prefstoolbar);
			int height;
			TypedValue tv = new TypedValue();
			// Padding equals the theme's actionBarSize in pixels when that attribute resolves,
			// otherwise the toolbar's current height.
			if (this.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
				height =
						TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			} else {
				height = prefstoolbar.getHeight();
			}
			content.setPadding(0, height, 0, 0);
			root.addView(content);
		}

		prefstoolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// For versionName "1.2" the summary reads "Version : v1.2". If the package lookup fails,
		// the stack trace is printed and the title and summary are left unchanged.
		final Preference about=findPreference("preference_about");
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
			String appVersion=pinfo.versionName;
			about.setTitle(getString(R.string.app_name));
			about.setSummary("Version : v"+appVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Preference privacy=findPreference("preference_privacy");
		privacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

			@Override
			public boolean onPreferenceClick(Preference clicked) {
				if (clicked.getKey().equals("preference_privacy")) {
					showPrivacyPolicy();
				}
				// Returning false leaves the click unconsumed, so the preference's default click
				// handling still runs.
				return false;
			}
		});

		Preference usage= findPreference("preference_usage");
		usage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

			@Override
			public boolean onPreferenceClick(Preference clicked) {
				if(clicked.getKey().equals("preference_usage")){

				createUsageDialog().show();
				}
				return false;
			}
		});
	}

}
