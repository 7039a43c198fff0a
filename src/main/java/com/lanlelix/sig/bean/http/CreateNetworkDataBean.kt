/*
 * Immutable holder for a network's keys, indices, unicast values and four untyped result lists,
 * with value-based equals, hashCode and copy.
 */
package com.lanlelix.sig.bean.http

/**
 * All seventeen properties are non-null, so every one must be supplied.
 */
data class CreateNetworkDataBean(
    val appKey: String,
    val flags: String,
    val image: String,
    val ivIndex: String,
    val name: String,
    val netKey: String,
    val netKeyIndex: String,
    val nid: Int,
    val nodeResults: List<Any>,
    val permission: Permission,
    val phoneUnicast: Int,
    val phoneUnicastData: String,
    val publisherResults: List<Any>,
    val sceneResults: List<Any>,
    val scheduleResults: List<Any>,
    val ttl: String,
    val userType: Int
)
