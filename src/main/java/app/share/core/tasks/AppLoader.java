/*
 * Reads the installed packages on a background thread, then on the main thread appends them to the
 * caller's appList and binds a filtering grid adapter to them. doInBackground builds sorted
 * AppInfo records. onPostExecute connects the search box to the adapter's filter and connects a
 * grid tap to ShareDialogBuilder.share for the tapped entry.
 */
package app.share.core.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.VelteRio.ShareappS.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.share.core.apps.AppInfo;
import app.share.core.apps.ShareDialogBuilder;

/**
 * Lists the installed apps by name in the background (system apps only while
 * "preference_show_systemapps" is on), then fills appList and the grid, filters the grid by the
 * search box and shares a tapped app.
 */
public class AppLoader extends AsyncTask<Void, Void, List<AppInfo>> {

	private final Activity activity;
	private final Context context;
	private final EditText searchBox;
	private final GridView appGrid;
	private final List<AppInfo> appList;

	public AppLoader(Activity activity, Context context, EditText searchBox, GridView appGrid,
			List<AppInfo> appList){
		this.activity=activity;
		this.context=context;
		this.searchBox=searchBox;
		this.appGrid=appGrid;
		this.appList=appList;
	}

	@Override
	protected List<AppInfo> doInBackground(Void... params){
		// The switch is read once per run, so a change takes effect only when a new loader runs.
		boolean showSystem=PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("preference_show_systemapps", false);
		PackageManager pm=context.getPackageManager();
		List<AppInfo> apps=new ArrayList<AppInfo>();
		for(ApplicationInfo ai: pm.getInstalledApplications(0)){
			// With the switch off, any package carrying FLAG_SYSTEM is skipped; with it on, every
			// installed package is kept.
			if(!showSystem && (ai.flags & ApplicationInfo.FLAG_SYSTEM)!=0)
				continue;
			AppInfo app=new AppInfo();
			app.name=ai.loadLabel(pm).toString();
			app.packageName=ai.packageName;
			app.apkPath=ai.sourceDir;
			// loadLabel and loadIcon go through the package manager here, on the background thread
			// rather than the main one.
			app.icon=ai.loadIcon(pm);
			apps.add(app);
		}
		// Sorts by label ignoring case, so "alpha" comes before "Beta".
		Collections.sort(apps, (a, b) -> a.name.compareToIgnoreCase(b.name));
		return apps;
	}

	@Override
	protected void onPostExecute(List<AppInfo> apps){
		// Appends to the caller's list rather than replacing it.
		appList.addAll(apps);
		final ArrayAdapter<AppInfo> adapter=new ArrayAdapter<AppInfo>(context, R.layout.app_item,
				R.id.app_name, new ArrayList<AppInfo>(apps)){
			@Override
			public View getView(int position, View convertView, ViewGroup parent){
				// The base class puts toString, the label, into R.id.app_name. The icon is set on
				// every call because recycled views still hold the previous one.
				View view=super.getView(position, convertView, parent);
				((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(getItem(position).icon);
				return view;
			}
		};
		appGrid.setAdapter(adapter);
		// Applies any text typed before loading finished; empty text shows every item.
		adapter.getFilter().filter(searchBox.getText());
		searchBox.addTextChangedListener(new TextWatcher(){
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			public void onTextChanged(CharSequence s, int start, int before, int count){}

			public void afterTextChanged(Editable s){
				// Filtering runs asynchronously, and the grid changes when the results are
				// published on the main thread.
				adapter.getFilter().filter(s);
			}
		});
		// getItem uses the filtered position, so a tap on a filtered grid shares the app shown
		// there, not appList's entry at the same index.
		appGrid.setOnItemClickListener((parent, view, position, id) ->
				ShareDialogBuilder.share(activity, Collections.singletonList(adapter.getItem(position))));
	}
}
