/*
 * Gives typed access to the progress bar and WebView of the fragment_web_view layout, whose root
 * is a LinearLayout. It is built through either inflate overload or by calling bind on an existing
 * root. bind finds pbar and then webview and throws a NullPointerException naming whichever is
 * missing first.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbar;

  @NonNull
  public final WebView webview;

  public FragmentWebViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.pbar = pbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; the root then has no parent, and the
   * caller places it.
   */
  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root instead of the parent, so bind gets the view it casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // A failed lookup breaks past the return to the throw with id set to that view; if both are
    // missing, pbar is named because it is checked first.
    missingId: {
      id = R.id.pbar;
      ProgressBar pbar = ViewBindings.findChildViewById(rootView, id);
      if (pbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Unlike the other layouts here, the root is cast to LinearLayout, so a root of any other
      // type throws ClassCastException.
      return new FragmentWebViewBinding((LinearLayout) rootView, pbar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
