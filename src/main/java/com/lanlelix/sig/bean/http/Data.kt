/*
 * Immutable pair of integer identifiers, compared by value.
 */
package com.lanlelix.sig.bean.http

data class Data(
    val applicationId: Int,
    val applicationType: Int
)
