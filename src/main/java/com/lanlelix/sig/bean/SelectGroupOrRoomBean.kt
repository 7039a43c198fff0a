/*
 * Section-list row: a header or one SelectGroupOrRoomContentBean.
 */
package com.lanlelix.sig.bean

class SelectGroupOrRoomBean : BaseSimpleSectionEntity<SelectGroupOrRoomContentBean> {
    constructor(header: String) : super(header)

    constructor(t: SelectGroupOrRoomContentBean) : super(t)
}
