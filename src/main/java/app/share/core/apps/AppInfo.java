/*
 * A mutable record that AppLoader fills field by field. toString returns the label, so an
 * ArrayAdapter both shows and filters by it.
 */
package app.share.core.apps;

import android.graphics.drawable.Drawable;

/**
 * One installed app: its label, package name, APK path and icon.
 */
public class AppInfo {

	public String name;
	public String packageName;
	public String apkPath;
	public Drawable icon;

	/** The grid's filter matches on this. */
	@Override
	public String toString(){
		return name;
	}
}
