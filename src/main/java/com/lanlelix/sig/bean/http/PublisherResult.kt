/*
 * Holds one publisher's fields and its subscription list in read-only properties, with equality,
 * hashing and copy based on those values.
 */
package com.lanlelix.sig.bean.http

data class PublisherResult(
        val date: String,
        val id: Int,
        val image: String,
        val imageType: Int,
        val name: String,
        val nid: Int,
        val publishAddress: Int,
        val publishType: Int,
        val subscriptions: List<Subscription>
)
