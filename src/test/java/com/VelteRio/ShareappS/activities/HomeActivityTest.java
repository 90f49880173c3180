/*
 * Robolectric tests of the start screen: the launcher entry, the terms dialog on first start, the
 * storage-permission path of the start button, and the double back press. Each test builds
 * HomeActivity fresh and reads dialogs through ShadowDialog. After a dialog click, the main looper
 * is run so the posted work happens before the asserts.
 */
package com.VelteRio.ShareappS.activities;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.TextView;

import com.VelteRio.ShareappS.R;
import com.afollestad.materialdialogs.*;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * The one permission the start button needs. Tests pass it to onRequestPermissionsResult as
	 * though the system had answered.
	 */
	private final String[] storage={android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private HomeActivity start(){
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private Dialog latestDialog(){
		return ShadowDialog.getLatestDialog();
	}

	private void click(DialogAction button){
		((MaterialDialog) latestDialog()).getActionButton(button).performClick();
		// Runs the work the click posts, such as a dismiss or finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The README's start command; saves target/start-screen.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers="w360dp-h640dp-xhdpi")
	public void launcherOpensStartScreenWithAdsAndTerms() throws Exception {
		// Resolves the launcher activity from the manifest rather than naming HomeActivity, so a
		// wrong launcher entry fails the test.
		Intent launch=RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.VelteRio.ShareappS");
		Activity home=Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		// One native ad child and a measured banner height above zero show that both ad
		// placeholders loaded.
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.native_ad_container)).getChildCount());
		assertTrue(home.findViewById(R.id.adView).getHeight()>0);
		// On a fresh start, the terms dialog is already showing.
		assertTrue(latestDialog().isShowing());

		View screen=home.getWindow().getDecorView(), terms=latestDialog().getWindow().getDecorView();
		// Builds one picture: the screen, then a translucent black layer, then the terms dialog
		// centred on top.
		Bitmap picture=Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(picture);
		screen.draw(canvas);
		canvas.drawColor(0x99000000);
		// Centring offset: at xhdpi, a 720 px wide screen and a 600 px wide dialog give
		// (720-600)/2 = 60 px.
		canvas.translate((screen.getWidth()-terms.getWidth())/2f, (screen.getHeight()-terms.getHeight())/2f);
		terms.draw(canvas);
		// try-with-resources closes the file even if compress fails; the target folder must
		// already exist.
		try(FileOutputStream out=new FileOutputStream("target/start-screen.png")){
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void termsCancelClosesAndAcceptIsAskedOnce(){
		HomeActivity cancelled=start();
		// Declining the terms finishes the activity.
		click(DialogAction.NEGATIVE);
		assertTrue(cancelled.isFinishing());

		HomeActivity home=start();
		click(DialogAction.POSITIVE);
		assertFalse(latestDialog().isShowing());
		// Accepting stores dist_flag as true in the default preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("dist_flag", false));
		int shown=ShadowDialog.getShownDialogs().size();
		// A later start with the flag set shows no new dialog, so the count of shown dialogs is
		// unchanged.
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void startButtonOpensListOnlyWithStoragePermission(){
		HomeActivity home=start();
		ShadowActivity shadow=shadowOf(home);
		// Without the permission, the click requests it with code 2701. Robolectric records the
		// request and starts the REQUEST_PERMISSIONS activity.
		home.findViewById(R.id.splash_startbutton).performClick();
		assertEquals(2701, shadow.getLastRequestedPermission().requestCode);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());

		// A result for any other request code is ignored, so no dialog is added.
		home.onRequestPermissionsResult(1, storage, new int[]{PERMISSION_GRANTED});
		int shown=ShadowDialog.getShownDialogs().size();
		// A denial shows the permission dialog with this title.
		home.onRequestPermissionsResult(2701, storage, new int[]{PERMISSION_DENIED});
		assertEquals("Apps Backup Permission",
				((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
		// An empty result, as for a cancelled request, also shows a dialog, hence shown+2 and no
		// activity started.
		home.onRequestPermissionsResult(2701, storage, new int[0]);
		assertEquals(shown+2, ShadowDialog.getShownDialogs().size());
		assertNull(shadow.getNextStartedActivity());

		// A grant opens the list and logs a Tracker event that ends with "Share Apps".
		home.onRequestPermissionsResult(2701, storage, new int[]{PERMISSION_GRANTED});
		assertEquals(AppListsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith("Share Apps"));

		// With the permission already granted, the click opens the list without asking.
		shadowOf(home.getApplication()).grantPermissions(storage);
		home.findViewById(R.id.splash_startbutton).performClick();
		assertEquals(AppListsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds(){
		HomeActivity home=start();
		home.onBackPressed();
		// Advancing the clock 2001 ms lets the first press expire, so the second press only starts
		// a new window; the third press falls inside it and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
