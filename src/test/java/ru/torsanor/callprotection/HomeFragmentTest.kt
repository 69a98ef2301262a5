/*
 * Drives the protection switch and the two bottom sheets on MainActivity's home screen, then
 * checks what was stored, read back through a second SettingsManager over the same database.
 * Tapping the switch while a needed permission is missing leaves it off and expands the permission
 * sheet. The grant button then asks for the missing permissions one request at a time, each
 * answered with answerPermissionRequest, and protection turns on only once the last one is
 * granted. The first time protection turns on, the default-app sheet expands and the hint flag is
 * cleared, so the hint is not shown again.
 */
package ru.torsanor.callprotection

import android.Manifest
import android.provider.Settings
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(app, DatabaseManager(app))

    /**
     * Each call builds a new activity, which is how the tests check what a restart reads back.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private val MainActivity.protectionSwitch get() = findViewById<CustomSwitch>(R.id.enableProtectionCustomSwitch)

    /**
     * The buttons are listed in on-screen order; visibleIds keeps that order, so expected lists
     * follow it.
     */
    private val buttons = intArrayOf(
        R.id.readPhoneStatePermissionCustomButton, R.id.readContactsPermissionCustomButton,
        R.id.postNotificationsPermissionCustomButton, R.id.sendSMSPermissionCustomButton
    )

    /**
     * Views that are GONE and views that are INVISIBLE are both left out.
     */
    private fun MainActivity.visibleIds(vararg ids: Int) = ids.filter { findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun grantingEveryMissingPermissionTurnsProtectionOnAndShowsTheDefaultAppHintOnce() {
        val activity = start()
        // No permissions are granted in this test, so the tap does not toggle the switch.
        activity.protectionSwitch.tap()

        assertFalse(activity.protectionSwitch.isChecked)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.permissionsBottomSheetBehavior.state)

        activity.grantPermissionButton.performClick()
        // Each call answers the pending request and returns its single permission. SEND_SMS is not
        // among them because sending is off by default.
        val asked = List(3) { activity.answerPermissionRequest(true) }

        assertEquals(
            listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS),
            asked
        )
        // No fourth request is pending once the last one is granted.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(activity.protectionSwitch.isChecked)
        assertTrue(settings.getCallProtectionEnabled())
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.permissionsBottomSheetBehavior.state)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.defaultApplicationBottomSheetBehavior.state)
        // The hint flag is cleared as soon as the hint is shown.
        assertFalse(settings.getShowDefaultApplicationHint())
    }

    @Test
    fun permissionsGrantedInSystemSettingsWhileTheSheetIsOpenTurnProtectionOnAtTheGrantButton() {
        val activity = start()
        activity.protectionSwitch.tap()
        // These permissions are granted outside the app after the sheet opened; the grant button
        // checks again and finds nothing to ask for.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS
        )
        activity.grantPermissionButton.performClick()
        idle()

        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(activity.protectionSwitch.isChecked)
        assertTrue(settings.getCallProtectionEnabled())
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.permissionsBottomSheetBehavior.state)
    }

    @Test
    fun aDenialEndsTheChainWithProtectionOff() {
        // With phone state already granted, the chain starts at contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = start()
        activity.protectionSwitch.tap()
        activity.grantPermissionButton.performClick()

        assertEquals(Manifest.permission.READ_CONTACTS, activity.answerPermissionRequest(false))
        // After a denial, no further request is made.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertFalse(activity.protectionSwitch.isChecked)
        assertFalse(settings.getCallProtectionEnabled())
    }

    @Test
    fun withPermissionsGrantedTheSwitchStoresItsStateAndTheHintShowsOnce() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS
        )
        val activity = start()
        activity.protectionSwitch.tap()
        assertTrue(settings.getCallProtectionEnabled())
        // With everything granted, the tap toggles at once and the first enable shows the hint.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.defaultApplicationBottomSheetBehavior.state)

        activity.defaultApplicationBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        activity.protectionSwitch.tap()
        assertFalse(settings.getCallProtectionEnabled())
        // Turning protection on again leaves the hint collapsed.
        activity.protectionSwitch.tap()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.defaultApplicationBottomSheetBehavior.state)

        // A new activity shows the stored state, but shows the switch unchecked while the contacts
        // permission is missing.
        assertTrue(start().protectionSwitch.isChecked)
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        assertFalse(start().protectionSwitch.isChecked)
    }

    @Test
    fun notificationAndSMSPermissionsAreAskedOnlyForSettingsThatAreOn() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS)
        // Notifications are off and sending is on, so the SMS permission is the only one missing
        // from what protection needs.
        settings.setPostNotificationsEnabled(false)
        settings.setSendSMSEnabled(true)
        val activity = start()
        activity.protectionSwitch.tap()
        assertEquals(listOf(R.id.sendSMSPermissionCustomButton), activity.visibleIds(*buttons))
        activity.grantPermissionButton.performClick()

        assertEquals(Manifest.permission.SEND_SMS, activity.answerPermissionRequest(true))
        assertTrue(settings.getCallProtectionEnabled())
    }

    @Test
    fun thePermissionSheetShowsOnlyTheMissingPermissionsAndTheirContainers() {
        val activity = start()
        val manager = PermissionsManager(activity)
        val containers = intArrayOf(R.id.requiredPermissionsContainer, R.id.betweenSpace, R.id.optionalPermissionsContainer)

        // Phone state and contacts go in the required container, and notifications and SMS go in
        // the optional one. betweenSpace shows only when both groups have a missing permission, as
        // the third case with READ_PHONE_STATE and SEND_SMS shows.
        manager.updatePermissionsView(activity, setOf(Manifest.permission.READ_CONTACTS))
        assertEquals(listOf(R.id.readContactsPermissionCustomButton), activity.visibleIds(*buttons))
        assertEquals(listOf(R.id.requiredPermissionsContainer), activity.visibleIds(*containers))

        manager.updatePermissionsView(activity, setOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.SEND_SMS))
        assertEquals(listOf(R.id.postNotificationsPermissionCustomButton, R.id.sendSMSPermissionCustomButton), activity.visibleIds(*buttons))
        assertEquals(listOf(R.id.optionalPermissionsContainer), activity.visibleIds(*containers))

        manager.updatePermissionsView(activity, setOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS))
        assertEquals(listOf(R.id.readPhoneStatePermissionCustomButton, R.id.sendSMSPermissionCustomButton), activity.visibleIds(*buttons))
        assertEquals(containers.toList(), activity.visibleIds(*containers))
    }

    @Test
    fun theDefaultAppButtonOpensDefaultAppsSettingsAndClosesTheSheet() {
        val activity = start()
        activity.defaultApplicationBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Lets the sheet settle in its expanded state before the click.
        idle()
        activity.findViewById<View>(R.id.openDefaultApplicationSettingsButton).performClick()
        idle()

        // The click starts the default-apps settings screen and collapses the sheet.
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.defaultApplicationBottomSheetBehavior.state)
    }
}
