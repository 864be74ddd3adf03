/*
 * Describes one tutorial page by resource ids: three required string resources plus four optional
 * drawable ids that default to null. The annotations let lint check that each id has the right
 * resource type.
 */
package com.belderex.race.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TutorialEntity(
    @StringRes val title: Int,
    @StringRes val subTitle: Int,
    @StringRes val description: Int,
    @DrawableRes val firstImage: Int? = null,
    @DrawableRes val backgroundImage: Int? = null,
    @DrawableRes val numberImage: Int? = null,
    @DrawableRes val secondImage: Int? = null
)
