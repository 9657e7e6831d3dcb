/*
 * Gives typed access to the views of the fragment_vpn layout: images, texts, a frame container and
 * a divider view. inflate builds the layout and passes its root to bind. bind looks up eleven ids
 * in a fixed order and throws a NullPointerException naming the first one not found, so the layout
 * must hold all eleven even where no field exposes the view.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class FragmentVpnBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field names differ from layout ids: background2 holds vpn_bg2, botButton holds vpnBotBtn,
   * container holds vpn_container, line holds vpn_line, and power, powerText, serverName, text and
   * text2 hold the matching vpn_ ids.
   */
  @NonNull
  public final AppCompatImageView background2;

  @NonNull
  public final AppCompatTextView botButton;

  /**
   * A FrameLayout inside the VPN screen, available to callers that want to place child views in it
   * at runtime.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatImageView power;

  @NonNull
  public final AppCompatTextView powerText;

  @NonNull
  public final AppCompatTextView serverName;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView text2;

  public FragmentVpnBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView background1, @NonNull AppCompatImageView background2,
      @NonNull AppCompatTextView botButton, @NonNull FrameLayout container, @NonNull View line,
      @NonNull AppCompatImageView power, @NonNull AppCompatTextView powerText,
      @NonNull AppCompatTextView serverName, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView text2, @NonNull AppCompatTextView time) {
    this.rootView = rootView;
    this.background2 = background2;
    this.botButton = botButton;
    this.container = container;
    this.line = line;
    this.power = power;
    this.powerText = powerText;
    this.serverName = serverName;
    this.text = text;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVpnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root rather than the parent, so
    // bind can cast it to ConstraintLayout; attaching happens below only if asked.
    View root = inflater.inflate(R.layout.fragment_vpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVpnBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // Each failed lookup jumps to the throw with id left at that view; both vpn_bg1 and vpnTime
    // are required here even though no field exposes them.
    missingId: {
      id = R.id.vpn_bg1;
      AppCompatImageView vpnBg1 = ViewBindings.findChildViewById(rootView, id);
      if (vpnBg1 == null) {
        break missingId;
      }

      id = R.id.vpn_bg2;
      AppCompatImageView vpnBg2 = ViewBindings.findChildViewById(rootView, id);
      if (vpnBg2 == null) {
        break missingId;
      }

      id = R.id.vpnBotBtn;
      AppCompatTextView vpnBotBtn = ViewBindings.findChildViewById(rootView, id);
      if (vpnBotBtn == null) {
        break missingId;
      }

      id = R.id.vpn_container;
      FrameLayout vpnContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpnContainer == null) {
        break missingId;
      }

      id = R.id.vpn_line;
      View vpnLine = ViewBindings.findChildViewById(rootView, id);
      if (vpnLine == null) {
        break missingId;
      }

      id = R.id.vpn_power;
      AppCompatImageView vpnPower = ViewBindings.findChildViewById(rootView, id);
      if (vpnPower == null) {
        break missingId;
      }

      id = R.id.vpn_power_text;
      AppCompatTextView vpnPowerText = ViewBindings.findChildViewById(rootView, id);
      if (vpnPowerText == null) {
        break missingId;
      }

      id = R.id.vpn_server_name;
      AppCompatTextView vpnServerName = ViewBindings.findChildViewById(rootView, id);
      if (vpnServerName == null) {
        break missingId;
      }

      id = R.id.vpn_text;
      AppCompatTextView vpnText = ViewBindings.findChildViewById(rootView, id);
      if (vpnText == null) {
        break missingId;
      }

      id = R.id.vpn_text2;
      AppCompatTextView vpnText2 = ViewBindings.findChildViewById(rootView, id);
      if (vpnText2 == null) {
        break missingId;
      }

      id = R.id.vpnTime;
      AppCompatTextView vpnTime = ViewBindings.findChildViewById(rootView, id);
      if (vpnTime == null) {
        break missingId;
      }

      // Argument order must match the constructor: vpnBg1 fills background1 and vpnBg2 fills
      // background2, so swapping the two would bind the wrong images to the field.
      return new FragmentVpnBinding((ConstraintLayout) rootView, vpnBg1, vpnBg2, vpnBotBtn,
          vpnContainer, vpnLine, vpnPower, vpnPowerText, vpnServerName, vpnText, vpnText2,
          vpnTime);
    }
    // Example: if vpn_bg1 through vpn_text2 are found but vpnTime is not, id is R.id.vpnTime and
    // the message names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
