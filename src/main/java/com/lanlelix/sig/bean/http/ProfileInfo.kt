/*
 * Holds one profile entry with mutable name, profile, id and type fields; implements Serializable.
 */
package com.lanlelix.sig.bean.http

import java.io.Serializable

data  class ProfileInfo (
    var name: String,
    var nid: Int,
    var profile: String,
    var profileId: Int,
    var type: Int,
    var uid: Int,
) : Serializable
