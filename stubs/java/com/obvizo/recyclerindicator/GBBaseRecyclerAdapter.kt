// Stand-in for the maker's recycler library (com.obvizo.recyclerindicator): an adapter over
// indicators, one view type and one set of UI parameters per indicator class.
package com.obvizo.recyclerindicator

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GBRecyclerViewHolder<V : View>(val view: V) : RecyclerView.ViewHolder(view)

@Suppress("UNCHECKED_CAST")
open class GBBaseRecyclerAdapter<T : GBRecyclerViewIndicator<*, *, *>>(val context: Context, val sectionId: String) :
    RecyclerView.Adapter<GBRecyclerViewHolder<View>>() {

    private val mUIParameters = HashMap<Class<*>, Any?>()

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val gbItemsCount get() = items.size

    override fun getItemCount() = gbItemsCount

    override fun getItemViewType(position: Int) = items[position].javaClass.name.hashCode()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GBRecyclerViewHolder<View> {
        val indicator = items.first { it.javaClass.name.hashCode() == viewType } as GBRecyclerViewIndicator<View, *, Any?>
        return GBRecyclerViewHolder(indicator.getViewCell(context, parent)).also { indicator.initCell(it, uiParameters(indicator)) }
    }

    override fun onBindViewHolder(holder: GBRecyclerViewHolder<View>, position: Int) {
        val indicator = items[position] as GBRecyclerViewIndicator<View, *, Any?>
        indicator.refreshCell(holder, this, uiParameters(indicator), position, getItemViewType(position))
    }

    private fun uiParameters(indicator: GBRecyclerViewIndicator<View, *, Any?>) =
        mUIParameters.getOrPut(indicator.javaClass) { indicator.getUIParameters(sectionId) }
}
