package startup

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * First start-up step, run in every process before the main-process block of App.onCreate.
 */
object StartupInitializer {

    /**
     * Must stay the first step, ahead of anything that reads the app through utilcode.
     */
    fun init(app: Application) {
        // utilcode's helpers (Utils.getApp, SPUtils, ColorUtils, ToastUtils ...) all read the app
        // from Utils, and the steps that follow (ad prefs, referrer, remote config) use them.
        Utils.init(app)
    }
}
