/*
 * One slider banner: the image URL to download and the link that a tap opens.
 */
package com.pelrovo.hotspotapps.Game.Model

class ImageSliderModel(val banner: String, val redirect_link: String)
