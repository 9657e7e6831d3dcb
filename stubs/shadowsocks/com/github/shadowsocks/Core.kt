// Stand-in for shadowsocks-android's Core (com.github.shadowsocks), which no registry serves here.
// A VPN tunnel needs a device and a server, so the service only moves through its states: start
// goes Connecting, then Connected; stop goes Stopping, then Stopped. It opens no connection to
// any address.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import kotlin.reflect.KClass

object Core {
    lateinit var app: Application
        private set

    /** The activity the real service's notification opens; the stand-in shows no notification. */
    var configureClass: KClass<out Any>? = null
        private set

    /**
     * Kept in memory only, so it is 0 at each process start; the real Core keeps the current
     * profile id in its data store.
     */
    private var currentProfileId = 0L

    // Each start or stop supersedes the steps still pending from the one before.
    private var generation = 0

    @Volatile
    var state: BaseService.State = BaseService.State.Idle
        private set

    /** Hears each state the service enters, on the main looper. */
    @Volatile
    var stateListener: ((BaseService.State) -> Unit)? = null

    val currentProfile: Profile?
        get() = ProfileManager.getProfile(currentProfileId)

    /** Called once per process at start, as with the real Core. */
    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        this.configureClass = configureClass
    }

    /** Makes the profile with this id current; an unknown id gets a new profile, as in the real one. */
    fun switchProfile(id: Long): Profile {
        val profile = ProfileManager.getProfile(id) ?: ProfileManager.createProfile()
        currentProfileId = profile.id
        return profile
    }

    /**
     * Connecting, then Connected, each on a later main-looper turn. With no current profile the
     * service stops instead of connecting, as the real one does.
     */
    fun startService() {
        val last = if (currentProfile != null) BaseService.State.Connected else BaseService.State.Stopped
        moveThrough(BaseService.State.Connecting, last)
    }

    /** Stopping, then Stopped, each on a later main-looper turn. */
    fun stopService() {
        moveThrough(BaseService.State.Stopping, BaseService.State.Stopped)
    }

    private fun moveThrough(vararg states: BaseService.State) {
        val main = Handler(Looper.getMainLooper())
        val run = synchronized(this) { ++generation }
        fun enter(index: Int) {
            main.post {
                if (synchronized(this) { run != generation }) return@post
                state = states[index]
                stateListener?.invoke(states[index])
                if (index + 1 < states.size) enter(index + 1)
            }
        }
        enter(0)
    }
}
