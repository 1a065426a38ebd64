/*
 * One demo game row, with its name, result and open and close times all kept as the server's
 * strings.
 */
package com.pelrovo.hotspotapps.Dashboard.Model

class DemoDashboardModel(val gamename: String, val result: String, val open_time: String, val close_time: String)
