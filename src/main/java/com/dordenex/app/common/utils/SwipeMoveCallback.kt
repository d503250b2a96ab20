/*
 * Lets a RecyclerView's items be reordered by long-press dragging up or down, with swiping turned
 * off. Each step of a drag is reported to the listener as a pair of adapter positions. Returning
 * true from onMove tells ItemTouchHelper that the move was accepted.
 */
package com.dordenex.app.common.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeMoveCallback(
    private val listener: ItemMoveListener
): ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        listener.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled() = true

    interface ItemMoveListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }
}
