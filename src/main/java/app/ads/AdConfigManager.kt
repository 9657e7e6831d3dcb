/*
 * Keeps the app's ad settings in memory: a limit config and a list of placement entries looked up
 * by tag. load() parses a config right away, starts an asynchronous Firebase Remote Config fetch,
 * and checks whether the daily counters are due for a reset. The source is chosen by build type
 * and availability: an embedded string for debug builds, otherwise the remote value, falling back
 * to an embedded default. Every source passes through parseConfig, which decodes base64 JSON and
 * replaces both fields; a fetch that activates new values re-runs that same path. Counter-reset
 * state lives in AdPrefs, outside this object.
 */
package app.ads

import android.text.format.DateUtils
import com.android.lib.ad.conf.LimitConfig
import com.android.lib.ad.conf.PosInfo
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.json.JSONObject

/**
 * 广告配置管理器
 * 负责广告配置的拉取、解析和管理
 */
object AdConfigManager {

    /**
     * Null until a parseConfig call gets past its early returns; callers of getLimitConfig must
     * handle null.
     */
    private var limitConfig: LimitConfig? = null
    private var posInfoList: List<PosInfo>? = null

    fun getLimitConfig(): LimitConfig? = limitConfig
    /**
     * Returns the first entry whose tag equals the argument, or null when no list is loaded or no
     * tag matches; entries sharing a tag after the first are never returned here.
     */
    fun findPosInfo(tag: String): PosInfo? = posInfoList?.firstOrNull { it.tag == tag }

    /**
     * Parsing first gives callers a config built from whatever values are already active, before
     * the network fetch completes and triggers a second parse. loadAdConfig already calls
     * refreshIfExpired, so the final call finds the timestamp just handled and changes nothing.
     */
    fun load() {
        loadAdConfig()
        fetchRemoteConfig()
        refreshIfExpired()
    }

    fun loadAdConfig() {
        // In a debug build (AppUtils.isAppDebug()) the embedded config is always used and the
        // remote value is never read.
        if (AppUtils.isAppDebug()) {
            // 调试包广告配置
            parseConfig("ewoJImNvbmZpZyI6IHsKCQkibGltaXQiOiAzMDAwLAoJCSJkaXNwbGF5IjogMzAsCgkJImNsaWNrIjogNQoJfSwKCSJib2FyZHMiOiBbewoJCSJ0YWciOiAiTG9hZGluZ0kiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zOTQwMjU2MDk5OTQyNTQ0LzEwMzMxNzM3MTIiLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfSwgewoJCSJ0YWciOiAiVGV4dEkiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zOTQwMjU2MDk5OTQyNTQ0LzEwMzMxNzM3MTIiLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfSwgewoJCSJ0YWciOiAiUGFnZUkiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zOTQwMjU2MDk5OTQyNTQ0LzEwMzMxNzM3MTIiLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfSwgewoJCSJ0YWciOiAiT3JjSSIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM5NDAyNTYwOTk5NDI1NDQvMTAzMzE3MzcxMiIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJCYWNrSSIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM5NDAyNTYwOTk5NDI1NDQvMTAzMzE3MzcxMiIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJWSSIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM5NDAyNTYwOTk5NDI1NDQvMTAzMzE3MzcxMiIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJJbmRleEkiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zOTQwMjU2MDk5OTQyNTQ0LzEwMzMxNzM3MTIiLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfSwgewoJCSJ0YWciOiAiTGFuZ04iLAoJCSJsYXlvdXQiOiAiMiIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM5NDAyNTYwOTk5NDI1NDQvMjI0NzY5NjExMCIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJJbmRleE4iLAoJCSJsYXlvdXQiOiAiMiIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM5NDAyNTYwOTk5NDI1NDQvMjI0NzY5NjExMCIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJUZXh0TiIsCgkJImxheW91dCI6ICIyIiwKCQkiaWRzIjogW3sKCQkJImlkIjogImNhLWFwcC1wdWItMzk0MDI1NjA5OTk0MjU0NC8yMjQ3Njk2MTEwIiwKCQkJInByaW9yaXR5IjogMywKCQkJInBsYXRmb3JtIjogIkEiCgkJfV0KCX0sIHsKCQkidGFnIjogIlZOIiwKCQkibGF5b3V0IjogIjIiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zOTQwMjU2MDk5OTQyNTQ0LzIyNDc2OTYxMTAiLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfV0KfQ==")
        } else {
            // Firebase returns an empty string when the key has no active value, which sends
            // control to the embedded default below.
            val config = Firebase.remoteConfig.getString("fast_remote_ad_config_v2")
            // 正式广告配置
            if (config.isNotEmpty()) {
                // 远程配置
                LogUtils.i("Remote Ad Config:" + config.base64Decode())
                parseConfig(config)
            } else {
                // 本地缺省配置
                val local =
                    "ewoJImNvbmZpZyI6IHsKCQkibGltaXQiOiAzMDAwLAoJCSJkaXNwbGF5IjogMzAsCgkJImNsaWNrIjogNQoJfSwKCSJib2FyZHMiOiBbewoJCSJ0YWciOiAiTG9hZGluZ0kiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zNTMxOTA1MzA4ODg4ODA2LzI1NTQ4NzI2NTciLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfSwgewoJCSJ0YWciOiAiVGV4dEkiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zNTMxOTA1MzA4ODg4ODA2LzI1NTQ4NzI2NTciLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfSwgewoJCSJ0YWciOiAiUGFnZUkiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zNTMxOTA1MzA4ODg4ODA2LzI1NTQ4NzI2NTciLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfSwgewoJCSJ0YWciOiAiT3JjSSIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM1MzE5MDUzMDg4ODg4MDYvMjU1NDg3MjY1NyIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJCYWNrSSIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM1MzE5MDUzMDg4ODg4MDYvMjU1NDg3MjY1NyIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJWSSIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM1MzE5MDUzMDg4ODg4MDYvMjU1NDg3MjY1NyIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJJbmRleEkiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zNTMxOTA1MzA4ODg4ODA2LzI1NTQ4NzI2NTciLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfSwgewoJCSJ0YWciOiAiTGFuZ04iLAoJCSJsYXlvdXQiOiAiMiIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM1MzE5MDUzMDg4ODg4MDYvNTk0ODgxNjA0OSIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJJbmRleE4iLAoJCSJsYXlvdXQiOiAiMiIsCgkJImlkcyI6IFt7CgkJCSJpZCI6ICJjYS1hcHAtcHViLTM1MzE5MDUzMDg4ODg4MDYvNTk0ODgxNjA0OSIsCgkJCSJwcmlvcml0eSI6IDMsCgkJCSJwbGF0Zm9ybSI6ICJBIgoJCX1dCgl9LCB7CgkJInRhZyI6ICJUZXh0TiIsCgkJImxheW91dCI6ICIyIiwKCQkiaWRzIjogW3sKCQkJImlkIjogImNhLWFwcC1wdWItMzUzMTkwNTMwODg4ODgwNi81OTQ4ODE2MDQ5IiwKCQkJInByaW9yaXR5IjogMywKCQkJInBsYXRmb3JtIjogIkEiCgkJfV0KCX0sIHsKCQkidGFnIjogIlZOIiwKCQkibGF5b3V0IjogIjIiLAoJCSJpZHMiOiBbewoJCQkiaWQiOiAiY2EtYXBwLXB1Yi0zNTMxOTA1MzA4ODg4ODA2LzU5NDg4MTYwNDkiLAoJCQkicHJpb3JpdHkiOiAzLAoJCQkicGxhdGZvcm0iOiAiQSIKCQl9XQoJfV0KfQ=="
                LogUtils.i("Local Ad Config:" + local.base64Decode())
                parseConfig(local)
            }
        }
        // Runs after every parse, including the one triggered by a completed fetch, so a
        // long-running session still resets counters once a day has passed.
        refreshIfExpired()
    }

    fun fetchRemoteConfig() {
        val start = System.currentTimeMillis()
        val cloudFirebase = Firebase.remoteConfig
        // The listener fires later; start is captured now so the logged cost covers the whole
        // fetch-and-activate round trip.
        cloudFirebase.fetchAndActivate().addOnCompleteListener { task ->
            onConfigFetched(start, task)
        }
    }

    fun onConfigFetched(start: Long, task: Task<Boolean>) {
        // The Boolean result is true only when newly fetched values were activated; false means
        // nothing changed, so the config is not parsed again. A failed task is only logged and the
        // current config stays in place.
        if (task.isSuccessful && task.result) {
            LogUtils.i("Config params updated: " + task.result + "|cost time:" + (System.currentTimeMillis() - start) + "ms")
            loadAdConfig()
        } else {
            LogUtils.i("exception:" + task.exception)
        }
    }

    fun parseConfig(config: String) {
        if (config.isEmpty()) return
        // Text that is not base64 decodes to null and, like empty input, keeps the previous config.
        val string = config.base64Decode() ?: return
        // A decoded string that is not valid JSON makes the JSONObject constructor throw, and the
        // exception leaves this method before either stored field is touched.
        val jsonObject = JSONObject(string)
        // A missing "config" key makes optString return an empty string rather than throw.
        limitConfig = GsonUtils.fromJson(jsonObject.optString("config"), LimitConfig::class.java)
        setPosInfoList(
            GsonUtils.fromJson<List<PosInfo>>(
                jsonObject.optString("boards"),
                GsonUtils.getListType(PosInfo::class.java)
            )
        )
        LogUtils.i("sort posInfoList:$posInfoList")
    }

    fun setPosInfoList(list: List<PosInfo>?) {
        // Every entry is sorted before the list is stored, so findPosInfo hands out entries
        // already ordered by sortByPriority.
        list?.forEach { it.sortByPriority() }
        posInfoList = list
    }

    fun refreshIfExpired() {
        val pref = AdPrefs
        val refreshTime = pref.refresh
        when {
            // A zero timestamp means no window has started yet; it only records the current time,
            // without resetting counters.
            refreshTime == 0L -> pref.refresh = System.currentTimeMillis()
            // Example: refresh set at 08:00 and checked at 09:00 the next day gives 25 hours, at
            // least DAY_IN_MILLIS (86,400,000 ms), so counters reset and the window restarts at
            // 09:00. A clock moved backwards gives a negative gap and no reset.
            System.currentTimeMillis() - refreshTime >= DateUtils.DAY_IN_MILLIS -> {
                resetPrefs()
                pref.refresh = System.currentTimeMillis()
            }
        }
    }

    /**
     * Clears only the click and display counters; the refresh timestamp is left for the caller to
     * set.
     */
    fun resetPrefs() {
        AdPrefs.apply {
            clickCount = 0
            displayCount = 0
        }
    }
}
