package com.belderex.race.ui.base
