/*
 * Binds a linear-layout title bar root to ten child views: three image views, a plain View, two
 * linear layouts, a relative layout and three text views. bind looks them up by ID in a fixed
 * order and records each ID in id before its lookup. It stops at the first missing view with a
 * NullPointerException naming that resource. When all ten are found it passes them to the
 * constructor, which keeps nine as fields and drops llTitleBarRight, and getRoot returns the root
 * the binding was built from.
 */
package com.ixvotix.baselib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvotix.baselib.R;

public final class ByTitleBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivCenterIcon;

    @NonNull
    public final ImageView ivLeftIcon;

    @NonNull
    public final ImageView ivRightIcon;

    /**
     * Typed as plain View, so whatever view class sits at the line ID satisfies both the lookup
     * and this field.
     */
    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout llTitleBarLeft;

    @NonNull
    public final RelativeLayout rlLayout;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitleBarLef;

    @NonNull
    public final TextView tvTitleBarRight;

    // llTitleBarRight is checked during binding but not kept as a field
    public ByTitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCenterIcon,
            @NonNull ImageView ivLeftIcon, @NonNull ImageView ivRightIcon, @NonNull View line,
            @NonNull LinearLayout llTitleBarLeft, @NonNull LinearLayout llTitleBarRight,
            @NonNull RelativeLayout rlLayout, @NonNull TextView tvTitle,
            @NonNull TextView tvTitleBarLef, @NonNull TextView tvTitleBarRight) {
        // All nine stored references are final, so a binding keeps pointing at the views of the
        // one layout instance it was built from.
        this.rootView = rootView;
        this.ivCenterIcon = ivCenterIcon;
        this.ivLeftIcon = ivLeftIcon;
        this.ivRightIcon = ivRightIcon;
        this.line = line;
        this.llTitleBarLeft = llTitleBarLeft;
        this.rlLayout = rlLayout;
        this.tvTitle = tvTitle;
        this.tvTitleBarLef = tvTitleBarLef;
        this.tvTitleBarRight = tvTitleBarRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByTitleBarBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a break fires it still holds the ID that
        // returned null; for example, a layout lacking ll_title_bar_right fails with that ID even
        // though the first five views were found.
        int id;
        missingId: {
            // All IDs come from the base library's R, so a view renamed in the layout shows up
            // here as a compile error rather than a failed bind.
            id = R.id.iv_center_icon;
            // findChildViewById searches the views below the root, not the root itself, so each
            // child may sit at any depth under it.
            ImageView ivCenterIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivCenterIcon == null) {
                break missingId;
            }

            id = R.id.iv_left_icon;
            ImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftIcon == null) {
                break missingId;
            }

            id = R.id.iv_right_icon;
            ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivRightIcon == null) {
                break missingId;
            }

            id = R.id.line;
            // Because the target type is View, this lookup fails only when no view carries the
            // line ID, never because of the view's class.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_title_bar_left;
            LinearLayout llTitleBarLeft = ViewBindings.findChildViewById(rootView, id);
            if (llTitleBarLeft == null) {
                break missingId;
            }

            id = R.id.ll_title_bar_right;
            LinearLayout llTitleBarRight = ViewBindings.findChildViewById(rootView, id);
            if (llTitleBarRight == null) {
                break missingId;
            }

            id = R.id.rlLayout;
            RelativeLayout rlLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_bar_lef;
            TextView tvTitleBarLef = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleBarLef == null) {
                break missingId;
            }

            id = R.id.tv_title_bar_right;
            TextView tvTitleBarRight = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleBarRight == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ByTitleBarBinding((LinearLayout) rootView, ivCenterIcon, ivLeftIcon,
                    ivRightIcon, line, llTitleBarLeft, llTitleBarRight, rlLayout,
                    tvTitle, tvTitleBarLef, tvTitleBarRight);
        }
        // getResourceName resolves the numeric ID against the root's resources, so the message
        // shows the readable name instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
