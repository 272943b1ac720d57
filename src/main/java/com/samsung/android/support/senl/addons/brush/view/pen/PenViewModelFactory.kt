/*
 * Builds PenViewModel instances by looking up a pen model in the injected IPenModelList, either by
 * name or as the eraser entry, and attaching it with setPenModel.
 */
package com.samsung.android.support.senl.addons.brush.view.pen

import com.samsung.android.support.senl.addons.brush.model.pen.IPenModelList
import com.samsung.android.support.senl.addons.brush.model.pen.PenModelList
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.IPenViewModelFactory
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.PenViewModel

class PenViewModelFactory(private val mModelList: IPenModelList) :
    IPenViewModelFactory<PenModelList> {
    override fun createViewModel(name: String?): PenViewModel {
        val viewModel = PenViewModel()
        // The !! throws NullPointerException when the list returns null for this name.
        viewModel.setPenModel(mModelList.getPenModel(name)!!)
        return viewModel
    }

    override fun createEraserViewModel(): PenViewModel {
        val viewModel = PenViewModel()
        viewModel.setPenModel(mModelList.getEraserPenModel()!!)
        return viewModel
    }
}
