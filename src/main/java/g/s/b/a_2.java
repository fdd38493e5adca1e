package g.s.b;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's package info, and the one progress dialog of an in-app download. */
public final class a_2 {
    public static ProgressDialog a;

    private a_2() {
    }

    /** Dismisses and forgets the download progress dialog. */
    public static void b() {
        if (a != null) {
            a.dismiss();
            a = null;
        }
    }

    /** This app's package info, or null. */
    public static PackageInfo k(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
