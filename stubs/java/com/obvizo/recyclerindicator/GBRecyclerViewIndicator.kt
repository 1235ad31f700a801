// Stand-in for the maker's recycler library (com.obvizo.recyclerindicator): an indicator makes,
// initialises and binds the cell of one item.
package com.obvizo.recyclerindicator

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class GBRecyclerViewIndicator<V : View, T, P>(val objectData: T) {

    abstract fun getViewCell(context: Context, parent: ViewGroup): V

    abstract fun getUIParameters(sectionId: String): P

    abstract fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<V>, uiParameters: P)

    abstract fun refreshCell(viewHolder: GBRecyclerViewHolder<V>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: P, position: Int, sectionLayoutType: Int)
}
