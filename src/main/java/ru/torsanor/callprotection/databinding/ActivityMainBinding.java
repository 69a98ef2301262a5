/*
 * Holds typed references to the views of the activity_main layout, so callers do not look each one
 * up by ID. A caller gets an instance from an inflate overload, which builds the layout and passes
 * its root to bind, or calls bind on a root it already has. bind finds each required view under
 * the root and stops at the first one that is absent, throwing a NullPointerException that names
 * it. A binding that is returned therefore has every field filled, and each field is final and set
 * once in the private constructor.
 */
package ru.torsanor.callprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.torsanor.callprotection.CustomButton;
import ru.torsanor.callprotection.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated root, reachable only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Space betweenSpace;

  /**
   * The same object as rootView, because bind casts the root instead of looking this field up.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearLayout defaultApplicationBottomSheetBehavior;

  @NonNull
  public final Button grantPermissionsButton;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final Button openDefaultApplicationSettingsButton;

  @NonNull
  public final LinearLayout optionalPermissionsContainer;

  @NonNull
  public final LinearLayout permissionsBottomSheetBehavior;

  @NonNull
  public final CustomButton postNotificationsPermissionCustomButton;

  @NonNull
  public final CustomButton readContactsPermissionCustomButton;

  @NonNull
  public final CustomButton readPhoneStatePermissionCustomButton;

  @NonNull
  public final LinearLayout requiredPermissionsContainer;

  @NonNull
  public final CustomButton sendSMSPermissionCustomButton;

  /**
   * Private, so a binding is only built once bind has found every view; the constructor only
   * stores references and checks nothing.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull Space betweenSpace,
      @NonNull CoordinatorLayout container,
      @NonNull LinearLayout defaultApplicationBottomSheetBehavior,
      @NonNull Button grantPermissionsButton, @NonNull BottomNavigationView navView,
      @NonNull Button openDefaultApplicationSettingsButton,
      @NonNull LinearLayout optionalPermissionsContainer,
      @NonNull LinearLayout permissionsBottomSheetBehavior,
      @NonNull CustomButton postNotificationsPermissionCustomButton,
      @NonNull CustomButton readContactsPermissionCustomButton,
      @NonNull CustomButton readPhoneStatePermissionCustomButton,
      @NonNull LinearLayout requiredPermissionsContainer,
      @NonNull CustomButton sendSMSPermissionCustomButton) {
    this.rootView = rootView;
    this.betweenSpace = betweenSpace;
    this.container = container;
    this.defaultApplicationBottomSheetBehavior = defaultApplicationBottomSheetBehavior;
    this.grantPermissionsButton = grantPermissionsButton;
    this.navView = navView;
    this.openDefaultApplicationSettingsButton = openDefaultApplicationSettingsButton;
    this.optionalPermissionsContainer = optionalPermissionsContainer;
    this.permissionsBottomSheetBehavior = permissionsBottomSheetBehavior;
    this.postNotificationsPermissionCustomButton = postNotificationsPermissionCustomButton;
    this.readContactsPermissionCustomButton = readContactsPermissionCustomButton;
    this.readPhoneStatePermissionCustomButton = readPhoneStatePermissionCustomButton;
    this.requiredPermissionsContainer = requiredPermissionsContainer;
    this.sendSMSPermissionCustomButton = sendSMSPermissionCustomButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, goes to the inflater only so that the root's layout params are built
   * for it. The inflater is always told not to attach, and attaching is done afterwards with
   * addView. Either way, bind then runs on the same root.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of activity_main, which is a CoordinatorLayout; a root of another type fails
   * at the cast with a ClassCastException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // id is declared outside the labelled block so that its last value, the ID being looked up
    // when the break happened, is still in scope afterwards.
    missingId: {
      // Lookups run in alphabetical order of field name, so if both betweenSpace and navView were
      // absent, only betweenSpace would be reported.
      id = R.id.betweenSpace;
      // findChildViewById searches the root's descendants and not the root itself, which is why
      // the root-level container is taken by a cast instead.
      Space betweenSpace = ViewBindings.findChildViewById(rootView, id);
      if (betweenSpace == null) {
        break missingId;
      }

      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.defaultApplicationBottomSheetBehavior;
      LinearLayout defaultApplicationBottomSheetBehavior = ViewBindings.findChildViewById(rootView, id);
      if (defaultApplicationBottomSheetBehavior == null) {
        break missingId;
      }

      id = R.id.grantPermissionsButton;
      Button grantPermissionsButton = ViewBindings.findChildViewById(rootView, id);
      if (grantPermissionsButton == null) {
        break missingId;
      }

      // The layout ID is nav_view while the field is navView; a failure message uses the layout's
      // name.
      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.openDefaultApplicationSettingsButton;
      Button openDefaultApplicationSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (openDefaultApplicationSettingsButton == null) {
        break missingId;
      }

      id = R.id.optionalPermissionsContainer;
      LinearLayout optionalPermissionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionalPermissionsContainer == null) {
        break missingId;
      }

      id = R.id.permissionsBottomSheetBehavior;
      LinearLayout permissionsBottomSheetBehavior = ViewBindings.findChildViewById(rootView, id);
      if (permissionsBottomSheetBehavior == null) {
        break missingId;
      }

      id = R.id.postNotificationsPermissionCustomButton;
      CustomButton postNotificationsPermissionCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (postNotificationsPermissionCustomButton == null) {
        break missingId;
      }

      id = R.id.readContactsPermissionCustomButton;
      CustomButton readContactsPermissionCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (readContactsPermissionCustomButton == null) {
        break missingId;
      }

      id = R.id.readPhoneStatePermissionCustomButton;
      CustomButton readPhoneStatePermissionCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (readPhoneStatePermissionCustomButton == null) {
        break missingId;
      }

      id = R.id.requiredPermissionsContainer;
      LinearLayout requiredPermissionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (requiredPermissionsContainer == null) {
        break missingId;
      }

      id = R.id.sendSMSPermissionCustomButton;
      CustomButton sendSMSPermissionCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (sendSMSPermissionCustomButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new ActivityMainBinding((CoordinatorLayout) rootView, betweenSpace, container,
          defaultApplicationBottomSheetBehavior, grantPermissionsButton, navView,
          openDefaultApplicationSettingsButton, optionalPermissionsContainer,
          permissionsBottomSheetBehavior, postNotificationsPermissionCustomButton,
          readContactsPermissionCustomButton, readPhoneStatePermissionCustomButton,
          requiredPermissionsContainer, sendSMSPermissionCustomButton);
    }
    // getResourceName gives the full resource name, of the form package:id/entry, so a missing
    // grantPermissionsButton is reported by a name ending in id/grantPermissionsButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, and nothing in this class catches it, so a layout without a required view fails
    // at inflate or bind time, not at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
