/*
 * Keeps a tree of binders that pass view models downward. setViewModel first hands the model to
 * the base Binder, then checks each linkable child for mappers whose holder name matches the id.
 * For each match it gives the child the holder's view model at the mapper's index, under the
 * mapper's name. Each child repeats the same step, so a model flows down through every linkable
 * level. A linkable binder refuses any id that none of its own mappers names, and unBind tears
 * down the children before clearing this binder's lists.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.view.View
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IViewModelHolder

/**
 * root must not be null; a null root throws as the binder is constructed.
 */
open class CompositeBinder(root: View?) : Binder(root!!) {
    companion object {
        private val TAG = Logger.createTag("CompositeBinder")
    }

    private val mChild: MutableList<Binder>
    private val mMappers: MutableList<CompositeBinder.BindMapper>

    /**
     * Links a name on the parent's holder model, plus an index into that holder, to the name the
     * child binder receives the result under.
     */
    class BindMapper {
        var mHolderName: String?
        var mIndex: Int
        var mMapperName: String?

        constructor(bind: IViewBind) {
            mHolderName = bind.propertyId
            // bindingId must be a non-null decimal string: "2" gives index 2, while a null or
            // non-numeric id throws.
            mIndex = bind.bindingId!!.toInt()
            mMapperName = bind.viewModelId
        }

        constructor(holderName: String, index: Int, mapperName: String) {
            mHolderName = holderName
            mIndex = index
            mMapperName = mapperName
        }
    }

    init {
        mChild = mutableListOf()
        mMappers = mutableListOf<CompositeBinder.BindMapper>()
    }

    override fun setViewModel(id: String, viewModel: IBaseViewModel?) {
        // A linkable binder only accepts view models named by one of its mappers
        if (mIsLinkable && !findViewModelId(id)) {
            SepVersionLogger.logWithPrefix("not allowed viewmodel : ", id, TAG)
            return
        }
        super.setViewModel(id, viewModel)
        // Children that are not linkable never receive forwarded models.
        for(binder in mChild) {
            if (binder.mIsLinkable) {
                setViewModelToChild(binder, id, viewModel)
            }
        }
    }

    private fun findViewModelId(id: String): Boolean {
        for (mapper in this.mMappers) {
            if (mapper.mMapperName  == id) {
                return true
            }
        }
        return false
    }

    // Passes the holder's indexed view models down to the child under the mapped names
    private fun setViewModelToChild(child: Binder, id: String, viewModel: IBaseViewModel?) {
        if (child !is CompositeBinder) {
            return
        }
        for (mapper in child.mMappers) {
            // Example: the parent gets id "list" with a holder, and the child has mapper ("list",
            // 2, "item"). The child then gets setViewModel("item", holder.getViewModel(2)), which
            // passes its own check because "item" is one of its mapper names.
            if (mapper.mHolderName == id && viewModel is IViewModelHolder) {
                child.setViewModel(mapper.mMapperName!!, viewModel.getViewModel(mapper.mIndex))
            }
        }
    }

    fun addChild(binder: CompositeBinder) {
        this.mChild.add(binder)
    }

    fun addMapper(mapper: BindMapper) {
        this.mMappers.add(mapper)
    }

    fun enableMapper() {
        mIsLinkable = true
    }

    override fun unBind() {
        for (binder in mChild) {
            binder.unBind()
        }
        // With the mappers cleared, a linkable binder matches no name and so rejects every later
        // setViewModel.
        mChild.clear()
        mMappers.clear()
        super.unBind()
    }
}
