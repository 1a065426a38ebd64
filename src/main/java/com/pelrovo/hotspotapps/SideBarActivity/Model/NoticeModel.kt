/*
 * One notice as shown in a row, with its title, content and date kept as plain strings.
 */
package com.pelrovo.hotspotapps.SideBarActivity.Model

class NoticeModel(val title: String, val content: String, val date: String)
