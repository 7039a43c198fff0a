/*
 * Shows the current mesh network's nodes that have EnOcean devices bound, each as a title row with
 * its EnOcean records as child rows in an expandable list. initCreate loads the nodes, filters
 * them by their MAC fields, then queries the EnOcean records of each remaining node and builds
 * title and child nodes from them. The adapter and its click handling are set up on the first
 * non-empty load and only get new data afterwards, and onRestart repeats the whole load. Tapping
 * any row opens AddSetEnOceanActivity for that row's node, and the bind button opens node
 * selection.
 */
package com.lanlelix.sig.setting.enocean

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.ExpandEnOceanChildN
import com.lanlelix.sig.bean.ExpandEnOceanTitleBaseN
import com.lanlelix.sig.device.SimpleSelectSigNodeActivity
import io.reactivex.functions.Consumer
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_en_ocean_list.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.EnOcean
import no.nordicsemi.android.meshprovisioner.table.SigNode

class EnOceanListActivity:BaseActivity() {

    /**
     * Null until the first load that finds a node with a bound MAC; later loads reuse it.
     */
    var adapter:EnOceanExpandAdapter?=null

    override fun initCreate() {
        // Asserts that a current network exists; a null one throws here before any query runs.
        MeshNetworkDb.getSigNodeDbTransfer().selectAllByNid(AppGlobalData.getCurrentSigNetwork()!!.nid).subscribe(object : Consumer<List<SigNode>>{
            override fun accept(t: List<SigNode>?) {
                // keep only nodes that have at least one EnOcean MAC bound
                val newTList:MutableList<SigNode>  = ArrayList()
                // The else-if chain adds each node at most once, at the first of its four MAC
                // fields that is non-zero.
                t!!.forEach { sigNode ->
                    if (sigNode.enOceanMac0 != 0L)
                        newTList.add(sigNode)
                    else if (sigNode.enOceanMac1 != 0L)
                        newTList.add(sigNode)
                    else if (sigNode.enOceanMac2 != 0L)
                        newTList.add(sigNode)
                    else if (sigNode.enOceanMac3 != 0L)
                        newTList.add(sigNode)
                }

                // When no node has a bound MAC, the adapter is not created, and a list shown
                // earlier is cleared.
                if(newTList.isNotEmpty()){
                    val allList : MutableList<BaseNode> = ArrayList()
                    newTList.forEach { sigNode->
                        MeshNetworkDb.getEnOceanDbTransfer().selectAllByNidAndNodeUnicast(sigNode.nid,sigNode.unicast).subscribe(object : Consumer<List<EnOcean>>{
                            override fun accept(enOceans: List<EnOcean>?) {
                                val nodeList : MutableList<BaseNode> = ArrayList()
                                if (!enOceans.isNullOrEmpty()) {

                                    enOceans.forEach {
                                        nodeList.add(ExpandEnOceanChildN(it,sigNode))
                                    }

                                    allList.add(ExpandEnOceanTitleBaseN(nodeList,sigNode))
                                }
                            }
                        })


                    }

                    // Layout manager, divider and click listener are attached only here, so
                    // repeated loads from onRestart do not stack extra dividers or listeners.
                    if (adapter == null){
                        adapter = EnOceanExpandAdapter(allList)
                        rv_en_ocean_list_bind.layoutManager= LinearLayoutManager(this@EnOceanListActivity)
                        rv_en_ocean_list_bind.addItemDecoration(RecycleViewDivider(this@EnOceanListActivity, 0))
                        rv_en_ocean_list_bind.adapter = adapter
                        adapter!!.setOnItemClickListener(object : OnItemClickListener{
                            override fun onItemClick(
                                adapter: BaseQuickAdapter<*, *>,
                                view: View,
                                position: Int
                            ) {
                                // Position indexes the adapter's flat item list, so the item can
                                // be a title or a child; both carry the node, and either one opens
                                // the same node's screen.
                                val node:BaseNode = this@EnOceanListActivity.adapter!!.getItem(position)
                                val intent = Intent(this@EnOceanListActivity, AddSetEnOceanActivity::class.java)
                                if(node is ExpandEnOceanTitleBaseN){
                                    intent.putExtra("selectNode", node.sigNode as Serializable)
                                }else if(node is ExpandEnOceanChildN){
                                    intent.putExtra("selectNode", node.sigNode as Serializable)
                                }
                                startActivity(intent)
                            }
                        })
                    }else{
                        adapter!!.setList(allList)
                    }

                }else{
                    adapter?.setList(ArrayList())
                }
            }
        })
    }
    override fun getLayoutId(): Int = R.layout.activity_en_ocean_list

    override fun setListener() {
        tv_en_ocean_list_bind.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                SimpleSelectSigNodeActivity.goSimpleSelectSigNode(this@EnOceanListActivity,0)
            }
        })
    }

    override fun onTitleText(): String = "EnOcean"


    /**
     * Reloads before the base restart so the list shows the database state after returning from
     * another screen.
     */
    override fun onRestart() {
        initCreate()
        super.onRestart()
    }
}
