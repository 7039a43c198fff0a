package com.lanlelix.sig.bean

/**
 * An entry of the light list of CreateGroupModel.
 */
class CreateSceneRoomBean
