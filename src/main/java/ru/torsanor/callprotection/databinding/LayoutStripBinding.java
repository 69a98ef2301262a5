/*
 * Wraps the root of the layout_strip layout, which has no views with IDs that need binding. The
 * inflate overloads build the layout and pass its root to bind, which only checks for null and
 * casts.
 */
package ru.torsanor.callprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.torsanor.callprotection.R;

public final class LayoutStripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutStripBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_strip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStripBinding bind(@NonNull View rootView) {
    // The only check made, because a cast of null would succeed and leave a binding with a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a LinearLayout.
    return new LayoutStripBinding((LinearLayout) rootView);
  }
}
