/*
 * Holds one game entry as seven read-only strings, with times, statuses and result left unparsed.
 */
package com.pelrovo.hotspotapps.Starline.Model

class StarlineModel(
    val gameid: String,
    val gamename: String,
    val open_time: String,
    val game_status: String,
    val market_status: String,
    val result: String,
    val open_result_status: String) {
}
