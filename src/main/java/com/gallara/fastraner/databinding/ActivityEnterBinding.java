/*
 * Gives typed access to the views of the activity_enter layout. Either inflate overload builds the
 * view tree and passes its root to bind, which finds the line view, the progress bar and the text
 * view by id and hands them to the constructor. The constructor only stores what it is given. If
 * any of the three ids is not found, bind throws a NullPointerException whose message names that
 * id, so no half-filled instance is ever returned.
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

public final class ActivityEnterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View launchLine;

  @NonNull
  public final ContentLoadingProgressBar launchProgress;

  @NonNull
  public final AppCompatTextView launchValue;

  public ActivityEnterBinding(@NonNull ConstraintLayout rootView, @NonNull View launchLine,
      @NonNull ContentLoadingProgressBar launchProgress, @NonNull AppCompatTextView launchValue) {
    this.rootView = rootView;
    this.launchLine = launchLine;
    this.launchProgress = launchProgress;
    this.launchValue = launchValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // Because there is no parent, the inflater has no container to build layout params from, so
    // the root element's layout_* attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the view itself; a given parent still supplies the
    // layout params. Attaching happens below, only when the caller asks, and then parent must not
    // be null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Every failed lookup breaks out to the error path after this block. The lookups run in order,
    // so if launch_line and launch_value are both absent, launch_line is the id that gets
    // reported.
    missingId: {
      id = R.id.launch_line;
      View launchLine = ViewBindings.findChildViewById(rootView, id);
      if (launchLine == null) {
        break missingId;
      }

      id = R.id.launch_progress;
      ContentLoadingProgressBar launchProgress = ViewBindings.findChildViewById(rootView, id);
      if (launchProgress == null) {
        break missingId;
      }

      id = R.id.launch_value;
      AppCompatTextView launchValue = ViewBindings.findChildViewById(rootView, id);
      if (launchValue == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type makes it
      // throw ClassCastException.
      return new ActivityEnterBinding((ConstraintLayout) rootView, launchLine, launchProgress,
          launchValue);
    }
    // getResourceName returns the package:type/entry form, so a missing launch_value gives a
    // message ending in ":id/launch_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
