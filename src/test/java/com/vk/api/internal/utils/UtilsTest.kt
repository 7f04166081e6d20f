/*
 * Checks under Robolectric that the admin-app check follows the package manager. It must be false
 * on a fresh application and true once a package with that name is registered through the shadow
 * package manager.
 */
package com.vk.api.internal.utils

import android.content.pm.PackageInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun adminAppIsInstalledOnlyWhenThePackageIsThere() {
        val context = RuntimeEnvironment.getApplication()
        assertFalse(Utils.isVkAdminInstalled(context))
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.vk.admin" })
        assertTrue(Utils.isVkAdminInstalled(context))
    }
}
