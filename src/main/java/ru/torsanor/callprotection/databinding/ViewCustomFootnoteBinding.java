/*
 * Holds typed references to the caption, icon and link views of the view_custom_footnote layout.
 * The inflate overloads build the layout and pass its root to bind, or a caller binds a root it
 * already has. bind looks up four views under the root and throws a NullPointerException naming
 * the first one that is absent. A returned binding therefore has every field set.
 */
package ru.torsanor.callprotection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.torsanor.callprotection.R;

public final class ViewCustomFootnoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captionTextView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout linkContainer;

  @NonNull
  public final TextView linkTextView;

  /**
   * Private; it only stores references, so every binding comes from bind with all views found.
   */
  private ViewCustomFootnoteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView captionTextView, @NonNull ImageView iconImageView,
      @NonNull LinearLayout linkContainer, @NonNull TextView linkTextView) {
    this.rootView = rootView;
    this.captionTextView = captionTextView;
    this.iconImageView = iconImageView;
    this.linkContainer = linkContainer;
    this.linkTextView = linkTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomFootnoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomFootnoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The inflater never attaches, and addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_custom_footnote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomFootnoteBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    // id stays in scope after the block, so a break leaves it holding the ID that was not found.
    missingId: {
      // Lookups run in alphabetical order of field name, so with both iconImageView and
      // linkTextView absent, iconImageView is reported.
      id = R.id.captionTextView;
      TextView captionTextView = ViewBindings.findChildViewById(rootView, id);
      if (captionTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.linkContainer;
      // Found as a descendant like the others, so it cannot be the root itself.
      LinearLayout linkContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.linkTextView;
      TextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new ViewCustomFootnoteBinding((LinearLayout) rootView, captionTextView, iconImageView,
          linkContainer, linkTextView);
    }
    // Gives a name of the form package:id/entry, for example ending in id/linkContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
