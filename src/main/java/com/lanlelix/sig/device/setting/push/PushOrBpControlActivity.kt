/*
 * Shows which group or room each control of a mesh element publishes to, lets the user pick a new
 * target for one control or for all at once, and hands the changed addresses back to the caller.
 * goPushOrBpControlActivity packs the element and four publish addresses into the intent.
 * initCreate reads them, keeps a copy of each starting value and fills the rows with names from
 * DbDataUtil. onClick opens SelectGroupOrRoomActivity with a model id for the tapped row, and
 * onActivityResult matches that id to update one row or all rows, then rebuilds the result intent
 * from the addresses that differ from their starting values.
 */
package com.lanlelix.sig.device.setting.push

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.scene.create.selectlight.SelectGroupOrRoomActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.widget.TextContentTextLL

import java.io.Serializable

import no.nordicsemi.android.meshprovisioner.table.SigElement
import no.nordicsemi.android.meshprovisioner.table.SigPushElement

class PushOrBpControlActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the intent in beforeInitCreate and used by every onClick branch for its unicast
     * values and as the element handed to the selection screen.
     */
    var sigElement: SigElement? = null
    /**
     * Defaults to 2 when the extra is missing. The value 2 also turns on the SigPushElement cast
     * in onClick and the sensor update in the "all" result branch.
     */
    var activityType = 2
    /**
     * These four hold the current publish addresses, which change as selections come back. -2 is
     * the default when an extra is absent and marks an address as unset.
     */
    var onOffPublishAddress = -2
    var levelPublishAddress = -2
    var sensorPublishAddress = -2
    var scenePublishAddress = -2

    /**
     * These four are starting values copied once in initCreate and never changed afterwards.
     * onActivityResult compares against them, so setting a target back to its original address
     * reports nothing for that control.
     */
    var initOnOffPublishAddress = -2
    var initLevelPublishAddress = -2
    var initSensorPublishAddress = -2
    var initScenePublishAddress = -2

    override fun beforeInitCreate() {
        sigElement = intent.getSerializableExtra("sigElement") as SigElement
        findViewById<TextContentTextLL>(R.id.tctll_push_control_all).setOnClickListener(this)
        findViewById<TextContentTextLL>(R.id.tctll_push_control_on_off).setOnClickListener(this)
        findViewById<TextContentTextLL>(R.id.tctll_push_control_light_cct).setOnClickListener(this)
        findViewById<TextContentTextLL>(R.id.tctll_push_control_sensor).setOnClickListener(this)
        findViewById<TextContentTextLL>(R.id.tctll_push_control_scene).setOnClickListener(this)
        // Saving only closes the screen. Any result was already set in onActivityResult, and if no
        // selection ever came back, Android's default canceled result applies.
        findViewById<TextView>(R.id.tv_push_control_save).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_push_control

    override fun onTitleText(): String {
        return getString(R.string.HY_PushControlObject)
    }

    override fun initCreate() {
        activityType = intent.getIntExtra("activityType", 2)
        onOffPublishAddress = intent.getIntExtra("onOffPublishAddress", -2)
        levelPublishAddress = intent.getIntExtra("levelPublishAddress", -2)
        sensorPublishAddress = intent.getIntExtra("sensorPublishAddress", -2)
        scenePublishAddress = intent.getIntExtra("scenePublishAddress", -2)

        // These copies must be taken before any selection result arrives, or the change check in
        // onActivityResult would compare an address against itself.
        initOnOffPublishAddress = onOffPublishAddress
        initLevelPublishAddress = levelPublishAddress
        initSensorPublishAddress = sensorPublishAddress
        initScenePublishAddress = scenePublishAddress

        findViewById<TextContentTextLL>(R.id.tctll_push_control_on_off).contentText = DbDataUtil.getControlName(onOffPublishAddress)
        findViewById<TextContentTextLL>(R.id.tctll_push_control_light_cct).contentText = DbDataUtil.getControlName(levelPublishAddress)
        // Only the sensor row depends on its address; the on/off, light and scene rows are always
        // shown and labelled, even when their address is -2.
        if (sensorPublishAddress != -2) {
            findViewById<TextContentTextLL>(R.id.tctll_push_control_sensor).contentText = DbDataUtil.getControlName(sensorPublishAddress)
        } else {
            // No sensor address: this is a panel, so hide the sensor row
            findViewById<TextContentTextLL>(R.id.tctll_push_control_sensor).visibility = View.GONE
            findViewById<View>(R.id.v_push_control_sensor).visibility = View.GONE
            setTitleText(getString(R.string.HY_PanelControlObject))
        }
        findViewById<TextContentTextLL>(R.id.tctll_push_control_scene).contentText = DbDataUtil.getControlName(scenePublishAddress)
    }

    override fun onClick(v: View) {
        // Computed on every click. It is true only when activityType is 2 and the element reports
        // getIsCCT() == 1, and it is passed only for the "all" and light rows.
        val isCCT = (activityType == 2 && (sigElement as SigPushElement).getIsCCT() == 1)
        when (v.id) {
            R.id.tctll_push_control_all -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null, sigElement!!.getMainUnicast(), findViewById<TextContentTextLL>(R.id.tctll_push_control_all).contentText, onOffPublishAddress)
                // The model id -1 means "all controls"; onActivityResult uses the same -1 to
                // update every row at once.
                SelectGroupOrRoomActivity.goSelectControlActivity(this, selectLightSensorItemBean, sigElement!!, activityType, sigElement!!.getUnicast(), -1, isCCT)

            }
            R.id.tctll_push_control_on_off -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null, sigElement!!.getMainUnicast(), findViewById<TextContentTextLL>(R.id.tctll_push_control_on_off).contentText, onOffPublishAddress)
                // Each row passes its own model id. The selection screen is expected to return
                // that id as the "modelId" extra, so 4097 here must match the 4097 branch in
                // onActivityResult.
                SelectGroupOrRoomActivity.goSelectControlActivity(this, selectLightSensorItemBean, sigElement!!, activityType, sigElement!!.getUnicast(), 4097)

            }
            R.id.tctll_push_control_light_cct -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null, sigElement!!.getMainUnicast(), findViewById<TextContentTextLL>(R.id.tctll_push_control_light_cct).contentText, levelPublishAddress)
                SelectGroupOrRoomActivity.goSelectControlActivity(this, selectLightSensorItemBean, sigElement!!, activityType, sigElement!!.getUnicast(), 4099, isCCT)
            }
            R.id.tctll_push_control_sensor -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null, sigElement!!.getMainUnicast(), findViewById<TextContentTextLL>(R.id.tctll_push_control_sensor).contentText, sensorPublishAddress)
                SelectGroupOrRoomActivity.goSelectControlActivity(this, selectLightSensorItemBean, sigElement!!, activityType, sigElement!!.getUnicast(), 4352)
            }
            R.id.tctll_push_control_scene -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null, sigElement!!.getMainUnicast(), findViewById<TextContentTextLL>(R.id.tctll_push_control_scene).contentText, scenePublishAddress)
                SelectGroupOrRoomActivity.goSelectControlActivity(this, selectLightSensorItemBean, sigElement!!, activityType, sigElement!!.getUnicast(), 4613)
            }
        }
    }

    override fun setListener() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled selection or a missing data intent changes nothing and leaves any earlier
        // result in place. requestCode is not checked, so any result with both keys is handled.
        if (resultCode == RESULT_OK && data != null) {
            val selectLightSensorItemBean = data.getSerializableExtra("selectLightSensorItemBean") as SelectLightSensorItemBean
            // The fallback 0 matches no branch. The result intent is then rebuilt from the
            // unchanged addresses.
            val modelId = data.getIntExtra("modelId", 0)
            when (modelId) {
                4097 -> {
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_on_off).contentText = selectLightSensorItemBean.controlObjectName
                    onOffPublishAddress = selectLightSensorItemBean.controlObjectAddress
                    // A change to any single control means the targets may now differ, so the
                    // "all" row is relabelled with the independent-control text instead of a group
                    // name.
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_all).contentText = getString(R.string.HY_IndependentControl)
                }
                4099 -> {
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_light_cct).contentText = selectLightSensorItemBean.controlObjectName
                    levelPublishAddress = selectLightSensorItemBean.controlObjectAddress
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_all).contentText = getString(R.string.HY_IndependentControl)
                }
                4352 -> {
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_sensor).contentText = selectLightSensorItemBean.controlObjectName
                    sensorPublishAddress = selectLightSensorItemBean.controlObjectAddress
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_all).contentText = getString(R.string.HY_IndependentControl)
                }
                4613 -> {
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_scene).contentText = selectLightSensorItemBean.controlObjectName
                    scenePublishAddress = selectLightSensorItemBean.controlObjectAddress
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_all).contentText = getString(R.string.HY_IndependentControl)
                }
                -1 -> {
                    // The sensor label is set even when that row is hidden, but the sensor address
                    // below is only changed for activityType 2.
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_all).contentText = selectLightSensorItemBean.controlObjectName
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_on_off).contentText = selectLightSensorItemBean.controlObjectName
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_light_cct).contentText = selectLightSensorItemBean.controlObjectName
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_sensor).contentText = selectLightSensorItemBean.controlObjectName
                    findViewById<TextContentTextLL>(R.id.tctll_push_control_scene).contentText = selectLightSensorItemBean.controlObjectName

                    onOffPublishAddress = selectLightSensorItemBean.controlObjectAddress
                    levelPublishAddress = selectLightSensorItemBean.controlObjectAddress
                    // When activityType is not 2, sensorPublishAddress keeps its old value. That
                    // value is usually -2, and a -2 starting value is never reported.
                    if (activityType == 2) {
                        sensorPublishAddress = selectLightSensorItemBean.controlObjectAddress
                    }
                    scenePublishAddress = selectLightSensorItemBean.controlObjectAddress
                }
            }
            // Report only addresses that were initially set and have changed
            val intent = Intent()
            if (initOnOffPublishAddress != onOffPublishAddress) {
                if (initOnOffPublishAddress != -2)
                    intent.putExtra("onOffPublishAddress", onOffPublishAddress)
            }
            if (initLevelPublishAddress != levelPublishAddress) {
                if (initLevelPublishAddress != -2)
                    intent.putExtra("levelPublishAddress", levelPublishAddress)
            }
            if (initSensorPublishAddress != sensorPublishAddress) {
                if (initSensorPublishAddress != -2)
                    intent.putExtra("sensorPublishAddress", sensorPublishAddress)
            }
            if (initScenePublishAddress != scenePublishAddress) {
                if (initScenePublishAddress != -2)
                    intent.putExtra("scenePublishAddress", scenePublishAddress)
            }
            setResult(RESULT_OK, intent)
        }
    }


    companion object {

        /**
         * Starts this screen for a result under requestCode. The extra keys here must match the
         * ones read in beforeInitCreate and initCreate. Pass -2 as sensorPublishAddress to get the
         * panel layout without a sensor row.
         */
        fun goPushOrBpControlActivity(
            activity: Activity,
            activityType: Int,
            sigElement: SigElement,
            onOffPublishAddress: Int,
            levelPublishAddress: Int,
            sensorPublishAddress: Int,
            scenePublishAddress: Int,
            requestCode: Int
        ) {
            val intent = Intent(activity, PushOrBpControlActivity::class.java)
            intent.putExtra("activityType", activityType)
            // The cast picks the Serializable overload of putExtra, which matches the
            // getSerializableExtra read in beforeInitCreate.
            intent.putExtra("sigElement", sigElement as Serializable)
            intent.putExtra("onOffPublishAddress", onOffPublishAddress)
            intent.putExtra("levelPublishAddress", levelPublishAddress)
            intent.putExtra("sensorPublishAddress", sensorPublishAddress)
            intent.putExtra("scenePublishAddress", scenePublishAddress)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
