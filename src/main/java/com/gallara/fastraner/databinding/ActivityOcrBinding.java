/*
 * Gives typed access to the activity_ocr layout: a ConstraintLayout root with a camera preview,
 * several icon views, result and tip text, mask and background views, and an included
 * language-select layout. inflate creates the tree and passes its root to bind. bind checks every
 * id in a fixed order and binds the included layout through its own binding class. Only after
 * every lookup succeeds does it call the constructor. The first id that is not found ends bind
 * with a NullPointerException naming it. The nested binding may throw its own exception for views
 * inside the included layout.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class ActivityOcrBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: it holds no children of its own but refers to other views by id, so
   * changing its visibility changes theirs too.
   */
  @NonNull
  public final Group maskGroup;

  @NonNull
  public final AppCompatImageView lightIcon;

  @NonNull
  public final AppCompatImageView selectedImageIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView copyIcon;

  @NonNull
  public final AppCompatImageView ocrBitmapIcon;

  @NonNull
  public final AppCompatImageView captureIcon;

  @NonNull
  public final View grayView;

  /**
   * A binding object rather than a View; the included layout's root is reached through its
   * getRoot.
   */
  @NonNull
  public final TransLanguageSelectBinding languageSelect;

  /**
   * A CameraX PreviewView, the surface the camera preview is shown on once a preview use case is
   * connected to it.
   */
  @NonNull
  public final PreviewView preview;

  @NonNull
  public final AppCompatTextView resultText;

  /**
   * Typed as a RelativeLayout even though its id names a scroll; it is found under the
   * ocr_result_scroll id.
   */
  @NonNull
  public final RelativeLayout resultScroll;

  @NonNull
  public final AppCompatImageView maskClickIcon;

  @NonNull
  public final View maskView;

  @NonNull
  public final View backgroundView;

  public ActivityOcrBinding(@NonNull ConstraintLayout rootView, @NonNull Group maskGroup,
      @NonNull AppCompatImageView lightIcon, @NonNull AppCompatImageView selectedImageIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatImageView copyIcon,
      @NonNull ImageView ivJT, @NonNull AppCompatImageView ocrBitmapIcon,
      @NonNull AppCompatImageView captureIcon, @NonNull View grayView,
      @NonNull TransLanguageSelectBinding languageSelect, @NonNull PreviewView preview,
      @NonNull AppCompatTextView resultText, @NonNull RelativeLayout resultScroll,
      @NonNull AppCompatImageView maskClickIcon, @NonNull View maskView,
      @NonNull AppCompatTextView tipText, @NonNull View backgroundView) {
    this.rootView = rootView;
    this.maskGroup = maskGroup;
    this.lightIcon = lightIcon;
    this.selectedImageIcon = selectedImageIcon;
    this.closeIcon = closeIcon;
    this.copyIcon = copyIcon;
    this.ocrBitmapIcon = ocrBitmapIcon;
    this.captureIcon = captureIcon;
    this.grayView = grayView;
    this.languageSelect = languageSelect;
    this.preview = preview;
    this.resultText = resultText;
    this.resultScroll = resultScroll;
    this.maskClickIcon = maskClickIcon;
    this.maskView = maskView;
    this.backgroundView = backgroundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only supplies layout params. Attaching is done by
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Lookups run from gMask through vBg in the order below, and each sets id first, so a break
    // leaves id on the view that was missing. When several are absent, the earliest one in this
    // order is reported.
    missingId: {
      id = R.id.gMask;
      Group maskGroup = ViewBindings.findChildViewById(rootView, id);
      if (maskGroup == null) {
        break missingId;
      }

      id = R.id.icLight;
      AppCompatImageView lightIcon = ViewBindings.findChildViewById(rootView, id);
      if (lightIcon == null) {
        break missingId;
      }

      id = R.id.icSelImg;
      AppCompatImageView selectedImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageIcon == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      AppCompatImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.ivJT;
      ImageView ivJT = ViewBindings.findChildViewById(rootView, id);
      if (ivJT == null) {
        break missingId;
      }

      id = R.id.ivOcrBitmap;
      AppCompatImageView ocrBitmapIcon = ViewBindings.findChildViewById(rootView, id);
      if (ocrBitmapIcon == null) {
        break missingId;
      }

      id = R.id.ocr_capture;
      AppCompatImageView captureIcon = ViewBindings.findChildViewById(rootView, id);
      if (captureIcon == null) {
        break missingId;
      }

      id = R.id.ocr_gray;
      View grayView = ViewBindings.findChildViewById(rootView, id);
      if (grayView == null) {
        break missingId;
      }

      id = R.id.ocr_lang;
      // The include is looked up as a plain View first, so that if it is missing the error names
      // ocr_lang itself rather than some view inside the included layout.
      View languageSelect = ViewBindings.findChildViewById(rootView, id);
      if (languageSelect == null) {
        break missingId;
      }
      // The nested bind then resolves the included layout's own children. If one of those is
      // missing, it throws with that inner id, not ocr_lang.
      TransLanguageSelectBinding binding_languageSelect = TransLanguageSelectBinding.bind(languageSelect);

      id = R.id.ocr_preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.ocr_result;
      AppCompatTextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.ocr_result_scroll;
      RelativeLayout resultScroll = ViewBindings.findChildViewById(rootView, id);
      if (resultScroll == null) {
        break missingId;
      }

      id = R.id.tvMaskClick;
      AppCompatImageView maskClickIcon = ViewBindings.findChildViewById(rootView, id);
      if (maskClickIcon == null) {
        break missingId;
      }

      id = R.id.tvMaskO;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tvTip;
      AppCompatTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.vBg;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityOcrBinding((ConstraintLayout) rootView, maskGroup, lightIcon,
          selectedImageIcon, closeIcon, copyIcon, ivJT, ocrBitmapIcon, captureIcon, grayView,
          binding_languageSelect, preview, resultText, resultScroll, maskClickIcon, maskView, tipText,
          backgroundView);
    }
    // For a layout without vBg, getResourceName gives the package:type/entry form and the message
    // ends in ":id/vBg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
