// Stand-in for shadowsocks-android's ProfileManager (com.github.shadowsocks.database). The real
// one keeps profiles in a database; this one keeps them in memory for the life of the process.
package com.github.shadowsocks.database

object ProfileManager {
    private var lastId = 0L
    private val profiles = mutableMapOf<Long, Profile>()

    /** Gives the profile the next id (1, 2, ...), stores it and returns it. */
    @Synchronized
    fun createProfile(profile: Profile = Profile()): Profile {
        profile.id = ++lastId
        // A copy is stored, so later changes to the caller's object don't reach the store.
        profiles[profile.id] = profile.copy()
        return profile
    }

    @Synchronized
    fun getProfile(id: Long): Profile? = profiles[id]?.copy()
}
