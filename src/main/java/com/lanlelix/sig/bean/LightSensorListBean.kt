/*
 * Section-list row: a header string or one LightSensorBean.
 */
package com.lanlelix.sig.bean

class LightSensorListBean : BaseSimpleSectionEntity<LightSensorBean> {
    constructor(header: String) : super(header)

    constructor(t: LightSensorBean) : super(t)
}
