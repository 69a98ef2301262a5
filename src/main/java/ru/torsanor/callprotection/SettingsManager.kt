/*
 * Stores app settings as key-value rows in a settings table reached through DatabaseManager, with
 * a typed getter and setter for each known key. Every accessor goes through the generic get or
 * set, and each of those runs one statement in its own transaction, so the accessors can be called
 * in any order. A getter falls back to its default when the key has no row or a NULL value; call
 * protection and SMS sending default to off, and the other flags default to on.
 */
package ru.torsanor.callprotection

import android.content.Context

class SettingsManager (
    private val context: Context,
    private val databaseManager: DatabaseManager
    ) {

    /**
     * These are the row keys in the settings table. Renaming one leaves values stored under the
     * old key unread, so its getter returns the default.
     */
    companion object {
        private const val SHOW_DEFAULT_APPLICATION_HINT = "show_default_application_hint"
        private const val CALL_PROTECTION_ENABLED = "call_protection_enabled"
        private const val POST_NOTIFICATIONS_ENABLED = "post_notifications_enabled"
        private const val SHOW_SMS_COST_WARNING = "show_sms_cost_warning"
        private const val ADD_TO_CONTACTS_BUTTON_ENABLED = "add_to_contacts_button_enabled"
        private const val SEND_SMS_ENABLED = "send_sms_enabled"
        private const val SMS_MESSAGE_TEXT = "sms_message_text"
        private const val SMS_LIMIT_ENABLED = "sms_limit_enabled"
        private const val SMS_COUNTRY_CONSTRAINT_ENABLED = "sms_country_constraint_enabled"
    }

    /**
     * Reads the _value column of the row for key. The runtime type of defaultValue decides how the
     * column is read, and any type other than Boolean, Int or String always gets the default back.
     */
    private fun <T> get(key: String, defaultValue: T): T {
        var value = defaultValue

        val database = databaseManager.readableDatabase
        try {
            // The transaction is committed only if the query and cursor close finish, and
            // endTransaction in finally runs either way.
            database.beginTransaction()
            val cursor = database.rawQuery("""
                |select
                |    settings._value
                |from
                |    settings
                |where
                |    settings._key = ?;""".trimMargin(), arrayOf(key))
            if (cursor.moveToFirst()) {

                // Stored value is used only when it is not null
                if (defaultValue is Boolean) {
                    // Booleans are stored as integers: 1 reads as true, and any other number, such
                    // as 0 or 2, reads as false.
                    val intValue = if (cursor.isNull(0)) null else cursor.getInt(0)
                    val result = intValue?.let { it == 1 }
                    if (result != null) {
                        value = result as T
                    }
                } else if (defaultValue is Int) {
                    val result = if (cursor.isNull(0)) null else cursor.getInt(0)
                    if (result != null) {
                        value = result as T
                    }
                } else if (defaultValue is String) {
                    val result = if (cursor.isNull(0)) null else cursor.getString(0)
                    if (result != null) {
                        value = result as T
                    }
                }
            }
            cursor.close()
            database.setTransactionSuccessful()
        }
        finally {
            database.endTransaction()
        }

        return value
    }

    /**
     * Writes one row with insert or replace, passing key and value as bound parameters. A Boolean
     * bound through execSQL is stored as 1 or 0, which matches the == 1 test in get.
     */
    private fun <T> set(key: String, value: T) {
        val database = databaseManager.writableDatabase
        try {
            database.beginTransaction()
            database.execSQL("""
                |insert or replace into settings (
                |    _key,
                |    _value
                |) values (
                |    ?,
                |    ?
                |);""".trimMargin(), arrayOf<Any?>(key, value))
            database.setTransactionSuccessful()
        }
        finally {
            database.endTransaction()
        }
    }

    /**
     * Defaults to on, and the home screen turns it off after showing the hint once.
     */
    fun getShowDefaultApplicationHint(): Boolean {
        return get(SHOW_DEFAULT_APPLICATION_HINT, true)
    }

    fun setShowDefaultApplicationHint(value: Boolean) {
        set(SHOW_DEFAULT_APPLICATION_HINT, value)
    }

    fun getShowSMSCostWarning(): Boolean {
        return get(SHOW_SMS_COST_WARNING, true)
    }

    fun setShowSMSCostWarning(value: Boolean) {
        set(SHOW_SMS_COST_WARNING, value)
    }

    fun getCallProtectionEnabled(): Boolean {
        return get(CALL_PROTECTION_ENABLED, false)
    }

    fun setCallProtectionEnabled(value: Boolean) {
        set(CALL_PROTECTION_ENABLED, value)
    }

    fun getPostNotificationsEnabled(): Boolean {
        return get(POST_NOTIFICATIONS_ENABLED, true)
    }

    fun setPostNotificationsEnabled(value: Boolean) {
        set(POST_NOTIFICATIONS_ENABLED, value)
    }

    fun getAddToContactsButtonEnabled(): Boolean {
        return get(ADD_TO_CONTACTS_BUTTON_ENABLED, true)
    }

    fun setAddToContactsButtonEnabled(value: Boolean) {
        set(ADD_TO_CONTACTS_BUTTON_ENABLED, value)
    }

    fun getSendSMSEnabled(): Boolean {
        return get(SEND_SMS_ENABLED, false)
    }

    fun setSendSMSEnabled(value: Boolean) {
        set(SEND_SMS_ENABLED, value)
    }

    fun getSmsMessageText(): String {
        // The default comes from a string resource, so it follows the app's resources until the
        // user saves their own text.
        val defaultValue = context.resources.getString(R.string.sms_message_text)
        return get(SMS_MESSAGE_TEXT, defaultValue)
    }

    fun setSmsMessageText(value: String) {
        set(SMS_MESSAGE_TEXT, value)
    }

    fun getSmsLimitEnabled(): Boolean {
        return get(SMS_LIMIT_ENABLED, true)
    }

    fun setSmsLimitEnabled(value: Boolean) {
        set(SMS_LIMIT_ENABLED, value)
    }

    fun getSmsCountryConstraintEnabled(): Boolean {
        return get(SMS_COUNTRY_CONSTRAINT_ENABLED, true)
    }

    fun setSmsCountryConstraintEnabled(value: Boolean) {
        set(SMS_COUNTRY_CONSTRAINT_ENABLED, value)
    }
}
