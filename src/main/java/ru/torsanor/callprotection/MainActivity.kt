/*
 * Hosts the app's bottom-navigation screens and two bottom sheets: one lists permission buttons,
 * the other sends the user to the system default-apps settings. onCreate inflates the layout
 * binding and wires the navigation controller to both the action bar and the bottom bar. It then
 * forces dark mode and copies the permission views and sheet behaviors out of the binding into
 * public fields. PermissionsManager.updatePermissionsView reads those fields to show or hide
 * permission buttons, so it may run only after onCreate has assigned them.
 */
package ru.torsanor.callprotection

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.torsanor.callprotection.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {
    /**
     * These fields are public lateinit so other classes can drive the sheets and toggle views;
     * reading any of them before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var permissionsBottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    lateinit var requiredPermissionsContainer: LinearLayout
    lateinit var readPhoneStatePermissionCustomButton: CustomButton
    lateinit var readContactsPermissionCustomButton: CustomButton

    /**
     * Spacer between the required and optional containers; PermissionsManager shows it only when
     * both containers are visible.
     */
    lateinit var betweenSpace: Space

    lateinit var optionalPermissionsContainer: LinearLayout
    lateinit var postNotificationsPermissionCustomButton: CustomButton
    lateinit var sendSMSPermissionCustomButton: CustomButton

    lateinit var grantPermissionButton: Button

    lateinit var defaultApplicationBottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    lateinit var openDefaultApplicationSettingsButton: Button

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navView: BottomNavigationView = binding.navView

        // Looked up after setContentView, since the nav host fragment must already be in the view
        // hierarchy.
        val navController = findNavController(R.id.nav_host_fragment_activity_main)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration =
            AppBarConfiguration.Builder(
                setOf(
                    R.id.navigation_home, R.id.navigation_permissions, R.id.navigation_settings
                )
            ).setFallbackOnNavigateUpListener { false }.build()

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // Forces the dark theme for the whole app regardless of the system setting; changing the
        // mode can recreate running activities.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

        // Permissions
        permissionsBottomSheetBehavior =
            BottomSheetBehavior.from(binding.permissionsBottomSheetBehavior)
        requiredPermissionsContainer = binding.requiredPermissionsContainer
        readPhoneStatePermissionCustomButton = binding.readPhoneStatePermissionCustomButton
        readContactsPermissionCustomButton = binding.readContactsPermissionCustomButton
        betweenSpace = binding.betweenSpace
        optionalPermissionsContainer = binding.optionalPermissionsContainer
        postNotificationsPermissionCustomButton = binding.postNotificationsPermissionCustomButton
        sendSMSPermissionCustomButton = binding.sendSMSPermissionCustomButton
        grantPermissionButton = binding.grantPermissionsButton

        // Default application BottomSheet
        defaultApplicationBottomSheetBehavior =  BottomSheetBehavior.from(binding.defaultApplicationBottomSheetBehavior)

        openDefaultApplicationSettingsButton = binding.openDefaultApplicationSettingsButton
        // Opens the system screen for choosing default apps and collapses the sheet at once, so it
        // is already closed when the user returns.
        openDefaultApplicationSettingsButton.setOnClickListener {
            val intent = Intent().apply {
                action = Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS
            }
            startActivity(intent);
            defaultApplicationBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED;
        }

    }
}
