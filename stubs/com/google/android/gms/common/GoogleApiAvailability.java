// Stand-in for Google Play services' GoogleApiAvailability: the services (these stand-ins) are
// available, unless the device holds a disabled Play services package, which the user can enable
// from the error dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static final String PACKAGE = "com.google.android.gms";
    private static final int SERVICE_DISABLED = 3;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(PACKAGE, 0).enabled
                    ? ConnectionResult.SUCCESS : SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing Play services package gives SUCCESS here, where the library reports it as
            // missing.
            return ConnectionResult.SUCCESS;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode) {
        // The dialog ignores errorCode, whereas the library's dialog depends on it.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is disabled.")
                .setPositiveButton("Enable", (dialog, which) -> activity.startActivityForResult(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", PACKAGE, null)), requestCode))
                .create();
    }
}
