/*
 * Lets callers show red or green snackbar messages without knowing the screen.
 */
package com.pelrovo.hotspotapps.Utils

interface BaseView {
    fun showSnackBarRed(msg: String)
    fun showSnackBarGreen(msg: String)
}
