package translate

import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ads.AdConfigManager
import app.common.AppPrefs
import app.manager.ActivityLifeManager
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.idle
import com.gallara.fastraner.pauseFrames
import com.gallara.fastraner.ui.activity.MainActivity
import com.gallara.fastraner.ui.dialog.TranslateWaitingDialog
import com.gallara.fastraner.ui.fragment.TranslateFragment
import com.gallara.fastraner.viewmodel.TextTransViewModel
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main screen on its first tab, started as IndexActivity starts it, with the tab's fragment and view model. */
class TextTab private constructor() {
    /**
     * setup() takes the activity through create, start, resume and visible, so the fragment looked
     * up below is already added.
     */
    val controller = Robolectric.buildActivity(
        MainActivity::class.java,
        // MainActivity.start(context, 0): the index screen's first entry.
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("index", 0).putExtra("showAd", true)
    ).setup()
    val main: MainActivity = controller.get()
    /**
     * Throws if no fragment has the tag "translate" yet.
     */
    val fragment = main.supportFragmentManager.findFragmentByTag("translate") as TranslateFragment
    /**
     * A getter, so each use reads the fragment's binding afresh.
     */
    val b get() = fragment.binding
    /**
     * The fragment's ViewModelStore holds one instance per class; other lookups on this fragment
     * get the same one.
     */
    val model = ViewModelProvider(fragment)[TextTransViewModel::class.java]
    /**
     * Null while no dialog has the tag "translationDialog".
     */
    val waitingDialog get() = main.supportFragmentManager.findFragmentByTag("translationDialog") as TranslateWaitingDialog?

    fun networkOff() = shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /**
     * The constructor is private, so every TextTab is made by open(), after these resets.
     */
    companion object {
        /**
         * A first run (no saved languages, no agreement dialog, guide mask still due) with only the
         * [models] downloaded. These singletons outlive a test, so they are reset here.
         */
        fun open(vararg models: String = arrayOf("en", "af")): TextTab {
            pauseFrames()
            // The stand-in keeps downloaded models for the whole process; it has no call to drop them.
            val manager = RemoteModelManager.getInstance()
            (RemoteModelManager::class.java.getDeclaredField("downloaded")
                .apply { isAccessible = true }.get(manager) as MutableSet<*>).clear()
            models.forEach { manager.download(TranslateRemoteModel.Builder(it).build(), DownloadConditions.Builder().build()) }
            // Called after the downloads above, so that they are in the refreshed list.
            ModelManager.refreshDownloadedModels()
            // The web fallback goes through the first live MainActivity: earlier tests' ones must not count.
            ActivityLifeManager.activities.clear()
            // Earlier tests' shown ads must not have used up the daily limit that the TextI interstitial obeys.
            AdConfigManager.resetPrefs()
            AppPrefs.originLang = null
            AppPrefs.targetLang = null
            SPUtils.getInstance().put("user_agree", true)
            SPUtils.getInstance().put("showMask1", true)
            // The resets come first because the constructor already starts and resumes the
            // activity.
            return TextTab().also { idle(100) }
        }
    }
}

/** Text of the last toast: Toast.makeText's, or the message view of utilcode ToastUtils' custom toast. */
fun lastToast(): String? = idle(50).let {
    ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
