/*
 * Entry screen that initialises push notifications, shows a banner and a scrollable row of native
 * ads, and gates use of the app behind a one-time distribution dialog. The "dist_flag" preference
 * records acceptance, so the dialog only appears until the user accepts it, while declining closes
 * the activity. The start button opens AppListsActivity once write-storage permission is held;
 * otherwise it requests the permission, and onRequestPermissionsResult finishes the same path or
 * shows an explanatory dialog. Back must be pressed twice within two seconds to exit.
 */
package com.VelteRio.ShareappS.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.VelteRio.ShareappS.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;

import app.share.core.AppHelper;
import app.share.core.Tracker;

public class HomeActivity extends AppCompatActivity {

	private int permissionRequestCode;
	boolean distributionAccepted=false;
	/**
	 * True during the two-second window after the first back press.
	 */
	boolean backPressedOnce=false;
	private NativeAdsManager adsManager;
	private NativeAdScrollView adScrollView;
	private Window window;

	public HomeActivity(){

		// Request code passed to requestPermissions; onRequestPermissionsResult ignores any result
		// carrying a different code.
		this.permissionRequestCode=2701;
	}

	private boolean hasStoragePermission(){
		return ContextCompat.checkSelfPermission(
				this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==
				PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * facebook natvie
	 *
	 * */
	private void loadNativeAds() {

		// Requests up to 5 native ads. Only when they load is a 300-high scroll view built and
		// appended to the native ad container; onAdError leaves the container empty.
		adsManager = new NativeAdsManager(this, AppHelper.nativePlacementId, 5);
		adsManager.setListener(new NativeAdsManager.Listener() {

			@Override
			public void onAdsLoaded() {
				adScrollView =
				new NativeAdScrollView(HomeActivity.this, adsManager, NativeAdView.Type.HEIGHT_300);

			    LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
			    nativeAdContainer.addView(adScrollView);

			}

			@Override
			public void onAdError(AdError error) {

			}
		});
		adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
	}

	/**
	 * Both branches issue the same request; the outcome arrives in onRequestPermissionsResult with
	 * permissionRequestCode.
	 */
	private void requestStoragePermission(){
		if(ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					permissionRequestCode);
		}else{
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					permissionRequestCode);
		}
	}

	/**
	 * Content joins the first two message strings directly and puts a blank line before the third.
	 * The dialog cannot be dismissed without pressing a button, because cancelable is false below.
	 */
	public MaterialDialog.Builder createDistributionDialog(){

		MaterialDialog.Builder builder=new MaterialDialog.Builder(this);
		builder.title(getString(R.string.distbution_title));
		builder.content(
				getString(R.string.distbution_message1)
						+ getString(R.string.distbution_message2)
						+ "\n\n"
						+ getString(R.string.distbution_message3));
		builder.positiveText(R.string.distbution_accept);
		builder.negativeText(R.string.distbution_cancel);
		builder.callback(new MaterialDialog.ButtonCallback(){

			@Override
			public void onNegative(MaterialDialog dialog) {
				HomeActivity.this.finish();
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				// commit writes synchronously, so "dist_flag" is already stored before the dialog
				// closes and the next onCreate skips the dialog.
				SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(
								HomeActivity.this);
				SharedPreferences.Editor editor=sp.edit();
				editor.putBoolean("dist_flag", true);
				editor.commit();
				dialog.dismiss();

			}});
		builder.cancelable(false);
		return builder;
	}

	public AlertDialog createPermissionDeniedDialog() {
		  AlertDialog.Builder alertBuilder=new AlertDialog.Builder(this);
				alertBuilder.setTitle("Apps Backup Permission");
				alertBuilder.setMessage("Please allow Permission for backup apps to SD Card");
				alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}});
		return alertBuilder.create();
	}

	@Override
	public void onBackPressed() {
		// A second press within the window exits. For example, a second press at 1.5 s calls
		// super, while one at 2.5 s finds the flag already reset and shows the toast again.
		if(backPressedOnce){
			super.onBackPressed();
		}
		else{
			backPressedOnce=true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			(new Handler()).postDelayed(new Runnable() {

				@Override
				public void run() {
					backPressedOnce = false;
				}
			}, 2000L);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// OneSignal is configured and initialised before the layout is set, so notifications are
		// set up even before any view exists.
		OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
		OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
		oneSignalBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
		oneSignalBuilder.unsubscribeWhenNotificationsAreDisabled(true);
		oneSignalBuilder.init();


		setContentView(R.layout.activity_home);

		window = HomeActivity.this.getWindow();
		// Lets the layout draw behind the status bar while keeping the insets stable.
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

		AdView mAdView = findViewById(R.id.adView);
		AppHelper.loadBannerAd(mAdView);
		AppHelper.prepareScreen(this);
		loadNativeAds();

		// Stores the saved flag in distributionAccepted and shows the dialog only when it is
		// false, which is also the default when the key is absent.
		if(!(distributionAccepted=PreferenceManager.getDefaultSharedPreferences(
				this).getBoolean("dist_flag", false))){
			createDistributionDialog().show();
		}

		findViewById(R.id.splash_startbutton).
				setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

						// Tracks the "Share Apps" event and opens the app list only when the
						// permission is already granted.
						if(hasStoragePermission()) {
							Tracker tracker=new Tracker(HomeActivity.this);
							tracker.trackEvent("Share Apps");

							Intent triggerAppIntent =
									new Intent(HomeActivity.this, AppListsActivity.class);

							startActivity(triggerAppIntent);
						}else{
							requestStoragePermission();
						}
					}
				});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

		if(requestCode!=permissionRequestCode)
			return;
		// An empty grantResults array, such as from an interrupted request, is treated as a denial
		// and shows the explanation dialog.
		if(grantResults.length > 0 &&
				grantResults[0]== PackageManager.PERMISSION_GRANTED){
			Tracker tracker=new Tracker(this);
			tracker.trackEvent("Share Apps");
			startActivity(new Intent(this, AppListsActivity.class));
		}else{
			Dialog dialog=this.createPermissionDeniedDialog();
			dialog.show();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reapplies AppHelper's screen preparation when the user returns to this activity.
		AppHelper.prepareScreen(this);
	}
}
