/*
 * Screens calls through the real CallProtection service under Robolectric and checks four results:
 * its answer to the framework, the rejection notification, the reply SMS, and the sent_sms record
 * kept in the app database. A Phonebook provider registered under the contacts authority serves a
 * fixed contact list. setUp grants all four permissions and turns protection and SMS sending on,
 * so every test starts where an unknown incoming number is rejected and answered, then switches
 * one thing off. screen() goes through the service's binder interface as the telecom framework
 * would, idles the main looper and returns the first response.
 */
package ru.torsanor.callprotection

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.CallScreeningService.ParcelableCallResponse
import android.telecom.ParcelableCall
import android.telephony.SmsManager
import com.android.internal.telecom.ICallScreeningAdapter
import com.android.internal.telecom.ICallScreeningService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CallProtectionTest {
    /** The phonebook: each contact id with its numbers, as the contacts provider serves them. */
    class Phonebook : ContentProvider() {
        /**
         * Maps each contact id to its numbers; an empty list is reported with HAS_PHONE_NUMBER 0.
         */
        val contacts = mutableMapOf<String, List<String>>()
        /**
         * Holds every cursor that query has returned, in order, so a test can check that the code
         * under test closed each one.
         */
        val cursors = mutableListOf<Cursor>()

        /**
         * The contacts URI lists all contacts; any other URI is served as the per-contact phone
         * query, which must filter by contact id.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            if (uri == ContactsContract.Contacts.CONTENT_URI) {
                MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER)).apply {
                    // With the setUp data this gives the rows ("1", 1) and ("2", 0).
                    contacts.forEach { (id, numbers) -> addRow(arrayOf(id, if (numbers.isEmpty()) 0 else 1)) }
                }
            } else {
                // Fails the test from inside the provider if the phone query uses any other
                // selection.
                assertEquals("${Phone.CONTACT_ID} = ?", selection)
                // args[0] is the contact id; an id missing from contacts throws here instead of
                // returning an empty cursor.
                MatrixCursor(arrayOf(Phone.NUMBER)).apply { contacts[args!![0]]!!.forEach { addRow(arrayOf(it)) } }
            }.also { cursors += it }

        /**
         * Returning true lets Robolectric finish setting up the provider.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var phonebook: Phonebook
    private val settings = SettingsManager(app, DatabaseManager(app))
    /**
     * A getter, so each read sees notifications posted since the previous read.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * Shadow of the system SmsManager, which records the last text sent.
     */
    private val sms get() = shadowOf(app.getSystemService(SmsManager::class.java))

    @Before
    fun setUp() {
        // Registering under ContactsContract.AUTHORITY routes the service's contact queries here.
        // Contact "1" holds "8 (912) 345-67-89", which normalizes to +79123456789 and so matches
        // "+7 912 345 67 89" in the first test; contact "2" has no numbers.
        phonebook = Robolectric.setupContentProvider(Phonebook::class.java, ContactsContract.AUTHORITY)
        phonebook.contacts.putAll(
            mapOf("1" to listOf("8 (912) 345-67-89"), "2" to emptyList())
        )
        // Tests that need a permission missing deny it afterwards.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.SEND_SMS
        )
        // Both settings are off by default, as the defaults test in SettingsFragmentTest shows.
        settings.setCallProtectionEnabled(true)
        settings.setSendSMSEnabled(true)
    }

    /** Binds the service as the system does and screens one call; returns what it answered. */
    private fun screen(number: String, direction: Int = Call.Details.DIRECTION_INCOMING): ParcelableCallResponse? {
        // A fresh service is created for every screened call.
        val service = Robolectric.buildService(CallProtection::class.java).create().get()
        var response: ParcelableCallResponse? = null
        // Receives the service's answer the way the framework's adapter does.
        val adapter = object : ICallScreeningAdapter.Stub() {
            override fun onScreeningResponse(callId: String?, component: ComponentName?, answer: ParcelableCallResponse?) {
                // For an outgoing call the framework answers null after the service's own answer.
                response = response ?: answer
            }
        }
        // The number is passed as a tel: URI handle, and the direction decides whether the call is
        // incoming or outgoing.
        val call = ParcelableCall.ParcelableCallBuilder().setId("call").setCallDirection(direction)
            .setHandle(Uri.fromParts("tel", number, null)).setCannedSmsResponses(emptyList())
            .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList()).createParcelableCall()
        // Binding with the CallScreeningService action and calling screenCall on the binder
        // follows the framework's path, so the service's answer comes through the real
        // CallScreeningService glue.
        ICallScreeningService.Stub.asInterface(service.onBind(Intent(CallScreeningService.SERVICE_INTERFACE)))
            .screenCall(adapter, call)
        // Runs any work the service posted to the main looper, so a late answer is caught before
        // returning; null means the service never answered.
        idle()
        return response
    }

    /**
     * Counts sent_sms rows for one number through the phone_numbers table. The number is matched
     * exactly, so it must be written in the form the tests expect to be stored, such as
     * "+79001234567".
     */
    private fun sentSMSCount(number: String): Int =
        DatabaseManager(app).readableDatabase.rawQuery(
            "select count(*) from sent_sms join phone_numbers on phone_number_id = id where phone_number = ?",
            arrayOf(number)
        ).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun rejectsNotifiesAndAnswersUnknownNumberAndLetsPhonebookNumberThrough() {
        // The phonebook number, written differently from the stored one, is allowed and posts
        // nothing.
        assertFalse(screen("+7 912 345 67 89")!!.shouldDisallowCall())
        assertTrue(notifications.isEmpty())

        // An unknown number is disallowed.
        assertTrue(screen("+79001234567")!!.shouldDisallowCall())

        // single() also proves that the allowed call above posted no notification.
        val notification = notifications.single()
        assertEquals("call_reject", notification.channelId)
        assertEquals("Call rejected", notification.extras.getString("android.title"))
        assertEquals("+79001234567", notification.extras.getString("android.text"))
        // The one action holds a PendingIntent whose saved intent opens contact creation,
        // prefilled with the number.
        val createContact = shadowOf(notification.actions.single().actionIntent).savedIntent
        assertEquals(Intent.ACTION_INSERT, createContact.action)
        assertEquals("+79001234567", createContact.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        assertEquals(
            NotificationManager.IMPORTANCE_HIGH,
            app.getSystemService(NotificationManager::class.java).getNotificationChannel("call_reject").importance
        )

        // The reply goes to the caller with the default message text and is recorded once.
        assertEquals("+79001234567", sms.lastSentTextMessageParams.destinationAddress)
        assertEquals(app.getString(R.string.sms_message_text), sms.lastSentTextMessageParams.text)
        assertEquals(1, sentSMSCount("+79001234567"))
    }

    @Test
    fun closesEveryPhonebookCursorWhenNoContactMatches() {
        screen("+79001234567")
        // Two cursors are expected: the contact list, then the phone query for contact "1" alone.
        // Contact "2" reports HAS_PHONE_NUMBER 0 and is not queried.
        assertEquals(2, phonebook.cursors.size)
        assertTrue(phonebook.cursors.all { it.isClosed })
    }

    @Test
    fun phoneNumbersDropSeparatorsAndTurnTrunkEightIntoPlusSeven() {
        // Spaces, brackets and hyphens are dropped and a leading 8 becomes +7, so both inputs on
        // the next line compare equal.
        assertEquals("+79123456789", PhoneNumber("8 (912) 345-67-89").toString())
        assertEquals(PhoneNumber("+7 (912) 345-67-89"), PhoneNumber("89123456789"))
        // canSendSMS holds for this +7 9 number and not for the +7 495 one.
        assertTrue(PhoneNumber("8-912-345-67-89").canSendSMS)
        assertFalse(PhoneNumber("+7 (495) 123-45-67").canSendSMS)
    }

    @Test
    fun givesNoResponseWithoutPhoneStateOrContactsPermission() {
        // Without contacts access the service gives no answer at all, rather than an allow.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        assertNull(screen("+79001234567"))
        // Contacts access is granted back so that the second case tests phone state alone.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        assertNull(screen("+79001234567"))
    }

    @Test
    fun allowsOutgoingCallsAndEveryCallWhileProtectionIsOff() {
        // An outgoing call is allowed even to an unknown number.
        assertFalse(screen("+79001234567", Call.Details.DIRECTION_OUTGOING)!!.shouldDisallowCall())
        settings.setCallProtectionEnabled(false)
        assertFalse(screen("+79001234567")!!.shouldDisallowCall())
        // With protection off, nothing is posted or sent for the allowed call.
        assertTrue(notifications.isEmpty())
        assertNull(sms.lastSentTextMessageParams)
    }

    @Test
    fun notifiesOnlyWhenNotificationsAreOnAndPermittedAndAddsTheContactButtonOnlyWhenOn() {
        // With the button off, the notification is posted without any actions.
        settings.setAddToContactsButtonEnabled(false)
        screen("+79001234567")
        assertNull(notifications.single().actions)

        // Notifications are turned off, then on but without permission; neither of these two calls
        // posts, so the count stays at the first notification.
        settings.setPostNotificationsEnabled(false)
        screen("+79001234568")
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        settings.setPostNotificationsEnabled(true)
        screen("+79001234569")
        assertEquals(1, notifications.size)
    }

    @Test
    fun answersNoNumberTwiceWhileTheLimitIsOn() {
        // The first call sends and records an SMS; clearing the record makes the null check below
        // mean that no new text was sent.
        screen("+79001234567")
        sms.clearLastSentTextMessageParams()
        // The same number written with separators counts as already answered.
        screen("+7 900 123-45-67")
        assertNull(sms.lastSentTextMessageParams)

        // With the limit off the number is answered again, yet the count stays 1, so this send
        // adds no sent_sms row.
        settings.setSmsLimitEnabled(false)
        screen("+79001234567")
        assertEquals("+79001234567", sms.lastSentTextMessageParams.destinationAddress)
        assertEquals(1, sentSMSCount("+79001234567"))
    }

    @Test
    fun sendsNoSMSWhenSendingIsOffOrNotPermitted() {
        // Each case uses its own number, so the send limit cannot be what blocks the SMS.
        settings.setSendSMSEnabled(false)
        screen("+79001234567")
        settings.setSendSMSEnabled(true)
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS)
        screen("+79001234568")
        assertNull(sms.lastSentTextMessageParams)
        assertEquals(0, sentSMSCount("+79001234568"))
    }

    @Test
    fun countryConstraintIsSkippedWhereMccIsNotSupported() {
        // Without an mcc qualifier, a US number still gets the reply.
        screen("+12025550100")
        assertEquals("+12025550100", sms.lastSentTextMessageParams.destinationAddress)
    }

    @Test
    @Config(qualifiers = "mcc250")
    fun countryConstraintKeepsSMSToPlusSevenNineWhereMccIsSupported() {
        // Under mcc250 the same number gets no reply until the country constraint is turned off.
        screen("+12025550100")
        assertNull(sms.lastSentTextMessageParams)
        settings.setSmsCountryConstraintEnabled(false)
        screen("+12025550100")
        assertEquals("+12025550100", sms.lastSentTextMessageParams.destinationAddress)
    }
}
