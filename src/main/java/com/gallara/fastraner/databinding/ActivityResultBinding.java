/*
 * Gives typed access to the activity_result layout: a LinearLayout root with a back icon, a title
 * text view and an included result layout. inflate builds the tree and hands the root to bind.
 * bind checks all three ids in order, wraps the include in a TransResultLayoutBinding and only
 * then calls the constructor. A missing id ends bind with a NullPointerException naming it.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class ActivityResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * A binding for the included layout, not a View; its views are reached through its own fields
   * and its root through getRoot.
   */
  @NonNull
  public final TransResultLayoutBinding resultLayout;

  public ActivityResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull AppCompatTextView mainTitle, @NonNull TransResultLayoutBinding resultLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied until the view is placed
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below. A non-null parent is required when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // main_title is checked like the other ids, so a layout without it makes bind fail.
      id = R.id.main_title;
      AppCompatTextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.ts_result;
      // Checking the include as a plain View first means a missing ts_result is reported by that
      // id rather than by some id inside the included layout.
      View resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }
      // The nested bind throws its own exception if a view inside the included layout is missing.
      TransResultLayoutBinding binding_resultLayout = TransResultLayoutBinding.bind(resultLayout);

      return new ActivityResultBinding((LinearLayout) rootView, backIcon, mainTitle,
          binding_resultLayout);
    }
    // id still holds the failed lookup, so a missing ts_result gives a message ending in
    // ":id/ts_result".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
