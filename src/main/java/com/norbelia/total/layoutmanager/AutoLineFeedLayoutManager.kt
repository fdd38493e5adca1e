/*
 * Redoes the whole layout on each pass, placing items in adapter order while tracking a cursor x,y
 * and the tallest item on the current line.
 */
package com.norbelia.total.layoutmanager

import androidx.recyclerview.widget.RecyclerView

/** Lays the items out left to right, starting a new line where one does not fit. */
class AutoLineFeedLayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Scrapping first lets getViewForPosition hand back the old views instead of creating new
        // ones on every pass.
        detachAndScrapAttachedViews(recycler)
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            // Wraps when the item would cross the right padding, unless it starts its line, so an
            // item wider than the row sits alone. With width 300, no padding and items 120 wide,
            // the third starts at x=240; 360>300, so it moves to x=0, y=120.
            if (x + w > width - paddingRight && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            layoutDecorated(view, x, y, x + w, y + h)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
