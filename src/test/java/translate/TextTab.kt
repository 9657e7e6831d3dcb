package translate

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.common.AppPrefs
import app.manager.ActivityLifeManager
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.idle
import com.gallara.fastraner.pauseFrames
import com.gallara.fastraner.ui.activity.MainActivity
import com.gallara.fastraner.ui.fragment.TranslateFragment
import com.gallara.fastraner.viewmodel.TextTransViewModel
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.common.model.DownloadConditions
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The main screen on its first tab, as IndexActivity opens it, with the tab's fragment and view model. */
class TextTab(val controller: ActivityController<MainActivity>) {
    val main: MainActivity get() = controller.get()
    val fragment = main.supportFragmentManager.findFragmentByTag("translate") as TranslateFragment
    val b get() = fragment.binding
    val model = ViewModelProvider(fragment)[TextTransViewModel::class.java]

    companion object {
        /**
         * First run (no saved languages, no agreement dialog, guide mask still due) with only the
         * models in [models] downloaded; singletons that outlive a test are reset here.
         */
        fun open(vararg models: String = arrayOf("en", "af")): TextTab {
            pauseFrames()
            val manager = RemoteModelManager.getInstance()
            (RemoteModelManager::class.java.getDeclaredField("downloaded")
                .apply { isAccessible = true }.get(manager) as MutableSet<*>).clear()
            models.forEach { manager.download(TranslateRemoteModel.Builder(it).build(), DownloadConditions.Builder().build()) }
            ModelManager.refreshDownloadedModels()
            ActivityLifeManager.activities.clear()
            AppPrefs.originLang = null
            AppPrefs.targetLang = null
            SPUtils.getInstance().put("user_agree", true)
            SPUtils.getInstance().put("showMask1", true)
            val app = RuntimeEnvironment.getApplication()
            val intent = Intent(app, MainActivity::class.java).putExtra("index", 0).putExtra("showAd", true)
            val tab = TextTab(Robolectric.buildActivity(MainActivity::class.java, intent).setup())
            idle(100)
            return tab
        }
    }
}

/** Text of the last toast, shown by Toast.makeText or by utilcode's ToastUtils. */
fun lastToast(): String? {
    idle()
    val toast: Toast = ShadowToast.getLatestToast() ?: return null
    return ShadowToast.getTextOfLatestToast()
        ?: (toast.view as? android.widget.TextView)?.text?.toString()
        ?: toast.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
}
