package com.gallara.fastraner

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** Runs the main looper with the clock moving on by [millis], as time passes on a phone. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Frames follow the clock, as on a phone, instead of Robolectric moving the clock on with each frame. */
fun pauseFrames() {
    ShadowChoreographer.setPaused(true)
    // A 16 ms frame delay gives about 60 frames a second, so idle(100) runs about six frames.
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
}

/**
 * Recreates the screen, as a rotation does. The new window needs its first frame at once, so frames
 * run meanwhile, after the frame already due.
 */
fun <T : Activity> ActivityController<T>.rotate() {
    ShadowChoreographer.setPaused(false)
    // This lets the frame already due run before the old window is torn down.
    idle(20)
    recreate()
    // Frames follow the clock again for the rest of the test.
    pauseFrames()
}

/**
 * Runs the main looper in steps of [stepMillis] until [done] holds. Each step also waits as long in
 * real time, so the clock never runs ahead of work on other threads and a slow machine meets no
 * time limit that a phone would not.
 */
fun idleUntil(timeoutMillis: Long = 20_000, stepMillis: Long = 50, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        // done() is checked before the limit, so a condition that already holds never times out.
        check(System.currentTimeMillis() < end) { "timed out" }
        idle(stepMillis)
        Thread.sleep(stepMillis)
    }
}

/** Saves what [activity] shows as target/screens/NAME.png, to look at. */
fun screenshot(activity: Activity, name: String) {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // The screens.dir system property, when set, replaces the folder.
    val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
    File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
