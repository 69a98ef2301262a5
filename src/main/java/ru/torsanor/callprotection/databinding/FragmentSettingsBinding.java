/*
 * Holds typed references to the switches, buttons and footnote of the fragment_settings layout.
 * The inflate overloads build the layout and pass its root to bind, or a caller binds a root it
 * already has. bind looks each view up under the root and throws a NullPointerException naming the
 * first one that is absent, so a returned binding has every field set. Fields are final and are
 * written only by the private constructor.
 */
package ru.torsanor.callprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.torsanor.callprotection.CustomButton;
import ru.torsanor.callprotection.CustomFootnote;
import ru.torsanor.callprotection.CustomSwitch;
import ru.torsanor.callprotection.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The inflated root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSwitch addToContactsButtonEnabledCustomSwitch;

  @NonNull
  public final CustomButton feedbackCustomButton;

  @NonNull
  public final CustomButton openDefaultApplicationsSettingsCustomButton;

  @NonNull
  public final CustomButton openPrivacyPolicyCustomButton;

  @NonNull
  public final CustomSwitch postNotificationsEnabledCustomSwitch;

  @NonNull
  public final CustomFootnote regionalRestrictionsCustomFootnote;

  @NonNull
  public final CustomSwitch sendSMSEnabledCustomSwitch;

  /**
   * The same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout settings;

  @NonNull
  public final CustomSwitch smsCountryConstraintEnabledCustomSwitch;

  @NonNull
  public final CustomSwitch smsLimitEnabledCustomSwitch;

  @NonNull
  public final CustomButton smsMessageTextCustomButton;

  /**
   * Private, so instances exist only after bind has found every view; it stores references and
   * checks nothing.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSwitch addToContactsButtonEnabledCustomSwitch,
      @NonNull CustomButton feedbackCustomButton,
      @NonNull CustomButton openDefaultApplicationsSettingsCustomButton,
      @NonNull CustomButton openPrivacyPolicyCustomButton,
      @NonNull CustomSwitch postNotificationsEnabledCustomSwitch,
      @NonNull CustomFootnote regionalRestrictionsCustomFootnote,
      @NonNull CustomSwitch sendSMSEnabledCustomSwitch, @NonNull ConstraintLayout settings,
      @NonNull CustomSwitch smsCountryConstraintEnabledCustomSwitch,
      @NonNull CustomSwitch smsLimitEnabledCustomSwitch,
      @NonNull CustomButton smsMessageTextCustomButton) {
    this.rootView = rootView;
    this.addToContactsButtonEnabledCustomSwitch = addToContactsButtonEnabledCustomSwitch;
    this.feedbackCustomButton = feedbackCustomButton;
    this.openDefaultApplicationsSettingsCustomButton = openDefaultApplicationsSettingsCustomButton;
    this.openPrivacyPolicyCustomButton = openPrivacyPolicyCustomButton;
    this.postNotificationsEnabledCustomSwitch = postNotificationsEnabledCustomSwitch;
    this.regionalRestrictionsCustomFootnote = regionalRestrictionsCustomFootnote;
    this.sendSMSEnabledCustomSwitch = sendSMSEnabledCustomSwitch;
    this.settings = settings;
    this.smsCountryConstraintEnabledCustomSwitch = smsCountryConstraintEnabledCustomSwitch;
    this.smsLimitEnabledCustomSwitch = smsLimitEnabledCustomSwitch;
    this.smsMessageTextCustomButton = smsMessageTextCustomButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is used only to build the root's layout params. The inflater is told not to
   * attach, and addView is done afterwards when attachToParent is true.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // That branch needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a ConstraintLayout root; any other root type fails at the cast with a
   * ClassCastException.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // id lives outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed.
    missingId: {
      // Lookups go in alphabetical order of field name, so if feedbackCustomButton and
      // smsLimitEnabledCustomSwitch were both absent, only feedbackCustomButton would be reported.
      id = R.id.addToContactsButtonEnabledCustomSwitch;
      // findChildViewById searches descendants of the root, never the root itself.
      CustomSwitch addToContactsButtonEnabledCustomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (addToContactsButtonEnabledCustomSwitch == null) {
        break missingId;
      }

      id = R.id.feedbackCustomButton;
      CustomButton feedbackCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCustomButton == null) {
        break missingId;
      }

      id = R.id.openDefaultApplicationsSettingsCustomButton;
      CustomButton openDefaultApplicationsSettingsCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (openDefaultApplicationsSettingsCustomButton == null) {
        break missingId;
      }

      id = R.id.openPrivacyPolicyCustomButton;
      CustomButton openPrivacyPolicyCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (openPrivacyPolicyCustomButton == null) {
        break missingId;
      }

      id = R.id.postNotificationsEnabledCustomSwitch;
      CustomSwitch postNotificationsEnabledCustomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (postNotificationsEnabledCustomSwitch == null) {
        break missingId;
      }

      id = R.id.regionalRestrictionsCustomFootnote;
      CustomFootnote regionalRestrictionsCustomFootnote = ViewBindings.findChildViewById(rootView, id);
      if (regionalRestrictionsCustomFootnote == null) {
        break missingId;
      }

      id = R.id.sendSMSEnabledCustomSwitch;
      CustomSwitch sendSMSEnabledCustomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sendSMSEnabledCustomSwitch == null) {
        break missingId;
      }

      // Taken by a cast because the search above would not match the root's own ID; settings and
      // getRoot return the same object.
      ConstraintLayout settings = (ConstraintLayout) rootView;

      id = R.id.smsCountryConstraintEnabledCustomSwitch;
      CustomSwitch smsCountryConstraintEnabledCustomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsCountryConstraintEnabledCustomSwitch == null) {
        break missingId;
      }

      id = R.id.smsLimitEnabledCustomSwitch;
      CustomSwitch smsLimitEnabledCustomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsLimitEnabledCustomSwitch == null) {
        break missingId;
      }

      id = R.id.smsMessageTextCustomButton;
      CustomButton smsMessageTextCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (smsMessageTextCustomButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new FragmentSettingsBinding((ConstraintLayout) rootView,
          addToContactsButtonEnabledCustomSwitch, feedbackCustomButton,
          openDefaultApplicationsSettingsCustomButton, openPrivacyPolicyCustomButton,
          postNotificationsEnabledCustomSwitch, regionalRestrictionsCustomFootnote,
          sendSMSEnabledCustomSwitch, settings, smsCountryConstraintEnabledCustomSwitch,
          smsLimitEnabledCustomSwitch, smsMessageTextCustomButton);
    }
    // The name has the form package:id/entry, for example ending in id/feedbackCustomButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked and not caught here, so a layout missing a view fails as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
