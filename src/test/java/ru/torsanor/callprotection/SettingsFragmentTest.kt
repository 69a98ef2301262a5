/*
 * Opens MainActivity's settings tab and checks two things: each control writes SettingsManager,
 * and the screen reflects stored values and the dependencies between them. Turning SMS sending on
 * goes through a cost-warning dialog unless that warning was already accepted. While protection is
 * on, turning on a feature that needs a missing permission asks for it, and the feature stays off
 * on denial. Other tests cover the message-text dialog and its length counter, the country switch
 * or the regional footnote depending on the mcc qualifier, the buttons that open outside screens,
 * and the stored defaults, which come back when the database version changes.
 */
package ru.torsanor.callprotection

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.provider.Settings
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(app, DatabaseManager(app))

    /**
     * Builds a new activity each time; selecting the tab takes effect only after idle.
     */
    private fun openSettings(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        idle()
        return activity
    }

    private fun MainActivity.switch(id: Int) = findViewById<CustomSwitch>(id)

    /**
     * Returns the next activity the click started, or null if there was none.
     */
    private fun MainActivity.click(id: Int): Intent? {
        findViewById<View>(id).performClick()
        idle()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Always the latest dialog, so reading it after a click gives the one that click opened.
     */
    private val dialog: Dialog get() = ShadowDialog.getLatestDialog()

    @Test
    @Config(qualifiers = "mcc250")
    fun switchesStoreTheirValuesAndShowThemAgainAfterRecreation() {
        // With the warning already accepted, the sending switch toggles without a dialog.
        settings.setShowSMSCostWarning(false)
        val activity = openSettings()
        // Sending is off by default, so the limit switch starts disabled; under mcc250 the country
        // switch is used and the footnote stays hidden.
        assertFalse(activity.switch(R.id.smsLimitEnabledCustomSwitch).customIsEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.regionalRestrictionsCustomFootnote).visibility)

        activity.switch(R.id.postNotificationsEnabledCustomSwitch).tap()
        activity.switch(R.id.addToContactsButtonEnabledCustomSwitch).tap()
        // Sending is turned on before the limit and country switches are tapped; the limit switch
        // was disabled until then.
        activity.switch(R.id.sendSMSEnabledCustomSwitch).tap()
        activity.switch(R.id.smsLimitEnabledCustomSwitch).tap()
        activity.switch(R.id.smsCountryConstraintEnabledCustomSwitch).tap()

        assertFalse(settings.getPostNotificationsEnabled())
        // After notifications were turned off, add-to-contacts is shown disabled and stored as
        // off.
        assertFalse(activity.switch(R.id.addToContactsButtonEnabledCustomSwitch).customIsEnabled)
        assertFalse(settings.getAddToContactsButtonEnabled())
        assertTrue(settings.getSendSMSEnabled())
        assertTrue(activity.findViewById<CustomButton>(R.id.smsMessageTextCustomButton).customIsEnabled)
        assertTrue(activity.switch(R.id.smsCountryConstraintEnabledCustomSwitch).customIsEnabled)
        assertFalse(settings.getSmsLimitEnabled())
        assertFalse(settings.getSmsCountryConstraintEnabled())

        // A fresh activity reads the same five values back, in the order of the ids below.
        val reopened = openSettings()
        assertEquals(
            listOf(false, false, true, false, false),
            listOf(
                R.id.postNotificationsEnabledCustomSwitch, R.id.addToContactsButtonEnabledCustomSwitch,
                R.id.sendSMSEnabledCustomSwitch, R.id.smsLimitEnabledCustomSwitch, R.id.smsCountryConstraintEnabledCustomSwitch
            ).map { reopened.switch(it).isChecked }
        )
    }

    @Test
    fun sendingTurnsOnOnlyOnceTheCostWarningIsAccepted() {
        val activity = openSettings()
        // The warning is shown by default, and cancelling it leaves sending off.
        activity.switch(R.id.sendSMSEnabledCustomSwitch).tap()
        dialog.cancel()
        idle()
        assertFalse(activity.switch(R.id.sendSMSEnabledCustomSwitch).isChecked)
        assertFalse(settings.getSendSMSEnabled())

        activity.switch(R.id.sendSMSEnabledCustomSwitch).tap()
        // Accepting closes the dialog, turns sending on and stores that the warning need not be
        // shown again.
        dialog.findViewById<View>(R.id.acceptSMSCostWarningButton).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.switch(R.id.sendSMSEnabledCustomSwitch).isChecked)
        assertTrue(settings.getSendSMSEnabled())
        assertFalse(settings.getShowSMSCostWarning())
    }

    @Test
    fun whileProtectionIsOnTurningOnAsksForTheMissingPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS)
        // POST_NOTIFICATIONS is not granted, so the notifications switch shows unchecked even
        // though its stored default is on.
        settings.setCallProtectionEnabled(true)
        val activity = openSettings()
        assertFalse(activity.switch(R.id.postNotificationsEnabledCustomSwitch).isChecked)

        activity.switch(R.id.postNotificationsEnabledCustomSwitch).tap()
        // A denial leaves the switch off and stores it as off.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, activity.answerPermissionRequest(false))
        assertFalse(activity.switch(R.id.postNotificationsEnabledCustomSwitch).isChecked)
        assertFalse(settings.getPostNotificationsEnabled())

        activity.switch(R.id.sendSMSEnabledCustomSwitch).tap()
        dialog.findViewById<View>(R.id.acceptSMSCostWarningButton).performClick()
        idle()
        // Once the cost warning is accepted SEND_SMS is requested, and granting it turns sending
        // on.
        assertEquals(Manifest.permission.SEND_SMS, activity.answerPermissionRequest(true))
        assertTrue(activity.switch(R.id.sendSMSEnabledCustomSwitch).isChecked)
        assertTrue(settings.getSendSMSEnabled())
    }

    @Test
    fun theMessageTextIsSavedAndFallsBackToTheDefaultWhenEmpty() {
        val activity = openSettings()
        val button = activity.findViewById<CustomButton>(R.id.smsMessageTextCustomButton)
        val defaultText = app.getString(R.string.sms_message_text)
        assertEquals(defaultText, button.caption)

        // Saves a custom text, then an empty one; each round also checks that the dialog opens
        // with the stored text.
        for (text in listOf("Busy, text me", "")) {
            activity.click(R.id.smsMessageTextCustomButton)
            val editText = dialog.findViewById<EditText>(R.id.smsMessageTextEditText)
            assertEquals(settings.getSmsMessageText(), editText.text.toString())
            editText.setText(text)
            dialog.findViewById<View>(R.id.saveSMSMessageTextButton).performClick()
            idle()
            // An empty text is stored as the default message.
            assertEquals(text.ifEmpty { defaultText }, settings.getSmsMessageText())
            assertEquals(text.ifEmpty { defaultText }, button.caption)
        }
    }

    @Test
    fun theLengthCounterShowsNearAPartsEndAndForMultiPartTexts() {
        val activity = openSettings()
        activity.click(R.id.smsMessageTextCustomButton)
        val editText = dialog.findViewById<EditText>(R.id.smsMessageTextEditText)
        val counter = dialog.findViewById<TextView>(R.id.smsMessageLength)

        // The expected numbers match single parts of 160 characters and parts of 153 once the text
        // is split. 155 characters leave 160 − 155 = 5, and 200 characters need two parts, leaving
        // 2 × 153 − 200 = 106. At 100 characters the counter is hidden but keeps its space.
        editText.setText("a".repeat(100))
        assertEquals(View.INVISIBLE, counter.visibility)
        editText.setText("a".repeat(155))
        assertEquals(View.VISIBLE, counter.visibility)
        assertEquals("5", counter.text.toString())
        editText.setText("a".repeat(200))
        assertEquals("106 / 2", counter.text.toString())
    }

    @Test
    fun withoutMccSupportTheCountrySwitchGivesWayToTheRegionalFootnote() {
        // With no mcc qualifier, the country switch is GONE and the footnote with its link is
        // shown instead.
        val activity = openSettings()
        assertEquals(View.GONE, activity.switch(R.id.smsCountryConstraintEnabledCustomSwitch).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.regionalRestrictionsCustomFootnote).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.linkContainer).visibility)
        val link = activity.findViewById<TextView>(R.id.linkTextView).text as Spanned
        assertEquals(app.getString(R.string.learn_more), link.toString())
        // The link is a single URLSpan over the learn_more text.
        assertEquals(app.getString(R.string.regional_restrictions_url), link.getSpans(0, link.length, URLSpan::class.java).single().url)
    }

    @Test
    fun theButtonsOpenDefaultAppsSettingsFeedbackAndThePrivacyPolicy() {
        val activity = openSettings()
        // Default-apps settings opens through its settings action, while feedback and the privacy
        // policy open their URLs with ACTION_VIEW.
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, activity.click(R.id.openDefaultApplicationsSettingsCustomButton)!!.action)
        for ((id, url) in listOf(R.id.feedbackCustomButton to R.string.feedback_url, R.id.openPrivacyPolicyCustomButton to R.string.privacy_policy_url)) {
            val intent = activity.click(id)!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(app.getString(url), intent.dataString)
        }
    }

    @Test
    fun settingsHaveTheirDefaultsAndKeepStoredValuesUntilTheDatabaseVersionChanges() {
        // The defaults, in getter order, are: default-app hint, cost warning, protection,
        // notifications, contacts button, sending, limit and country constraint. The message text
        // defaults to the sms_message_text string.
        assertEquals(
            listOf(true, true, false, true, true, false, true, true),
            listOf(
                settings.getShowDefaultApplicationHint(), settings.getShowSMSCostWarning(), settings.getCallProtectionEnabled(),
                settings.getPostNotificationsEnabled(), settings.getAddToContactsButtonEnabled(), settings.getSendSMSEnabled(),
                settings.getSmsLimitEnabled(), settings.getSmsCountryConstraintEnabled()
            )
        )
        assertEquals(app.getString(R.string.sms_message_text), settings.getSmsMessageText())

        settings.setCallProtectionEnabled(true)
        settings.setSmsMessageText("Busy")
        // A new manager over a new DatabaseManager reads the stored values back.
        val reopened = SettingsManager(app, DatabaseManager(app))
        assertTrue(reopened.getCallProtectionEnabled())
        assertEquals("Busy", reopened.getSmsMessageText())

        // Both a version one lower and a version one higher reset the stored settings to their
        // defaults.
        for (otherVersion in listOf(DatabaseManager.DATABASE_VERSION - 1, DatabaseManager.DATABASE_VERSION + 1)) {
            // Set again each round so that the reset stays visible after the previous round
            // cleared it.
            settings.setCallProtectionEnabled(true)
            // Writes the version straight into the database file, so the next DatabaseManager
            // opens a file whose version differs from DATABASE_VERSION.
            SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseManager.DATABASE_NAME).path, null, SQLiteDatabase.OPEN_READWRITE)
                .use { it.version = otherVersion }
            val recreated = SettingsManager(app, DatabaseManager(app))
            assertFalse(recreated.getCallProtectionEnabled())
            assertEquals(app.getString(R.string.sms_message_text), recreated.getSmsMessageText())
        }
    }
}
