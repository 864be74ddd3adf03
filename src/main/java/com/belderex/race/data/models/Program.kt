package com.belderex.race.data.models

/**
 * IdMap returns null for unlisted strings, and matching is case-sensitive.
 */
enum class Program(val value: String) {
    ArtQuarters("art-quarters"), Day("day"), Evening("evening");

    // Read-only lookup of programs by their string value
    object IdMap: Map<String, Program> by values().associateBy(Program::value)
}
