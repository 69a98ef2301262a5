/*
 * Shows the call protection switch. When the user turns it on, the code makes sure the needed
 * runtime permissions are granted before it stores protection as enabled. A click works out which
 * permissions are missing. If any are missing, the switch is reset and MainActivity's permission
 * sheet opens; its grant button then asks for them one at a time through activityResultLauncher,
 * and each grant advances currentPermissionIndex. After the last grant, enableProtection stores
 * the flag, closes that sheet and may open the default application hint, which is shown only once.
 */
package ru.torsanor.callprotection.ui.home

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.torsanor.callprotection.DatabaseManager
import ru.torsanor.callprotection.MainActivity
import ru.torsanor.callprotection.PermissionsManager
import ru.torsanor.callprotection.SettingsManager
import ru.torsanor.callprotection.databinding.FragmentHomeBinding

class HomeFragment : Fragment()
{
    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, since onDestroyView clears _binding; any
     * access outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var databaseManager: DatabaseManager
    private lateinit var settingsManager: SettingsManager
    private lateinit var permissionsManager: PermissionsManager
    /**
     * The permissions to request, in order. It is filled only when the grant button is pressed,
     * and the click listener's local variable of the same name shadows it.
     */
    private lateinit var notGrantedPermissions: List<String>
    private lateinit var mainActivity: MainActivity
    /**
     * Index in notGrantedPermissions of the request in flight. It resets to 0 after the last grant
     * or after any denial.
     */
    private var currentPermissionIndex: Int = 0
    /**
     * Registered as a field initializer because a result launcher must be registered before the
     * fragment is created.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // With two missing permissions, the first grant moves the index to 1 and requests
                // the second. The second grant reaches 2, which equals the size, so protection is
                // enabled.
                currentPermissionIndex++
                if (currentPermissionIndex < notGrantedPermissions.size) {
                    lifecycleScope.launch {
                        delay(200)
                        requestCurrentPermission()
                    }
                }
                else {
                    currentPermissionIndex = 0
                    enableProtection()
                }
            }
            else {
                // A denial stops the chain and leaves protection off. The next press of the grant
                // button starts again from the first permission still missing.
                currentPermissionIndex = 0
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root

        context?.apply {
            databaseManager = DatabaseManager(this)
            settingsManager = SettingsManager(this, databaseManager)
            permissionsManager = PermissionsManager(this)

            // Обновление статуса переключателя
            val permissions = permissionsManager.grantedPermissions
            // The switch shows on only when the stored flag is set and phone state and contacts
            // access are both still granted, so a revoked permission shows it off.
            binding.enableProtectionCustomSwitch.isChecked =
                (settingsManager.getCallProtectionEnabled() &&
                permissions.contains(Manifest.permission.READ_PHONE_STATE) &&
                permissions.contains(Manifest.permission.READ_CONTACTS))

            // Настройка поведения переключателя
            binding.enableProtectionCustomSwitch.setCustomOnClickListener {
                // Проверка разрешений
                mainActivity = requireActivity() as MainActivity
                val notGrantedPermissions = computeNotGrantedPermissions()
                val grantedAll = notGrantedPermissions.isEmpty()

                // The flag is written before the checks below, so a press that lacks permissions
                // saves false.
                settingsManager.setCallProtectionEnabled(
                    grantedAll && binding.enableProtectionCustomSwitch.isChecked)

                if (binding.enableProtectionCustomSwitch.isChecked) {
                    if (grantedAll) {
                        if (settingsManager.getShowDefaultApplicationHint()) {
                            mainActivity.defaultApplicationBottomSheetBehavior.state =
                                BottomSheetBehavior.STATE_EXPANDED
                            settingsManager.setShowDefaultApplicationHint(false)
                        }
                    }
                    else {
                        binding.enableProtectionCustomSwitch.isChecked = false
                        permissionsManager.updatePermissionsView(mainActivity, notGrantedPermissions)
                        mainActivity.permissionsBottomSheetBehavior.state =
                            BottomSheetBehavior.STATE_EXPANDED

                        // Replaces any previous listener. The list is recomputed on press, so
                        // permissions granted in the meantime are skipped, and with none left
                        // protection is enabled at once.
                        mainActivity.grantPermissionButton.setOnClickListener {
                            this@HomeFragment.notGrantedPermissions =
                                computeNotGrantedPermissions().toList()
                            if (this@HomeFragment.notGrantedPermissions.isEmpty()) {
                                enableProtection()
                            }
                            else {
                                requestCurrentPermission()
                            }
                        }
                    }
                }
            }
        }

        return root
    }

    /**
     * Uses mainActivity, which is set only in the switch click listener; both paths that reach
     * this method start from that click.
     */
    private fun enableProtection() {
        settingsManager.setCallProtectionEnabled(true)
        binding.enableProtectionCustomSwitch.isChecked =
            settingsManager.getCallProtectionEnabled()
        lifecycleScope.launch {
            mainActivity.permissionsBottomSheetBehavior.state =
                BottomSheetBehavior.STATE_COLLAPSED

            if (settingsManager.getShowDefaultApplicationHint()) {
                delay(200)
                mainActivity.defaultApplicationBottomSheetBehavior.state =
                    BottomSheetBehavior.STATE_EXPANDED
                settingsManager.setShowDefaultApplicationHint(false)
            }
        }
    }

    /**
     * Starts from PermissionsManager.PERMISSIONS in their order and removes the granted ones. It
     * also drops the notification and SMS permissions when those features are off in settings.
     */
    private fun computeNotGrantedPermissions(): Set<String> {
        val permissions = PermissionsManager.PERMISSIONS.toMutableSet()
        permissions.removeAll(permissionsManager.grantedPermissions)
        if (!settingsManager.getPostNotificationsEnabled()) {
            permissions.remove(PermissionsManager.POST_NOTIFICATIONS)
        }
        if (!settingsManager.getSendSMSEnabled()) {
            permissions.remove(Manifest.permission.SEND_SMS)
        }

        return permissions
    }

    private fun requestCurrentPermission() {
        activityResultLauncher.launch(notGrantedPermissions[currentPermissionIndex])
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
