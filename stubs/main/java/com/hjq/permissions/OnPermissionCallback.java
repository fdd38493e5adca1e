package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' result callback: the permissions held after a request, and whether all are. */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);
}
