/*
 * Builds, once and lazily, the lenient Gson used for JSON conversion. Lenient parsing accepts JSON
 * that strict parsing would reject.
 */
package com.belderex.race.provider

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.belderex.race.data.adapters.CalendarTypeAdapter
import com.belderex.race.data.adapters.StringTypeAdapter
import com.belderex.race.data.models.Program
import java.util.Calendar
import java.util.GregorianCalendar

object ObjectMapperProvider: IndependentProvider<Gson>() {

    override fun initInstance(): Gson {
        return GsonBuilder()
            .setLenient()
            .registerTypeAdapter(
                Calendar::class.java,
                CalendarTypeAdapter()
            )
            .registerTypeAdapter(
                GregorianCalendar::class.java,
                CalendarTypeAdapter()
            )
            .registerTypeAdapter(
                Program::class.java,
                StringTypeAdapter(
                    { it?.value },
                    Program.IdMap::get
                )
            )
            .create()
    }

}
