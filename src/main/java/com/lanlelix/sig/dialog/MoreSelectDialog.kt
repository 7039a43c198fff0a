/*
 * Builds its views when first shown, hands the adapter a set of selected positions, and forwards
 * each tapped position to the adapter. OK passes that same set to onOk and then dismisses; cancel
 * dismisses without calling onOk, so the caller's own set is never touched.
 */
package com.lanlelix.sig.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlelix.sig.R

/**
 * A grid of items (months, weekdays) to pick several of; shows itself on creation. selected and
 * the set handed to onOk hold positions, not item values.
 */
class MoreSelectDialog(
    activity: Activity,
    private val items: MutableList<Int>,
    private val spanCount: Int,
    selected: Set<Int>,
    private val onOk: (MutableSet<Int>) -> Unit,
    private val title: String
) : Dialog(activity, R.style.HttpRequestStyle) {

    /**
     * A new set made from selected, so taps don't change the caller's set; the adapter and onOk
     * both get this one instance. It must be declared above init, or it would still be null when
     * show() runs onCreate.
     */
    private val selectPositions = selected.toMutableSet()

    init {
        // show() runs onCreate on first display, so constructing the dialog is enough to build and
        // display it.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_more_select)
        findViewById<TextView>(R.id.tv_more_select_title).text = title
        val adapter = MoreSelectAdapter(R.layout.item_more_select, items, selectPositions)
        val rv = findViewById<RecyclerView>(R.id.rv_more_select)
        rv.layoutManager = GridLayoutManager(context, spanCount)
        rv.adapter = adapter
        // Only the position goes to the adapter, matching the rule that selections are positions,
        // not item values.
        adapter.setOnItemClickListener { _, _, position -> adapter.addOrClearSelect(position) }
        findViewById<TextView>(R.id.tv_more_select_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_more_select_ok).setOnClickListener {
            // onOk gets the live set, not a copy, and runs before dismiss.
            onOk(selectPositions)
            dismiss()
        }
    }
}
