package utils

import android.app.Activity

/**
 * Marks activities as alive: a screen sets its flag once its content is up and clears it in
 * onDestroy, so the set holds only screens that are alive.
 */
object ActivityFlag {
    /**
     * Holds strong references, so each screen must clear its flag in onDestroy or it stays held
     * here.
     */
    val aliveActivities: MutableSet<Activity> = mutableSetOf()

    fun set(activity: Activity, alive: Boolean) {
        if (alive) aliveActivities.add(activity) else aliveActivities.remove(activity)
    }
}
