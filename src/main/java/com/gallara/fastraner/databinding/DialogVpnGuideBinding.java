/*
 * Gives typed access to the dialog_vpn_guide layout's negative and positive buttons. inflate
 * builds the layout and passes its root to bind, and bind can also wrap a root that already
 * exists. bind requires four views, guide_content, guide_negative, guide_positive and guide_title,
 * in that order, and throws a NullPointerException naming the first one it cannot find.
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

public final class DialogVpnGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView guideNegative;

  @NonNull
  public final AppCompatTextView guidePositive;

  public DialogVpnGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView guideContent, @NonNull AppCompatTextView guideNegative,
      @NonNull AppCompatTextView guidePositive, @NonNull AppCompatTextView guideTitle) {
    this.rootView = rootView;
    this.guideNegative = guideNegative;
    this.guidePositive = guidePositive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent, which bind
    // casts to ConstraintLayout; attaching is done by hand afterwards when requested.
    View root = inflater.inflate(R.layout.dialog_vpn_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVpnGuideBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // A break from any check skips the return and lands on the throw with id set to the view that
    // failed; if guide_content and guide_title are both absent, the error names guide_content
    // because it is tried first.
    missingId: {
      id = R.id.guide_content;
      AppCompatTextView guideContent = ViewBindings.findChildViewById(rootView, id);
      if (guideContent == null) {
        break missingId;
      }

      id = R.id.guide_negative;
      AppCompatTextView guideNegative = ViewBindings.findChildViewById(rootView, id);
      if (guideNegative == null) {
        break missingId;
      }

      id = R.id.guide_positive;
      AppCompatTextView guidePositive = ViewBindings.findChildViewById(rootView, id);
      if (guidePositive == null) {
        break missingId;
      }

      id = R.id.guide_title;
      AppCompatTextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      // All four found views are passed in, but only guideNegative and guidePositive are exposed
      // as fields.
      return new DialogVpnGuideBinding((ConstraintLayout) rootView, guideContent, guideNegative,
          guidePositive, guideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
