/*
 * Holds the app Preferences, which must be injected before its first read.
 */
package com.belderex.race.provider

import com.belderex.race.data.Preferences

object PreferencesProvider: DependentProvider<Preferences>()
