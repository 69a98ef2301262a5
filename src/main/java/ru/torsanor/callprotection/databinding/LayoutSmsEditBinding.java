/*
 * Holds typed references to the save button, length label and text field of the layout_sms_edit
 * layout. The inflate overloads build the layout and pass its root to bind, or a caller binds an
 * existing root. bind looks the three views up under the root and throws a NullPointerException
 * naming the first one missing. A binding is only returned when all three are present.
 */
package ru.torsanor.callprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.torsanor.callprotection.R;

public final class LayoutSmsEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button saveSMSMessageTextButton;

  @NonNull
  public final TextView smsMessageLength;

  @NonNull
  public final EditText smsMessageTextEditText;

  /**
   * Private; it stores references only and is reached only from bind.
   */
  private LayoutSmsEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button saveSMSMessageTextButton, @NonNull TextView smsMessageLength,
      @NonNull EditText smsMessageTextEditText) {
    this.rootView = rootView;
    this.saveSMSMessageTextButton = saveSMSMessageTextButton;
    this.smsMessageLength = smsMessageLength;
    this.smsMessageTextEditText = smsMessageTextEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below by addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_sms_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmsEditBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // id is declared outside the block so that, after a break, it still names the lookup that
    // failed.
    missingId: {
      // Lookups go in alphabetical order of field name, so with the label and the text field both
      // absent, smsMessageLength is the one reported.
      id = R.id.saveSMSMessageTextButton;
      Button saveSMSMessageTextButton = ViewBindings.findChildViewById(rootView, id);
      if (saveSMSMessageTextButton == null) {
        break missingId;
      }

      id = R.id.smsMessageLength;
      // findChildViewById searches only below the root, so these IDs must sit on descendants.
      TextView smsMessageLength = ViewBindings.findChildViewById(rootView, id);
      if (smsMessageLength == null) {
        break missingId;
      }

      id = R.id.smsMessageTextEditText;
      EditText smsMessageTextEditText = ViewBindings.findChildViewById(rootView, id);
      if (smsMessageTextEditText == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new LayoutSmsEditBinding((LinearLayout) rootView, saveSMSMessageTextButton,
          smsMessageLength, smsMessageTextEditText);
    }
    // Gives a name of the form package:id/entry, for example ending in id/smsMessageTextEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
