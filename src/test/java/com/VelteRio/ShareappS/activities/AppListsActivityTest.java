/*
 * Robolectric tests of the app-list screen. openList installs fake packages into the shadow
 * package manager, builds the activity, and runs the main looper until the background loader has
 * set the grid adapter. The helpers then drive the search box, toolbar, options menu and dialogs.
 * They read results back from the grid, from the last started intent, or from the latest toast and
 * dialog. Sharing is checked end to end by reading the shared URI back through the content
 * resolver.
 */
package com.VelteRio.ShareappS.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.VelteRio.ShareappS.R;
import com.afollestad.materialdialogs.*;

import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppListsActivityTest {

	/** Installs two user apps and a system app, then opens the list. */
	private static AppListsActivity openList() throws Exception {
		// One folder for every test: FileProvider keeps the first one it saw.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
		// Installs two user apps and one app flagged FLAG_SYSTEM, which the grid must hide until
		// the settings switch is on.
		install("com.example.alpha", "Alpha Notes", 0);
		install("com.example.beta", "Beta Maps", 0);
		install("com.example.clock", "System Clock", ApplicationInfo.FLAG_SYSTEM);
		AppListsActivity list=Robolectric.buildActivity(AppListsActivity.class).setup().get();
		// The loader finishes on a background thread, so the test polls instead of asserting right
		// after setup.
		waitUntil(() -> list.appGrid.getAdapter()!=null);
		return list;
	}

	private static void install(String packageName, String label, int flags) throws Exception {
		PackageInfo info=new PackageInfo();
		ApplicationInfo app=info.applicationInfo=new ApplicationInfo();
		info.packageName=app.packageName=packageName;
		// loadLabel returns nonLocalizedLabel, so no string resource is needed.
		app.nonLocalizedLabel=label;
		app.flags=flags;
		// Each package gets a real temp file whose bytes are its package name, so a shared copy
		// can be checked by its content.
		app.sourceDir=Files.write(Files.createTempFile(packageName, ".apk"), packageName.getBytes()).toString();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Runs at most 250 rounds of 20 ms, about five seconds. Each round runs posted main-thread
		// work such as onPostExecute and filter results; the final assert fails the test on
		// timeout.
		for(int i=0; i<250 && !done.getAsBoolean(); i++){
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static List<String> shown(AppListsActivity list){
		List<String> names=new ArrayList<String>();
		for(int i=0; i<list.appGrid.getCount(); i++)
			names.add(list.appGrid.getItemAtPosition(i).toString());
		return names;
	}

	/**
	 * Clicks every ImageButton child, which in a Toolbar is the navigation button.
	 */
	private static void clickNavigation(ViewGroup toolbar){
		for(int i=0; i<toolbar.getChildCount(); i++)
			if(toolbar.getChildAt(i) instanceof ImageButton)
				toolbar.getChildAt(i).performClick();
	}

	private static void search(AppListsActivity list, String text, int expected) throws Exception {
		list.searchBox.setText(text);
		// setText triggers the adapter's asynchronous filter, so the helper waits for the expected
		// count.
		waitUntil(() -> list.appGrid.getCount()==expected);
	}

	private static void confirm(AlertDialog dialog){
		dialog.getButton(BUTTON_POSITIVE).performClick();
		// Runs the work the click posts, so any toast or started activity is recorded before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent sent(AppListsActivity list){
		Intent chooser=shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Unwraps the chooser to get the send intent that share built.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static PreferenceActivity openSettings(AppListsActivity list){
		shadowOf(list).clickMenuItem(R.id.action_settings);
		// Builds the settings screen from the intent the menu item started, as the app would open
		// it.
		return Robolectric.buildActivity(PreferenceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** User apps by name; the settings' system-apps switch reloads the grid with them. */
	@Test
	public void gridShowsUserAppsAndSystemAppsOnceSwitchedOn() throws Exception {
		AppListsActivity list=openList();
		List<String> names=shown(list);
		// Both labels are shown in alphabetical order. indexOf returns -1 for a missing label,
		// which the 0<= check catches.
		assertTrue(0<=names.indexOf("Alpha Notes") && names.indexOf("Alpha Notes")<names.indexOf("Beta Maps"));
		assertFalse(names.contains("System Clock"));
		ListView entries=openSettings(list).findViewById(android.R.id.list);
		// Clicking item 0 of the preference list toggles the system-apps switch; the grid is then
		// expected to reload with System Clock.
		entries.performItemClick(null, 0, 0);
		waitUntil(() -> shown(list).contains("System Clock"));
		// After the reload, appList and the grid must be the same size.
		assertEquals(list.appList.size(), list.appGrid.getCount());
		// After onDestroy, a further toggle is given time to run (a sleep, then an idle), and
		// appList is expected to be empty.
		list.onDestroy();
		entries.performItemClick(null, 0, 0);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.appList.isEmpty());
	}

	@Test
	public void settingsShowToolbarAboutUsageAndPrivacy() throws Exception {
		PreferenceActivity settings=openSettings(openList());
		ListView entries=settings.findViewById(android.R.id.list);
		// The toolbar is the first child three levels above the preference list.
		Toolbar bar=(Toolbar) ((ViewGroup) entries.getParent().getParent().getParent()).getChildAt(0);
		assertEquals("Setting", bar.getTitle());
		assertEquals("Share Apps", settings.findPreference("preference_about").getTitle());
		assertEquals("Version : v1.0", settings.findPreference("preference_about").getSummary());

		// Item 1 opens a dialog titled with prefs_privacy, which its positive button closes; item
		// 2 only shows a toast.
		entries.performItemClick(null, 1, 1);
		MaterialDialog usage=(MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.prefs_privacy), usage.getTitleView().getText().toString());
		usage.getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(usage.isShowing());
		entries.performItemClick(null, 2, 2);
		assertEquals("set Ur Policy", ShadowToast.getTextOfLatestToast());
		// The toolbar's navigation button finishes the settings screen.
		clickNavigation(bar);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void searchFiltersAndBackOrNavigationClearItBeforeClosing() throws Exception {
		AppListsActivity list=openList();
		search(list, "beta", 1);
		assertEquals("Beta Maps", shown(list).get(0));
		// With text in the search box, navigation clears the text instead of leaving the screen.
		clickNavigation(list.findViewById(R.id.toolbar));
		assertEquals("", list.searchBox.getText().toString());
		search(list, "nothing", 0);
		// Back behaves the same way: it first clears non-empty text and the screen stays open.
		list.onBackPressed();
		assertEquals("", list.searchBox.getText().toString());
		assertFalse(list.isFinishing());
		// Text of blanks only counts as empty, so this back press finishes the activity.
		list.searchBox.setText("  ");
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	/** The tapped app of a filtered grid is copied and shared. */
	@Test
	public void tapSharesTheAppsApkCopy() throws Exception {
		AppListsActivity list=openList();
		search(list, "beta", 1);
		// Position 0 of the filtered grid is Beta Maps, although appList's first entry is Alpha
		// Notes.
		list.appGrid.performItemClick(null, 0, 0);
		Intent send=sent(list);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri apk=send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading the copy back through the FileProvider gives the bytes install wrote, which are
		// the package name.
		assertEquals("com.example.beta", new String(list.getContentResolver().openInputStream(apk).readAllBytes()));
	}

	/** None chosen is refused; two chosen go in one chooser. */
	@Test
	public void shareMultipleSendsTheChosenApps() throws Exception {
		AppListsActivity list=openList();
		shadowOf(list).clickMenuItem(R.id.action_sharemultiple);
		// Confirming with nothing ticked shows a toast and starts nothing.
		confirm((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("Select at least one app", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		shadowOf(list).clickMenuItem(R.id.action_sharemultiple);
		AlertDialog dialog=(AlertDialog) ShadowDialog.getLatestDialog();
		ListView items=dialog.getListView();
		// The dialog lists every loaded app, which is two here.
		assertEquals(list.appList.size(), items.getCount());
		items.performItemClick(null, 0, 0);
		items.performItemClick(null, 1, 1);
		confirm(dialog);
		Intent send=sent(list);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		// Two ticked apps go out as one ACTION_SEND_MULTIPLE intent carrying two URIs.
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	/** The store link, a toast where no store opens; the privacy toast. */
	@Test
	public void menuRatesAndShowsPrivacy() throws Exception {
		AppListsActivity list=openList();
		shadowOf(list).clickMenuItem(R.id.action_rateus);
		// The first tap records a market intent for the app's package even though no store is
		// installed.
		assertEquals("market://details?id=com.VelteRio.ShareappS", shadowOf(list).getNextStartedActivity().getDataString());
		// With checkActivities(true), startActivity throws when no activity resolves the intent,
		// so the second tap reaches the no-store toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(list).clickMenuItem(R.id.action_rateus);
		assertEquals(list.getString(R.string.home_toastnoplaystore), ShadowToast.getTextOfLatestToast());
		shadowOf(list).clickMenuItem(R.id.action_privacy);
		assertEquals("set Ur Policy", ShadowToast.getTextOfLatestToast());
	}
}
