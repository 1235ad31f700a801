/*
 * Holds the details screen's latest vertical drag as LiveData for its observers.
 */
package com.obvizo.v2.core.common.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout

class DetailsViewModel : ViewModel() {

    val dragType = MutableLiveData<VerticalDragLayout.DragType>()
}
