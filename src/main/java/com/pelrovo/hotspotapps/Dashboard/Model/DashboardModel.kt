/*
 * One market's row, with every field kept as a String, so ids, times and status flags such as
 * market_status are compared as text rather than as numbers.
 */
package com.pelrovo.hotspotapps.Dashboard.Model

class DashboardModel(
    val gameid: String,
    val gamename: String,
    val name_hindi: String,
    val open_time: String,
    val opentime_label: String,
    val close_time: String,
    val closetime_label: String,
    val game_status: String,
    val market_status: String,
    val result: String,
    val open_result_status: String,
    val close_result_status: String,
    val chart_url: String)
