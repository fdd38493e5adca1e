package g.s.b;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stand-in for XUpdate's _XUpdate (not served here): e = startInstallApk, which asks the system
 * to install the downloaded apk (a content URI of the app's FileProvider).
 */
public final class f {
    private f() {
    }

    public static void e(Context context, File apk, g.s.b.g.b downloadEntity) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
