/*
 * Presents cached ads for an AdPos, either full screen through showFullScreen or as a native ad
 * inflated into a container through bindNativeAd. Both paths skip limited positions, ask
 * pos.isReadyToShow with a lifecycle state, then take one ad from pos.takeCachedAd. A shown ad
 * stamps pos.onTick with elapsedRealtime, increments AdPrefs.displayCount, logs a show event and,
 * when preloading is on, cancels the position's load job.
 */
package app.ads3

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.SystemClock
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.gallara.fastraner.R
import app.ads.AdPos
import app.ads.AdPrefs
import app.ads.BaseAd
import app.ads.extractAdUnitId
import app.ads.logAdEvent
import com.blankj.utilcode.util.LogUtils

/**
 * Shows Ad Manager ("G") ads. The flow, counting and view binding are the same for AdMob, so
 * app.ads2.AdPresenterAdmob only overrides the two hooks that reach the platform's ad objects.
 */
open class AdPresenter {

    /** Hands the callback to the cached unit's interstitial and shows it. */
    protected open fun showAd(ad: BaseAd, activity: Activity, callback: FullScreenContentCallback) {
        (ad as InterstitialAdItem).interstitialAd.apply {
            // The callback is attached before show(activity) so that the showed, clicked,
            // dismissed and failed events of this show reach it.
            fullScreenContentCallback = callback
            show(activity)
        }
    }

    /** The loaded native ad of the cached unit. */
    protected open fun nativeAdOf(ad: BaseAd): NativeAd = (ad as NativeAdItem).nativeAd

    /**
     * Every path reaches onComplete: at once when the position is limited, not ready or has no
     * cached ad, otherwise later from the dismissed or failed-to-show callback.
     */
    fun showFullScreen(
        activity: FragmentActivity,
        pos: AdPos,
        onComplete: (() -> Unit)?
    ) {
        if (pos.isLimited) {
            // onComplete runs on every exit, a failed show included, so the caller's flow continues
            // without an ad.
            onComplete?.invoke()
            return
        }

        val state = activity.lifecycle.currentState
        if (!pos.isReadyToShow(state)) {//检查状态 失败不显示
            onComplete?.invoke()
            return
        }

        // also returns the ad itself, so the comparison is true only when takeCachedAd gave null;
        // when an ad exists, the callback is built and the show starts inside the block.
        if (pos.takeCachedAd()?.also { ad ->
                val callback =
                    object : FullScreenContentCallback() {

                        override fun onAdClicked() {
                            // Each click bumps the click count and logs an event named from the
                            // position and the unit id reduced by extractAdUnitId.
                            ++AdPrefs.clickCount
                            logAdEvent("click_${pos.name}_${ad.id.extractAdUnitId()}")
                        }

                        override fun onAdDismissedFullScreenContent() {
                            onComplete?.invoke()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                            LogUtils.i("show failed --- error code: ${adError?.code}")
                            onComplete?.invoke()
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Bookkeeping waits for this callback, so a show that fails is never
                            // counted as a display and never stamps the position's tick.
                            pos.onTick(SystemClock.elapsedRealtime())
                            ++AdPrefs.displayCount
                            if (pos.preloadEnabled) {
                                pos.cancelLoadJob()
                            }
                            LogUtils.i("show succeed --- id: ${ad.id} priority: ${ad.priority}")
                            logAdEvent("show_${pos.name}_${ad.id.extractAdUnitId()}")
                        }
                    }
                // Only showAd touches the platform object, so a subclass can change the ad type
                // while this callback stays shared.
                showAd(ad, activity, callback)
            } == null
        ) {
            // no ad
            onComplete?.invoke()
        }
    }

    /**
     * Unlike showFullScreen there is no completion callback: a limited position hides the
     * container, while not ready or no cached ad returns with the container left as it was. Style
     * 2 picks the large layout and any other value the small one.
     */
    fun bindNativeAd(
        state: Lifecycle.State,
        pos: AdPos,
        adContainer: ViewGroup,
        style: Int
    ) {

        if (pos.isLimited) {
            adContainer.isGone = true
            return
        }

        if (!pos.isReadyToShow(state)) return

        val ad = pos.takeCachedAd() ?: return

        // The container is shown only once an ad exists, since a limited position may have hidden
        // it earlier.
        if (!adContainer.isVisible) {
            adContainer.isVisible = true
        }

        // Clearing the background and old children makes the new layout replace any earlier ad or
        // placeholder instead of stacking on it.
        adContainer.background = null
        adContainer.removeAllViews()

        val nativeAd = nativeAdOf(ad)

        // With attachToRoot true, inflate returns adContainer rather than the inflated root, so
        // the lookups below search the whole container.
        val adView: View = if (style == 2) {
            LayoutInflater.from(adContainer.context)
                .inflate(R.layout.layout_ad_admob, adContainer, true)
        } else {
            LayoutInflater.from(adContainer.context)
                .inflate(R.layout.layout_ad_admob_small, adContainer, true)
        }
        // Both layouts must contain ad_root; otherwise !! throws NullPointerException.
        val root = adView.findViewById<NativeAdView>(R.id.ad_root)!!
        // The media, icon, headline, body and call-to-action views are each optional: a layout
        // without one skips it, and an asset the ad lacks leaves its view invisible so the layout
        // keeps its space.
        val media = adView.findViewById<MediaView?>(R.id.ad_media)
        if (media != null) {
            root.mediaView = media
            val hide = {
                if (media.isVisible) {
                    media.isInvisible = true
                }
            }
            val mediaContent = nativeAd.mediaContent
            if (mediaContent == null) {
                hide()
            } else {
                if (media.isInvisible) {
                    media.isVisible = true
                }
                media.mediaContent = mediaContent
            }
        }

        val icon = adView.findViewById<AppCompatImageView?>(R.id.ad_icon)
        if (icon != null) {
            root.iconView = icon
            val hide = {
                if (icon.isVisible) {
                    icon.isInvisible = true
                }
            }
            val adIcon = nativeAd.icon?.drawable
            if (adIcon == null) {
                hide()
            } else {
                if (icon.isInvisible) {
                    icon.isVisible = true
                }
                icon.setImageDrawable(adIcon)
            }
        }

        val headline = adView.findViewById<AppCompatTextView?>(R.id.ad_headline)
        if (headline != null) {
            root.headlineView = headline
            val hide = {
                if (headline.isVisible) {
                    headline.isInvisible = true
                }
            }
            val adHeadline = nativeAd.headline
            if (adHeadline == null) {
                hide()
            } else {
                if (headline.isInvisible) {
                    headline.isVisible = true
                }
                headline.text = adHeadline
            }
        }

        val body = adView.findViewById<AppCompatTextView?>(R.id.ad_body)
        if (body != null) {
            root.bodyView = body
            val hide = {
                if (body.isVisible) {
                    body.isInvisible = true
                }
            }
            val adBody = nativeAd.body
            if (adBody == null) {
                hide()
            } else {
                if (body.isInvisible) {
                    body.isVisible = true
                }
                body.text = adBody
            }
        }

        val call = adView.findViewById<AppCompatTextView?>(R.id.ad_call)
        if (call != null) {
            root.callToActionView = call
            val hide = {
                if (call.isVisible) {
                    call.isInvisible = true
                }
            }
            val adCallToAction = nativeAd.callToAction
            if (adCallToAction == null) {
                hide()
            } else {
                if (call.isInvisible) {
                    call.isVisible = true
                }
                call.text = adCallToAction
            }
        }

        // nativeAd is set after every asset view is registered on root, which the native ad view
        // uses for the ad's click and impression handling.
        root.nativeAd = nativeAd

        // Unlike the full-screen path, the display is counted as soon as the views are bound.
        pos.onTick(SystemClock.elapsedRealtime())
        ++AdPrefs.displayCount

        LogUtils.i("show succeed --- id: ${ad.id} priority: ${ad.priority}")
        logAdEvent("show_${pos.name}_${ad.id.extractAdUnitId()}")

        if (pos.preloadEnabled) {
            pos.cancelLoadJob()
        }
    }
}
