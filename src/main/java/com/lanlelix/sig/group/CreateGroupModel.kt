package com.lanlelix.sig.group

import com.lanlelix.sig.bean.CreateSceneRoomBean

/**
 *  参数1：名称
 *  参数2：图片
 *  参数3：灯具列表
 */
data class CreateGroupModel(
    var name: String,
    var img: String,
    var createRoomBean: List<CreateSceneRoomBean>
)
