/*
 * Loads an ad for one ad position in the background, trying the position's configured ad IDs in
 * list order until one succeeds. loadAd exits early when the position is unconfigured, limited,
 * already holds a valid cached ad, or already has an active load job. Otherwise it starts a
 * main-scope coroutine and returns at once. That coroutine sends each ID to the AdMob or GAM
 * loader by platform, caches the first ad whose result code is 200, and records a request, success
 * or failure event for each attempt.
 */
package app.ads

import app.ads2.AdFetcher
import app.ads2.AdUnit
import app.ads2.AdmobInterstitialUnit
import app.ads3.AdRequester
import app.ads3.InterstitialAdItem
import app.ads3.NativeAdItem
import com.android.lib.ad.conf.IdInfo
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal object AdLoader {
    /** 单个广告请求的结果（广告实例和返回码） */
    private class AdResult(var baseAd: BaseAd, var code: Int)

    /**
     * 通过AdMob按广告位类型加载指定广告ID
     * 广告位类型不是插屏（I）或原生（N）时返回null
     */
    private suspend fun callAdmobLoader(pos: AdPos, id: IdInfo): AdResult? {
        /**
         * The ad type is the last character of the position name, so "LoadingI" gives "I" and
         * "LangN" gives "N".
         */
        return when (pos.getAdType()) {
            "N" -> AdUnit(id).apply { this.pos = pos }
                .let { ad -> AdResult(ad, AdFetcher().loadNative(ad)) }

            "I" -> AdmobInterstitialUnit(id).apply { this.pos = pos }
                .let { ad -> AdResult(ad, AdFetcher().loadInterstitial(ad)) }
            else -> null
        }
    }

    /**
     * 通过GAM按广告位类型加载指定广告ID
     * 广告位类型不是插屏（I）或原生（N）时返回null
     */
    private suspend fun callGamLoader(pos: AdPos, id: IdInfo): AdResult? {
        return when (pos.getAdType()) {
            "N" -> NativeAdItem(id).apply { this.pos = pos }
                .let { ad -> AdResult(ad, AdRequester().loadNative(ad)) }

            "I" -> InterstitialAdItem(id).apply { this.pos = pos }
                .let { ad -> AdResult(ad, AdRequester().loadInterstitial(ad)) }
            else -> null
        }
    }

    /**
     * Returns null only when the position is unconfigured or limited. In every other case it
     * returns the position, whose loadJob and cache the caller can then inspect.
     */
    fun loadAd(pos: AdPos): AdPos? {
        LogUtils.i("start loadAd pos:${pos.name}")

        // 未配置该广告位时直接返回
        val posInfo = AdConfigManager.findPosInfo(pos.name) ?: return null

        // 排除被限制广告
        if (pos.isLimited) {
            LogUtils.i("pos:${pos.name}|isLimited:${pos.isLimited}")
            return null
        }

        // 有未过期的缓存广告，直接返回
        if (pos.hasCachedAd) {
            LogUtils.i("pos:${pos.name}|hasCache:${pos.hasCachedAd}")
            return pos
        }

        //已经有活跃加载任务正在加载
        if (pos.loadJob?.isActive == true) {
            LogUtils.i("pos:${pos.name}|loadJob isActive:${pos.loadJob?.isActive}")
            return pos
        }

        // The job is stored on the position so that later calls see it as active and do not start
        // a second, parallel load.
        pos.loadJob = MainScope().launch {
            // 依次请求广告ID，直到有一个加载成功
            for (idInfo in posInfo.ids) {
                LogUtils.i("pos:${pos.name}|start load id:${idInfo.id}|priority:${idInfo.priority}|platform:${idInfo.platform}")
                logAdEvent("request_${pos.name}_${idInfo.id.extractAdUnitId()}")

                // "A" goes to the AdMob loader and "G" to the GAM loader. Any other platform gives
                // null, and the loop moves on to the next ID.
                val result = when (idInfo.platform) {
                    "A" -> callAdmobLoader(pos, idInfo)
                    "G" -> callGamLoader(pos, idInfo)
                    else -> null
                }
                if (null == result) LogUtils.i("pos:${pos.name}|load failed error ad type")
                else {
                    // Only code 200 counts as success. Any other code, negative ones included, is
                    // logged with its absolute value, and the next ID is tried.
                    if (result.code == 200) {
                        logAdEvent("request_${pos.name}_${idInfo.id.extractAdUnitId()}_ok")
                        // 广告获取成功：更新缓存并返回
                        pos.cacheAd(result.baseAd)
                        LogUtils.i("pos:${pos.name}|load succeed id:${idInfo.id}|priority:${idInfo.priority}|platform:${idInfo.platform}")
                        // Leaving the coroutine here skips the remaining lower-ordered IDs. If
                        // every ID fails, the job simply ends and the cache stays empty.
                        return@launch
                    } else {
                        // 触发埋点：广告请求失败（含错误码和广告ID）
                        logAdEvent("request_${pos.name}_${idInfo.id.extractAdUnitId()}_${abs(result.code)}")
                        LogUtils.i("pos:${pos.name}|load failed error code:${result.code}")
                    }
                }
            }
        }
        // Returned before the coroutine finishes, so the cache may not be filled yet.
        return pos
    }
}
