/*
 * Section-list row: a header or one SelectLightSensorItemBean.
 */
package com.lanlelix.sig.bean

class SelectLightSensorBean : BaseSimpleSectionEntity<SelectLightSensorItemBean> {
    constructor(header: String) : super(header)

    constructor(t: SelectLightSensorItemBean) : super(t)
}
