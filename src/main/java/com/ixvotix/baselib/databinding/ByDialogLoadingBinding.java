/*
 * Binds a relative-layout root to a single text view named loadingTip, found by ID in the base
 * library's resources. bind returns the binding when that view exists and otherwise raises a
 * NullPointerException carrying the ID's resource name.
 */
package com.ixvotix.baselib.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvotix.baselib.R;

public final class ByDialogLoadingBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView loadingTip;

    public ByDialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull TextView loadingTip) {
        this.rootView = rootView;
        this.loadingTip = loadingTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByDialogLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The ID comes from the base library's R, so it matches the ID in the inflated layout.
            id = R.id.base_tv_loading_tip;
            TextView loadingTip = ViewBindings.findChildViewById(rootView, id);
            if (loadingTip == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new ByDialogLoadingBinding((RelativeLayout) rootView, loadingTip);
        }
        // With only one lookup in the block, id here is always base_tv_loading_tip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
