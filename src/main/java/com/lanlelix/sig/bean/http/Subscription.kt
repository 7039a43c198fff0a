/*
 * Immutable value holder for four integer ids: element address, record id, nid and publisher id.
 */
package com.lanlelix.sig.bean.http

data class Subscription(
        val elementAddress : Int,
        val id : Int,
        val nid : Int,
        val publisherId :Int

)
