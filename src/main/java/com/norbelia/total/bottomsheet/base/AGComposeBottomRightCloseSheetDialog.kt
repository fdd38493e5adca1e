/*
 * Builds a Material bottom-sheet fragment whose whole view is a ComposeView created in
 * onCreateView, so a subclass supplies only the body. The content is a white, full-width, padded
 * column. Its first child is a full-width box holding a close text button pinned to its top-end
 * corner. The subclass content follows, so the close button always sits above it.
 */
package com.norbelia.total.bottomsheet.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norbelia.total.R

/** A bottom sheet whose Compose content ([bottomContent]) sits under a close button at the top right. */
abstract class AGComposeBottomRightCloseSheetDialog : BottomSheetDialogFragment() {
    /**
     * Invoked inside the column after the close row, so its ColumnScope is that column's and its
     * items stack below the button.
     */
    abstract val bottomContent: @Composable ColumnScope.() -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
                    Box(Modifier.fillMaxWidth()) {
                        // dismiss() closes this fragment's dialog, the same as swiping the sheet
                        // away.
                        TextButton(onClick = { dismiss() }, modifier = Modifier.align(Alignment.TopEnd)) {
                            Text(stringResource(R.string.close))
                        }
                    }
                    bottomContent()
                }
            }
        }
}
