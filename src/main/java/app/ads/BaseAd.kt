package app.ads

/**
 * 广告基类
 *
 * 保存广告的平台、ID、优先级和所属广告位信息。
 *
 * @property id 广告单元ID
 * @property priority 广告优先级
 * @property platform 广告平台标识
 */
open class BaseAd(
    val id: String,
    val priority: Int,
    val platform: String,
){
    // 广告所属的广告位
    var pos : AdPos? = null
    // 广告加载完成时的时间戳（毫秒），用于判断广告是否过期
    var loadTime = 0L

    // 判断广告是否过期（根据广告限制配置中的过期时间，单位秒）
    fun isExpired(): Boolean {
        val currentTime = System.currentTimeMillis()
        // With no limit config the window is 0 seconds, so every ad counts as expired at once. A
        // limit of 30 means expiry 30000 ms after loadTime.
        return (currentTime - loadTime) >= (AdConfigManager.getLimitConfig()?.limit ?: 0) * 1000L
    }
}
