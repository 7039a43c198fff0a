/*
 * Lets the user create a new room or edit an existing one, chosen by the jumpType extra, by
 * picking one of eleven picture tiles, naming it and optionally attaching a photo. initCreate
 * reads the extras, wires the photo button and builds the tile grid, so the passed publisher is
 * known before the tiles are filled. The done button runs one Rx chain: upload the photo if the
 * selected tile holds it, then either request an application id for a new publisher or change the
 * passed one in place. The result is inserted into the mesh database, synced, announced on RxBus,
 * and the activity finishes with RESULT_OK.
 */
package com.lanlelix.sig.room

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectPictureTitleBean
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.bean.http.ApplicationIdBean
import com.lanlelix.sig.bean.http.Data
import com.lanlelix.sig.bean.http.UploadFileBean
import com.lanlelix.sig.dialog.TakePhotoDialog
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.widget.TextContentTextLL
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import com.galrabex.novel.rx.transformer.DialogTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.Serializable

/**
 * Its result is read by the caller through REQUEST_CREATE_ROOM_KEY and RESULT_OK.
 */
class CreateRoomActivity : BaseActivity() {
    /**
     * Set by setContent; its selectPosition is -1 until a tile is chosen, and that position is
     * stored as the publisher's imageType.
     */
    var adapter: CreateRoomAdapter? = null
    /**
     * 0 builds a new publisher; any other value takes the edit branch of the done chain, and 1
     * also retitles the screen and preloads the stored photo into its tile.
     */
    var jumpType = 0
    /**
     * Created on first use of the photo button and reused afterwards, so onActivityResult has
     * nothing to forward before then.
     */
    var mTakePhotoDialog: TakePhotoDialog? = null
    /**
     * In edit mode this is the publisher passed in and changed in place; in create mode it is
     * replaced by a new one when done is pressed.
     */
    var sigPulisher: SigPublisher? = null
    /**
     * Path of the last photo taken, or empty when none; compared with the selected tile's image to
     * decide whether to upload.
     */
    @JvmField
    var tempPicPatch: String = ""

    override fun onTitleText(): String {
        return getString(R.string.HY_AddNewRoom)
    }

    override fun initCreate() {
        // A missing extra defaults to 0, i.e. create mode.
        jumpType = intent.getIntExtra("jumpType", 0)
        // Present only when the caller passed a publisher; its name prefills the name field.
        val sigPulisher = intent.getSerializableExtra("sigPulisher")
        if (sigPulisher != null) {
            this.sigPulisher = sigPulisher as SigPublisher
            (findViewById<View>(R.id.tctll_create_room_select_name) as TextContentTextLL).setContentText(
                this.sigPulisher!!.name
            )
        }
        if (jumpType == 1) {
            setBarRightText(getString(R.string.HY_EditRoom))
            setTitleText(getString(R.string.HY_EditRoom))
        }
        // The photo button first requires a selected tile, so the photo can be attached to that
        // tile.
        setBarContent(View.OnClickListener {
            if (adapter == null) {
                return@OnClickListener
            }
            if (adapter!!.selectPosition == -1) {
                ToastUtils.showShort(getString(R.string.HY_NotSelectRoomInfo))
                return@OnClickListener
            }
            if (mTakePhotoDialog == null) {
                mTakePhotoDialog =
                    TakePhotoDialog(this, TakePhotoDialog.TackFileListener { file ->
                        tempPicPatch = file.path
                        adapter!!.changePic(tempPicPatch)
                    })
            }
            mTakePhotoDialog?.show()
        }, "", R.mipmap.photo)
        // Runs last so that pictureRoomList and the preselection see the publisher read above.
        setContent()
    }

    override fun getLayoutId(): Int = R.layout.activity_create_room

    override fun setListener() {
        findViewById<TextView>(R.id.tv_create_room_done).setOnClickListener(View.OnClickListener {
            // Same guard as the photo button: nothing can be saved without a chosen tile.
            if (adapter!!.selectPosition == -1) {
                ToastUtils.showShort(getString(R.string.HY_NotSelectRoomInfo))
                return@OnClickListener
            }


            // Emits true only when a photo was taken and the selected tile's image equals its
            // path; for example, after a photo the user picks a tile whose image is still empty,
            // so false is emitted and nothing is uploaded.
            Observable.just(!TextUtils.isEmpty(tempPicPatch) && (adapter!!.getItem(adapter!!.selectPosition) as SelectPictureTitleBean)!!.image == tempPicPatch)
                .flatMap(Function<Boolean, ObservableSource<out UploadFileBean>> { aBoolean: Boolean ->
                    if (aBoolean) {// the selected item holds the newly taken photo
                        val file = File(tempPicPatch)
                        // Sends the raw file under the form field name "file", with its own file
                        // name.
                        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                        val body = MultipartBody.Part.createFormData("file", file.name, requestBody)
                        return@Function HttpCall.getNotGizpService().upload(body)
                    }
                    // An empty url marks that no upload took place; the next step relies on it.
                    Observable.just(UploadFileBean("", ""))
                })
                .compose(NetTransformer.transformerNoScheduler())
                .flatMap(Function<UploadFileBean, ObservableSource<out ApplicationIdBean>> { uploadFileBean: UploadFileBean ->
                    if (jumpType == 0) {
                        // The new publisher uses the uploaded url (empty without a photo), the
                        // tile position as imageType, the typed name and the current network's
                        // nid; its publish address is filled in on success.
                        sigPulisher = SigPublisher(
                            0xC001,
                            1,
                            uploadFileBean.fileUrl,
                            adapter!!.selectPosition,
                            (findViewById<View>(R.id.tctll_create_room_select_name) as TextContentTextLL).getContentText(),
                            AppGlobalData.getCurrentSigNetwork()!!.nid,
                            ArrayList()
                        )
                        // Asks the server for one application id for this user and network; the id
                        // becomes the new publisher's publish address.
                        return@Function HttpCall.getService().getApplicationId(
                            HttpConfig.getBaseParamSign(
                                mutableMapOf<String, Any>(
                                    "uid" to AppGlobalData.getSigUser()!!.uid,
                                    "nid" to AppGlobalData.getCurrentSigNetwork()!!.nid,
                                    "count" to 1,
                                    "applicationType" to 2
                                )
                            )
                        )
                    }
                    // In edit mode the passed-in publisher is changed in place, taking the
                    // uploaded url (or keeping its photo while its tile stays selected), the
                    // current name and the selected tile.
                    if (uploadFileBean.fileUrl.isNotEmpty() || adapter!!.selectPosition != sigPulisher!!.imageType) sigPulisher!!.image = uploadFileBean.fileUrl
                    sigPulisher!!.name = (findViewById<View>(R.id.tctll_create_room_select_name) as TextContentTextLL).getContentText()
                    sigPulisher!!.imageType = adapter!!.selectPosition
                    // -1 tells success to keep the existing publish address.
                    return@Function Observable.just(ApplicationIdBean(Data(-1, -1)))
                })
                .compose(SchedulerTransformer.transformer())
                .compose<ApplicationIdBean>(
                    DialogTransformer(
                        this@CreateRoomActivity
                    )
                )
                .subscribe(object : HttpObserver<ApplicationIdBean>() {
                    override fun success(result: ApplicationIdBean) {
                        // Only the create branch returns a real id, so only a new publisher gets
                        // its address set here.
                        if (result.data.applicationId != -1) {
                            sigPulisher!!.publishAddress = result.data.applicationId
                        }
                        // The same insert call serves both the new and the edited publisher.
                        MeshNetworkDb.getSigPublisherDbTransfer().insert(sigPulisher)
                            .subscribe(Consumer { aLong: Long? ->
                                AppGlobalData.uploadHttpFromDb { _: Boolean ->
                                    RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_HOME_FRAGMENT))
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            })
                    }
                })
        })
    }

    private fun setContent() {
        val recyclerView = (findViewById<View>(R.id.rv_create_room)) as RecyclerView
        // Two tiles per row.
        recyclerView.layoutManager = GridLayoutManager(
            this,
            2
        )
        // The tile list is built once here, so edit mode shows the stored photo only on the tile
        // matching the publisher's imageType.
        adapter = CreateRoomAdapter(
            R.layout.item_create_room,
            pictureRoomList,
            AppInitUtil.getRoomDefaultPic()
        )
        (findViewById<View>(R.id.rv_create_room) as RecyclerView).adapter = adapter
        adapter!!.setOnItemClickListener(OnItemClickListener { ad: BaseQuickAdapter<*, *>, view: View, position: Int ->
            adapter!!.setSelect(position)
            // In create mode choosing a tile replaces the name with the tile's title; edit mode
            // keeps the name the user has.
            if (jumpType == 0) {
                (findViewById<View>(R.id.tctll_create_room_select_name) as TextContentTextLL).setContentText(
                    (adapter!!.getItem(position) as SelectPictureTitleBean)!!.title
                )
            }
        })
        if (sigPulisher != null) {
            // Preselects the stored tile, so pressing done without touching the grid keeps the
            // same imageType.
            adapter!!.setSelect(sigPulisher!!.imageType)
        }
    }

    /**
     * Eleven tiles whose list index equals the number given as their third argument, so
     * selectPosition can be saved and read back as imageType; in edit mode the passed publisher
     * must be present, as it is read with !!.
     */
    private val pictureRoomList: MutableList<SelectPictureTitleBean>
        get() {
            return mutableListOf(
                SelectPictureTitleBean(
                    getString(R.string.HY_hallwayRoom),
                    if (jumpType == 1 && sigPulisher!!.imageType == 0)
                        sigPulisher!!.image
                    else
                        "",
                    0,
                    1
                ),
                SelectPictureTitleBean(
                    getString(R.string.HY_ConferenceHall),
                    if (jumpType == 1 && sigPulisher!!.imageType == 1)
                        sigPulisher!!.image
                    else
                        "",
                    1,
                    1
                ),
                SelectPictureTitleBean(
                    getString(R.string.HY_officeRoom),
                    if (jumpType == 1 && sigPulisher!!.imageType == 2)
                        sigPulisher!!.image
                    else
                        "",
                    2,
                    1
                ),
                SelectPictureTitleBean(
                    getString(R.string.HY_officeRoom2),
                    if (jumpType == 1 && sigPulisher!!.imageType == 3)
                        sigPulisher!!.image
                    else
                        "",
                    3,
                    1
                ),
                SelectPictureTitleBean(
                    getString(R.string.HY_classroom),
                    if (jumpType == 1 && sigPulisher!!.imageType == 4)
                        sigPulisher!!.image
                    else
                        "",
                    4,
                    1
                ),
                SelectPictureTitleBean(
                    getString(R.string.HY_classroom2),
                    if (jumpType == 1 && sigPulisher!!.imageType == 5)
                        sigPulisher!!.image
                    else
                        "",
                    5,
                    1
                ),

                SelectPictureTitleBean(
                    getString(R.string.HY_storage),
                    if (jumpType == 1 && sigPulisher!!.imageType == 6)
                        sigPulisher!!.image
                    else
                        "",
                    6,
                    1
                ),

                SelectPictureTitleBean(
                    getString(R.string.HY_storage2),
                    if (jumpType == 1 && sigPulisher!!.imageType == 7)
                        sigPulisher!!.image
                    else
                        "",
                    7,
                    1
                ),

                SelectPictureTitleBean(
                    getString(R.string.HY_ParkingLot),
                    if (jumpType == 1 && sigPulisher!!.imageType == 8)
                        sigPulisher!!.image
                    else
                        "",
                    8,
                    1
                ),
                SelectPictureTitleBean(
                    getString(R.string.HY_nursingHome),
                    if (jumpType == 1 && sigPulisher!!.imageType == 9)
                        sigPulisher!!.image
                    else
                        "",
                    9,
                    1
                ),
                SelectPictureTitleBean(
                    getString(R.string.HY_other),
                    if (jumpType == 1 && sigPulisher!!.imageType == 10)
                        sigPulisher!!.image
                    else
                        "",
                    10,
                    1
                )

            )
        }

    /**
     * Camera or gallery results are handed to the photo dialog, which then reports the file
     * through its listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mTakePhotoDialog != null) {
            mTakePhotoDialog!!.setResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    companion object {
        /**
         * Request code the calling activity matches in its own onActivityResult.
         */
        val REQUEST_CREATE_ROOM_KEY = 2301

        fun goCreateRoomActivity(
            activity: Activity,
            jumpType: Int,
            sigPulisher: SigPublisher? = null
        ) {
            val intent = Intent(activity, CreateRoomActivity::class.java)
            intent.putExtra("jumpType", jumpType)
            if (sigPulisher != null) {
                // The cast picks the Serializable overload of putExtra, which initCreate reads
                // back with getSerializableExtra.
                intent.putExtra("sigPulisher", sigPulisher as Serializable)
            }
            // Started for a result, so the caller learns of a save through RESULT_OK.
            activity.startActivityForResult(intent, REQUEST_CREATE_ROOM_KEY)
        }
    }
}
