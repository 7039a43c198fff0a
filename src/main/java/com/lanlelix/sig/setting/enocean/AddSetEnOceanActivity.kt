/*
 * Attaches EnOcean switches to one SigNode and sets what its four buttons do. initCreate loads the
 * node, its stored switches and its push elements, and copies the node's button values into
 * mapping; the controls then edit mapping, and Save sends all twelve values. Replies come back
 * over RxBus. For a BackDeviceReceive, dspid picks the handler, and that handler writes the
 * database and the node only after the device answers.
 */
package com.lanlelix.sig.setting.enocean

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.galrabex.novel.rx.RxBus
import com.king.zxing.OnCaptureCallback
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.gateway.receive.BackDeviceReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.setting.SimpleQrActivity
import com.lanlelix.sig.setting.enocean.nfc.NfcActivity
import com.lanlelix.sig.util.ByteUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_add_set_en_ocean.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.EnOcean
import no.nordicsemi.android.meshprovisioner.table.SigNode

/**
 * Adds EnOcean switches to a node (NFC or QR), activates them and maps the buttons A0, A1, B0, B1.
 */
class AddSetEnOceanActivity : BaseActivity() {

    /**
     * Read from the intent in initCreate; every later step uses its nid and unicast.
     */
    var selectNode: SigNode? = null
    var adapter: AddSetEnOceanAdapter? = null
    // single, press and pushIndex of A0, A1, B0, B1, as setEnOceanSinglePress takes them
    var mapping = IntArray(12)
    /**
     * Index of the button being edited, 0 to 3 for A0 to B1.
     */
    var selectButton = 0
    /**
     * addMac and addKey hold the switch being added between the send in addEnOcean and the 0x0C
     * reply handled by saveAdd; a second add before that reply overwrites them.
     */
    var addMac = 0L
    var addKey = ""
    /**
     * The switch whose activation was sent last; the 0x0E reply flips its active flag.
     */
    var activateEnOcean: EnOcean? = null

    override fun onTitleText(): String = "EnOcean"

    override fun getLayoutId(): Int = R.layout.activity_add_set_en_ocean

    override fun initCreate() {
        selectNode = intent.getSerializableExtra("selectNode") as SigNode
        setTitleText("EnOcean:" + selectNode!!.name)
        adapter = AddSetEnOceanAdapter(R.layout.layout_text_content_text, MeshNetworkDb.getEnOceanDbTransfer()
            .selectAllByNidAndNodeUnicastNotRx(selectNode!!.nid, selectNode!!.unicast).toMutableList())
        rv_add_set_en_ocean.layoutManager = LinearLayoutManager(this)
        rv_add_set_en_ocean.addItemDecoration(RecycleViewDivider(this, 0))
        rv_add_set_en_ocean.adapter = adapter

        val pushElements = MeshNetworkDb.getPushElementDbTransfer().selectAllByNidAndMainUnicast(selectNode!!.nid, selectNode!!.unicast)
        // pushIndex values are positions in this list, so the order of pushElements decides which
        // push element a stored index refers to.
        tspll_add_set_en_ocean_push.spinner.setItems(pushElements.map { it.name })
        tspll_add_set_en_ocean_button.spinner.setItems("A0", "A1", "B0", "B1")
        with(selectNode!!) {
            mapping = intArrayOf(singleA0, pressA0, pushIndexA0, singleA1, pressA1, pushIndexA1,
                singleB0, pressB0, pushIndexB0, singleB1, pressB1, pushIndexB1)
        }
        showButton(0)
    }

    private fun showButton(button: Int) {
        selectButton = button
        // Button b's values sit at b*3, b*3+1 and b*3+2; for B0 (b = 2) that is mapping[6],
        // mapping[7] and mapping[8].
        tsll_add_set_en_ocean_single.setChecked(mapping[button * 3])
        tsll_add_set_en_ocean_press.setChecked(mapping[button * 3 + 1])
        tspll_add_set_en_ocean_push.spinner.selectedIndex = mapping[button * 3 + 2]
    }

    override fun setListener() {
        // bindToLifecycle ends the subscription with the activity. observeOn moves handling to the
        // main thread because the handlers touch views and show toasts.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { message ->
                successReceive()
                // successReceive above runs for every message on the bus, including ones that
                // reach none of these handlers.
                if (message is BackDeviceReceive) {
                    // dspid echoes the 0xF1 sub-command; for an add, enOceanResult is the slot the
                    // node stored the switch in.
                    when (message.dspid) {
                        // Only slots 0 to 3 are accepted. For example, a result of 2 stores the
                        // switch in slot 2; any other value shows the add-failed toast and keeps
                        // nothing.
                        0x0C -> if (message.enOceanResult in 0..3) saveAdd(message.enOceanResult)
                                else ToastUtils.showShort(getString(R.string.HY_AddFail))
                        0x0E -> activateEnOcean?.let {
                            if (message.isSuccessful) {
                                // Matches the value that was sent: a switch at 0 was sent 0x03 and
                                // becomes 1.
                                it.active = if (it.active == 0) 1 else 0
                                MeshNetworkDb.getEnOceanDbTransfer().update(it).subscribe()
                                adapter!!.notifyDataSetChanged()
                                ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                            } else ToastUtils.showShort(getString(R.string.HY_SetFail))
                        }
                        // The node's fields are overwritten from mapping only on success. On
                        // failure the node keeps its previous values while mapping still holds the
                        // edit.
                        0x0F -> if (message.isSuccessful) {
                            with(selectNode!!) {
                                singleA0 = mapping[0]; pressA0 = mapping[1]; pushIndexA0 = mapping[2]
                                singleA1 = mapping[3]; pressA1 = mapping[4]; pushIndexA1 = mapping[5]
                                singleB0 = mapping[6]; pressB0 = mapping[7]; pushIndexB0 = mapping[8]
                                singleB1 = mapping[9]; pressB1 = mapping[10]; pushIndexB1 = mapping[11]
                            }
                            MeshNetworkDb.getSigNodeDbTransfer().update(selectNode).subscribe()
                            RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT))
                            // Hiding Save marks mapping as matching the node again; any later edit
                            // shows it.
                            tv_add_set_en_ocean_save.visibility = View.GONE
                            ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                        } else ToastUtils.showShort(getString(R.string.HY_SetFail))
                    }
                }
            }
        adapter!!.setOnItemClickListener { _, _, position ->
            // 0x03 makes the switch active and 0x01 inactive, as DbDataUtil sends them.
            activateEnOcean = adapter!!.getItem(position)
            // activateEnOcean must be set before the send, because the 0x0E handler reads it.
            startSendTimeOut()
            SendMessageUtil.activateEnOcean(selectNode!!.unicast, activateEnOcean!!.nodeIndex,
                if (activateEnOcean!!.active == 0) 0x03 else 0x01)
        }
        tv_add_set_en_ocean_nfc.setOnClickListener {
            startActivityForResult(Intent(this, NfcActivity::class.java), NfcActivity.REQUEST_NFC_CODE)
        }
        tv_add_set_en_ocean_qr.setOnClickListener {
            SimpleQrActivity.goSimpleQrActivity(this, getString(R.string.en_ocean_qr_tip), OnCaptureCallback { result ->
                // EnOcean QR text: "+"-separated fields, "30S" + 12 hex MAC and "Z" + 32 hex key.
                val fields = result.split("+")
                // For a field of "30S" followed by 12 hex digits, substring(3) leaves only the
                // digits; a missing field gives null and fails the check below.
                val mac = fields.firstOrNull { it.startsWith("30S") }?.substring(3)
                val key = fields.firstOrNull { it.startsWith("Z") }?.substring(1)
                // The MAC must parse as hexadecimal and the key must be exactly 32 characters
                // long.
                if (mac?.toLongOrNull(16) != null && key?.length == 32) addEnOcean(mac, key)
                else ToastUtils.showShort(getString(R.string.HY_AddFail))
                true
            })
        }
        tspll_add_set_en_ocean_button.spinner.setOnItemSelectedListener { _, position, _, _ -> showButton(position) }
        tspll_add_set_en_ocean_push.spinner.setOnItemSelectedListener { _, position, _, _ ->
            tv_add_set_en_ocean_save.visibility = View.VISIBLE
            // Stores the spinner position as the selected button's pushIndex; for example, A1 (1)
            // writes mapping[5].
            mapping[selectButton * 3 + 2] = position
        }
        tsll_add_set_en_ocean_single.setOnCheckedChangeListener { _, isOn ->
            tv_add_set_en_ocean_save.visibility = View.VISIBLE
            mapping[selectButton * 3] = if (isOn) 1 else 0
        }
        tsll_add_set_en_ocean_press.setOnCheckedChangeListener { _, isOn ->
            tv_add_set_en_ocean_save.visibility = View.VISIBLE
            mapping[selectButton * 3 + 1] = if (isOn) 1 else 0
        }
        tv_add_set_en_ocean_save.setOnClickListener {
            startSendTimeOut()
            // All twelve values are sent, so buttons that were not edited are resent with their
            // current entries.
            SendMessageUtil.setEnOceanSinglePress(selectNode!!.unicast, mapping[0], mapping[1], mapping[2],
                mapping[3], mapping[4], mapping[5], mapping[6], mapping[7], mapping[8],
                mapping[9], mapping[10], mapping[11])
        }
    }

    private fun addEnOcean(macStr: String, keyStr: String) {
        addMac = java.lang.Long.parseLong(macStr, 16)
        addKey = keyStr
        startSendTimeOut()
        // The reply to this send is handled under 0x0C, which calls saveAdd with the slot.
        SendMessageUtil.addEnOcean(selectNode!!.unicast, ByteUtil.longToMacAddressBytes(addMac), ConvertUtils.hexString2Bytes(keyStr))
    }

    private fun saveAdd(index: Int) {
        val transfer = MeshNetworkDb.getEnOceanDbTransfer()
        // A switch already in this slot is replaced.
        val old = transfer.selectAllByNidAndNodeUnicastAndNodeIndex(selectNode!!.nid, selectNode!!.unicast, index)
        // A different switch stored in this slot is deleted; one with the same MAC is not deleted.
        if (old != null && old.macAddress != addMac) transfer.delete(old).subscribe()
        // Rows are named by slot, so slot 0 becomes "EnOcean1" and slot 3 becomes "EnOcean4".
        transfer.insert(EnOcean(selectNode!!.nid, "EnOcean" + (index + 1), addKey, addMac, selectNode!!.unicast, index, 0)).subscribe()
        // index is 0 to 3 because the 0x0C handler rejects other values, so the else branch is
        // slot 3.
        when (index) {
            0 -> selectNode!!.enOceanMac0 = addMac
            1 -> selectNode!!.enOceanMac1 = addMac
            2 -> selectNode!!.enOceanMac2 = addMac
            else -> selectNode!!.enOceanMac3 = addMac
        }
        MeshNetworkDb.getSigNodeDbTransfer().update(selectNode).subscribe()
        RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_DEVICE_FRAGMENT))
        adapter!!.setList(transfer.selectAllByNidAndNodeUnicastNotRx(selectNode!!.nid, selectNode!!.unicast))
        ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data is used; its macStr and keyStr extras take the same
        // addEnOcean path as a scanned QR code.
        if (requestCode == NfcActivity.REQUEST_NFC_CODE && resultCode == Activity.RESULT_OK && data != null) {
            addEnOcean(data.getStringExtra("macStr")!!, data.getStringExtra("keyStr")!!)
        }
    }
}
