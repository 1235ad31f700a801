/*
 * Loads the settings, then hands the application context to the DataManager and Languages
 * singletons before any activity starts.
 */
package com.obvizo.v2

import android.app.Application

import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Settings.load(this)
        DataManager.init(this)
        Languages.init(this)
    }
}
