/*
 * Builds a CompositeBinder tree from a flat list of IViewBind descriptors against a root view.
 * Include descriptors become child IncludedBinders with their own mappers and sub-descriptors.
 * View-stub descriptors install a listener that swaps in real views once the stub inflates.
 * BindingFactory turns the remaining descriptors into bindings, with an optional custom factory as
 * fallback. build consumes the collected list and drops the root, so each builder yields one
 * binder.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.text.TextUtils
import android.view.View
import android.view.ViewStub

import com.samsung.android.support.senl.addons.base.utils.Logger

import java.lang.ref.WeakReference

class BinderBuilder constructor(root: View) {
    companion object {
        private val TAG = Logger.createTag("BinderBuilder")
    }

    /**
     * Consulted only when BindingFactory returns an EmptyBinding.
     */
    private var mCustomBindingFactory : IBindingFactory? = null
    private val mBindings = mutableListOf<IViewBind>()
    private var mRoot: View? = root

    private fun addMapper(binder: CompositeBinder, info: IViewBind) {
        val mapper = CompositeBinder.BindMapper(info)
        Logger.d(TAG, "include mapper : holder = ${mapper.mHolderName} @ ${mapper.mIndex} => ${mapper.mMapperName}")
        binder.addMapper(mapper)
    }

    /**
     * The include view is searched under the builder's root, not the parent binder's; its
     * mSubBinds are built recursively, so nested includes become further children.
     */
    private fun buildInclude(bind: IncludeBind): CompositeBinder {
        val viewId = bind.viewId
        Logger.d(TAG, "buildInclude : ${bind.size} / ${bind.mInfos.size}")
        Logger.d(TAG, "buildInclude : view " + Integer.toHexString(viewId))

        val includeView = mRoot?.findViewById<View>(viewId)

        val binder = IncludedBinder(includeView)

        for (info in bind.mInfos) {
            addMapper(binder, info)
        }

        val subBinds = bind.mSubBinds
        buildBinder(binder, subBinds)

        return binder
    }

    /**
     * This consumes the list it is given: preProcess strips include and stub entries, and bound
     * entries are removed at the end.
     */
    private fun buildBinder(binder : CompositeBinder, bindings : MutableList<IViewBind>) {
        val binded = mutableListOf<IViewBind>()
        val root = binder.root
        preProcess(binder, bindings)
        for (bind in bindings) {
            val view = root.findViewById<View?>(bind.viewId)
            // A descriptor whose view is missing is skipped but stays in the list.
            if (view == null) {
                Logger.w(TAG, "buildBinder - null view for ${bind.viewKey}")
                continue
            }

            var binding = BindingFactory.createBinding(bind, binder)
            if (binding is IBinding.EmptyBinding) {
                if (mCustomBindingFactory != null) {
                    // The custom factory must return non-null here.
                    binding = mCustomBindingFactory!!.createBinding(bind, binder)!!
                }
            }
            // With no view model id, the binding is bound at once and not stored, so Binder.unBind
            // never unbinds it.
            if (TextUtils.isEmpty(bind.viewModelId)) {
                binder.addView(bind.viewKey, view)
                binding.bind()
            } else {
                binder.addBinding(view, binding)
                binded.add(bind)
            }

        }

        // Removal after the loop avoids a ConcurrentModificationException from changing the list
        // mid-iteration.
        bindings.removeAll(binded)
    }

    private fun initStub(bind : ViewStubBind, binder: Binder, bindings: MutableList<IViewBind>) {

        val stubId = bind.viewId
        val stub = mRoot?.findViewById<View>(stubId)
        if (stub is ViewStub) {
            val count = bind.size
            // The stub's sub-descriptors must follow it in the list; a stub at index 2 with size 4
            // gives subList(3, 6), indices 3 to 5.
            val startIndex = bindings.indexOf(bind) + 1
            val subBinds = bindings.subList(startIndex, startIndex + count - 1)
            stub.setOnInflateListener(StubInflateListener(subBinds, binder))
        }

    }

    /**
     * Includes are handled before stubs.
     */
    private fun preProcess(binder: CompositeBinder, bindings: MutableList<IViewBind>) {
        processForIncludes(binder, bindings)
        processForViewStub(binder, bindings)
    }

    private fun processForIncludes(binder: CompositeBinder, bindings: MutableList<IViewBind>) {
        val includeBinds = mutableListOf<IViewBind>()
        Logger.d(TAG, "include - start : " + Integer.toHexString(bindings.hashCode()))
        for (bind in bindings) {
            if (bind is IncludeBind) {
                includeBinds.add(bind)
                val includeBinder = buildInclude(bind)
                binder.addChild(includeBinder)
            }
        }
        bindings.removeAll(includeBinds)
    }


    private fun processForViewStub(binder: Binder, bindings: MutableList<IViewBind>) {
        val stubBinds = mutableListOf<IViewBind>()
        Logger.d(TAG, "stub - start : " + Integer.toHexString(bindings.hashCode()))
        for (bind in bindings) {
            if (bind is ViewStubBind) {
                stubBinds.add(bind)
                initStub(bind, binder, bindings)
            }

        }
        bindings.removeAll(stubBinds)
    }

    /**
     * Calls accumulate; null is ignored.
     */
    fun addBindings(binds: MutableList<IViewBind>?) : BinderBuilder {

        if (binds != null) {
            mBindings.addAll(binds)
        }
        return this
    }


    fun build(): Binder {
        val binder = CompositeBinder(mRoot)
        buildBinder(binder, mBindings)

        mBindings.clear()
        // Releasing the root makes the builder single-use.
        mRoot = null

        return binder
    }

    fun setCustomBindingFactory(factory: IBindingFactory?) : BinderBuilder {
        mCustomBindingFactory = factory
        return this
    }

    /**
     * Copies the descriptors because the subList is a view of the builder's list, which is later
     * changed by removeAll and clear.
     */
    class StubInflateListener(binds: MutableList<IViewBind>, binder: Binder) : ViewStub.OnInflateListener {

        /**
         * A weak reference lets a stub that never inflates avoid keeping the binder alive.
         */
        private val mBinderWRef : WeakReference<Binder> = WeakReference(binder)
        private var mBindList : MutableList<IViewBind>? = mutableListOf()

        init {

            binds.forEach {
                mBindList!!.add(it)
            }
        }

        override fun onInflate(viewStub: ViewStub, view: View) {
            val binder = mBinderWRef.get() ?: return
            val bindList = mBindList ?: return

            bindList.forEach {
                val subView = view.findViewById<View>(it.viewId)
                val key = it.viewKey
                // Replaces any view already registered under the key; every descriptor's view must
                // exist in the inflated layout.
                binder.changeView(key, subView!!)
            }

            // The listener releases its state and detaches itself, so it acts on one inflation
            // only.
            mBinderWRef.clear()

            mBindList!!.clear()
            mBindList = null

            viewStub.setOnInflateListener(null)

        }
    }
}
