package com.belderex.race.api

const val REGISTRATION = "getdata.php"
const val GETDATA = "getdata.php?"
/**
 * The "${...}" templates only splice in literal strings, so these paths are fixed at compile time
 * and can serve as annotation arguments.
 */
const val HISTORY = "getdata.php?${"mode"}"
const val ABOUT = "getdata.php?${"about"}"
const val INFO = "getdata.php?${"info"}"
