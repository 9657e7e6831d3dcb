/*
 * Gives typed access to the language name text and selection icon of one item_language row.
 * inflate builds a row and passes its root to bind, and bind can also wrap a row that already
 * exists. bind finds item_lang and then item_select and throws a NullPointerException naming
 * whichever is missing first.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the view with id item_lang; the field name does not follow the id.
   */
  @NonNull
  public final AppCompatTextView languageName;

  /**
   * Holds the view with id item_select.
   */
  @NonNull
  public final AppCompatImageView selectIcon;

  public ItemLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView languageName, @NonNull AppCompatImageView selectIcon) {
    this.rootView = rootView;
    this.languageName = languageName;
    this.selectIcon = selectIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row's own ConstraintLayout root, which bind needs;
    // the row joins the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // A null result breaks to the throw with id still naming that view, so the message can say
    // which one is missing.
    missingId: {
      id = R.id.item_lang;
      AppCompatTextView languageName = ViewBindings.findChildViewById(rootView, id);
      if (languageName == null) {
        break missingId;
      }

      id = R.id.item_select;
      AppCompatImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the row root to be a
      // ConstraintLayout.
      return new ItemLanguageBinding((ConstraintLayout) rootView, languageName, selectIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
