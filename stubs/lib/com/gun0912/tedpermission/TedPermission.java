package com.gun0912.tedpermission;

import android.content.Context;

/**
 * Stand-in for TedPermission's older entry point (TedPermission.with(context)...check()), which
 * no registry serves under this name. It hands on to tedpermission 3.3.0's PermissionBuilder,
 * which asks for the permissions through TedPermissionActivity and reports to the listener.
 */
public class TedPermission extends PermissionBuilder<TedPermission> {

    /** The builder takes its context from TedPermissionProvider, as in 3.3.0. */
    public static TedPermission with(Context context) {
        return new TedPermission();
    }

    public void check() {
        checkPermissions();
    }
}
