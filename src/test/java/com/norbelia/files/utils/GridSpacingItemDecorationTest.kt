/*
 * Measures the item offsets that GridSpacingItemDecoration gives six 50-pixel-high items. A real
 * GridLayoutManager lays them out in a 300-pixel-wide, 3-column RecyclerView with a spacing of 30.
 * The offsets are taken once with outer edges and once without.
 */
package com.norbelia.files.utils

import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GridSpacingItemDecorationTest {

    /** Offsets (left, top, right, bottom) of items 0..5 laid out in a real 3-column grid. */
    private fun offsets(includeEdge: Boolean): List<List<Int>> {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val decoration = GridSpacingItemDecoration(3, 30, includeEdge)
        val recyclerView = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(decoration)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply {
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)
                    }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                override fun getItemCount() = 6
            }
        }
        recyclerView.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 300, 1000)
        // Offsets are read straight from the decoration for each laid-out child. A fresh, empty
        // State is passed, so only the child and the parent carry position information.
        return (0 until recyclerView.childCount).map { i ->
            val rect = Rect()
            decoration.getItemOffsets(rect, recyclerView.getChildAt(i), recyclerView, RecyclerView.State())
            listOf(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    @Test
    fun withEdgesEveryColumnIsFramedAndOnlyTheFirstRowHasATop() {
        val itemOffsets = offsets(includeEdge = true)
        // With edges, each column's left and right add to 40, split 30+10, 20+20 and 10+30. The
        // outer sides get the full spacing and every cell keeps the same width.
        assertEquals(listOf(30, 30, 10, 30), itemOffsets[0]) // first column
        assertEquals(listOf(20, 30, 20, 30), itemOffsets[1]) // middle column
        assertEquals(listOf(10, 30, 30, 30), itemOffsets[2]) // last column
        // Item 4 sits in the middle column of the second row, so it gets no top and the usual 30
        // bottom.
        assertEquals(listOf(20, 0, 20, 30), itemOffsets[4])  // second row
    }

    @Test
    fun withoutEdgesOuterSidesAreBareAndRowsBelowTheFirstHaveATop() {
        val itemOffsets = offsets(includeEdge = false)
        // Without edges, left and right add to 20 per column, split 0+20, 10+10 and 20+0, with no
        // outer margins. Only rows after the first get the 30 top, as item 3 shows.
        assertEquals(listOf(0, 0, 20, 0), itemOffsets[0])
        assertEquals(listOf(10, 0, 10, 0), itemOffsets[1])
        assertEquals(listOf(20, 0, 0, 0), itemOffsets[2])
        assertEquals(listOf(0, 30, 20, 0), itemOffsets[3])
    }
}
