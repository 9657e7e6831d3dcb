package com.gallara.fastraner.viewmodel

import android.content.Context
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import app.common.AppPrefs
import app.manager.ActivityLifeManager
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.idle
import com.gallara.fastraner.idleUntil
import com.gallara.fastraner.pauseFrames
import com.gallara.fastraner.ui.fragment.BingWebFragment
import com.gallara.fastraner.ui.fragment.drawTextPicture
import com.gallara.fastraner.ui.fragment.openPhotoTab
import com.google.mlkit.common.model.RemoteModelManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import translate.ModelManager

/**
 * Status 1 (translated) and -1 (no text) are run from the tab in OrcTransFragmentTest; these are
 * the branches of a block the device engine cannot translate for want of its models.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrTransViewModelTest {

    @Before
    fun reset() {
        pauseFrames()
        // Activities tracked by earlier tests would otherwise stay in this process-wide state.
        ActivityLifeManager.activities.clear()
        ActivityLifeManager.lifeCount = 0
        ActivityLifeManager.skipLoading = true
        AppPrefs.ocrOriginLang = null
        AppPrefs.ocrTargetLang = null
        // The agreement is pre-accepted and the guide turned off so that neither covers the photo
        // tab.
        SPUtils.getInstance().put("user_agree", true)
        SPUtils.getInstance().put("showMask2", false)
    }

    /** Models downloaded by earlier tests are forgotten (the stand-in keeps them for the process). */
    private fun forgetModels() {
        // The set of downloaded models is a private field, reached by reflection. ModelManager's
        // own list is refreshed after it is cleared.
        val field = RemoteModelManager::class.java.getDeclaredField("downloaded").apply { isAccessible = true }
        (field.get(RemoteModelManager.getInstance()) as MutableSet<*>).clear()
        ModelManager.refreshDownloadedModels()
        idle(100)
    }

    @Test
    fun missingModelsEndInNoNetworkOrTimeout() {
        val (activity, tab) = openPhotoTab()
        val model = ViewModelProvider(tab)[OcrTransViewModel::class.java]
        val statuses = mutableListOf<Int>()
        // observeForever needs no lifecycle owner and records every status in the order it was
        // posted.
        model.statusData.observeForever { statuses += it }
        val picture = drawTextPicture("Hello world").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        // Kept so that the network can be restored for the second branch.
        val network = manager.activeNetworkInfo

        // no model and no network: -3
        forgetModels()
        connectivity.setActiveNetworkInfo(null)
        model.bitmapData.value = picture
        // The OCR and translate steps need time on the looper before any status is posted.
        idle(2000)
        idleUntil { statuses.isNotEmpty() }
        assertEquals(listOf(-3), statuses)

        // no model, network: the web translator is asked, gives no answer here, and 17 s end it: -2
        forgetModels()
        connectivity.setActiveNetworkInfo(network)
        model.bitmapData.value = picture
        // The web translator is added under the tag "0"; its arrival shows the branch was taken.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("0") is BingWebFragment }
        // 17 s is the translate timeout; once it passes, -2 is posted after the earlier -3.
        idle(17_000)
        idleUntil { statuses.size == 2 }
        assertEquals(listOf(-3, -2), statuses)
    }
}
