/*
 * Holds one network's keys, IV index fields, identifiers and its node, publisher, rhythm, scene
 * and schedule result lists as one immutable value.
 */
package com.lanlelix.sig.bean.http

/**
 * Every property is a non-null val, so each one, lists included, must be supplied when
 * constructing; copy() makes changed instances.
 */
data class NetInfo(val appKey: String, val image: String, val ivIndex: Int, val ivUpdateFlag: Int, val name: String,
                   val netKey: String, val netKeyIndex: Int, val nid: Int, val nodeResults: List<NodeResult>,
                   val originUnicast: Int, val permission: Permission, val publisherResults: List<PublisherResult>,
                   val rhythmResults: List<RhythmResult>, val sceneResults: List<SceneResult>,
                   val scheduleResults: List<ScheduleResult>, val sequenceNumber: Int, val userIndex: Int,
                   val userType: Int)
