/*
 * Holds one win record as seven read-only strings, keeping amount and date fields as unparsed
 * text.
 */
package com.pelrovo.hotspotapps.Starline.Model

class StarlineWinHistoryModel(
    val win_id: String,
    val win_message: String,
    val win_amount: String,
    val win_referenceno: String,
    val win_date: String,
    val win_time: String,
    val win_datetime: String) {
}
