/*
 * Provider that builds its own value on first access by calling initInstance.
 */
package com.belderex.race.provider

import kotlin.Lazy

abstract class IndependentProvider<T: Any?> : Provider<T>() {
    final override val lazyInstance: Lazy<T> = lazy {
        initInstance()
    }

    protected abstract fun initInstance(): T
}
