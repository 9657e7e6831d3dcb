/*
 * Gives typed access to the activity_lang layout: a LinearLayoutCompat root with a search field,
 * back and clear icons, a FrameLayout container and a RecyclerView. inflate creates the tree and
 * hands the root to bind. bind looks up the five children by id in a fixed order and passes them
 * to the constructor, which just stores them. A missing child stops bind with a
 * NullPointerException naming the resource, so callers never receive an instance with a null
 * field.
 */
package com.gallara.fastraner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class ActivityLangBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView clearIcon;

  @NonNull
  public final FrameLayout langContainer;

  @NonNull
  public final RecyclerView langList;

  public ActivityLangBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatEditText searchInput, @NonNull AppCompatImageView backIcon,
      @NonNull AppCompatImageView clearIcon, @NonNull FrameLayout langContainer,
      @NonNull RecyclerView langList) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.backIcon = backIcon;
    this.clearIcon = clearIcon;
    this.langContainer = langContainer;
    this.langList = langList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLangBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes go unused until the caller adds the
    // view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that a parent can supply layout params without
    // being attached to. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups search the children of rootView, so the view passed in must be the root of
   * activity_lang and not one of the views inside it.
   */
  @NonNull
  public static ActivityLangBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The order is etSearch, ivBack, ivClear, lang_container, lang_list; a break on any of them
    // skips the return and leaves id pointing at that view for the error message.
    missingId: {
      id = R.id.etSearch;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivClear;
      AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.lang_container;
      FrameLayout langContainer = ViewBindings.findChildViewById(rootView, id);
      if (langContainer == null) {
        break missingId;
      }

      id = R.id.lang_list;
      RecyclerView langList = ViewBindings.findChildViewById(rootView, id);
      if (langList == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; a layout whose root is some other view type
      // throws ClassCastException here.
      return new ActivityLangBinding((LinearLayoutCompat) rootView, searchInput, backIcon,
          clearIcon, langContainer, langList);
    }
    // For example, a layout without lang_list gives a message ending in ":id/lang_list", taken
    // from the package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
