/*
 * Registers application-wide providers from the constructor, which runs before onCreate. Both
 * lambdas read applicationContext, which is only valid after the framework attaches the base
 * context, so the lambdas must not run during construction.
 */
package com.belderex.race.app

import android.content.res.Configuration

import androidx.multidex.MultiDexApplication

import com.belderex.race.data.LocalStorage
import com.belderex.race.provider.ContextProvider
import com.belderex.race.provider.PreferencesProvider

class RaceApplication : MultiDexApplication() {

    init {
        ContextProvider.inject { applicationContext }
        PreferencesProvider.inject { LocalStorage(applicationContext) }
    }

    /**
     * onCreate and onConfigurationChanged only call through to the superclass.
     */
    override fun onCreate() {
        super.onCreate()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }
}
