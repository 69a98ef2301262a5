/*
 * Screens calls passed in by the telecom framework: an incoming call goes through only when the
 * caller's number equals a number stored in the phone's contacts, and otherwise it is disallowed.
 * Each screening builds new database, settings and permissions helpers before anything reads them,
 * so the lateinit fields are filled before the check and reject paths run. A rejected caller can
 * trigger a notification with an add-contact action and an SMS reply, and settings and permissions
 * gate both. Numbers that received an SMS are stored in the phone_numbers and sent_sms tables, and
 * the SMS limit check reads them back on later calls.
 */
package ru.torsanor.callprotection

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telephony.SmsManager

import androidx.core.app.NotificationCompat

import java.util.Formatter

class CallProtection : CallScreeningService() {
    /**
     * Truncating the millisecond clock to Int keeps only its low 32 bits. The value is both the
     * notification id and the PendingIntent request code, so each rejection this instance posts
     * with it replaces the previous notification.
     */
    private val id = System.currentTimeMillis().toInt()

    private lateinit var databaseManager: DatabaseManager
    private lateinit var settingsManager: SettingsManager
    private lateinit var permissionsManager: PermissionsManager

    override fun onScreenCall(details: Call.Details) {
        databaseManager = DatabaseManager(applicationContext)
        settingsManager = SettingsManager(applicationContext, databaseManager)
        permissionsManager = PermissionsManager(applicationContext)

        // Without phone state or contacts permission the method returns without sending any
        // response.
        if (!permissionsManager.readPhoneState) return
        if (!permissionsManager.readContacts) return

        // Outgoing calls, and any call while protection is disabled, take the allow path, which
        // uses a response whose flags are all left at their defaults.
        if (settingsManager.getCallProtectionEnabled() && (details.callDirection == Call.Details.DIRECTION_INCOMING)) {
            checkCall(details)
        } else {
            allowCall(details)
        }
    }

    private fun checkCall(callDetails: Call.Details) {
        // The scheme-specific part of the handle URI is the number without its scheme; PhoneNumber
        // wraps it so it can be compared with contact numbers.
        val phoneNumber = callDetails.handle.schemeSpecificPart

        val callerPhoneNumber = PhoneNumber(phoneNumber)

        if (checkContact(callerPhoneNumber)) {
            allowCall(callDetails)
        } else {
            rejectCall(callDetails, callerPhoneNumber)
        }
    }

    private fun allowCall(callDetails: Call.Details) {
        respondToCall(callDetails, CallResponse.Builder().build())
    }

    private fun rejectCall(callDetails: Call.Details, phoneNumber: PhoneNumber) {
        val response = CallResponse.Builder()

        // Only disallowCall is set; every other response flag stays at its builder default.
        response.setDisallowCall(true)

        // The decision is sent to the system before the notification and SMS steps run.
        respondToCall(callDetails, response.build())

        if (settingsManager.getPostNotificationsEnabled()) {
            if (permissionsManager.postNotifications) {
                postNotification(phoneNumber)
            }
        }

        val isMobileCountryCodeSupported = resources.getBoolean(R.bool.mcc_support)

        if (settingsManager.getSendSMSEnabled()) {
            if (permissionsManager.sendSMS) {
                // Two guards can skip the reply. With the limit on, a number that already has a
                // sent_sms row gets no second SMS. With the country constraint on and the
                // mcc_support resource true, a number whose canSendSMS is false is skipped.
                // Example: limit on and one stored row makes checkSentSMS true, so the method
                // returns here.
                if (settingsManager.getSmsLimitEnabled() && checkSentSMS(phoneNumber)) return
                if (settingsManager.getSmsCountryConstraintEnabled() && isMobileCountryCodeSupported && !phoneNumber.canSendSMS) return

                sendSMS(phoneNumber)
            }
        }
    }

    private fun postNotification(phoneNumber: PhoneNumber) {
        // The builder targets the call_reject channel, which is created below before notify if it
        // does not exist yet.
        val builder =
            NotificationCompat.Builder(this, "call_reject")
        builder.setSmallIcon(R.drawable.ic_call_protection_black_24dp)
        builder.setContentTitle(getString(R.string.reject_call_notification_title))
        builder.setContentText(phoneNumber.toString())
        builder.priority = NotificationCompat.PRIORITY_HIGH

        if (settingsManager.getAddToContactsButtonEnabled()) {
            // The action opens the contacts insert screen with the caller's number prefilled as
            // the phone field.
            val createContactIntent = Intent(Intent.ACTION_INSERT)

            createContactIntent.type = ContactsContract.Contacts.CONTENT_TYPE
            createContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber.toString())
            // FLAG_IMMUTABLE stops the app that receives the intent from changing its extras.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                id,
                createContactIntent,
                PendingIntent.FLAG_IMMUTABLE,
            )
            builder.addAction(
                R.drawable.ic_person_add_black_24dp,
                getString(R.string.create_contact_notification_button),
                pendingIntent
            )
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // The channel is created only once. Later calls find and reuse it, so the name, importance
        // and vibration set here take effect only the first time.
        if (notificationManager.getNotificationChannel("call_reject") == null) {
            val notificationChannel = NotificationChannel(
                "call_reject",
                getString(R.string.reject_call_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationChannel.enableVibration(true)

            notificationManager.createNotificationChannel(notificationChannel)
        }

        notificationManager.notify(id, builder.build())
    }

    private fun sendSMS(phoneNumber: PhoneNumber) {
        // Ordinary exceptions are caught first and return without recording the number, so the
        // next rejected call can try again. Other Throwables, such as Errors, record the number
        // and are rethrown.
        try {
            // From API 31 SmsManager is obtained as a system service; older versions use the
            // deprecated default instance.
            val smsManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getSystemService(SmsManager::class.java)
            } else {
                @Suppress("DEPRECATION")
                SmsManager.getDefault()
            }

            // No sent or delivery intents are passed, so the result of the send is not reported
            // back here.
            smsManager.sendTextMessage(phoneNumber.toString(), null, settingsManager.getSmsMessageText(), null, null)
        } catch (ignored: Exception) {
            /** Catch exception when SMS functions are unavailable. */
            return
        } catch (e: Throwable) {
            putSentSMS(phoneNumber)
            throw e
        }

        // remember that this number has already received an SMS
        putSentSMS(phoneNumber)
    }

    /**
     * Counts the sent_sms rows joined to the caller's phone_numbers row. The result is true only
     * for a count of exactly 1, so zero rows gives false and the limit lets the first SMS through.
     * result stays true if no row can be read.
     */
    private fun checkSentSMS(phoneNumber: PhoneNumber): Boolean {
        var result = true

        val db = databaseManager.readableDatabase

        try {
            // endTransaction in the finally block closes the transaction even when the query
            // throws.
            db.beginTransaction()

            val sentSMSQuery =
                "select\n    coalesce(\n        count(*),\n        0\n    )\nfrom\n    sent_sms\n        inner join phone_numbers on\n            sent_sms.phone_number_id = phone_numbers.id\nwhere\n    phone_numbers.phone_number = ?;"

            val cursor =
                db.rawQuery(sentSMSQuery, arrayOf(phoneNumber.toString()))

            with(cursor) {
                if (moveToFirst()) {
                    val count = cursor.getInt(0)
                    result = count == 1
                }

                close()
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

        return result
    }

    /**
     * Inside one transaction, the method makes sure a phone_numbers row exists for the number,
     * looks up that row's id, then inserts a sent_sms row pointing to it.
     */
    private fun putSentSMS(phoneNumber: PhoneNumber) {
        val db = databaseManager.writableDatabase

        try {
            db.beginTransaction()

            // insert or ignore skips a row that would break a table constraint instead of failing,
            // so a repeated number does not abort the transaction.
            val phoneNumberInsertQuery =
                "insert or ignore into phone_numbers (\n    phone_number\n) values (\n    ?\n);"

            db.execSQL(phoneNumberInsertQuery, arrayOf(phoneNumber))

            val phoneNumbersQuery =
                "select\n    phone_numbers.id\nfrom\n    phone_numbers\nwhere\n    phone_numbers.phone_number = ?;"

            val cursor = db.rawQuery(phoneNumbersQuery, arrayOf(phoneNumber.toString()))

            var phoneNumberId: Int? = null

            with(cursor) {
                if (moveToFirst()) {
                    phoneNumberId = getInt(0)
                }

                close()
            }

            val sentSMSInsertQuery =
                "insert or ignore into sent_sms (\n    phone_number_id\n) values (\n    ?\n);"

            db.execSQL(sentSMSInsertQuery, arrayOf(phoneNumberId))

            // Only reached when every statement succeeded; otherwise endTransaction rolls back
            // both inserts.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /* ***********************************************************************************************
     * Contacts functions
     * ***********************************************************************************************/

    private fun checkContact(callerPhoneNumber: PhoneNumber): Boolean {
        // Walks every contact. For each one with a phone number, it queries that contact's
        // numbers, and the first number equal to the caller's returns true.
        val contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)

        // if the contacts could not be queried
        if (contactsCursor == null) {
            // A null cursor counts as no match, so the caller is rejected.
            return false
        }

        // loop through the contacts from the phone's phonebook and compare them to the current
        // incoming number
        while (contactsCursor.moveToNext()) {
            val contactID = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID))

            // if this contact has a phone number
            if (contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                // The selection becomes "contact_id = ?" with this contact's id bound as the
                // argument.
                val phoneNumbersCursor =
                    contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        @Suppress("FormatStringAnnotation") Formatter().format(
                            "%s = ?",
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ).toString(),
                        arrayOf(contactID),
                        null,
                    )

                // if the numbers of this contact could not be queried
                if (phoneNumbersCursor == null) {
                    continue
                }

                // loop through all of the contact's phone numbers and compare them to the caller's number
                while (phoneNumbersCursor.moveToNext()) {
                    val contactNumber =
                        phoneNumbersCursor.getString(phoneNumbersCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // Both numbers are wrapped in PhoneNumber, so they are compared by
                    // PhoneNumber's equality rather than by raw string.
                    val contactPhoneNumber = PhoneNumber(contactNumber)

                    // if this contact has the same phone number as caller
                    if (callerPhoneNumber == contactPhoneNumber) {
                        // Both cursors are closed here because the early return leaves both loops.
                        phoneNumbersCursor.close()
                        contactsCursor.close()
                        return true
                    }
                }
                phoneNumbersCursor.close()
            }
        }
        contactsCursor.close()
        // Reached only when no stored number matched the caller.
        return false
    }
}
