/*
 * Base for providers. Invoking one returns its Lazy, which works as a by delegate.
 */
package com.belderex.race.provider

import kotlin.Lazy

abstract class Provider<T: Any?> {
    protected abstract val lazyInstance: Lazy<T>

    operator fun invoke(): Lazy<T> {
        return lazyInstance
    }
}
