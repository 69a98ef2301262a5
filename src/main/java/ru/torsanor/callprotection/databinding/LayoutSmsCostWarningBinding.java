/*
 * Holds a typed reference to the accept button of the layout_sms_cost_warning layout. The inflate
 * overloads build the layout and pass its root to bind, which finds the button or throws a
 * NullPointerException naming its ID. A returned binding therefore always has the button.
 */
package ru.torsanor.callprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.torsanor.callprotection.R;

public final class LayoutSmsCostWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptSMSCostWarningButton;

  private LayoutSmsCostWarningBinding(@NonNull LinearLayout rootView,
      @NonNull Button acceptSMSCostWarningButton) {
    this.rootView = rootView;
    this.acceptSMSCostWarningButton = acceptSMSCostWarningButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmsCostWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmsCostWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens in the branch below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_sms_cost_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmsCostWarningBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.acceptSMSCostWarningButton;
      // Searches the root's descendants, not the root itself.
      Button acceptSMSCostWarningButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptSMSCostWarningButton == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new LayoutSmsCostWarningBinding((LinearLayout) rootView, acceptSMSCostWarningButton);
    }
    // Yields a name of the form package:id/acceptSMSCostWarningButton for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
