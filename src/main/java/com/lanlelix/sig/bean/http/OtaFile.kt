/*
 * Holds one OTA file record as read from an HTTP response. Every field is non-null, and the class
 * implements Serializable.
 */
package com.lanlelix.sig.bean.http

import java.io.Serializable

data class OtaFile(
    val company: String,
    val description: String,
    val fileUrl: String,
    val id: String,
    val message: String,
    val productType: String,
    val productVersion: String,
    val quitNetworkVersion: String,
    val softwareVersion: String,
    val test: Int,
    val updateType: String,
    val zipCode: String
) : Serializable
