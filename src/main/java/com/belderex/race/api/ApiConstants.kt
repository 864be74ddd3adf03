/*
 * Relative request paths for the race server, all pointing at one script.
 */
package com.belderex.race.api

const val REGISTRATION = "getdata.php"
const val GETDATA = "getdata.php?"
const val HISTORY = "getdata.php?mode"
const val ABOUT = "getdata.php?about"
const val INFO = "getdata.php?info"
