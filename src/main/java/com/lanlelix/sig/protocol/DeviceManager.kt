/*
 * Holds a catalog of the mesh lighting devices the app supports and answers questions about a node
 * by looking it up in that catalog. A caller first passes company ids to initDeviceList, which
 * appends a fixed set of DeviceInfo entries for each known id to the shared deviceList. Each query
 * then scans deviceList from the start, stops at the first entry whose company id and device type
 * equal those given, and reads one property of it. Until the list has been filled, every node
 * predicate returns false and getDeviceWithDeviceType returns a placeholder. A few display names
 * depend on the app's package name, read through AppUtils.
 */
package com.lanlelix.sig.protocol

import com.blankj.utilcode.util.AppUtils
import com.lanlelix.sig.R
import kotlin.jvm.JvmStatic
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * Kotlin object, so the process has one catalog; deviceList is shared by every caller, and
 * initDeviceList has to finish before any query runs, or the queries see a partial list.
 */
object DeviceManager {
    @JvmStatic
    val KOOL_MESH_COMPANY_ID: Int = 0
    @JvmStatic
    val JALMELIN_COMPANY_ID: Int = 1
    @JvmStatic
    val PURE_UVC_COMPANY_ID: Int = 2
    /**
     * Gathers the three company ids for which initDeviceList has a branch.
     */
    private val supportCompanyId: Array<Int> =
        arrayOf<Int>(KOOL_MESH_COMPANY_ID, JALMELIN_COMPANY_ID, PURE_UVC_COMPANY_ID)

    /**
     * Order matters, because every lookup returns the first entry whose company id and device type
     * both match. The list is public and mutable, so entries added elsewhere also take part in
     * lookups, and getDeviceWithDeviceType can change an entry's name in place.
     */
    val deviceList: ArrayList<DeviceInfo> = ArrayList<DeviceInfo>()

    /**
     * Appends entries for each id in the order given and skips ids other than 0, 1 and 2. Nothing
     * is cleared first, so a second call, or the same id passed twice, adds another copy of that
     * company's entries; lookups keep finding the first copy. Example: arrayOf(2, 1) places the
     * three entries for id 2 ahead of the 46 entries for id 1, and an empty array leaves the list
     * unchanged.
     */
    fun initDeviceList(companyIdList: Array<Int>) {
        // Each id is tested against the three constants in turn, so at most one branch runs per
        // id.
        for (companyId in companyIdList) {
            if (companyId == KOOL_MESH_COMPANY_ID) {
                // DeviceInfo takes these arguments by position, and which field each number fills
                // is defined by its constructor. When editing an entry, check it against that
                // constructor, not against the neighbouring entries.
                deviceList.add(
                    DeviceInfo(
                        KOOL_MESH_COMPANY_ID,
                        "KMB01-DIM",
                        1,
                        0,
                        0,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_OneDrive,
                        false,
                        0, 0, R.mipmap.chip_big
                    )
                )
                // Differs from the entry above only in the fifth numeric argument (1 instead of
                // 0), the name and the load type, LoadType_DoubleDrive, which isDoubleDevice
                // tests.
                deviceList.add(
                    DeviceInfo(
                        KOOL_MESH_COMPANY_ID,
                        "KMB01-CCT",
                        1,
                        0,
                        0,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_DoubleDrive,
                        false,
                        0, 0, R.mipmap.chip_big
                    )
                )
            } else if (companyId == JALMELIN_COMPANY_ID) {
                // In this branch the device types run from 1 to 46 in list order, one per entry. A
                // new entry for this company needs a number not yet used here, or lookups keep
                // returning the earlier entry with that number.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HCD038-BT",
                        1,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        true,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_INTERACTION_CONSTANT,
                        0, R.mipmap.hy_038_big
                    )
                )
                // Company 1 with type 2 is one of the two pairs that isBpDevice accepts, and
                // getDeviceWithDeviceType renames this entry when the package name matches its
                // check.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBP01",
                        2,
                        0,
                        0,
                        0,
                        0,
                        1,
                        0,
                        LoadType.LoadType_None,
                        false,
                        0, 0, R.mipmap.bp_big
                    )
                )
                // The flag argument is built with bitwise or from DeviceInfo's SV_ constants.
                // Entries that pass 0 there, such as HBP01, set none of them.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBT01",
                        3,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_INTERACTION_CONSTANT,
                        0, R.mipmap.sensor_real_big
                    )
                )
                // Same shape as HBT01, but its second numeric argument is 0 and its flags drop
                // SV_INTERACTION_CONSTANT.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBT02",
                        4,
                        0,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.sensor_real_big
                    )
                )
                // The name is read once, while the list is built. One package gets the first name
                // and every other package the second. Type 5 is the same either way, so lookups by
                // type do not depend on the name.
                val name = if ((AppUtils.getAppPackageName() == "com.relco.sig")) "HBTDA" else "HBIR29"
                // One of the entries whose flags combine three SV_ constants, including SV_RHYTHM.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        name,
                        5,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT or DeviceInfo.SV_RHYTHM,
                        0, R.mipmap.rule_big
                    )
                )
                // Its third numeric argument is 2, where most neighbouring entries have 1, and its
                // sixth is 3, the only 3 in that position in this list.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBHC25",
                        6,
                        1,
                        1,
                        2,
                        1,
                        3,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT or DeviceInfo.SV_RHYTHM,
                        0, R.mipmap.rule_big
                    )
                )
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBIR32",
                        7,
                        1,
                        1,
                        2,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0, R.mipmap.rule_big
                    )
                )
                // Uses LoadType_Tail, so isDaliDevice, isOneTenV, isDoubleDevice and isOnOffDevice
                // all return false for a node of type 8.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBIR36",
                        8,
                        1,
                        1,
                        2,
                        0,
                        2,
                        0,
                        LoadType.LoadType_Tail,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_INTERACTION_CONSTANT,
                        0, R.mipmap.rule_big
                    )
                )
                // HIR13 and HIR16 differ only in name and type number and share the same image
                // resource.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HIR13",
                        9,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT or DeviceInfo.SV_RHYTHM,
                        0, R.mipmap.hir16_hcl_big
                    )
                )
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HIR16",
                        10,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT or DeviceInfo.SV_RHYTHM,
                        0, R.mipmap.hir16_hcl_big
                    )
                );
                // The trailing semicolons on some of these calls are optional in Kotlin and change
                // nothing.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBTD8200T",
                        11,
                        0,
                        0,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_Tail,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.dim_real_big
                    )
                );
                // Same package test as above, written inline. The chosen name goes into the entry,
                // while type 12 stays fixed.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        if ((AppUtils.getAppPackageName() == "com.relco.sig")) "DIMBTDIM" else "HBTD8200V",
                        12,
                        0,
                        0,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_1_10V,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.dim_real_big
                    )
                );
                // Type 13 gets its name from the same package check as type 12, and only its fifth
                // numeric argument and load type differ from that entry.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        if ((AppUtils.getAppPackageName() == "com.relco.sig")) "DIMBTDA" else "HBTD8200D",
                        13,
                        0,
                        0,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.dim_real_big
                    )
                );
                // Load type LoadType_OnOff makes isOnOffDevice return true for every node of type
                // 14, whatever light element is passed.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBTD8200S",
                        14,
                        0,
                        0,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_OnOff,
                        false,
                        0,
                        0, R.mipmap.dim_real_big
                    )
                );
                // Same load type and flags as HBTD8200T (type 11), differing in the third numeric
                // argument (2 instead of 1).
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBTD8200T2",
                        15,
                        0,
                        0,
                        2,
                        0,
                        2,
                        0,
                        LoadType.LoadType_Tail,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.dim_real_big
                    )
                );
                // One package gets the shorter label, and every other package gets a label that
                // shows both model numbers.
                val deviceName = if ((AppUtils.getAppPackageName() == "com.kenon.sig")) "KDL HC038V/BT"
                else "HC438V-BT (HC038V-BT)"
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        deviceName,
                        16,
                        1,
                        1,
                        1,
                        0,
                        1,
                        0,
                        LoadType.LoadType_1_10V,
                        true,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_INTERACTION_CONSTANT,
                        0, R.mipmap.hy_038_big
                    )
                );

                // HED6010-BT, HED8025-BT and HED8025V-BT share one image. The two 8025 entries use
                // LoadType_DoubleDrive, and 6010 uses LoadType_OneDrive.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HED6010-BT",
                        17,
                        0,
                        0,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_OneDrive,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.hed_6010
                    )
                )
                // Type 18 is one of the entries for which isDoubleDevice returns true.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HED8025-BT",
                        18,
                        0,
                        0,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_DoubleDrive,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.hed_6010
                    )
                )
                // Only the name and type number (19 instead of 18) differ from the entry above.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HED8025V-BT",
                        19,
                        0,
                        0,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_DoubleDrive,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.hed_6010
                    )
                )
                // Its sixth numeric argument is 0, whereas most entries in this branch have 2
                // there.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "DA401",
                        20,
                        1,
                        1,
                        1,
                        0,
                        0,
                        0,
                        LoadType.LoadType_OneDrive,
                        true,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_INTERACTION_CONSTANT,
                        0, R.mipmap.dy03_big
                    )
                );
                // Chosen from the package name once, at build time, like the names of types 5, 12,
                // 13 and 23.
                val name1 =
                    if ((AppUtils.getAppPackageName() == "com.relco.sig")) "BC360A-D02-BT" else "HC005S-BT"
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        name1,
                        21,
                        1,
                        1,
                        1,
                        0,
                        0,
                        0,
                        LoadType.LoadType_OnOff,
                        false,
                        0,
                        0, R.mipmap.hc005s_big
                    )
                )
                // Type 22 uses the same image resource as DA401 (type 20).
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "DY03-BT",
                        22,
                        1,
                        1,
                        1,
                        0,
                        1,
                        0,
                        LoadType.LoadType_OneDrive,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_INTERACTION_CONSTANT,
                        0, R.mipmap.dy03_big
                    )
                )
                // The package check picks the name inline. The entry's load type is
                // LoadType_DoubleDrive and its boolean argument is true.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        if ((AppUtils.getAppPackageName() == "com.relco.sig")) "RN9168-BT" else "HED8045-BT",
                        23,
                        1,
                        0,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_DoubleDrive,
                        true,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.hed8045_big
                    )
                )
                // HED7030-BF (type 24) and HED7030-BT (type 31) share an image but differ in their
                // first three numeric arguments and the boolean.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HED7030-BF",
                        24,
                        0,
                        0,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_OneDrive,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.hed7030_big
                    )
                )
                // HBT03 and HBT04 are the only entries with 1 in the seventh numeric argument, and
                // both use LoadType_None.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBT03",
                        25,
                        1,
                        1,
                        1,
                        0,
                        1,
                        1,
                        LoadType.LoadType_None,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0, R.mipmap.sensor_real_big
                    )
                )
                // All numeric arguments but the seventh are 0. With LoadType_None, every load-type
                // predicate returns false for type 26.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBT04",
                        26,
                        0,
                        0,
                        0,
                        0,
                        0,
                        1,
                        LoadType.LoadType_None,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.sensor_real_big
                    )
                )
                // HBIR31 (type 27) and HBIR31_A (type 44) carry identical arguments apart from
                // name and type.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBIR31",
                        27,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0, R.mipmap.rule_big
                    )
                )
                // Type 28 uses LoadType_OneDrive, so isDoubleDevice is false for it.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HED1025-BT",
                        28,
                        0,
                        0,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_OneDrive,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.hed1025
                    )
                )
                // Type 29 reuses the image of type 21.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HCD405-BT",
                        29,
                        1,
                        1,
                        1,
                        1,
                        1,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_INTERACTION_CONSTANT,
                        0, R.mipmap.hc005s_big
                    )
                )

                // Type 30 is the other pair isBpDevice accepts, and its arguments match HBP01
                // apart from the first numeric one.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBP02",
                        30,
                        0,
                        0,
                        0,
                        0,
                        1,
                        0,
                        LoadType.LoadType_None,
                        false,
                        0, 0, R.mipmap.bp_big
                    )
                )
                // The first three arguments sit on one line here; the order is the same as in
                // every other entry.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID, "HED7030-BT", 31,
                        1,
                        1,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_OneDrive,
                        true,
                        DeviceInfo.SV_TRI_VALUE,
                        0,
                        R.mipmap.hed7030_big
                    )
                )
                // Only one package gets the first name, and every other package shows the second.
                // Type 32 stays the same.
                val deviceName2 =
                    if ((AppUtils.getAppPackageName() == "com.purelighting.sig")) "PISUVC02" else "HTG01"

                // Every numeric argument is 0 and the load type is LoadType_None, so every node
                // predicate in this object returns false for type 32.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        deviceName2,
                        32,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        LoadType.LoadType_None,
                        false,
                        0, 0, R.mipmap.dim_real_big
                    )
                )

                // HCD049-BT (type 33) and HC049V-BT (type 39) share an image but use different
                // load types, Dali and 1_10V.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HCD049-BT",
                        33,
                        1,
                        1,
                        1,
                        1,
                        1,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0, R.mipmap.hcd049
                    )
                )
                // The only entry with 1 instead of 0 in the argument before the image resource.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HIM98",
                        34,
                        1,
                        1,
                        1,
                        0,
                        0,
                        0,
                        LoadType.LoadType_1_10V,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        1,
                        R.mipmap.him98
                    )
                );

                // Same as HIM98 except for the name, that argument (0 here) and the image.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HMW98",
                        35,
                        1,
                        1,
                        1,
                        0,
                        0,
                        0,
                        LoadType.LoadType_1_10V,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0,
                        R.mipmap.hmw98
                    )
                );

                // Types 36, 37 and 38 have 0 in the sixth numeric argument, where many other
                // entries in this branch have 2.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBIR54",
                        36,
                        1,
                        1,
                        1,
                        1,
                        0,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0,
                        R.mipmap.hbir54
                    )
                );
                // HBTD54 uses LoadType_Dali, so isDaliDevice returns true for type 37 even though
                // its first two numeric arguments are 0.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBTD54",
                        37,
                        0,
                        0,
                        1,
                        1,
                        0,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0,
                        R.mipmap.hbtd54
                    )
                )

                // HIR60's image is reused by HIM84, HMW84 and HIR62.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HIR60",
                        38,
                        1,
                        1,
                        1,
                        1,
                        0,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0,
                        R.mipmap.hir60
                    )
                )

                // Type 39 uses LoadType_1_10V, so both isOneTenV and isOnlyLine return true for
                // such a node.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HC049V-BT",
                        39,
                        1,
                        1,
                        1,
                        0,
                        1,
                        0,
                        LoadType.LoadType_1_10V,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0,
                        R.mipmap.hcd049
                    )
                )

                // HIM84 and HMW84 carry the same arguments apart from name and type number.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HIM84",
                        40,
                        1,
                        1,
                        1,
                        1,
                        1,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0,
                        R.mipmap.hir60
                    )
                )

                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HMW84",
                        41,
                        1,
                        1,
                        1,
                        1,
                        1,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0,
                        R.mipmap.hir60
                    )
                )

                // Like HBTD8200S (type 14), this entry uses LoadType_OnOff and flags 0.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBTD8200VFC",
                        42,
                        0,
                        0,
                        1,
                        0,
                        2,
                        0,
                        LoadType.LoadType_OnOff,
                        false,
                        0,
                        0, R.mipmap.dim_real_big
                    )
                )

                // Type 43 repeats the HIM84 arguments under its own name and number.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HIR62",
                        43,
                        1,
                        1,
                        1,
                        1,
                        1,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0,
                        R.mipmap.hir60
                    )
                )


                // The blank line inside the call is only layout.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBIR31_A",
                        44,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0, R.mipmap.rule_big
                    )

                )

                // A two-channel entry on LoadType_OnOff, so isOnOffDevice returns true for every
                // element of such a node.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBIR28-2CH",
                        45,
                        1,
                        1,
                        2,
                        0,
                        2,
                        0,
                        LoadType.LoadType_OnOff,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.rule_big
                    )
                );

                // The only entry using LoadType_Dail_And_OnOff. For this load type isOnOffDevice
                // decides per light element, and isDaliDevice returns false because it tests
                // LoadType_Dali alone.
                deviceList.add(
                    DeviceInfo(
                        JALMELIN_COMPANY_ID,
                        "HBIR29-2CH",
                        46,
                        1,
                        1,
                        2,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dail_And_OnOff,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT,
                        0, R.mipmap.rule_big
                    )
                )
            } else if (companyId == PURE_UVC_COMPANY_ID) {
                // Device types for this company start again at 1. They do not clash with the
                // Jalmelin types 1 to 3, because every lookup compares the company id as well.
                deviceList.add(
                    DeviceInfo(
                        PURE_UVC_COMPANY_ID,
                        "PISUVCUF",
                        1,
                        1,
                        1,
                        1,
                        1,
                        1,
                        0,
                        LoadType.LoadType_1_10V,
                        true,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_INTERACTION_CONSTANT,
                        0, R.mipmap.hy_038_big
                    )
                )

                // Type 2 under company 2 is not a BP device, because isBpDevice only accepts
                // company 1.
                deviceList.add(
                    DeviceInfo(
                        PURE_UVC_COMPANY_ID,
                        "RF",
                        2,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE,
                        0, R.mipmap.sensor_real_big
                    )
                )


                // Same arguments and image as HIR13 and HIR16 of company 1, under company 2 and
                // type 3.
                deviceList.add(
                    DeviceInfo(
                        PURE_UVC_COMPANY_ID,
                        "PISUVC16",
                        3,
                        1,
                        1,
                        1,
                        1,
                        2,
                        0,
                        LoadType.LoadType_Dali,
                        false,
                        DeviceInfo.SV_TRI_VALUE or DeviceInfo.SV_COMMON_CONSTANT or DeviceInfo.SV_RHYTHM,
                        0, R.mipmap.hir16_hcl_big
                    )
                )
            }
        }
    }

    /**
     * Returns the first catalog entry whose company id and device type both match. Otherwise it
     * builds a new placeholder that is not added to the list, so two misses give two separate
     * objects.
     */
    @JvmStatic
    fun getDeviceWithDeviceType(companyId: Int, deviceType: Int): DeviceInfo {
        for (deviceInfo in deviceList) {
            // Both keys must match because type numbers repeat across companies. For example, type
            // 1 exists under all three ids.
            if (companyId == deviceInfo.companyId && deviceType == deviceInfo.deviceType
            ) {
                // The Pure Lighting app shows this device under its own name
                if (companyId == JALMELIN_COMPANY_ID
                    && deviceType == 2 && (AppUtils.getAppPackageName() == "com.purelighting.sig")
                ) {
                    // This changes the shared entry itself, not a copy. Once it has run, any code
                    // holding that entry, or reading deviceList, sees the new name.
                    deviceInfo.deviceName = "PCSUVC"
                }
                return deviceInfo
            }
        }
        // The placeholder has company id 0 and type 0. Every catalog entry has a type of 1 or
        // more, so the placeholder cannot stand for a real entry. Callers get an object rather
        // than null, and must compare fields to tell a miss apart.
        return DeviceInfo(
            0,
            "un know",
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            LoadType.LoadType_None,
            false,
            0,
            0, R.mipmap.dim
        )
    }

    /**
     * Checks the two pairs directly and does not read deviceList, so it works before
     * initDeviceList. For example, (1, 2) and (1, 30) give true, while (2, 2) gives false.
     */
    @JvmStatic
    fun isBpDevice(companyId: Int, deviceType: Int): Boolean {
        return (companyId == JALMELIN_COMPANY_ID && deviceType == 2)
                || (companyId == JALMELIN_COMPANY_ID && deviceType == 30)
    }

    /**
     * Returns false for a null node, for an empty list, and when no entry matches. Otherwise the
     * first matching entry decides.
     */
    @JvmStatic
    fun isEmergency(node: SigNode?): Boolean {
        if (node == null) return false
        for (deviceInfo in deviceList) {
            // The loop returns on the first match whatever its answer, so a later entry with the
            // same pair is never read. The other node predicates below follow the same pattern.
            if ((node.companyId == deviceInfo.companyId)
                && (deviceInfo.deviceType == node.deviceType)
            ) {
                // Any positive value counts, not only 1.
                if (deviceInfo.emergencyElement > 0) return true
                else return false
            }
        }
        return false
    }

    /**
     * True only when the matched entry's load type is LoadType_1_10V. In this catalog these are
     * company 1 types 12, 16, 34, 35 and 39, and company 2 type 1.
     */
    @JvmStatic
    fun isOneTenV(node: SigNode?): Boolean {
        if (node == null) return false
        for (deviceInfo in deviceList) {
            if ((node.companyId == deviceInfo.companyId)
                && (deviceInfo.deviceType == node.deviceType)
            ) {
                if (deviceInfo.loadType == LoadType.LoadType_1_10V) return true
                else return false
            }
        }
        return false
    }

    /**
     * Runs isOneTenV and then isEmergency, each scanning the list on its own. A node of company 1
     * type 39 returns true on the first check, while a null node gives false from both.
     */
    @JvmStatic
    fun isOnlyLine(node: SigNode?): Boolean {
        return isOneTenV(node) || isEmergency(node)
    }

    /**
     * Tests cctElement on the matched entry; zero or negative gives false.
     */
    @JvmStatic
    fun isHasCct(node: SigNode?): Boolean {
        if (node == null) return false
        for (deviceInfo in deviceList) {
            if ((node.companyId == deviceInfo.companyId)
                && (deviceInfo.deviceType == node.deviceType)
            ) {
                if (deviceInfo.cctElement > 0) return true
                else return false
            }
        }
        return false
    }

    /**
     * Returns false for a null node or an unknown pair. For LoadType_OnOff the light element is
     * ignored. For the mixed load type, the answer depends on the element passed.
     */
    @JvmStatic
    fun isOnOffDevice(node: SigNode?, lightElement: LightElement?): Boolean {
        if (node == null) return false
        for (deviceInfo in deviceList) {
            if ((node.companyId == deviceInfo.companyId)
                && (deviceInfo.deviceType == node.deviceType)
            ) {
                // On the mixed load type, an element whose hasCCT is 0 counts as on/off, and any
                // other value counts as not on/off.
                if (deviceInfo.loadType == LoadType.LoadType_Dail_And_OnOff) {
                    // A null element on the mixed load type gives false, even though the device
                    // has on/off channels.
                    if (lightElement == null) return false
                    return lightElement.hasCCT == 0
                } else if (deviceInfo.loadType == LoadType.LoadType_OnOff) return true
                else return false
            }
        }
        return false
    }


    /**
     * Only LoadType_DoubleDrive counts. LoadType_OneDrive and the others all give false.
     */
    @JvmStatic
    fun isDoubleDevice(node: SigNode?): Boolean {
        if (node == null) return false
        for (deviceInfo in deviceList) {
            if ((node.companyId == deviceInfo.companyId)
                && (deviceInfo.deviceType == node.deviceType)
            ) {
                if (deviceInfo.loadType == LoadType.LoadType_DoubleDrive) return true
                else return false
            }
        }
        return false
    }

    /**
     * Compares with LoadType_Dali alone, so the mixed load type LoadType_Dail_And_OnOff gives
     * false.
     */
    @JvmStatic
    fun isDaliDevice(node: SigNode?): Boolean {
        if (node == null) return false
        for (deviceInfo in deviceList) {
            if ((node.companyId == deviceInfo.companyId)
                && (deviceInfo.deviceType == node.deviceType)
            ) {
                if (deviceInfo.loadType == LoadType.LoadType_Dali) return true
                else return false
            }
        }
        return false
    }

    /**
     * Note the direction: true means the matched entry's pushElement is exactly 0. A null node or
     * an unknown pair gives false, so an unlisted device is not reported as lacking push.
     */
    @JvmStatic
    fun isNotPushDevice(node: SigNode?): Boolean {
        if (node == null) return false
        for (deviceInfo in deviceList) {
            if ((node.companyId == deviceInfo.companyId)
                && (deviceInfo.deviceType == node.deviceType)
            ) {
                if (deviceInfo.pushElement == 0) return true
                else return false
            }
        }
        return false
    }

    /**
     * Positive motionSensor on the matched entry means true. A null node, an empty list or an
     * unmatched pair give false.
     */
    @JvmStatic
    fun isHasMotionSensor(node: SigNode?): Boolean {
        if (node == null) return false
        for (deviceInfo in deviceList) {
            if ((node.companyId == deviceInfo.companyId)
                && (deviceInfo.deviceType == node.deviceType)
            ) {
                if (deviceInfo.motionSensor > 0) return true
                else return false
            }
        }
        return false
    }

    /**
     * The constructor parameter is not declared val, so the number is not stored in the enum.
     * Every check in this object compares enum constants by identity, and reordering them changes
     * ordinal values but not those checks.
     */
    enum class LoadType(type: Int) {
        LoadType_Dali(1),
        LoadType_1_10V(2),
        LoadType_FrontAndTail(3),
        LoadType_Tail(4),
        LoadType_None(5),
        LoadType_OnOff(6),
        LoadType_OneDrive(7),
        LoadType_DoubleDrive(8),
        LoadType_Dail_And_OnOff(9),

    }
}
