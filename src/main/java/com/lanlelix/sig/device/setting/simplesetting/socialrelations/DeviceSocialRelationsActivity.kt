/*
 * Builds an expandable list of what one mesh node is tied to: its zone, the target its own motion
 * sensor controls, the groups and scenes that contain its lights, the schedules of those scenes,
 * and the sensors, panels and push elements whose publish addresses reach it. The node arrives as
 * a serializable intent extra. initCreate shows its version string and calls refreshUi, and
 * onRestart reloads the node from MeshNetworkDb before calling refreshUi again. refreshUi appends
 * an ExpandTitleN section with ExpandObjectChildN children for each relation it finds, then either
 * creates the adapter or passes it the new list. Group entries collected partway through are
 * reused by the later controller checks.
 */
package com.lanlelix.sig.device.setting.simplesetting.socialrelations

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.ExpandObjectChildN
import com.lanlelix.sig.bean.ExpandTitleN

import io.reactivex.functions.Consumer

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import no.nordicsemi.android.meshprovisioner.table.SigScene

class DeviceSocialRelationsActivity : BaseActivity() {

    /**
     * Set in initCreate and replaced in onRestart. Every use dereferences it with !!, so it must
     * be assigned before refreshUi runs.
     */
    var selectNode: SigNode? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_Ownership)
    }


    override fun initCreate() {

        // The key matches the one goDeviceSocialRelations writes. The non-null cast throws if the
        // extra is absent.
        selectNode = intent.getSerializableExtra("selectNode") as SigNode
        findViewById<TextView>(R.id.tv_sv_device_setting_version).text = "V：${selectNode!!.companyId}.${selectNode!!.deviceType}.${selectNode!!.hardwareVersion}.${selectNode!!.productVersion}"


        refreshUi()
    }

    /**
     * Sections appear in the order they are appended to nList, and a section with no entries is
     * never added. Calling it again rebuilds every list from fresh queries.
     */
    private fun refreshUi() {
        val nList =  mutableListOf<BaseNode>()
        // The zone publisher is looked up by network id and room. Its publishAddress is what the
        // sensor, panel and push checks below compare against to decide that a controller drives
        // this device's zone.
        var publisher: SigPublisher? = MeshNetworkDb.getSigPublisherDbTransfer().selectByNidAndRoomId(selectNode!!.nid,selectNode!!.roomId)
        // Looked up by the node's main unicast. A result means the node has a motion sensor
        // element, so its controlled target gets its own section.
        var motionSensorElement =MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(selectNode!!.nid,selectNode!!.unicast)
        // The node's light elements. Their unicasts are the key for matching group subscriptions,
        // scene members and controllers that address a light directly.
        var lightList =MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(selectNode!!.nid,selectNode!!.unicast)

        // Declared outside the group callback so the controller checks further down can read the
        // group publishers found there. Those checks see only the entries present when they run.
        var inGroupChildList =  mutableListOf<BaseNode>()


        if(publisher!=null){
            var inZoneChildList =  mutableListOf<BaseNode>()
            inZoneChildList.add(ExpandObjectChildN(publisher, ExpandObjectChildN.ZONE_OF_THIS_DEVICE))
            nList.add(ExpandTitleN(inZoneChildList,getString(R.string.HY_ZoneOfTheDevice)))
        }
        if(motionSensorElement!=null){
            var inZoneChildList =  mutableListOf<BaseNode>()
            inZoneChildList.add(ExpandObjectChildN(motionSensorElement,ExpandObjectChildN.CONTROLS_FLLOWIONG_OBJECT))

            nList.add(ExpandTitleN(inZoneChildList,getString(R.string.HY_SensorControlTarget)))

        }


        // A publisher of type 2 counts as one of this device's groups when any of its
        // subscriptions has an elementAddress equal to one of the node's light unicasts.
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(2,selectNode!!.nid).subscribe(object : Consumer<List<SigPublisher>> {
            override fun accept(t: List<SigPublisher>) {
                if(!t.isNullOrEmpty()){
                    if(!lightList.isNullOrEmpty()){
                        // The linked set keeps first-seen order and drops repeats. A group
                        // subscribing two of this node's lights is listed once.
                        var publishrList =   linkedSetOf<SigPublisher>()
                        t.forEach {
                            it.subscriptions.forEach { sub ->

                                lightList.forEach { light ->
                                    if(sub.elementAddress==light.unicast){
                                        publishrList.add(it)
                                    }

                                }

                            }
                        }
                        if(!publishrList.isEmpty()){
                            publishrList.forEach {

                                inGroupChildList.add(ExpandObjectChildN(it, ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_GROUP))



                            }

                            nList.add(ExpandTitleN(inGroupChildList,getString(R.string.HY_GroupOfTheDevice)))
                        }

                    }

                }

            }

        })


        // A scene belongs to the device when any of its lights has an elementId equal to one of
        // the node's light unicasts. The linked set below removes repeats in the same way as for
        // groups.
        MeshNetworkDb.getSigSceneDbTransfer().selectAllByNid(selectNode!!.nid).subscribe(object : Consumer<List<SigScene>> {
            override fun accept(t: List<SigScene>) {
                if(!t.isNullOrEmpty()){
                    if(!lightList.isNullOrEmpty()){
                        var sceneList =    linkedSetOf<SigScene>()
                        t.forEach {
                            it.lights.forEach { sub ->
                                lightList.forEach { light ->
                                    if(sub.elementId==light.unicast){
                                        sceneList.add(it)
                                    }
                                }
                            }
                        }
                        if(!sceneList.isEmpty()){
                            var sceneChildList =  mutableListOf<BaseNode>()
                            var scheduleChildList =  mutableListOf<BaseNode>()
                            sceneList.forEach {
                                sceneChildList.add( ExpandObjectChildN(it, ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_SCENE))
                                // Schedules are fetched per matched scene by network id and scene
                                // id. A null result is skipped by the safe call.
                                var sigSchedules    =  MeshNetworkDb.getSigScheduleDbTransfer().selectByNidAndSceneNumber(it.nid ,it.sceneId);
                                sigSchedules?.apply {
                                    forEach {
                                        scheduleChildList.add( ExpandObjectChildN(it, ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_SCHEDULE))
                                    }
                                }
                            }

                            nList.add(ExpandTitleN(sceneChildList,getString(R.string.HY_SceneOfTheDevice)))

                            // The schedule section is only added after the scene section, and only
                            // when at least one matched scene has a schedule.
                            if(!scheduleChildList.isEmpty()){
                                nList.add(ExpandTitleN(scheduleChildList,getString(R.string.HY_ScheduleOfTheDevice)))
                            }


                        }


                    }

                }

            }

        })




        // A motion sensor of the network is listed when its publishAddress equals the zone's
        // publish address, or failing that, any group publisher's address or any of the node's
        // light unicasts.
        val motionSensorElementList = MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNid(selectNode!!.nid)
        if (!motionSensorElementList.isNullOrEmpty()) {
            var sensorList = mutableListOf<BaseNode>()
            motionSensorElementList.forEach { sensor ->
                if (sensor.publishAddress == publisher?.publishAddress ) {

                    sensorList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_SENSOR))

                }else{
                    inGroupChildList.forEach {
                        // The cast holds because only SigPublisher-wrapping children are put into
                        // inGroupChildList.
                        if (sensor.publishAddress == ((it as ExpandObjectChildN).childObject as SigPublisher).publishAddress) {

                            sensorList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_SENSOR))

                        }
                    }

                    lightList.forEach {
                        if (sensor.publishAddress ==it.unicast) {

                            sensorList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_SENSOR))

                        }
                    }

                }

            }

            if (sensorList.size!=0) {

                nList.add(ExpandTitleN(sensorList,getString(R.string.HY_SensorControlOfTheDevice)))

            }

        }

        // Panel elements carry three publish addresses (on/off, level, scene), and a match on any
        // one of them against the zone, a group or a light lists the panel.
        val sigBpElementList = MeshNetworkDb.getSigBpElementDbTransfer().selectAllByNid(selectNode!!.nid)
        if (!sigBpElementList.isNullOrEmpty()) {
            var bpList = mutableListOf<BaseNode>()
            sigBpElementList.forEach { sensor ->
                if (sensor.onOffPublishAddress == publisher?.publishAddress || sensor.levelPublishAddress == publisher?.publishAddress || sensor.scenePublishAddress == publisher?.publishAddress) {

                    bpList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_BP))
                } else {
                    inGroupChildList.forEach {
                        if (sensor.onOffPublishAddress == ((it as ExpandObjectChildN).childObject as SigPublisher).publishAddress || sensor.levelPublishAddress == (it.childObject as SigPublisher).publishAddress || sensor.scenePublishAddress == (it.childObject as SigPublisher).publishAddress) {

                            // The identity check keeps one entry per panel even when several
                            // groups or lights match it.
                            if (bpList.none { c -> (c as ExpandObjectChildN).childObject === sensor }) bpList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_BP))

                        }
                    }

                    lightList.forEach {
                        if (sensor.onOffPublishAddress ==it.unicast || sensor.levelPublishAddress == it.unicast || sensor.scenePublishAddress == it.unicast) {

                            if (bpList.none { c -> (c as ExpandObjectChildN).childObject === sensor }) bpList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_BP))

                        }
                    }

                }

            }

            if (bpList.size!=0) {

                nList.add(ExpandTitleN(bpList,getString(R.string.HY_PanelControlOfTheDevice)))

            }

        }


        // Push elements are matched like panels but with a fourth sensor publish address. A push
        // element is also listed outright when any of its four addresses equals 0xFEFD, whatever
        // the zone, groups or lights.
        val pushElementList = MeshNetworkDb.getPushElementDbTransfer().selectAllByNid(selectNode!!.nid)
        if (!pushElementList.isNullOrEmpty()) {
            var pushList = mutableListOf<BaseNode>()
            pushElementList.forEach { sensor ->
                if (sensor.onOffPublishAddress == publisher?.publishAddress || sensor.levelPublishAddress == publisher?.publishAddress
                    || sensor.scenePublishAddress == publisher?.publishAddress || sensor.sensorPublishAddress == publisher?.publishAddress
                    || sensor.onOffPublishAddress == 0xFEFD || sensor.levelPublishAddress == 0xFEFD || sensor.scenePublishAddress == 0xFEFD || sensor.sensorPublishAddress == 0xFEFD
                ) {

                    pushList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_PUSH))
                } else {
                    inGroupChildList.forEach {
                        if (sensor.onOffPublishAddress == ((it as ExpandObjectChildN).childObject as SigPublisher).publishAddress
                            || sensor.levelPublishAddress == (it.childObject as SigPublisher).publishAddress
                            || sensor.scenePublishAddress == (it.childObject as SigPublisher).publishAddress
                            || sensor.sensorPublishAddress == (it.childObject as SigPublisher).publishAddress) {

                            // The identity check prevents a second entry when the same push
                            // element matches another group or a light.
                            if (pushList.none { c -> (c as ExpandObjectChildN).childObject === sensor }) pushList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_PUSH))

                        }
                    }

                    lightList.forEach {

                        if (sensor.onOffPublishAddress ==it.unicast
                            || sensor.levelPublishAddress == it.unicast
                            || sensor.scenePublishAddress == it.unicast
                            || sensor.sensorPublishAddress == it.unicast) {

                            if (pushList.none { c -> (c as ExpandObjectChildN).childObject === sensor }) pushList.add(ExpandObjectChildN(sensor, ExpandObjectChildN.CONTROLLED_BY_THESE_PUSH))

                        }
                    }

                }

            }
            if (pushList.size!=0) {

                nList.add(ExpandTitleN(pushList,getString(R.string.HY_PushControlOfTheDevice)))

            }

        }

        // The first call wires up the RecyclerView and adapter. Later calls, from onRestart, reuse
        // the adapter, give its child provider the reloaded node, and replace its data with
        // setList.
        if(adapter==null){
            adapter  =   DeviceSocialRelationsAdapter(nList,selectNode!!);
            findViewById<RecyclerView>(R.id.rv_sv_social_relations).layoutManager =   LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_sv_social_relations).adapter =    adapter
        }else{
            adapter!!.socialChildProvider!!.selectNode = selectNode!!
            adapter!!.setList(nList)
        }


    }

    /**
     * Stays null until the first refreshUi, which is how refreshUi tells a first build from a
     * refresh.
     */
    var adapter: DeviceSocialRelationsAdapter? = null


    override fun onRestart() {
        super.onRestart()

        // The node is re-read by network id and unicast so that the refreshed list uses the stored
        // state rather than the copy passed in the intent.
        selectNode =    MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(selectNode!!.nid, selectNode!!.unicast)
        refreshUi()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_social_relations

    }

    companion object {
        /**
         * Passed to startActivityForResult so the launching activity can recognise results coming
         * back from this screen.
         */
        val DEVICE_SOCIAL_RELATIONS_REQUEST_CODE =2028;

        /**
         * Puts the node in the intent under the key initCreate reads, then starts this screen for
         * a result.
         */
        fun goDeviceSocialRelations(activity: Activity,selectNode: SigNode) {

            val intent = Intent(activity, DeviceSocialRelationsActivity::class.java)
            intent.putExtra("selectNode", selectNode)
            activity.startActivityForResult(intent, DEVICE_SOCIAL_RELATIONS_REQUEST_CODE)

        }

    }


}
