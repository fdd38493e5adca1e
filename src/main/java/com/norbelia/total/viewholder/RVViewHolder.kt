/*
 * A plain RecyclerView holder that only wraps the item view it is given.
 */
package com.norbelia.total.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RVViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
