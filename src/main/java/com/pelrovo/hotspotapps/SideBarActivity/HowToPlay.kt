/*
 * Static help screen: it only inflates its layout and sets the header, with no network call.
 */
package com.pelrovo.hotspotapps.SideBarActivity

import android.os.Bundle

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.Utils.BaseActivity

class HowToPlay : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_play)
        setHeader("How To Play")
    }
}
