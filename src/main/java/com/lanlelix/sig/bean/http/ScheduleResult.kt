package com.lanlelix.sig.bean.http

//Schedule 表
data class ScheduleResult(
    val action:Int,
    val date:String,
    val day:Int,
    val dayOfWeek:Int,
    val hour:Int, // 0-23
    val id:Int,
    val isActive:Int, // 是否开启
    val isWeek:Int,
    val minute:Int, // 0-59
    val month:Int,
    val name:String, // 名称
    val nid:Int,
    val sceneNumber:Int,
    val scheduleId:Int, // 定时唯一ID
    val scheduleType:Int,
    val second:Int,
    val sensorEnable:Int,
    val sunDirection:Int,
    val sunType:Int,
    val transitionTimeSteps:Int, // 渐变步数
    val transitionTimeUnit:Int, //  渐变步数单位
    val year:Int
)
