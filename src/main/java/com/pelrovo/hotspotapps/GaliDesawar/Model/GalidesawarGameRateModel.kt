/*
 * One rate entry from a rates answer, with every field kept as the server's string.
 */
package com.pelrovo.hotspotapps.GaliDesawar.Model

class GalidesawarGameRateModel(val id: String, val game_type: String, val value: String, val rate: String)
