/*
 * Tests the photo translation tab on MainActivity. Pictures of text are drawn with AWT into temp
 * files. They reach the tab either through the camera capture, chosen with the
 * camerax.stub.picture system property, or through the gallery picker's result listener. The
 * English and Afrikaans models are downloaded first, so the results come out as "[en>af]" lines.
 * reset() puts app, ad and preference state back before each test, and the permission tests answer
 * the camera request by hand to reach the settings dialog, including across a rotation.
 */
package com.gallara.fastraner.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.camera.core.TorchState
import androidx.core.view.isVisible
import app.ads.AdPrefs
import app.common.AppPrefs
import app.manager.ActivityLifeManager
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.bean.LanguageBean
import com.gallara.fastraner.idle
import com.gallara.fastraner.idleUntil
import com.gallara.fastraner.pauseFrames
import com.gallara.fastraner.rotate
import com.gallara.fastraner.screenshot
import com.gallara.fastraner.ui.activity.LanguageActivity
import com.gallara.fastraner.ui.activity.MainActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import translate.ModelManager
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Draws [lines] large and black on white into a temp PNG, as a photo of printed text; gaps keep each line its own block. */
fun drawTextPicture(vararg lines: String): File {
    // AWT is set to headless mode, since the test JVM draws with no display.
    System.setProperty("java.awt.headless", "true")
    // The height is 100 px plus 200 px per line, so three lines make a 1000 × 700 image.
    val image = BufferedImage(1000, 100 + lines.size * 200, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply {
        color = Color.WHITE
        fillRect(0, 0, image.width, image.height)
        color = Color.BLACK
        font = Font(Font.SANS_SERIF, Font.BOLD, 60)
        setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        // Baselines fall at 130 + 200·i, so three lines sit at 130, 330 and 530; 200 px is more
        // than three times the 60-pt font size, which leaves white between the rows.
        lines.forEachIndexed { i, line -> drawString(line, 60, 130 + i * 200) }
        dispose()
    }
    // deleteOnExit removes the file when the JVM ends; callers use only its path.
    return File.createTempFile("ocr", ".png").apply { deleteOnExit(); ImageIO.write(image, "png", this) }
}

/** The main screen on the photo tab, with the intent IndexActivity's photo entry sends (MainActivity.start(activity, 1)). */
fun openPhotoTab(): Pair<MainActivity, OrcTransFragment> {
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra("index", 1).putExtra("showAd", true)
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    idle(100)
    // The tab fragment is found by its "orc" tag; the cast fails if any other fragment holds that
    // tag.
    return activity to activity.supportFragmentManager.findFragmentByTag("orc") as OrcTransFragment
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrcTransFragmentTest {

    /**
     * This is a getter, not a stored value, so each test reads its own run's Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        pauseFrames()
        // Process-wide state outlives each test's Application.
        ActivityLifeManager.activities.clear()
        ActivityLifeManager.lifeCount = 0
        ActivityLifeManager.skipLoading = true
        AppPrefs.ocrOriginLang = null
        AppPrefs.ocrTargetLang = null
        // Ad display and click counts start from zero in each test.
        AdPrefs.displayCount = 0
        AdPrefs.clickCount = 0
        AdPrefs.refresh = System.currentTimeMillis()
        // The agreement counts as given, so no dialog covers the tab; showMask2 set to true lets
        // the guide mask show first.
        SPUtils.getInstance().put("user_agree", true)
        SPUtils.getInstance().put("showMask2", true)
    }

    /** English -> Afrikaans, the first-run pair, for the device engine. */
    private fun downloadFirstRunPair() {
        ModelManager.downloadLanguage("en")
        ModelManager.downloadLanguage("af")
        // Blocks until both models report downloaded, since the device engine needs both sides.
        idleUntil { ModelManager.isLanguageDownloaded("en") && ModelManager.isLanguageDownloaded("af") }
    }

    @Test
    fun capturedTextIsTranslatedAndBlankPictureFails() {
        downloadFirstRunPair()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The capture returns this picture; three lines mean three translated lines are expected.
        System.setProperty("camerax.stub.picture", drawTextPicture("Hello world", "Good morning", "Thank you").path)
        val (activity, tab) = openPhotoTab()
        val b = tab.binding
        // The count is taken after the tab opens, so only events from the capture onward are
        // checked.
        val events = Firebase.analytics.events.size

        // the guide mask shows first; tapping it captures
        assertTrue(b.maskGroup.isVisible)
        b.maskClickIcon.performClick()
        idle(100)
        assertFalse(b.maskGroup.isVisible)
        assertTrue(b.ocrBitmapIcon.isVisible)
        // idle() jumps the clock, so 2000 ms covers the ad wait and idleUntil then waits for the
        // translation itself.
        idle(2000) // the wait for the OrcI ad, at least 2 s
        idleUntil { b.resultScroll.isVisible }
        assertEquals(
            "[en>af] Hello world\n[en>af] Good morning\n[en>af] Thank you\n",
            b.resultText.text.toString()
        )
        idle(1000)
        // One second later the translation dialog has closed.
        assertNull(activity.supportFragmentManager.findFragmentByTag("translationDialog"))
        assertTrue(Firebase.analytics.events.drop(events).any { it.name.startsWith("show_OrcI_") })
        screenshot(activity, "ocr-result")

        b.copyIcon.performClick()
        assertEquals(b.resultText.text.toString(), ClipboardUtils.getText().toString())
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast())
        b.closeIcon.performClick()
        // Close hides both the result and the captured picture.
        assertFalse(b.resultScroll.isVisible || b.ocrBitmapIcon.isVisible)

        b.lightIcon.performClick()
        // The torch state is read from the preview's camera controller.
        assertEquals(TorchState.ON, b.preview.controller!!.torchState.value)

        // a picture without text: the dialog closes and the failure toasts
        System.clearProperty("camerax.stub.picture")
        // The capture runs exactly as before; only the picture differs.
        b.captureIcon.performClick()
        idle(100)
        assertTrue(b.ocrBitmapIcon.isVisible)
        idle(2000)
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.translate_failed) }
        idle(500)
        assertNull(activity.supportFragmentManager.findFragmentByTag("translationDialog"))
        assertFalse(b.resultScroll.isVisible || b.ocrBitmapIcon.isVisible)

        // the target picker's choice is shown and saved
        b.languageSelect.tsTo.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(LanguageActivity::class.java.name, pick.component!!.className)
        // Option 1 marks the target side of the picker.
        assertEquals(1, pick.getIntExtra("option", -1))
        val french = LanguageBean("French", "fr", "fr")
        // The picker's answer puts the chosen LanguageBean under "lang" and echoes the side under
        // "option".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("lang", french).putExtra("option", 1))
        idle(100)
        assertEquals("French", b.languageSelect.tsTo.text.toString())
        assertEquals("French", AppPrefs.ocrTargetLang)
    }

    @Test
    fun galleryPictureIsTranslated() {
        downloadFirstRunPair()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // With the guide mask off, the tab starts without it.
        SPUtils.getInstance().put("showMask2", false)
        val (activity, tab) = openPhotoTab()

        // the gallery button starts the picker, which the manifest declares
        tab.binding.selectedImageIcon.performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(PictureSelectorWeChatStyleActivity::class.java.name, picker.component!!.className)
        // resolveActivity returns null unless the manifest declares the picker activity.
        assertNotNull(app.packageManager.resolveActivity(picker, 0))

        // the picker hands back a picture file
        val picture = LocalMedia().apply { path = drawTextPicture("Thank you very much").path; mimeType = "image/png" }
        // The shared listener receives the chosen picture in the list the picker would hand back.
        PictureSelectionConfig.listener.onResult(mutableListOf(picture))
        idle(2000)
        idleUntil { tab.binding.resultScroll.isVisible }
        // One drawn line gives one translated line with its newline.
        assertEquals("[en>af] Thank you very much\n", tab.binding.resultText.text.toString())
        idle(1000)
        screenshot(activity, "ocr-gallery-result")
    }

    @Test
    fun refusedCameraLeadsToAppSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val (activity, tab) = openPhotoTab()
        // Opening the tab asks for the camera at once, and CAMERA is the only permission
        // requested.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The denial is delivered by hand, because Robolectric records the request but does not
        // answer it.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        idle(100)

        // The refusal shows its dialog in the tab's child fragment manager.
        val dialog = tab.childFragmentManager.findFragmentByTag("permissionDialog")!!
        dialog.requireView().findViewById<View>(R.id.pre_setting)!!.performClick()
        idle(100)
        assertNull(tab.childFragmentManager.findFragmentByTag("permissionDialog"))
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings screen is opened for a result and points at this app's own details page.
        assertEquals("package:${app.packageName}", settings.dataString)

        // granted there: back on the tab the camera runs and captures
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Coming back from settings with no data, but with the permission now granted, lets
        // capture run.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        idle(100)
        tab.binding.captureIcon.performClick()
        idle(100)
        // The captured picture showing proves the camera ran.
        assertTrue(tab.binding.ocrBitmapIcon.isVisible)
    }

    @Test
    fun rotationWhileTheCameraIsRefusedAsksAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("index", 1).putExtra("showAd", true)
        ).setup()
        // Reads the latest request from whichever activity the controller holds now, before or
        // after rotation, and answers it with a denial.
        fun refuse(): OrcTransFragment {
            idle(100)
            val request = shadowOf(screen.get()).lastRequestedPermission
            // The system's answer also ends the request, which a screen rebuilt later would keep.
            ReflectionHelpers.setField(screen.get(), "mHasCurrentPermissionsRequest", false)
            screen.get().onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
            )
            idle(100)
            return screen.get().supportFragmentManager.findFragmentByTag("orc") as OrcTransFragment
        }
        assertNotNull(refuse().childFragmentManager.findFragmentByTag("permissionDialog"))

        // After rotation the rebuilt screen asks again, and refuse() answers that new request.
        screen.rotate()
        val tab = refuse()
        val dialogs = tab.childFragmentManager.fragments.filter { it.tag == "permissionDialog" }
        // Exactly one permission dialog must remain; a restored dialog and a new one must not pile
        // up.
        assertEquals(1, dialogs.size)
        dialogs[0].requireView().findViewById<View>(R.id.pre_setting)!!.performClick()
        idle(100)
        // The remaining dialog still leads to settings.
        val settings = shadowOf(screen.get()).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
    }
}
