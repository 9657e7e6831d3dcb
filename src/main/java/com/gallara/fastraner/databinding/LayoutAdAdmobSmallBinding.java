/*
 * Exposes a native ad view as the root of a view binding, and getRoot returns whatever view the
 * public, assignable rootView field currently holds.
 */
package com.gallara.fastraner.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class LayoutAdAdmobSmallBinding implements ViewBinding {
	@NonNull
	public NativeAdView rootView;

	@Override
	@NonNull
	public NativeAdView getRoot() {
		return rootView;
	}
}
