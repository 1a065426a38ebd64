/*
 * Holds one bid record as seven read-only strings, keeping date, time and combined datetime as
 * separate unparsed text.
 */
package com.pelrovo.hotspotapps.Starline.Model

class StarlineBidHistoryModel(val bid_id: String,
                       val bid_text: String,
                       val bid_amount: String,
                       val bid_refid: String,
                       val bid_date: String,
                       val bid_time: String,
                       val bid_datetime: String) {
}
