/*
 * Gives typed access to the fragment_translate layout, including three included sub-layouts that
 * are exposed as their own bindings. inflate builds the layout and hands its root to bind. bind
 * finds ten children in a fixed order; for each included layout it first finds the include's root
 * by id, then runs that layout's own bind on it. A missing id ends the search with a
 * NullPointerException naming it, and an included layout lacking one of its own views fails inside
 * its nested bind.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class FragmentTranslateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that references other views by id so they can be shown or hidden
   * together.
   */
  @NonNull
  public final Group gMask;

  @NonNull
  public final FrameLayout lyAd;

  @NonNull
  public final View lyMask;

  /**
   * Nested bindings built from the included layouts, giving typed access to their inner views
   * through this object.
   */
  @NonNull
  public final TransInputLayoutBinding tsInput;

  @NonNull
  public final TransLanguageSelectBinding tsLang;

  @NonNull
  public final TransResultLayoutBinding tsResult;

  @NonNull
  public final AppCompatTextView tvMaskClick;

  @NonNull
  public final View tvMaskO;

  public FragmentTranslateBinding(@NonNull ConstraintLayout rootView, @NonNull Group gMask,
      @NonNull ImageView ivJT, @NonNull FrameLayout lyAd, @NonNull View lyMask,
      @NonNull TransInputLayoutBinding tsInput, @NonNull TransLanguageSelectBinding tsLang,
      @NonNull TransResultLayoutBinding tsResult, @NonNull AppCompatTextView tvMaskClick,
      @NonNull View tvMaskO, @NonNull AppCompatTextView tvTip) {
    this.rootView = rootView;
    this.gMask = gMask;
    this.lyAd = lyAd;
    this.lyMask = lyMask;
    this.tsInput = tsInput;
    this.tsLang = tsLang;
    this.tsResult = tsResult;
    this.tvMaskClick = tvMaskClick;
    this.tvMaskO = tvMaskO;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root, which bind needs for its
    // ConstraintLayout cast and for finding the included views below it.
    View root = inflater.inflate(R.layout.fragment_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTranslateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // Any null lookup breaks to the throw with id still naming that view; lookups run gMask, ivJT,
    // lyAd, lyMask, ts_input, ts_lang, ts_result, tvMaskClick, tvMaskO, tvTip.
    missingId: {
      id = R.id.gMask;
      Group gMask = ViewBindings.findChildViewById(rootView, id);
      if (gMask == null) {
        break missingId;
      }

      id = R.id.ivJT;
      ImageView ivJT = ViewBindings.findChildViewById(rootView, id);
      if (ivJT == null) {
        break missingId;
      }

      id = R.id.lyAd;
      FrameLayout lyAd = ViewBindings.findChildViewById(rootView, id);
      if (lyAd == null) {
        break missingId;
      }

      id = R.id.lyMask;
      View lyMask = ViewBindings.findChildViewById(rootView, id);
      if (lyMask == null) {
        break missingId;
      }

      // The include's root is found first so a missing include reports ts_input through the shared
      // message, before its own bind checks the inner views.
      id = R.id.ts_input;
      View tsInput = ViewBindings.findChildViewById(rootView, id);
      if (tsInput == null) {
        break missingId;
      }
      // Throws its own exception if the included layout lacks a required view, so later lookups
      // such as ts_lang never run in that case.
      TransInputLayoutBinding binding_tsInput = TransInputLayoutBinding.bind(tsInput);

      id = R.id.ts_lang;
      View tsLang = ViewBindings.findChildViewById(rootView, id);
      if (tsLang == null) {
        break missingId;
      }
      TransLanguageSelectBinding binding_tsLang = TransLanguageSelectBinding.bind(tsLang);

      id = R.id.ts_result;
      View tsResult = ViewBindings.findChildViewById(rootView, id);
      if (tsResult == null) {
        break missingId;
      }
      TransResultLayoutBinding binding_tsResult = TransResultLayoutBinding.bind(tsResult);

      id = R.id.tvMaskClick;
      AppCompatTextView tvMaskClick = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskClick == null) {
        break missingId;
      }

      id = R.id.tvMaskO;
      View tvMaskO = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskO == null) {
        break missingId;
      }

      id = R.id.tvTip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Example: if every view except tvTip is found, no object is built here and the throw
      // reports tvTip instead.
      return new FragmentTranslateBinding((ConstraintLayout) rootView, gMask, ivJT, lyAd, lyMask,
          binding_tsInput, binding_tsLang, binding_tsResult, tvMaskClick, tvMaskO, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
