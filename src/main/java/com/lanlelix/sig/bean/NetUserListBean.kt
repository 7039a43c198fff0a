/*
 * Section-list row for network users: a header or one NetworkUserInfo.
 */
package com.lanlelix.sig.bean

import com.lanlelix.sig.bean.http.NetworkUserInfo

class NetUserListBean : BaseSimpleSectionEntity<NetworkUserInfo> {
    constructor(header: String) : super(header)

    constructor(t: NetworkUserInfo) : super(t)
}
