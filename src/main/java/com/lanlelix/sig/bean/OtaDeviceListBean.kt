/*
 * Section-list row: a header string or one OtaDeviceBean.
 */
package com.lanlelix.sig.bean

class OtaDeviceListBean : BaseSimpleSectionEntity<OtaDeviceBean> {
    constructor(header: String) : super(header)

    constructor(t: OtaDeviceBean) : super(t)
}
