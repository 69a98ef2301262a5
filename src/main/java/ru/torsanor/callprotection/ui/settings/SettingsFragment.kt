/*
 * Shows the app's settings screen and keeps each control in step with values stored through
 * SettingsManager. onCreateView loads every stored value through the matching set method and wires
 * click listeners to those same methods, so loading and user changes share one path: each method
 * stores the value, then reads it back to set the switch. While call protection is on, a switch
 * that needs a runtime permission stores false until that permission is granted. A user click asks
 * for the permission, and the result is fed back into the same method as a passive call. The SMS
 * switch also needs a one-time cost warning accepted first.
 */
package ru.torsanor.callprotection.ui.settings

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telephony.SmsMessage
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.util.Formatter
import ru.torsanor.callprotection.DatabaseManager
import ru.torsanor.callprotection.PermissionsManager
import ru.torsanor.callprotection.R
import ru.torsanor.callprotection.SettingsManager
import ru.torsanor.callprotection.databinding.FragmentSettingsBinding

class SettingsFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws if read outside that span.
     */
    private var _binding: FragmentSettingsBinding? = null

    private val binding get()= _binding!!
    private lateinit var permissionsManager: PermissionsManager
    private lateinit var databaseManager: DatabaseManager
    private lateinit var settingsManager: SettingsManager

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires; each
     * result is handed to whatever callback requestPermission stored last.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            result -> permissionGrantCallback(result)
    }
    /**
     * Assigned by requestPermission just before each launch, so a result reaches the callback of
     * the latest request.
     */
    private lateinit var permissionGrantCallback: (Boolean) -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)

        // Managers and all controls are set up only when the fragment has a context.
        context?.let {
            databaseManager = DatabaseManager(it)
            settingsManager = SettingsManager(it, databaseManager)
            permissionsManager = PermissionsManager(it)

            // Loading calls stay passive, so opening the screen never prompts for a permission or
            // shows the cost warning; the listeners pass false or the inflater to mark a user
            // action.
            setPostNotificationsEnabled(settingsManager.getPostNotificationsEnabled())
            binding.postNotificationsEnabledCustomSwitch.setCustomOnClickListener {
                setPostNotificationsEnabled(binding.postNotificationsEnabledCustomSwitch.isChecked, false)
            }

            setAddToContactsButtonEnabled(settingsManager.getAddToContactsButtonEnabled())
            binding.addToContactsButtonEnabledCustomSwitch.setCustomOnClickListener {
                setAddToContactsButtonEnabled(binding.addToContactsButtonEnabledCustomSwitch.isChecked)
            }

            setSendSMSEnabled(settingsManager.getSendSMSEnabled())
            binding.sendSMSEnabledCustomSwitch.setCustomOnClickListener {
                setSendSMSEnabled(binding.sendSMSEnabledCustomSwitch.isChecked, inflater)
            }

            binding.smsMessageTextCustomButton.caption = settingsManager.getSmsMessageText()
            binding.smsMessageTextCustomButton.setCustomOnClickListener {
                openSMSEditDialog(inflater)
            }

            setSMSLimitEnabled(settingsManager.getSmsLimitEnabled())
            binding.smsLimitEnabledCustomSwitch.setCustomOnClickListener {
                setSMSLimitEnabled(binding.smsLimitEnabledCustomSwitch.isChecked)
            }

            // Where the mcc_support resource is false, the country switch is hidden and gets no
            // listener, its stored value is left as it was, and a footnote about regional
            // restrictions is shown instead.
            if (resources.getBoolean(R.bool.mcc_support)) {
                setSMSCountryConstraintEnabled(settingsManager.getSmsCountryConstraintEnabled())
                binding.smsCountryConstraintEnabledCustomSwitch.setCustomOnClickListener {
                    setSMSCountryConstraintEnabled(binding.smsCountryConstraintEnabledCustomSwitch.isChecked)
                }
            } else {
                binding.smsCountryConstraintEnabledCustomSwitch.visibility = View.GONE
                binding.regionalRestrictionsCustomFootnote.visibility = View.VISIBLE
            }

            binding.openDefaultApplicationsSettingsCustomButton.setCustomOnClickListener {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS
                startActivity(intent)
            }

            binding.feedbackCustomButton.setCustomOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.feedback_url))))
            }

            binding.openPrivacyPolicyCustomButton.setCustomOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.privacy_policy_url))))
            }
        }

        return binding.root
    }

    /**
     * True when call protection is off, so a setting may then be stored as on without its
     * permission; with protection on, the permission is required.
     */
    private fun canBeEnabled(permissionGranted: Boolean): Boolean {
        return !settingsManager.getCallProtectionEnabled() || permissionGranted
    }

    /**
     * A request is made only for a user action that tries to turn on a blocked setting. For
     * example, canBeEnabled false, value true and passive false give true, while any passive call
     * gives false, which keeps the result callback from asking again.
     */
    private fun canRequestPermission(
        canBeEnabled: Boolean,
        value: Boolean,
        passive: Boolean
    ): Boolean {
        return !canBeEnabled && value && !passive
    }

    /**
     * Only one request is tracked at a time: a new call replaces the stored callback.
     */
    private fun requestPermission(permission: String, callback: (Boolean) -> Unit) {
        permissionGrantCallback = callback
        activityResultLauncher.launch(permission)
    }

    /**
     * Stores value only if allowed, then shows what was actually stored. A blocked click therefore
     * snaps back to off until the permission result calls this again passively with the grant
     * state.
     */
    private fun setPostNotificationsEnabled(value: Boolean, passive: Boolean = true) {
        val permissionGranted = permissionsManager.postNotifications
        val canBeEnabled = canBeEnabled(permissionGranted)
        settingsManager.setPostNotificationsEnabled(canBeEnabled && value)
        binding.postNotificationsEnabledCustomSwitch.isChecked = settingsManager.getPostNotificationsEnabled()
        // The add-to-contacts switch is usable only while notifications are stored as on.
        binding.addToContactsButtonEnabledCustomSwitch.customIsEnabled = settingsManager.getPostNotificationsEnabled()
        if (canRequestPermission(canBeEnabled, value, passive)) {
            requestPermission(PermissionsManager.POST_NOTIFICATIONS!!) {
                setPostNotificationsEnabled(it)
            }
        }
    }

    private fun setAddToContactsButtonEnabled(value: Boolean) {
        settingsManager.setAddToContactsButtonEnabled(value)
        binding.addToContactsButtonEnabledCustomSwitch.isChecked = settingsManager.getAddToContactsButtonEnabled()
    }

    /**
     * Shared by loading and permission callbacks, which pass no inflater, and by user clicks,
     * which pass one; only a click can show the cost warning or request SEND_SMS.
     */
    private fun setSendSMSEnabled(value: Boolean, inflater: LayoutInflater? = null) {
        fun setEnabled(value: Boolean, passive: Boolean = true) {
            val permissionGranted = permissionsManager.sendSMS
            val canBeEnabled = canBeEnabled(permissionGranted)
            // Stored as on only when the permission check allows it, the cost warning has been
            // accepted and value is true; the three dependent controls follow the stored value.
            settingsManager.setSendSMSEnabled(canBeEnabled && !settingsManager.getShowSMSCostWarning() && value)
            binding.sendSMSEnabledCustomSwitch.isChecked = settingsManager.getSendSMSEnabled()
            binding.smsMessageTextCustomButton.customIsEnabled = settingsManager.getSendSMSEnabled()
            binding.smsLimitEnabledCustomSwitch.customIsEnabled = settingsManager.getSendSMSEnabled()
            binding.smsCountryConstraintEnabledCustomSwitch.customIsEnabled = settingsManager.getSendSMSEnabled()
            // For example, with protection on, SEND_SMS missing, the warning accepted and the
            // switch clicked on, false is stored and a request is launched; a grant then calls
            // setSendSMSEnabled(true) with no inflater, which now stores true.
            if (canRequestPermission(canBeEnabled, value, passive)) {
                requestPermission(Manifest.permission.SEND_SMS) {
                    setSendSMSEnabled(it)
                }
            }
        }

        // This first call is passive and applies the value under the current warning state, so
        // while the warning is pending the switch stays off.
        setEnabled(value)

        // The cost warning has to be accepted once before sending SMS can be turned on
        if (value && inflater != null && settingsManager.getShowSMSCostWarning()) {
            val smsCostWarningView = inflater.inflate(R.layout.layout_sms_cost_warning, null)
            val acceptSMSCostWarningButton = smsCostWarningView.findViewById<Button>(R.id.acceptSMSCostWarningButton)

            val smsCostWarningAlertDialogBuilder = AlertDialog.Builder(inflater.context, R.style.AlertDialog)
            smsCostWarningAlertDialogBuilder.setView(smsCostWarningView)
            val smsCostWarningAlertDialog = smsCostWarningAlertDialogBuilder.create()

            // Accepting clears the warning flag before setEnabled runs non-passively, so the value
            // can now be stored and SEND_SMS requested if it is missing.
            acceptSMSCostWarningButton.setOnClickListener {
                settingsManager.setShowSMSCostWarning(false)

                smsCostWarningAlertDialog.cancel()

                setEnabled(value, false)
            }

            // Dismissing the dialog without accepting leaves the flag set, so this passive call
            // keeps sending off. The accept path also cancels the dialog, so this listener runs
            // there too, with the flag already cleared.
            smsCostWarningAlertDialog.setOnCancelListener {
                setEnabled(value)
            }

            smsCostWarningAlertDialog.show()
        } else {
            // Without an inflater the call is a load or a permission callback, which stays passive.
            setEnabled(value, inflater == null)
        }
    }

    private fun setSMSLimitEnabled(value: Boolean) {
        settingsManager.setSmsLimitEnabled(value)
        binding.smsLimitEnabledCustomSwitch.isChecked = settingsManager.getSmsLimitEnabled()
    }

    private fun setSMSCountryConstraintEnabled(value: Boolean) {
        settingsManager.setSmsCountryConstraintEnabled(value)
        binding.smsCountryConstraintEnabledCustomSwitch.isChecked = settingsManager.getSmsCountryConstraintEnabled()
    }

    /**
     * calculateLength returns the number of messages needed at index 0 and the code units left
     * before another message is needed at index 2; the counter appears only near the limit or once
     * the text is split.
     */
    private fun updateSMSMessageLength(smsMessageTextEditText: EditText, smsMessageLengthTextView: TextView) {
        val smsMessageLength = SmsMessage.calculateLength(smsMessageTextEditText.text, false)
        val isMultiPartMessage = smsMessageLength[0] > 1

        // For example, in the 7-bit alphabet, 155 characters leave 5 of 160 and show "5"; 170
        // characters need two parts of 153, leaving 136 and showing "136 / 2"; 100 characters hide
        // the counter. INVISIBLE keeps the counter's space in the layout.
        if (smsMessageLength[2] <= 10 || isMultiPartMessage) {
            val message = Formatter()

            if (isMultiPartMessage)
                message.format("%d / %d", smsMessageLength[2], smsMessageLength[0])
            else
                message.format("%d", smsMessageLength[2])

            smsMessageLengthTextView.text = message.toString()
            smsMessageLengthTextView.visibility = View.VISIBLE
        } else {
            smsMessageLengthTextView.visibility = View.INVISIBLE
        }
    }

    /**
     * Builds a dialog prefilled with the stored text and refreshes the counter on every edit. The
     * text is saved only when the save button is pressed; closing the dialog any other way keeps
     * the old text.
     */
    private fun openSMSEditDialog(inflater: LayoutInflater) {
        val smsEditView = inflater.inflate(R.layout.layout_sms_edit, null)
        val saveSMSMessageTextButton = smsEditView.findViewById<Button>(R.id.saveSMSMessageTextButton)
        val smsMessageTextEditText = smsEditView.findViewById<EditText>(R.id.smsMessageTextEditText)
        val smsMessageLengthTextView = smsEditView.findViewById<TextView>(R.id.smsMessageLength)

        smsMessageTextEditText.setText(settingsManager.getSmsMessageText())
        updateSMSMessageLength(smsMessageTextEditText, smsMessageLengthTextView)
        smsMessageTextEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    updateSMSMessageLength(smsMessageTextEditText, smsMessageLengthTextView)
                }
            }
        )

        val smsEditAlertDialogBuilder = AlertDialog.Builder(inflater.context, R.style.AlertDialog)
        smsEditAlertDialogBuilder.setView(smsEditView)
        val smsEditAlertDialog = smsEditAlertDialogBuilder.create()

        saveSMSMessageTextButton.setOnClickListener {
            // An empty field stores the default text from resources instead, so the message is
            // never saved empty; the caption is then refreshed from storage.
            settingsManager.setSmsMessageText(if (smsMessageTextEditText.text.isEmpty()) resources.getString(R.string.sms_message_text) else smsMessageTextEditText.text.toString())
            binding.smsMessageTextCustomButton.caption = settingsManager.getSmsMessageText()
            smsEditAlertDialog.cancel()
        }

        smsEditAlertDialog.show()
    }

    /**
     * Drops the binding together with the view, since the fragment and its managers can outlive
     * it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
