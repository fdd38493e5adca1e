/*
 * Gives every cell of a RecyclerView grid offsets so that gaps between columns and rows come out
 * even, with each column's share of a gap worked out from its place in the row. The column is the
 * adapter position modulo spanCount, which assumes every item takes exactly one span. includeEdge
 * decides whether the outer border gets spacing as well as the inner gaps.
 */
package com.norbelia.files.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Example with spanCount 3 and spacing 30, with edges: column 1 gets left 30-10=20 and
        // right 20, and column 0's right is 10, so the gap between them is 10+20=30. Without
        // edges, column 0 gets right 20 and column 1 gets left 10, which again makes 30.
        val column = position % spanCount

        if (includeEdge) {
            // 左边：每个item的左边间距 = spacing - column*spacing/spanCount
            outRect.left = spacing - column * spacing / spanCount
            // 右边：每个item的右边间距 = (column+1)*spacing/spanCount
            outRect.right = (column + 1) * spacing / spanCount

            // 顶部：只有第一行才有顶部间距
            if (position < spanCount) {
                // Only the first row gets a top offset, because every row's bottom offset already
                // fills the gap to the row below it.
                outRect.top = spacing
            }
            // 底部：每个item底部都有间距
            outRect.bottom = spacing
        } else {
            // 左边：每个item的左边间距 = column*spacing/spanCount
            outRect.left = column * spacing / spanCount
            // 右边：每个item的右边间距 = spacing - (column+1)*spacing/spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // 顶部：第一行以下才有顶部间距
            if (position >= spanCount) {
                // Each row after the first puts its gap on top, so no spacing appears above the
                // first row or below the last row.
                outRect.top = spacing
            }
        }
    }
}
