/*
 * Holds the app Context, which must be injected before its first read.
 */
package com.belderex.race.provider

import android.content.Context

object ContextProvider: DependentProvider<Context>()
