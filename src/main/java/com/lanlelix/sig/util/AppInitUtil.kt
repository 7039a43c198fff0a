/*
 * Supplies the app's defaults and local paths: image resource lists for rooms and scenes, folders
 * under the app's files directory, a throwaway picture file, the default scene lists, a fixed
 * schedule, three default daily chart curves and two default rhythm profiles. Most values are
 * getters, so each read rebuilds the object or list, and callers may change what they get without
 * touching later reads. Time axes in the curves and profiles count minutes from midnight, up to
 * 1440. sVThythmToSigThythm turns a rhythm profile into the mesh table form by pairing each time
 * with its value by position.
 */
package com.lanlelix.sig.util

import com.blankj.utilcode.util.AppUtils
import com.lanlelix.linechart.LineChartData
import com.lanlelix.linechart.LineChartPoint
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.R
import com.lanlelix.sig.base.ProjectConfig
import com.lanlelix.sig.bean.SVSimpleJsonBean
import com.lanlelix.sig.bean.SceneMainBean

import java.io.File

import kotlin.jvm.JvmStatic

import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.SigSchedule
import no.nordicsemi.android.meshprovisioner.table.SigThythm
import no.nordicsemi.android.meshprovisioner.table.bean.ThythmPoint

object AppInitUtil {
    /**
     * Plain functions for Java callers; they return the same shared arrays as the properties, so
     * edits made through either path are seen everywhere.
     */
    fun getRoomDefaultPic() = roomDefaultPic
    fun getSceneDefaultPic() = sceneDefaultPic

    /**
     * The getter is renamed on the JVM because its default name, getRoomDefaultPic, would clash
     * with the function above; the same holds for sceneDefaultPic.
     */
    @get:JvmName("roomDefaultPicK")
    val roomDefaultPic = arrayOf(
        R.mipmap.corridor_room,
        R.mipmap.meeting_room,
        R.mipmap.office_room_1,
        R.mipmap.office_room_2,
        R.mipmap.class_room_1,
        R.mipmap.class_room_2,
        R.mipmap.warehouse_room_1,
        R.mipmap.warehouse_room_2,
        R.mipmap.living_room,
        R.mipmap.old_home_room,
        R.mipmap.other_room
    )
    @get:JvmName("sceneDefaultPicK")
    val sceneDefaultPic = arrayOf(
        R.mipmap.scene_pic_0,
        R.mipmap.scene_pic_1,
        R.mipmap.scene_pic_2,
        R.mipmap.scene_pic_3,
        R.mipmap.scene_pic_4,
        R.mipmap.scene_pic_5,
        R.mipmap.scene_pic_6,
        R.mipmap.scene_pic_7,
        R.mipmap.scene_pic_8,
        R.mipmap.scene_pic_9,
        R.mipmap.scene_pic_10,
        R.mipmap.scene_pic_11,
        R.mipmap.scene_pic_12,
        R.mipmap.scene_pic_13,
        R.mipmap.scene_pic_14,
        R.mipmap.scene_pic_15,
        R.mipmap.scene_pic_16,
        R.mipmap.scene_pic_17,
        R.mipmap.scene_pic_18,
        R.mipmap.scene_pic_19,
        R.mipmap.scene_pic_20,
        R.mipmap.scene_pic_21
    )

    /**
     * Recomputed on every read from the application's files directory, with a trailing slash so a
     * file name can be appended directly.
     */
    @JvmStatic
    val picPath: String
        get() = MyApplication.getInstance().filesDir.path + "/pic/"

    @JvmStatic
    val dfuPath: String
        get() = MyApplication.getInstance().filesDir.path + "/dfu/"

    @JvmStatic
    val encryptionDfuPath: String
        get() = MyApplication.getInstance().filesDir.path + "/encryptiondfu"
    /**
     * Each read creates and returns a new empty file named after the current millisecond, so a
     * read at millisecond T gives picPath + T + ".jpg". Two reads in the same millisecond get the
     * same file, because an existing file is left as it is.
     */
    val temporaryPicPath: File
        get() {
            val file = File(picPath + System.currentTimeMillis() + ".jpg")
            // The folder must exist first, since createNewFile throws an IOException when the
            // parent directory is missing.
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            return file
        }

    //将列表重置为默认场景
    fun initSceneList(sceneList: MutableList<SigScene>) {
        // Clearing first lets the method run again without duplicates; the list ends with five
        // scenes in the order all off, 10 on, half on, 75 on and all on, as named by their string
        // resources.
        sceneList.clear()
        sceneList.add(
            SigScene(
                MyApplication.getInstance().getString(R.string.HY_AllOff),
                DbDataUtil.KOffLightness_SceneID,
                20
            )
        )
        sceneList.add(
            SigScene(
                MyApplication.getInstance().getString(R.string.HY_10On),
                DbDataUtil.K10Lightness_SceneID,
                11
            )
        )
        sceneList.add(
            SigScene(
                MyApplication.getInstance().getString(R.string.HY_HalfOn),
                DbDataUtil.KHalfLightness_SceneID,
                1
            )
        )
        sceneList.add(
            SigScene(
                MyApplication.getInstance().getString(R.string.HY_75On),
                DbDataUtil.K75Lightness_SceneID,
                9
            )
        )
        sceneList.add(
            SigScene(
                MyApplication.getInstance().getString(R.string.HY_AllOn),
                DbDataUtil.KAllLightness_SceneID,
                21
            )
        )
    }

    //初始化场景时给场景加上header显示
    fun initSceneListMainBean(sceneList: MutableList<SceneMainBean>) {
        // The first entry is a header built from text only, so scene rows start at index 1.
        sceneList.clear()
        sceneList.add(
            SceneMainBean(
                MyApplication.getInstance().getString(R.string.HY_DefaultScene)
            )
        )
        // One package id gets only the off and on scenes, while every other build gets off, half
        // and on; its off scene passes 0 where the other branch passes 20.
        when (AppUtils.getAppPackageName()) {
            "com.purelighting.sig" -> {
                sceneList.add(
                    SceneMainBean(
                        SigScene(
                            MyApplication.getInstance().getString(R.string.HY_AllOff),
                            DbDataUtil.KOffLightness_SceneID,
                            20
                        )
                    )
                )
                sceneList.add(
                    SceneMainBean(
                        SigScene(
                            MyApplication.getInstance().getString(R.string.HY_AllOn),
                            DbDataUtil.KAllLightness_SceneID,
                            21
                        )
                    )
                )
            }
            else -> {
                sceneList.add(
                    SceneMainBean(
                        SigScene(
                            MyApplication.getInstance().getString(R.string.HY_AllOff),
                            DbDataUtil.KOffLightness_SceneID,
                            0
                        )
                    )
                )
                sceneList.add(
                    SceneMainBean(
                        SigScene(
                            MyApplication.getInstance().getString(R.string.HY_HalfOn),
                            DbDataUtil.KHalfLightness_SceneID,
                            1
                        )
                    )
                )
                sceneList.add(
                    SceneMainBean(
                        SigScene(
                            MyApplication.getInstance().getString(R.string.HY_AllOn),
                            DbDataUtil.KAllLightness_SceneID,
                            21
                        )
                    )
                )
            }
        }
    }

    /**
     * Builds a fixed schedule at "00:00" for network nid, linked to
     * ProjectConfig.PURE_SCHEDULE_OPEN_ID; every other argument is a constant, so calls differ
     * only in nid.
     */
    @JvmStatic
    fun getPURENightTimeSchedule(nid: Int): SigSchedule {
        return SigSchedule(
            "00:00",
            nid,
            1,
            2,
            1, ProjectConfig.PURE_SCHEDULE_OPEN_ID, 65528, 0, 7, 0, 100, 4095, 0, 0, 0, 0, 0, 1, 0, 0
        )
    }

    /**
     * Builds a fresh chart definition on each read: a 0 to 100 axis in the theme colour, the light
     * scale and a fresh copy of the default light points.
     */
    val defaultLightLine: LineChartData
        get() = LineChartData(
            0f,
            100f,
            MyApplication.getInstance().resources.getColor(R.color.theme_color),
            LineChartData.addScaleLight,
            defaultLightPoint
        )

    /**
     * Same shape as defaultLightLine, with a 0 to 1000 axis and the lux scale and points.
     */
    val defaultLuxLine: LineChartData
        get() = LineChartData(
            0f,
            1000f,
            MyApplication.getInstance().resources.getColor(R.color.theme_color),
            LineChartData.addScaleLux,
            defaultLuxPoint
        )

    /**
     * Uses a 2000 to 8000 axis in orange, which covers the 4500 to 7000 range of its points.
     */
    val defaultCctLine: LineChartData
        get() = LineChartData(
            2000f,
            8000f,
            MyApplication.getInstance().resources.getColor(R.color.orange),
            LineChartData.addScaleCct,
            defaultCctPoint
        )

    /**
     * Flat at 0 until 480 (8 * 60), rising to 80 at 540, held until 1080, back to 0 at 1140 and
     * flat to 1440, with points listed in ascending x.
     */
    private val defaultLightPoint: MutableList<LineChartPoint>
        get() = mutableListOf(
            LineChartPoint(0 * 60f, 0f),
            LineChartPoint(8 * 60f, 0f),
            LineChartPoint(9 * 60f, 80f),
            LineChartPoint(18 * 60f, 80f),
            LineChartPoint(19 * 60f, 0f),
            LineChartPoint(24 * 60f, 0f)
        )
    /**
     * Same timing as defaultLightPoint, with a plateau of 500 between 540 and 1080.
     */
    private val defaultLuxPoint: MutableList<LineChartPoint>
        get() = mutableListOf(
            LineChartPoint(0 * 60f, 0f),
            LineChartPoint(8 * 60f, 0f),
            LineChartPoint(9 * 60f, 500f),
            LineChartPoint(18 * 60f, 500f),
            LineChartPoint(19 * 60f, 0f),
            LineChartPoint(24 * 60f, 0f)
        )
    /**
     * Never drops to 0: holds 4500 at night and 7000 between 540 and 1080.
     */
    private val defaultCctPoint: MutableList<LineChartPoint>
        get() = mutableListOf(
            LineChartPoint(0 * 60f, 4500f),
            LineChartPoint(8 * 60f, 4500f),
            LineChartPoint(9 * 60f, 7000f),
            LineChartPoint(18 * 60f, 7000f),
            LineChartPoint(19 * 60f, 4500f),
            LineChartPoint(24 * 60f, 4500f)
        )

    /**
     * Times and values pair by index, so both lists hold seven entries; for example, 12 * 60 + 6 =
     * 726 minutes pairs with 660.
     */
    val officeLuxSVThythm: SVSimpleJsonBean.SVThythm
        @JvmStatic
        get() {
            val name = MyApplication.getInstance().getString(R.string.HY_DefaultLightOfficeProfile)
            val rhythmId = DbDataUtil.SV_CURVE_1
            val sceneId = DbDataUtil.SV_T1_SceneID
            //时间点以一天内的分钟数表示
            val timesArray = arrayListOf(
                0,
                6 * 60,
                9 * 60,
                12 * 60 + 6,
                15 * 60,
                17 * 60 + 42,
                20 * 60 + 36
            )
            val valuesArray = arrayListOf(
                450, 450, 570, 660, 640, 570, 500
            )
            return SVSimpleJsonBean.SVThythm(
                name,
                rhythmId,
                sceneId,
                1,
                1,
                timesArray,
                valuesArray
            )
        }

    /**
     * Five points: 3000 from 0 to 360, rising to 5500 at 480, held to 1200, and back to 3000 at
     * 1320. It shares the scene id of officeLuxSVThythm but uses SV_CURVE_2 and type 3.
     */
    @JvmStatic
    val officeCctSVThythm: SVSimpleJsonBean.SVThythm
        get() {
            val name = MyApplication.getInstance().getString(R.string.HY_DefaultLightOfficeProfile)
            val rhythmId = DbDataUtil.SV_CURVE_2
            val sceneId = DbDataUtil.SV_T1_SceneID
            //时间点以一天内的分钟数表示
            val timesArray = arrayListOf(0, 6 * 60, 8 * 60, 20 * 60, 22 * 60)
            val valuesArray = arrayListOf(
                3000, 3000, 5500, 5500, 3000
            )
            return SVSimpleJsonBean.SVThythm(
                name,
                rhythmId,
                sceneId,
                1,
                3,
                timesArray,
                valuesArray
            )
        }

    /**
     * A null profile gives null. Otherwise each time is paired with the value at the same
     * position. If valuesArray is shorter, the lookup throws, the exception is printed and the
     * points built so far are kept, so 7 times and 5 values give 5 points.
     */
    fun sVThythmToSigThythm(sVThythm: SVSimpleJsonBean.SVThythm?): SigThythm? {
        if (null == sVThythm) return null
        var index = 0
        val pointList: MutableList<ThythmPoint> = ArrayList<ThythmPoint>()
        try {
            for (i in sVThythm.timesArray) {
                pointList.add(
                    ThythmPoint(
                        i.toInt(),
                        sVThythm.valuesArray.get(index++).toInt()
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The network id is that of the current network, or -1 when there is none.
        return SigThythm(
            AppGlobalData.getCurrentSigNetwork()?.nid ?: -1,
            sVThythm.name,
            sVThythm.sceneId,
            sVThythm.rhythmId,
            sVThythm.transitionEffect,
            sVThythm.type,
            pointList
        )
    }
}
