// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which no registry here serves,
// on Android's own permission API: all-files access (MANAGE_EXTERNAL_STORAGE) is
// the app op (as Environment.isExternalStorageManager()) from Android 11 and the storage permissions before it;
// other permissions are checkSelfPermission. When all are held, onGranted runs at once. All-files
// access opens the system screen and onDenied runs (the caller asks again later); the others are
// asked for (after the interceptor), then onGranted gets those held and onDenied those refused.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private final Context context;
    private static final AtomicInteger requests = new AtomicInteger();
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() {};

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) permissions.add(name);
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // as Environment.isExternalStorageManager()
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName());
                if (mode != AppOpsManager.MODE_DEFAULT) return mode == AppOpsManager.MODE_ALLOWED;
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) if (!isGranted(context, permission)) denied.add(permission);
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        if (denied.contains(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // All-files access is reported as denied as soon as the settings screen opens, with
            // doNotAskAgain false. XXPermissions instead waits until the user comes back from that
            // screen and then reports granted or denied.
            context.startActivity(settings);
            callback.onDenied(denied, false);
        } else if (context instanceof ComponentActivity) {
            List<String> runtime = new ArrayList<>();
            for (String permission : denied) {
                if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                    runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    runtime.add(permission);
                }
            }
            ComponentActivity activity = (ComponentActivity) context;
            interceptor.launchPermissionRequest(activity, runtime, () -> {
                ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
                launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + requests.incrementAndGet(),
                        new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                            launcher[0].unregister();
                            List<String> granted = new ArrayList<>();
                            List<String> refused = new ArrayList<>();
                            for (String permission : permissions) (isGranted(context, permission) ? granted : refused).add(permission);
                            callback.onGranted(granted, refused.isEmpty());
                            // doNotAskAgain is false on every path in this stub. XXPermissions
                            // sets it when a refused permission was denied for good, so that the
                            // system will no longer ask.
                            if (!refused.isEmpty()) callback.onDenied(refused, false);
                        });
                launcher[0].launch(runtime.toArray(new String[0]));
            });
        } else {
            callback.onDenied(denied, false);
        }
    }
}
