/*
 * Mutable title and image record; every field has a default.
 */
package com.lanlelix.sig.bean

data class SelectPictureTitleBean(
    var title: String = "",
    var image: String = "",
    var imageType:Int = 0,
    var pictureType:Int = 0
)
