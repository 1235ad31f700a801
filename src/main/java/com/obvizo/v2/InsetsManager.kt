package com.obvizo.v2

import androidx.lifecycle.MutableLiveData

/** The bottom window inset of each screen, in px, by the screen's id. */
object InsetsManager {

    private val mStates = HashMap<String, MutableLiveData<Int>>()

    /**
     * Creates the LiveData on first request, so a screen can observe it before any inset is set.
     */
    fun getScreenState(id: String) = mStates.getOrPut(id) { MutableLiveData() }

    /**
     * 0 until a value has been set for that id.
     */
    fun getInsetValue(id: String) = getScreenState(id).value ?: 0

    fun setInsetValue(id: String, value: Int) {
        getScreenState(id).value = value
    }
}
