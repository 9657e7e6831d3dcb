/*
 * Gives typed access to the dialog_user_agree layout's two buttons and content text as fields of
 * one object. inflate creates the layout and passes its root to bind, and bind may also be called
 * on a root inflated elsewhere. bind looks up guideNegative, guidePositive and tvContent in that
 * order and throws a NullPointerException naming the first one missing.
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

public final class DialogUserAgreeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView guideNegative;

  @NonNull
  public final AppCompatTextView guidePositive;

  @NonNull
  public final AppCompatTextView tvContent;

  public DialogUserAgreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView guideNegative, @NonNull AppCompatTextView guidePositive,
      @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.guideNegative = guideNegative;
    this.guidePositive = guidePositive;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, so bind always receives the view
    // it expects to be a ConstraintLayout; the manual addView then attaches it only when the
    // caller asked.
    View root = inflater.inflate(R.layout.dialog_user_agree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAgreeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // Each null result breaks out here, so the return below is reached only when all three views
    // exist; id keeps the last id tried, which is the missing one.
    missingId: {
      id = R.id.guideNegative;
      AppCompatTextView guideNegative = ViewBindings.findChildViewById(rootView, id);
      if (guideNegative == null) {
        break missingId;
      }

      id = R.id.guidePositive;
      AppCompatTextView guidePositive = ViewBindings.findChildViewById(rootView, id);
      if (guidePositive == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast assumes rootView is the root of this layout; a root of another type raises
      // ClassCastException instead of the missing-view error.
      return new DialogUserAgreeBinding((ConstraintLayout) rootView, guideNegative, guidePositive,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
