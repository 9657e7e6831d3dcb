package sdk

import android.app.Application
import com.gallara.fastraner.ui.activity.MainActivity
import com.github.shadowsocks.Core

/**
 * Last start-up step, run in every process after the main-process block of App.onCreate.
 */
object SdkInitializer {

    /**
     * Takes MainActivity's class rather than an instance, so no screen needs to exist yet.
     */
    fun init(app: Application) {
        // The VPN core runs its service in its own process too, so every process hands it the app;
        // MainActivity is the screen it opens from its notification.
        Core.init(app, MainActivity::class)
    }
}
