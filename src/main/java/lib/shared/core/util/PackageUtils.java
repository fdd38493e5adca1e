package lib.shared.core.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's package info, and the one progress dialog of an in-app download. */
public final class PackageUtils {
    public static ProgressDialog progressDialog;

    private PackageUtils() {
    }

    /** Dismisses and forgets the download progress dialog. */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** This app's package info, or null. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
