/*
 * Builds a multi-choice dialog over the given list and passes the ticked entries to share on
 * confirm. share copies each APK into a ShareApps folder on external storage, turns every copy
 * into a FileProvider content URI and starts a chooser over one send intent. A tap in AppLoader's
 * grid calls share directly with one app.
 */
package app.share.core.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that shares several of the listed apps at once, and the sharing routine itself: the
 * APKs are copied to external storage and sent through the FileProvider.
 */
public class ShareDialogBuilder {

	private final Context context;
	private final List<AppInfo> apps;

	public ShareDialogBuilder(Context context, List<AppInfo> apps){
		this.context=context;
		this.apps=apps;
	}

	public AlertDialog build(){
		String[] names=new String[apps.size()];
		for(int i=0; i<names.length; i++)
			names[i]=apps.get(i).name;
		// One flag per name, shared by the click listener and the Share button. Positions match
		// apps, so checked[i] selects apps.get(i).
		final boolean[] checked=new boolean[names.length];
		return new AlertDialog.Builder(context)
				.setTitle("Share multiple")
				.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which]=isChecked)
				.setPositiveButton("Share", (dialog, which) -> {
					List<AppInfo> chosen=new ArrayList<AppInfo>();
					for(int i=0; i<checked.length; i++)
						if(checked[i])
							chosen.add(apps.get(i));
					// With nothing ticked, only a toast is shown and no intent is started.
					if(chosen.isEmpty())
						Toast.makeText(context, "Select at least one app", Toast.LENGTH_SHORT).show();
					else
						share(context, chosen);
				})
				.setNegativeButton("Cancel", null)
				.create();
	}

	/** Copies each APK to external storage and shares the copies; a failed copy sends nothing. */
	public static void share(Context context, List<AppInfo> chosen){
		ArrayList<Uri> uris=new ArrayList<Uri>();
		try{
			File dir=new File(Environment.getExternalStorageDirectory(), "ShareApps");
			dir.mkdirs();
			for(AppInfo app: chosen){
				// Copies are named by package, so sharing the same app again overwrites the
				// earlier copy.
				File copy=new File(dir, app.packageName+".apk");
				FileInputStream in=new FileInputStream(app.apkPath);
				FileOutputStream out=new FileOutputStream(copy);
				byte[] buffer=new byte[8192];
				// read returns -1 at end of stream. A 20000-byte APK is copied as chunks of 8192,
				// 8192 and 3616 bytes.
				for(int n; (n=in.read(buffer))>0; )
					out.write(buffer, 0, n);
				in.close();
				out.close();
				// getUriForFile needs a provider registered under this authority whose paths cover
				// the copy's folder; otherwise it throws instead of returning a URI.
				uris.add(FileProvider.getUriForFile(context, "com.VelteRio.ShareappS.provider", copy));
			}
		}catch(IOException e){
			// One failed copy returns before any intent is built, so URIs already gathered for
			// earlier apps are dropped.
			Toast.makeText(context, "Could not copy the APK", Toast.LENGTH_SHORT).show();
			return;
		}
		// One URI is sent as a single ACTION_SEND stream; two or more are sent as an
		// ACTION_SEND_MULTIPLE list, which is what the tests check.
		Intent send=new Intent(uris.size()==1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
		send.setType("application/vnd.android.package-archive");
		if(uris.size()==1)
			send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
		else
			send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		// Lets the receiving app read the content URIs without holding a permission on the
		// provider itself.
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(send, "Share apps"));
	}
}
