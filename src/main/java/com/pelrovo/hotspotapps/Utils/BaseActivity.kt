package com.pelrovo.hotspotapps.Utils

import android.view.Gravity
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.pelrovo.hotspotapps.R

abstract class BaseActivity : AppCompatActivity(), BaseView {
    override fun showSnackBarRed(msg: String) {
        // Anchors on android.R.id.content, so this works in any activity without its own
        // coordinator layout.
        val snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT)
                .setBackgroundTint(resources.getColor(R.color.red))
        val snackbarView = snackbar.view
        // The cast assumes the snackbar view's parent uses FrameLayout.LayoutParams. Another
        // parent type throws ClassCastException here.
        val params = snackbarView.layoutParams as FrameLayout.LayoutParams
        // Moves the snackbar to the top of the screen. Params must be reassigned before show() for
        // the change to apply.
        params.gravity = Gravity.TOP
        snackbarView.layoutParams = params
        snackbar.show()
    }

    /**
     * Same as the red variant, only the background colour differs.
     */
    override fun showSnackBarGreen(msg: String) {
        val snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT)
                .setBackgroundTint(resources.getColor(R.color.green))
        val snackbarView = snackbar.view
        val params = snackbarView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.TOP
        snackbarView.layoutParams = params
        snackbar.show()
    }
}
