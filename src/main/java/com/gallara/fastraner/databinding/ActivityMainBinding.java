/*
 * Gives typed access to the activity_main layout: a LinearLayoutCompat root holding a back icon, a
 * FrameLayout content area, three icon views and a title text view. Inflation goes through
 * inflate, which passes the root to bind. bind resolves the six ids in order and passes the
 * results to the constructor. The first id it cannot find ends bind with a NullPointerException
 * that names it, so every field of a returned instance is set.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Typed as a plain ImageView, unlike the AppCompatImageView icons below, so only ImageView
   * methods are available on it without a cast.
   */
  @NonNull
  public final ImageView backIcon;

  /**
   * A FrameLayout, so children added here stack on top of each other rather than being laid out in
   * a row.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final AppCompatImageView homeIcon;

  @NonNull
  public final AppCompatImageView orcIcon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView vpnIcon;

  public ActivityMainBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView backIcon,
      @NonNull FrameLayout mainContent, @NonNull AppCompatImageView homeIcon,
      @NonNull AppCompatImageView orcIcon, @NonNull AppCompatTextView title,
      @NonNull AppCompatImageView vpnIcon) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.mainContent = mainContent;
    this.homeIcon = homeIcon;
    this.orcIcon = orcIcon;
    this.title = title;
    this.vpnIcon = vpnIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not applied until the view is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent only supplies layout params, and addView below
    // does the attaching when the flag asks for it, so a null parent with the flag true fails
    // there.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The ids ivBack and main_title also appear in other bindings, but each bind searches only
    // below its own rootView, so the same id in different layouts does not clash. The first null
    // lookup breaks out of this block.
    missingId: {
      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.main_home;
      AppCompatImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.main_orc;
      AppCompatImageView orcIcon = ViewBindings.findChildViewById(rootView, id);
      if (orcIcon == null) {
        break missingId;
      }

      id = R.id.main_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.main_vpn;
      AppCompatImageView vpnIcon = ViewBindings.findChildViewById(rootView, id);
      if (vpnIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new ActivityMainBinding((LinearLayoutCompat) rootView, backIcon, mainContent, homeIcon,
          orcIcon, title, vpnIcon);
    }
    // With main_vpn missing, for instance, id still holds R.id.main_vpn, and the message ends with
    // ":id/main_vpn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
