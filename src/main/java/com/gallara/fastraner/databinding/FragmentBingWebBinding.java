/*
 * Gives typed access to the WebView in the fragment_bing_web layout. inflate builds the layout and
 * passes its root to bind, which casts that root to ConstraintLayout and throws a
 * NullPointerException if the bing_web_view child is absent.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class FragmentBingWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView bingWebView;

  public FragmentBingWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView bingWebView) {
    this.rootView = rootView;
    this.bingWebView = bingWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBingWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, not the parent, so bind gets the
    // ConstraintLayout it casts; the parent gets the view only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bing_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBingWebBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // The single lookup breaks to the throw when bing_web_view is not found, leaving id set so the
    // message can name it.
    missingId: {
      id = R.id.bing_web_view;
      WebView bingWebView = ViewBindings.findChildViewById(rootView, id);
      if (bingWebView == null) {
        break missingId;
      }

      return new FragmentBingWebBinding((ConstraintLayout) rootView, bingWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
