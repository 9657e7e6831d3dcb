/*
 * Lists the app's ad positions and holds, on each enum entry, that position's cached ad and
 * current load job. Since enum entries are single instances, this state is shared by every caller.
 * AdLoader fills the cache through cacheAd. hasCachedAd drops expired ads, and the show methods
 * pick an AdMob or GAM presenter from the cached ad's platform. isLimited compares the stored
 * display and click counts in AdPrefs with the limit config, and is skipped in debug builds.
 */
package app.ads

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle.State
import app.ads2.AdPresenterAdmob
import app.ads3.AdPresenter
import com.blankj.utilcode.util.AppUtils
import kotlinx.coroutines.Job

/**
 * 广告位，名称的最后一个字符表示广告类型：I 为插屏，N 为原生
 */
enum class AdPos(var preloadEnabled : Boolean) {

    LoadingI(false),

    TextI(false),

    OrcI(false),

    BackI(true),

    VI(false),

    VN(false),

    IndexI(false),

    IndexN(false),

    TextN(false),

    LangN(false);

    companion object {
        /**
         * 预加载所有开启了预加载的广告位
         */
        fun preloadAll() = values().forEach {
            // Reading activeLoadJob calls AdLoader.loadAd, so this read alone starts a load. The
            // returned job is not used.
            if(it.preloadEnabled){
                it.activeLoadJob
            }
        }
    }

    val layout by lazy {
        // Falls back to 2 when the position is not configured. Because the value is lazy, it is
        // computed only on first access and does not change later.
        AdConfigManager.findPosInfo(name)?.layout ?: 2
    }

    var loadJob : Job? = null

    /**
     * 从名称中提取广告类型（最后一个字符）
     */
    fun getAdType() = "${name.last()}"

    /**
     * With a display limit of 5, a stored displayCount of 5 makes the position limited. With no
     * limit config at all, it is never limited.
     */
    val isLimited: Boolean
        get() {
            // 展示次数或点击次数达到限制配置时受限
            if (AppUtils.isAppDebug()) return false
            AdConfigManager.getLimitConfig()?.run {
                if((AdPrefs.displayCount >= display) || (AdPrefs.clickCount >= click)) return true
            }
            return false
        }

    private var cachedAd : BaseAd? = null

    /**
     * 检查是否有未被领取且未过期的广告缓存
     *
     * @return true表示有可用的缓存广告，false表示无可用缓存
     */
    val hasCachedAd: Boolean
        get() {
            // 缓存为空直接返回false
            if (cachedAd == null) return false
            //如果广告已过期，清除缓存
            if (cachedAd?.isExpired() == true) {
                // Clearing the expired ad lets the next loadAd call start a new load instead of
                // returning early on a stale cache.
                cachedAd = null
                return false
            }
            return true
        }

    /**
     * 获取当前缓存的广告，如果没有有效缓存则返回null
     * 注意：获取后会自动清除缓存
     */
    fun takeCachedAd(): BaseAd? {
        // Hands the ad out only once. After this call, hasCachedAd is false until another ad is
        // cached.
        return if (hasCachedAd) {
            val ad = cachedAd
            cachedAd = null
            ad
        } else {
            null
        }
    }

    /**
     * The check passes for STARTED or RESUMED and fails for CREATED, INITIALIZED or DESTROYED.
     */
    fun isReadyToShow(state: State) = state.isAtLeast(State.STARTED) && !isLimited

    /**
     * 获取当前位置的加载任务，如果没有则启动新的加载
     */
    val activeLoadJob: Job?
        // Null when the position is unconfigured or limited; each read may also start a new load.
        get() = AdLoader.loadAd(this)?.loadJob

    /**
     * 取消并丢弃当前的加载任务
     */
    fun cancelLoadJob() {
        // Cancelling and clearing the job lets the next loadAd call launch a fresh load.
        loadJob?.cancel()
        loadJob = null
    }

    /**
     * 缓存广告并设置加载时间
     */
    fun cacheAd(v: BaseAd) {
        // isExpired measures ad age from this timestamp, so an ad's lifetime starts when it is
        // cached.
        v.loadTime = System.currentTimeMillis()
        cachedAd = v
    }

    fun onTick(time: Long) {}

    /**
     * 展示插屏广告
     *
     * 仅适用于插屏类型（I）的广告位；非插屏广告位或没有缓存广告时直接回调onDismiss。
     *
     * @param activity 插屏广告展示所需的Activity
     * @param onDismiss 广告关闭回调（可选）
     */
    fun showInterstitial(
        activity: FragmentActivity,
        onDismiss: (() -> Unit)? = null
    ) {
        // 仅处理插屏广告位（类型为I）
        if (this@AdPos.getAdType() != "I") {
            // The callback still runs, so a caller waiting on onDismiss can continue its flow.
            onDismiss?.invoke()
            return
        }

        // 获取已缓存的广告
        val cachedAd = this@AdPos.cachedAd
        if (null == cachedAd) {
            onDismiss?.invoke()
            return
        }

        // 按广告平台展示插屏广告
        when (cachedAd.platform) {
            "A" -> AdPresenterAdmob().showFullScreen(activity, this@AdPos, onDismiss)
            "G" -> AdPresenter().showFullScreen(activity, this@AdPos, onDismiss)
        }
    }

    /**
     * The layout defaults to the position's configured layout.
     */
    fun showNative(state: State, adContainer: ViewGroup, @LayoutRes layoutResourceId: Int = layout) {
        // 仅处理原生广告位（类型为N）
        if (getAdType() != "N") {
            // Non-native positions return silently, without binding anything.
            return
        }
        // 按广告平台展示原生广告
        when (cachedAd?.platform) {
            "A" -> AdPresenterAdmob().bindNativeAd(state, this, adContainer, layoutResourceId)
            "G" -> AdPresenter().bindNativeAd(state, this, adContainer, layoutResourceId)
        }
    }
}
