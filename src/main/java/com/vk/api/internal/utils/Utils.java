/*
 * Static helpers for querying installed apps.
 */
package com.vk.api.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Utils {
    static {
        new Utils();
    }

    private Utils() {
    }

    public static final boolean isVkAdminInstalled(Context context) {
        // getPackageInfo throws when the package is absent. Any Throwable, not only that case, is
        // taken to mean not installed.
        try {
            context.getPackageManager().getPackageInfo("com.vk.admin", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable ignore) {
            // Not installed
        }
        return false;
    }
}
