package com.hjq.permissions;

/** Stand-in for XXPermissions' permission names (the ones the app asks for). */
public final class Permission {
    public static final String ACCESS_FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;

    private Permission() {}
}
