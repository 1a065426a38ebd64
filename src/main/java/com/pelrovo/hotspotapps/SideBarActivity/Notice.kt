/*
 * Lists notices through loadList. It maps each answer entry's title, content and date into a
 * NoticeModel, passes its own text for an empty result, and gives the list to NoticeAdapter.
 */
package com.pelrovo.hotspotapps.SideBarActivity

import android.os.Bundle

import com.pelrovo.hotspotapps.R
import com.pelrovo.hotspotapps.SideBarActivity.Adapter.NoticeAdapter
import com.pelrovo.hotspotapps.SideBarActivity.Model.NoticeModel
import com.pelrovo.hotspotapps.Utils.ApiClient
import com.pelrovo.hotspotapps.Utils.ApiPlaceHolder
import com.pelrovo.hotspotapps.Utils.BaseActivity

class Notice : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setHeader("Notice")
        loadList(ApiClient.buildService(ApiPlaceHolder::class.java).getNotice(userJson()), "No Notice Found", { notice ->
            NoticeModel(notice.getString("title"), notice.getString("content"), notice.getString("date"))
        }, ::NoticeAdapter)
    }
}
