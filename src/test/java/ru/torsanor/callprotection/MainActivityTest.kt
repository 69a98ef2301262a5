/*
 * Launches the app as the launcher would and checks its start state: night mode forced on, the
 * Home title, the protection switch present and both bottom sheets collapsed. It then checks that
 * choosing the settings tab changes the title and shows the settings view.
 */
package ru.torsanor.callprotection

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnHomeAndShowsSettingsTab() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the package's manifest, so this also checks which activity
        // the launcher starts.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        // The cast fails if the launched activity is not MainActivity.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get() as MainActivity

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Home", activity.supportActionBar!!.title)
        assertNotNull(activity.findViewById<CustomSwitch>(R.id.enableProtectionCustomSwitch))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.permissionsBottomSheetBehavior.state)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.defaultApplicationBottomSheetBehavior.state)

        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        // Selecting the tab posts the fragment change; idle runs it before the title is read.
        idle()

        assertEquals("Settings", activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.settings).visibility)
    }
}
