/*
 * Gives typed access to the views of the dialog_permission layout so callers need no repeated id
 * lookups. A binding comes from inflate, which builds the layout and passes its root to bind, or
 * from bind on a root that is already inflated. bind finds each required child in a fixed order
 * and throws a NullPointerException naming the first one it cannot find.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView preCancel;

  @NonNull
  public final AppCompatTextView preSetting;

  public DialogPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView preCancel, @NonNull AppCompatTextView preSetting,
      @NonNull AppCompatTextView preTitle) {
    this.rootView = rootView;
    this.preCancel = preCancel;
    this.preSetting = preSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, so bind
    // always gets the view it casts to ConstraintLayout; attaching is done separately just below.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // A failed lookup breaks out of this block and skips the return, so the throw runs with id
    // still holding the view that was not found; pre_title must be present as well.
    missingId: {
      id = R.id.pre_cancel;
      AppCompatTextView preCancel = ViewBindings.findChildViewById(rootView, id);
      if (preCancel == null) {
        break missingId;
      }

      id = R.id.pre_setting;
      AppCompatTextView preSetting = ViewBindings.findChildViewById(rootView, id);
      if (preSetting == null) {
        break missingId;
      }

      id = R.id.pre_title;
      AppCompatTextView preTitle = ViewBindings.findChildViewById(rootView, id);
      if (preTitle == null) {
        break missingId;
      }

      return new DialogPermissionBinding((ConstraintLayout) rootView, preCancel, preSetting,
          preTitle);
    }
    // Example: if pre_cancel is found but pre_setting is not, id is R.id.pre_setting here, and the
    // message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
