/*
 * Gives typed access to the text view and progress bar of the dialog_translate_waiting layout.
 * inflate builds the layout and hands its root to bind; bind can also wrap a root that is already
 * inflated. The lookups must all succeed, or bind throws a NullPointerException naming the first
 * id it could not find.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class DialogTranslateWaitingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView loadingProgress;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  public DialogTranslateWaitingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView loadingProgress,
      @NonNull ContentLoadingProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.loadingProgressBar = loadingProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslateWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, not the parent, which is what bind
    // needs for its ConstraintLayout cast; adding to the parent happens afterwards, only on
    // request.
    View root = inflater.inflate(R.layout.dialog_translate_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslateWaitingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // The label lets any failed lookup jump straight to the throw with id unchanged;
    // loading_progress is checked before loading_progress_bar, so if both are absent the message
    // names loading_progress.
    missingId: {
      id = R.id.loading_progress;
      AppCompatTextView loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      return new DialogTranslateWaitingBinding((ConstraintLayout) rootView, loadingProgress,
          loadingProgressBar);
    }
    // Only reached through a break, so id names the one view that was missing; getResourceName
    // turns it into a readable package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
