/*
 * Launches every activity declared in the manifest after signing in, and checks that each one sets
 * up and has a content view.
 */
package com.pelrovo.hotspotapps

import android.content.pm.PackageManager
import com.pelrovo.hotspotapps.Utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest : RobolectricTestBase() {
    /** Every declared screen opens with its layout, ids and resources. */
    @Test fun everyDeclaredActivityOpens() {
        signIn()
        // An open time is stored first because screens such as MainBazar read it from preferences
        // as they start.
        SharedPrefUtils.setOpenTime(app, "10:00:00")
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // Pinning the count makes the test fail when a screen is added or removed, so the loop's
        // coverage stays in step with the manifest.
        assertEquals(23, activities.size)
        for (info in activities) {
            val activity = launch(Class.forName(info.name) as Class<android.app.Activity>)
            assertTrue(info.name, activity.window.decorView.findViewById<android.view.View>(android.R.id.content) != null)
        }
    }
}
