package com.hjq.permissions;

import android.app.Activity;
import java.util.List;

/** Stand-in for XXPermissions' interceptor: runs before the system is asked (default: asks at once). */
public interface IPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
        request.run();
    }
}
