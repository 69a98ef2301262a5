/*
 * Holds a typed reference to the switch in the fragment_home layout. The inflate overloads build
 * the layout and pass its root to bind, which finds the switch or throws a NullPointerException
 * naming its ID. A returned binding therefore always holds the switch.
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

import ru.torsanor.callprotection.CustomSwitch;
import ru.torsanor.callprotection.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSwitch enableProtectionCustomSwitch;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSwitch enableProtectionCustomSwitch) {
    this.rootView = rootView;
    this.enableProtectionCustomSwitch = enableProtectionCustomSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.enableProtectionCustomSwitch;
      // Searches the root's descendants, not the root itself.
      CustomSwitch enableProtectionCustomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableProtectionCustomSwitch == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, enableProtectionCustomSwitch);
    }
    // Gives a name of the form package:id/enableProtectionCustomSwitch for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
