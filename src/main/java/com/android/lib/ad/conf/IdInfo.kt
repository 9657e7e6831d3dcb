package com.android.lib.ad.conf

/**
 * One ad unit of a board in the ad config ("boards[].ids[]"), filled by Gson.
 *
 * @property id 广告单元ID
 * @property priority 请求顺序，数值大的先请求
 * @property platform "A" 为 AdMob，"G" 为 Ad Manager
 */
data class IdInfo(
    // Defaults give Kotlin a no-arg constructor, so Gson keeps them for keys the JSON leaves out.
    val id: String = "",
    val priority: Int = 0,
    val platform: String = "",
)
