/*
 * Shows a pickable list of scenes for the current mesh network and hands the chosen scene back to
 * the caller as an activity result. Callers start it through goSceneSelectActivity, whose three
 * boolean extras are read back in initCreate under the same keys. Each onResume rebuilds the
 * shared sceneList and then appends the network's scenes from the database. The adapter is built
 * once on the first load and fed the same list on later loads. A tap returns the scene under
 * "selectScene" with RESULT_OK, unless the scene is greyed out by the same rule the adapter uses.
 */
package com.lanlelix.sig.scene.simple

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.scene.create.CreateSceneActivity
import com.lanlelix.sig.util.AppInitUtil
import com.galrabex.novel.rx.SchedulerTransformer
import kotlinx.android.synthetic.main.activity_simple_scene_select.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigScene

class SimpleSceneSelectActivity : BaseActivity() {
    private var adapter: SimpleSceneSelectAdapter? = null
    private var isHideBaseScene = false
    private var isHideTimeScene = false
    private var canSelectNotLight = false
    private val sceneList = mutableListOf<SigScene>()
    override fun onTitleText(): String {
        return getString(R.string.HY_SelectScene)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_simple_scene_select
    }

    override fun initCreate() {
        isHideTimeScene = intent.getBooleanExtra("isHideTimeScene", false)
        isHideBaseScene = intent.getBooleanExtra("isHideBaseScene", false)
        canSelectNotLight = intent.getBooleanExtra("canSelectNotLight", false)
        setBarContent(
            View.OnClickListener{
                goToActivity(CreateSceneActivity::class.java)
            }, "", R.mipmap.add
        )
    }

    override fun onResume() {
        super.onResume()
        // With base scenes hidden the list is just emptied, so only database scenes follow;
        // otherwise AppInitUtil fills it before the database rows are added.
        if(isHideBaseScene)sceneList.clear()
        else AppInitUtil.initSceneList(sceneList)
        MeshNetworkDb.getSigSceneDbTransfer()
            .selectAllByNid(AppGlobalData.currentSigNetwork!!.nid)
            .compose(SchedulerTransformer.transformerMayBe())
            .subscribe {
                for (scene in it) {
                    // Scene type 7 is a timed scene
                    if (isHideTimeScene && scene.sceneType == 7) continue
                    sceneList.add(scene)
                }
                // The RecyclerView is set up only on the first result, so the divider and click
                // listener are not added again on later resumes.
                if (adapter == null) {
                    rv_simple_scene_select.layoutManager = LinearLayoutManager(this)
                    rv_simple_scene_select.addItemDecoration(RecycleViewDivider(this, 0))
                    adapter = SimpleSceneSelectAdapter(
                        R.layout.item_simple_scene_select,
                        sceneList,
                        isHideBaseScene,
                        canSelectNotLight
                    )
                    rv_simple_scene_select.adapter = adapter
                    adapter?.setOnItemClickListener { ad, view, position ->
                        val scene = adapter!!.getItem(position)!!
                        // Non-base scenes without lights are not selectable unless allowed
                        if (!canSelectNotLight && scene.sceneType != 0 && (scene.lights == null || scene.lights.size == 0)) {
                            return@setOnItemClickListener
                        }
                        val intent = Intent()
                        intent.putExtra("selectScene", scene)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                } else{
                    // The same sceneList instance is passed back, so the adapter shows whatever
                    // onResume rebuilt.
                    adapter!!.setList(sceneList)
                }
            }
    }

    companion object {
        /**
         * The defaults keep every scene visible and block empty non-base scenes. Results arrive in
         * the caller's onActivityResult under requestCode.
         */
        fun goSceneSelectActivity(activity: Activity,requestCode: Int,isHideTimeScene:Boolean = false, isHideBaseScene:Boolean = false, canSelectNotLight:Boolean = false){
            val intent = Intent(activity, SimpleSceneSelectActivity::class.java)
            intent.putExtra("isHideTimeScene",isHideTimeScene)
            intent.putExtra("isHideBaseScene", isHideBaseScene)
            intent.putExtra("canSelectNotLight", canSelectNotLight)
            activity.startActivityForResult(intent,requestCode)
        }
    }
}
