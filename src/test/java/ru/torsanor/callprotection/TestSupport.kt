package ru.torsanor.callprotection

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper for a second: posted work, coroutine delays and sheet animations. */
fun idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Taps the switch itself, which toggles it as a user's tap does; a tap on the row does not. */
fun CustomSwitch.tap() {
    getChildAt(1).performClick()
    idle()
}

/** Answers the activity's pending permission request as the system dialog would; returns what it asked for. */
fun Activity.answerPermissionRequest(granted: Boolean): String {
    val request = shadowOf(this).nextStartedActivityForResult.intent
    val permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
    if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
    val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    shadowOf(this).receiveResult(
        request, Activity.RESULT_OK,
        Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result))
    )
    idle()
    return permissions.single()
}
