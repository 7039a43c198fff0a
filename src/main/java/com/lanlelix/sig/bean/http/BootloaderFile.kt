/*
 * Serializable metadata for one downloadable file: its URL, download count, product and software
 * versions, and creating and updating users.
 */
package com.lanlelix.sig.bean.http

import java.io.Serializable

data class BootloaderFile(
    val company: String,
    val createUser: String,
    val description: String,
    val downloadNumber: Int,
    val fileUrl: String,
    val id: String,
    val message: String,
    val productType: String,
    val productVersion: String,
    val softwareVersion: String,
    val test: Int,
    val updateType: String,
    val updateUser: Any,
    val zipCode: String
) : Serializable
