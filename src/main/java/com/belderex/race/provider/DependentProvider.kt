/*
 * Provider whose initializer arrives later through inject. Reading it before inject throws an
 * error.
 */
package com.belderex.race.provider

import kotlin.Lazy

abstract class DependentProvider<T: Any?> : Provider<T>(){
    final override lateinit var lazyInstance: Lazy<T>

    fun inject(initializer: () -> T) {
        lazyInstance = lazy (initializer)
    }
}
