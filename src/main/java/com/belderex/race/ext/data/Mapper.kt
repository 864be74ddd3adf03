package com.belderex.race.ext.data

import com.belderex.race.provider.ObjectMapperProvider

import com.google.gson.Gson

/**
 * The app's one Gson, with its type adapters.
 */
fun getMapper(): Gson = ObjectMapperProvider().value
