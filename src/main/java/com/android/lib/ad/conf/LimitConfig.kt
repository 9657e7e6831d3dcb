package com.android.lib.ad.conf

/**
 * The "config" object of the ad config, filled by Gson.
 *
 * @property limit 缓存广告的有效期（秒）
 * @property display 每个计数窗口内的最大展示次数
 * @property click 每个计数窗口内的最大点击次数
 */
data class LimitConfig(
    val limit: Int = 0,
    val display: Int = 0,
    val click: Int = 0,
)
