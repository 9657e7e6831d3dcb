package app.ads

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

/**
 * 广告偏好设置工具类（单例模式）
 *
 * 基于SharedPreferences的广告数据本地存储工具类，
 * 保存广告展示次数、点击次数和刷新时间。
 *
 * 仅支持整数和长整数类型的数据存储。
 */
internal object AdPrefs {

    /**
     * SharedPreferences实例（懒加载）
     */
    val prefs : SharedPreferences? by lazy{
        Utils.getApp().getSharedPreferences(
            AppUtils.getAppPackageName(),
            Context.MODE_PRIVATE
        )
    }

    /**
     * Read once when the object is created; after that the field is the in-memory copy, and the
     * setter writes it to prefs before updating the field.
     */
    var displayCount : Int = getInt("display")
        set(value){
            putInt("display",value)
            field = value
        }

    var clickCount : Int = getInt("click")
        set(value){
            putInt("click",value)
            field = value
        }

    /**
     * 获取指定键的整数值
     *
     * @param key 存储数据的键名
     * @param defValue 默认值，当键不存在时返回
     * @return 存储的整数值或默认值，SharedPreferences不可用时返回0
     */
    fun getInt(
        key: String,
        defValue: Int = 0
    )=prefs?.getInt(key, defValue)?:0

    /**
     * 获取指定键的长整数值
     *
     * @param key 存储数据的键名
     * @param defValue 默认值，当键不存在或SharedPreferences不可用时返回
     * @return 存储的长整数值或默认值
     */
    fun getLong(
        key: String,
        defValue: Long = 0L
    ) = prefs?.getLong(key, defValue) ?: defValue

    /**
     * 存储整数值
     *
     * @param key 存储数据的键名
     * @param value 要存储的整数值
     */
    fun putInt(key: String, value: Int) = prefs?.edit()?.putInt(key, value)?.apply()

    /**
     * 存储长整数值
     *
     * @param key 存储数据的键名
     * @param value 要存储的长整数值
     */
    fun putLong(key:String,value:Long) {
        prefs?.edit()?.putLong(key, value)?.apply()
    }

    /**
     * Has no backing field, so every read goes to prefs.
     */
    var refresh : Long
        get() = getLong("refresh")
        set(value){
            putLong("refresh",value)
        }
}
