/*
 * Holds one winner entry's fields as plain strings for TopWinnerAdapter.
 */
package com.pelrovo.hotspotapps.TopWinner.Model

class TopWinnerModel(val win_id: String, val win_amount: String, val win_username: String, val win_phone: String, val win_gamename: String, val win_date: String)
