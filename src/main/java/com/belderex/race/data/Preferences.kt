/*
 * Two persisted settings, a nullable id and a tutorial flag, implemented by LocalStorage.
 */
package com.belderex.race.data

interface Preferences {
    var id: String?
    var needToShowTutorial: Boolean
}
