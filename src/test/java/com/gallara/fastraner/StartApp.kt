package com.gallara.fastraner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File

/**
 * The start: runs the app in Robolectric, its host here. Not a test (surefire's default includes skip it);
 * run it with `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.seconds=20]`.
 * The launcher intent starts SplashActivity through the manifest's Application; the main looper and the clock
 * run while the app works, and each activity the app starts is created and brought to the front as Android
 * would. Each activity that comes to the front is printed and saved as a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {

    /**
     * The start.out property overrides the output folder.
     */
    private val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        pauseFrames()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val stack = ArrayList<ActivityController<out Activity>>()
        stack += bringUp(launch)
        // The default of 20 s gives 200 steps of 100 ms.
        val seconds = System.getProperty("start.seconds", "20").toLong()
        repeat((seconds * 10).toInt()) {
            idle(100)
            // nextStartedActivity removes the intent it returns, so each started screen is brought
            // up once.
            val next = shadowOf(app).nextStartedActivity
            val top = stack.last()
            // Intents without a component are not started.
            if (next != null && next.component != null) {
                // The old top is paused before the new screen comes up, then stopped, or destroyed
                // if finishing, in Android's order.
                top.pause()
                stack += bringUp(next)
                if (top.get().isFinishing) top.stop().destroy().also { stack.remove(top) } else top.stop()
            } else if (top.get().isFinishing && stack.size > 1) {
                top.pause().stop().destroy()
                stack.remove(top)
                // restart then resume brings the screen below back to the front.
                stack.last().restart().resume()
                front(stack.last().get())
            }
        }
        shot(stack.last().get(), "end")
    }

    private fun bringUp(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        front(controller.get())
        return controller
    }

    private fun front(activity: Activity) {
        println("front: ${activity.javaClass.name}")
        // Lets the screen work for 2.5 s, in steps as frames come, before the picture is taken.
        repeat(25) { idle(100) }
        shot(activity, activity.javaClass.simpleName)
    }

    private fun shot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // A view that is not laid out yet has no size to draw, so no picture is taken.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The two-digit counter keeps the files in the order they were taken.
        val file = File(out, "%02d-%s.png".format(++shots, name))
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.path}")
    }
}
