/*
 * Lets the user pick which group or room each button of a panel element controls, then hands the
 * changed publish addresses back to the screen that opened it. goBpControlActivity passes the
 * node, the element and four starting addresses as extras. Those are read in beforeInitCreate and
 * initCreate and kept twice: once as working values and once as an untouched snapshot. Each button
 * click opens SelectGroupOrRoomActivity with a model id, and onActivityResult uses the returned
 * model id to update one address or all four. After each update it rebuilds the result intent by
 * comparing the working values against the snapshot.
 */
package com.lanlelix.sig.device.setting.bp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.scene.create.selectlight.SelectGroupOrRoomActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.widget.IconTextLinearLayout
import no.nordicsemi.android.meshprovisioner.table.SigBpElement
import no.nordicsemi.android.meshprovisioner.table.SigNode

class BpControlActivity : BaseActivity(), View.OnClickListener {
    var sigBpElement: SigBpElement? = null
    var selectNode: SigNode? = null
    /**
     * Working publish addresses, one per button; -2 is the default when the launching intent
     * carries no value, and onActivityResult overwrites these as selections come back.
     */
    var onOffPublishAddress = -2
    var levelPublishAddress = -2
    var scenePublishAddress = -2
    var outPublishAddress = -2
    /**
     * Snapshot of the addresses as they were on opening, never written after initCreate, so
     * onActivityResult can tell which ones the user changed.
     */
    var initOnOffPublishAddress = -2
    var initLevelPublishAddress = -2
    var initScenePublishAddress = -2
    var initOutPublishAddress = -2
    override fun getLayoutId(): Int {
        return R.layout.activity_bp_control
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_PanelControlObject)
    }

    override fun beforeInitCreate() {
        // Both extras must be present, because the casts are to non-null types;
        // goBpControlActivity always puts both, and initCreate and onClick dereference these
        // fields with !!.
        sigBpElement = intent.getSerializableExtra("sigBpElement") as SigBpElement
        selectNode = intent.getSerializableExtra("selectNode") as SigNode
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all).setOnClickListener(this)
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_on_off).setOnClickListener(this)
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_light_cct).setOnClickListener(this)
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_scene).setOnClickListener(this)
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_out).setOnClickListener(this)
        // Save only finishes the screen; whatever result the last onActivityResult set is what the
        // caller receives, and if no selection ever came back no result was set.
        this.findViewById<TextView>(R.id.tv_bp_control_save).setOnClickListener{this.finish()}
    }

    override fun initCreate() {
        // A missing extra falls back to -2, which the comparisons in onActivityResult treat as
        // "initially unset" and never report.
        onOffPublishAddress = intent.getIntExtra("onOffPublishAddress",-2)
        levelPublishAddress = intent.getIntExtra("levelPublishAddress",-2)
        scenePublishAddress = intent.getIntExtra("scenePublishAddress",-2)
        outPublishAddress = intent.getIntExtra("outPublishAddress",-2)
        // The snapshot must be taken here, before any onActivityResult can change the working
        // values, or changes could not be detected.
        initOnOffPublishAddress = onOffPublishAddress
        initLevelPublishAddress = levelPublishAddress
        initScenePublishAddress = scenePublishAddress
        initOutPublishAddress = outPublishAddress
        // Each button's label starts as the name DbDataUtil gives for its current address; the
        // "all" button gets no label here.
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_on_off).setContentText(DbDataUtil.getControlName(onOffPublishAddress))
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_light_cct).setContentText(DbDataUtil.getControlName(levelPublishAddress))
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_scene).setContentText(DbDataUtil.getControlName(scenePublishAddress))
        this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_out).setContentText(DbDataUtil.getControlName(outPublishAddress))


        // A deviceType other than 1 gets the second icon set and keeps the out button visible;
        // deviceType 1 gets the plain icons and hides the out button.
        if (selectNode!!.deviceType != 1) {
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all).setImageResource(R.mipmap.panel_button2)
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_on_off).setImageResource(R.mipmap.on_off_button2)
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_light_cct).setImageResource(R.mipmap.up_down_button2)
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_scene).setImageResource(R.mipmap.scene_button2)
        }else{
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all).setImageResource(R.mipmap.panel_button)
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_on_off).setImageResource(R.mipmap.on_off_button)
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_light_cct).setImageResource(R.mipmap.up_down_button)
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_scene).setImageResource(R.mipmap.scene_button)
            // With the out button gone it cannot be clicked, but a -1 result still sets
            // outPublishAddress along with the other three.
            this.findViewById<IconTextLinearLayout>(R.id.itll_bp_control_out).visibility =
                View.GONE
        }
    }

    override fun setListener() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.itll_bp_control_all -> {
                // The "all" button sends the on/off address as its current selection and model id
                // -1, which onActivityResult treats as one target for every button.
                val selectLightSensorItemBean = SelectLightSensorItemBean(null,sigBpElement!!.mainUnicast,findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all).getContentText(),onOffPublishAddress)
                SelectGroupOrRoomActivity.goSelectControlActivity(this,selectLightSensorItemBean,sigBpElement!!,3,sigBpElement!!.unicast,-1)
            }
            R.id.itll_bp_control_on_off -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null,sigBpElement!!.mainUnicast,findViewById<IconTextLinearLayout>(R.id.itll_bp_control_on_off).getContentText(),onOffPublishAddress)
                // Each button passes its own model id here, and the same number selects its branch
                // in onActivityResult: 4097 on/off, 4099 light/CCT, 4613 scene, 4881 out.
                SelectGroupOrRoomActivity.goSelectControlActivity(this,selectLightSensorItemBean,sigBpElement!!,3,sigBpElement!!.unicast,4097)
            }
            R.id.itll_bp_control_light_cct -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null,sigBpElement!!.mainUnicast,findViewById<IconTextLinearLayout>(R.id.itll_bp_control_light_cct).getContentText(),levelPublishAddress)
                SelectGroupOrRoomActivity.goSelectControlActivity(this,selectLightSensorItemBean,sigBpElement!!,3,sigBpElement!!.unicast,4099)
            }
            R.id.itll_bp_control_scene -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null,sigBpElement!!.mainUnicast,findViewById<IconTextLinearLayout>(R.id.itll_bp_control_scene).getContentText(),scenePublishAddress)
                SelectGroupOrRoomActivity.goSelectControlActivity(this,selectLightSensorItemBean,sigBpElement!!,3,sigBpElement!!.unicast,4613)
            }
            R.id.itll_bp_control_out -> {
                val selectLightSensorItemBean = SelectLightSensorItemBean(null,sigBpElement!!.mainUnicast,findViewById<IconTextLinearLayout>(R.id.itll_bp_control_out).getContentText(),outPublishAddress)
                SelectGroupOrRoomActivity.goSelectControlActivity(this,selectLightSensorItemBean,sigBpElement!!,3,sigBpElement!!.unicast,4881)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Assumes the picker always returns this extra whenever it returns RESULT_OK with
                // data.
                val selectLightSensorItemBean: SelectLightSensorItemBean = data.getSerializableExtra("selectLightSensorItemBean") as SelectLightSensorItemBean
                // A missing modelId defaults to 0, which matches no case, so no label or address
                // changes, yet the result intent below is still rebuilt and set.
                val modelId = data.getIntExtra("modelId", 0)
                // -1 assigns one target to every button; any other model id only changes its own button
                when (modelId) {
                    -1 -> {
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_on_off)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_light_cct)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_scene)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_out)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        onOffPublishAddress = selectLightSensorItemBean.controlObjectAddress
                        levelPublishAddress = selectLightSensorItemBean.controlObjectAddress
                        scenePublishAddress = selectLightSensorItemBean.controlObjectAddress
                        outPublishAddress = selectLightSensorItemBean.controlObjectAddress
                    }
                    4097 -> {
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_on_off)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        onOffPublishAddress = selectLightSensorItemBean.controlObjectAddress
                        // Once a single button gets its own target, the "all" button's label
                        // switches to the independent-control string instead of naming one target.
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all)!!.setContentText(getString(R.string.HY_IndependentControl))
                    }
                    4099 -> {
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_light_cct)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        levelPublishAddress = selectLightSensorItemBean.controlObjectAddress
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all)!!.setContentText(getString(R.string.HY_IndependentControl))
                    }
                    4613 -> {
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_scene)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        scenePublishAddress = selectLightSensorItemBean.controlObjectAddress
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all)!!.setContentText(getString(R.string.HY_IndependentControl))
                    }
                    4881 -> {
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_out)!!.setContentText(selectLightSensorItemBean.controlObjectName)
                        outPublishAddress = selectLightSensorItemBean.controlObjectAddress
                        findViewById<IconTextLinearLayout>(R.id.itll_bp_control_all)!!.setContentText(getString(R.string.HY_IndependentControl))
                    }
                    else -> {
                    }
                }
                // Only report addresses that were initially set and have changed
                val intent = Intent()
                // Example: opened with onOff 100 and level -2; choosing target 200 through "all"
                // sets both to 200, but only onOffPublishAddress=200 is reported, because level
                // started at -2. Choosing 100 again later drops the onOff extra, because it equals
                // the snapshot.
                if (initOnOffPublishAddress != onOffPublishAddress && initOnOffPublishAddress != -2) {
                    intent.putExtra("onOffPublishAddress", onOffPublishAddress)
                }
                if (initLevelPublishAddress != levelPublishAddress && initLevelPublishAddress != -2) {
                    intent.putExtra("levelPublishAddress", levelPublishAddress)
                }
                if (initScenePublishAddress != scenePublishAddress && initScenePublishAddress != -2) {
                    intent.putExtra("scenePublishAddress", scenePublishAddress)
                }
                if (initOutPublishAddress != outPublishAddress && initOutPublishAddress != -2) {
                    intent.putExtra("outPublishAddress", outPublishAddress)
                }
                // Runs after every returned selection and replaces the previous result, so the
                // intent always holds every difference from the snapshot, not just the latest
                // change.
                setResult(RESULT_OK, intent)
            }
        }
    }

    companion object {
        /**
         * Starts the screen for a result; pass -2 for an address that has no current value so it
         * is never reported back even if it changes.
         */
        fun goBpControlActivity(
            activity: Activity,
            selectNode: SigNode,
            sigBpElement: SigBpElement,
            onOffPublishAddress: Int,
            levelPublishAddress: Int,
            scenePublishAddress: Int,
            outPublishAddress: Int,
            requestCode: Int
        ) {
            val intent = Intent(activity, BpControlActivity::class.java)
            intent.putExtra("selectNode", selectNode)
            intent.putExtra("sigBpElement", sigBpElement)
            intent.putExtra("onOffPublishAddress", onOffPublishAddress)
            intent.putExtra("levelPublishAddress", levelPublishAddress)
            intent.putExtra("scenePublishAddress", scenePublishAddress)
            intent.putExtra("outPublishAddress", outPublishAddress)
            // Results arrive in the caller's onActivityResult under requestCode, carrying only the
            // address extras that changed.
            activity.startActivityForResult(intent,requestCode)
        }
    }
}
