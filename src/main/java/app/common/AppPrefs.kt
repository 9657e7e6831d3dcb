/*
 * Keeps app settings in one private SharedPreferences file. The five language and region
 * properties are read from that file once, when AppPrefs is first touched, and are then served
 * from their backing fields. Because of this, App.app must exist before any member of AppPrefs is
 * used. Each setter writes to the file and then to its field, so the two match as long as every
 * change goes through the setter.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import com.gallara.fastraner.App
import com.gallara.fastraner.R

/**
 * Description:
 * 所有存储都保存到以 app_name 命名的 SharedPreferences 文件中
 */
object AppPrefs {

    /**
     * The file opens on first access, so App.app must already exist when a preference is
     * first read or written.
     */
    private val preferences: SharedPreferences? by lazy {
        val context = App.app.applicationContext
        context.getSharedPreferences(
            context.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
    }

    // 启动时读取一次，之后由 setter 同步更新
    var region: String? = getString("fast_find")
        set(value) {
            putString("fast_find", value)
            field = value
        }
    /**
     * A value written to the same key through putString does not update this field until the next
     * process start.
     */
    var originLang: String? = getString("origin_lang")
        set(value) {
            putString("origin_lang", value)
            field = value
        }
    var targetLang: String? = getString("target_lang")
        set(value) {
            putString("target_lang", value)
            field = value
        }
    var ocrOriginLang: String? = getString("ocr_origin_lang")
        set(value) {
            putString("ocr_origin_lang", value)
            field = value
        }
    var ocrTargetLang: String? = getString("ocr_target_lang")
        set(value) {
            putString("ocr_target_lang", value)
            field = value
        }

    init {
        getLong("last_refresh")
        getInt("ad_display")
        getInt("ad_click")
    }

    fun getInt(key: String, default: Int = 0): Int {
        return preferences?.getInt(key, default) ?: 0
    }

    fun getLong(key: String, default: Long = 0): Long {
        // Returns default both when the key is missing and when no file is open.
        return preferences?.getLong(key, default) ?: default
    }

    fun getString(key: String): String? {
        // Returns null when the key has never been stored.
        return preferences?.getString(key, null)
    }

    fun putString(key: String, value: String?) {
        // apply() writes to disk in the background, and a null value removes the key.
        preferences?.edit()?.putString(key, value)?.apply()
    }

}
