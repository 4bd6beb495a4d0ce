/*
 * Shows a non-cancelable dialog in the given activity for one Version. An update for this app or
 * for another app gets a title with the version number and a View button that opens the version's
 * link. A deletion notice gets a Delete button that starts the uninstall screen, but only when the
 * named package is installed and is not this app. The dialog appears only when a positive button
 * was chosen, so every other case shows nothing.
 */
package daltefen.livefootball.android.ads.parser.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import daltefen.livefootball.android.ads.model.Version;

import java.util.List;

public class VersionHandler {

	public void handleVersion(final Version version, final Activity activity) {
		if (version == null || activity == null)
			return;

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		// Both stay null unless a branch below sets them, and the check before showing the dialog
		// needs both of them.
		String button = null;
		OnClickListener listener = null;

		if (version.isNewVersionOfCurrentApp()) {
			
			alert.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()) 
					+ " " + version.versionOfApplication);
			
		} else if (version.isNewVersionOfOtherApp()) {

			alert.setTitle(version.nameOfApplication + " " + version.versionOfApplication);

		} else if (version.shouldDelete()) {
            
            boolean installed = false;

            try {
                List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

                for (ApplicationInfo packageInfo : packages) {
                    // The app's own package is excluded, so the dialog never offers to uninstall
                    // the running app.
                    if (version.packageName.equals(packageInfo.packageName) && !activity.getPackageName().equals(version.packageName)) {
                        installed = true;
                        break;
                    }
                }

                if (installed) {
                    button = "Delete";
                }
            } catch (Exception exc) {
                // A failure while listing installed packages leaves no button, so no dialog
                // appears.
                installed = false;
            }

            if (installed) {
                listener = new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:" + version.packageName));
                        activity.startActivity(intent);
                    }
                };
            }
		}

		// Repeats the first two branch tests, so both kinds of update share the View button.
		if (version.isNewVersionOfCurrentApp() || version.isNewVersionOfOtherApp()) {
			button = "View";
			listener = new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A link that cannot be parsed or opened is ignored, and the dialog still
					// closes.
					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.linkOfApplication));
						activity.startActivity(browserIntent);
					} catch (Exception e) {
					}
				}
			};
		}

		alert.setCancelable(false);
		alert.setMessage(version.notificationText);
		alert.setNegativeButton("Close", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
			}
		});

		if (listener != null && button != null) {
			alert.setPositiveButton(button, listener);

			AlertDialog alertDialog = alert.create();
			alertDialog.show();
		}
	}

}
