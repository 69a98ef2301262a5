/*
 * Checks which runtime permissions the app holds and mirrors a given set of permissions onto the
 * permission buttons of MainActivity. The companion splits the permissions into a required set
 * (phone state and contacts) and an optional set (SMS, plus notifications on Android 13 and
 * later); these sets are rebuilt on each access. grantedPermissions queries the system for each
 * permission through the Context. updatePermissionsView takes any permission set, shows its
 * buttons and hides every other known one. It then toggles the containers and spacer according to
 * which groups occur in that set.
 */
package ru.torsanor.callprotection

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat

class PermissionsManager(private val context: Context) {
    companion object {
        const val READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE
        const val READ_CONTACTS = Manifest.permission.READ_CONTACTS
        /**
         * Null below Android 13, so the when branches that test it never match a real permission
         * string there.
         */
        val POST_NOTIFICATIONS: String? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                Manifest.permission.POST_NOTIFICATIONS
            else
                null
        const val SEND_SMS = Manifest.permission.SEND_SMS
        val REQUIRED_PERMISSIONS: Set<String>
            get() = setOf(
                READ_PHONE_STATE, READ_CONTACTS
            )

        val OPTIONAL_PERMISSIONS: Set<String>
            get() = mutableSetOf(
                SEND_SMS
            ).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.add(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                }
            }

        val PERMISSIONS: Set<String>
            get() = REQUIRED_PERMISSIONS + OPTIONAL_PERMISSIONS
    }

    fun updatePermissionsView(
        mainActivity: MainActivity, permissions: Set<String>
    ) {
        // These flags become true when any passed permission belongs to the group, not only when
        // all of the group does.
        var hasRequiredPermissionsGranted = false
        var hasOptionalPermissionsGranted = false

        permissions.forEach { permission ->
            val view = when (permission) {
                READ_PHONE_STATE -> mainActivity.readPhoneStatePermissionCustomButton
                READ_CONTACTS -> mainActivity.readContactsPermissionCustomButton
                POST_NOTIFICATIONS -> mainActivity.postNotificationsPermissionCustomButton
                SEND_SMS -> mainActivity.sendSMSPermissionCustomButton
                else -> null
            }

            view?.visibility = View.VISIBLE

            if (permission in REQUIRED_PERMISSIONS) {
                hasRequiredPermissionsGranted = true
            }

            if (permission in OPTIONAL_PERMISSIONS) {
                hasOptionalPermissionsGranted = true
            }
        }

        // Example: on Android 13 with permissions = {READ_CONTACTS}, the contacts button is shown
        // and the phone state, SMS and notifications buttons are hidden. The required container is
        // shown, and the optional container and spacer are hidden.
        val missingPermissions = PERMISSIONS - permissions


        missingPermissions.forEach { permission ->
            val view = when (permission) {
                READ_PHONE_STATE -> mainActivity.readPhoneStatePermissionCustomButton
                READ_CONTACTS -> mainActivity.readContactsPermissionCustomButton
                POST_NOTIFICATIONS -> mainActivity.postNotificationsPermissionCustomButton
                SEND_SMS -> mainActivity.sendSMSPermissionCustomButton
                else -> null
            }

            view?.visibility = View.GONE
        }

        if (hasRequiredPermissionsGranted) {
            mainActivity.requiredPermissionsContainer.visibility = View.VISIBLE
        } else {
            mainActivity.requiredPermissionsContainer.visibility = View.GONE
        }

        if (hasOptionalPermissionsGranted) {
            mainActivity.optionalPermissionsContainer.visibility = View.VISIBLE
        } else {
            mainActivity.optionalPermissionsContainer.visibility = View.GONE
        }

        if (hasRequiredPermissionsGranted && hasOptionalPermissionsGranted) {
            mainActivity.betweenSpace.visibility = View.VISIBLE
        } else {
            mainActivity.betweenSpace.visibility = View.GONE
        }
    }

    private fun checkPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    val readPhoneState: Boolean
        get() = checkPermission(READ_PHONE_STATE)

    val readContacts: Boolean
        get() = checkPermission(READ_CONTACTS)

    /**
     * Below Android 13 there is no runtime grant for notifications, so the permission is reported
     * as granted.
     */
    val postNotifications: Boolean
        get() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                checkPermission(Manifest.permission.POST_NOTIFICATIONS)
            else
                true

    val sendSMS: Boolean
        get() =
            checkPermission(SEND_SMS)

    val grantedPermissions: Set<String>
        get() {
            val grantedPermissions: MutableList<String> = mutableListOf()

            if (readPhoneState) {
                grantedPermissions.add(READ_PHONE_STATE)
            }

            if (readContacts) {
                grantedPermissions.add(READ_CONTACTS)
            }

            // On older versions this adds the notifications string even though it is absent from
            // PERMISSIONS; updatePermissionsView then maps it to no view and ignores it.
            if (postNotifications) {
                grantedPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }

            if (sendSMS) {
                grantedPermissions.add(SEND_SMS)
            }

            return grantedPermissions.toSet()
        }
}
