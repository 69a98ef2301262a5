/*
 * Normalizes a raw phone string; equality, hashing and toString all use the normalized form.
 */
package ru.torsanor.callprotection

import java.util.regex.Pattern

class PhoneNumber (rawPhoneNumber: String) {
    private val pattern: Pattern = Pattern.compile("[^\\d+]\\D*")
    private var phoneNumber: String
    val canSendSMS: Boolean

    init {
        // Each run that starts with a character other than a digit or plus is removed: "8 (912)
        // 345-67-89" gives "89123456789", then "+79123456789", so canSendSMS is true.
        phoneNumber = pattern.matcher(rawPhoneNumber).replaceAll("")
        // Leading trunk prefix 8 is replaced with the +7 country code
        phoneNumber = if (phoneNumber.startsWith('8'))
            phoneNumber.replaceFirstChar { "+7" }
        else
            phoneNumber
        canSendSMS = phoneNumber.startsWith("+79")
    }

    override fun equals(other: Any?): Boolean {
        other as PhoneNumber
        return this.phoneNumber == other.phoneNumber
    }

    override fun hashCode(): Int {
        return phoneNumber.hashCode()
    }

    override fun toString() : String {
        return phoneNumber
    }
}
