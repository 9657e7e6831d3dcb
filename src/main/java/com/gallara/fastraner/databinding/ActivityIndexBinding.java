/*
 * Gives typed access to the activity_index layout: a LinearLayout root holding a FrameLayout found
 * by lyAd and three LinearLayouts found by lyOrc, lyText and lyVpn. The inflate overloads create
 * the tree and pass its root to bind. bind resolves each id in turn and builds the instance only
 * once all four are found. The first id it cannot find is reported in a NullPointerException.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class ActivityIndexBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout orcLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final LinearLayout vpnLayout;

  public ActivityIndexBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull LinearLayout orcLayout, @NonNull LinearLayout textLayout,
      @NonNull LinearLayout vpnLayout) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.orcLayout = orcLayout;
    this.textLayout = textLayout;
    this.vpnLayout = vpnLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_* attributes are not turned into layout params
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent, when present, only supplies layout params.
    // Attaching is done separately so the flag alone decides it; with the flag true a null parent
    // would fail at addView.
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndexBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Lookups go lyAd, lyOrc, lyText, lyVpn, and the first one that returns null leaves the block.
    // That makes the reported id the earliest missing one in this order, even when later ones are
    // missing as well.
    missingId: {
      id = R.id.lyAd;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.lyOrc;
      LinearLayout orcLayout = ViewBindings.findChildViewById(rootView, id);
      if (orcLayout == null) {
        break missingId;
      }

      id = R.id.lyText;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.lyVpn;
      LinearLayout vpnLayout = ViewBindings.findChildViewById(rootView, id);
      if (vpnLayout == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, since that is the cast applied here; another root type
      // throws ClassCastException before any instance exists.
      return new ActivityIndexBinding((LinearLayout) rootView, adContainer, orcLayout, textLayout,
          vpnLayout);
    }
    // The id left in id is the one that failed, so a missing lyVpn yields a message ending in
    // ":id/lyVpn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
