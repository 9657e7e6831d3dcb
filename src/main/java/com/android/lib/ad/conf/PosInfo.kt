package com.android.lib.ad.conf

/**
 * One board of the ad config ("boards[]"), filled by Gson: the ad units of the position named by
 * tag.
 *
 * @property tag 广告位名称（AdPos 的枚举名）
 * @property ids 该广告位的广告单元，按 sortByPriority 排序后依次请求
 * @property layout 原生广告样式；JSON 写作字符串 "2"，Gson 将其转为 Int
 */
data class PosInfo(
    val tag: String = "",
    var ids: List<IdInfo> = emptyList(),
    // Interstitial boards carry no layout; 2 is the same fallback AdPos.layout uses.
    val layout: Int = 2,
) {
    /**
     * Higher priority first; the sort is stable, so equal priorities keep their config order.
     */
    fun sortByPriority() {
        // Replaces ids with a new sorted list, so a list read before the call keeps its old order.
        ids = ids.sortedByDescending { it.priority }
    }
}
