/*
 * Routes view model updates to registered bindings. Bindings are grouped first by view model id
 * and then by bind id. setViewModel registers this binder as an observer and binds every binding
 * stored under that id, so bindings are normally added with addBinding before the model is set.
 * Later, onUpdate maps the sender back to its id through its hashCode and runs the executable
 * bindings under info.id. unBind unbinds everything, detaches from all models and empties every
 * map.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.view.View

import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

abstract class Binder(val root: View) : IBaseViewModel.Observer(), IViewModelHolder {

    companion object {
        private val TAG = Logger.createTag("Binder")
        /**
         * One shared instance is returned by getViewModel for any id with no model, so callers
         * always get a non-null object.
         */
        private val mEmptyViewModel : IBaseViewModel = EmptyViewModel()
    }

    /**
     * Maps view model id to bind id to bindings; LinkedHashMap keeps bind ids in insertion order,
     * which is the order bindViewModel binds them; set to null by unBindBindingMap.
     */
    private var mBindingMaps : HashMap<String, LinkedHashMap<String, MutableList<IBinding>>>? = HashMap()
    private val mViewMap = HashMap<Int, View>()
    private var mViewModelMap = HashMap<String, IBaseViewModel>()
    /**
     * Reverse lookup from a model's hashCode to the id it was registered under, so onUpdate can
     * resolve info.sender.
     */
    private var mViewModelHashMap = HashMap<Int, String>()

    var mIsLinkable = false

    init {
        Logger.d(TAG, "construct : $this  / $root")
    }

    override fun onUpdate(info: IBaseViewModel.Info?) {
        if (info?.sender == null) {
            return
        }

        // Example: a sender set under id "main" with info.id "title" executes only the
        // AbsExecuteBinding entries in mBindingMaps["main"]["title"]; unknown senders or ids
        // return silently.
        val vmId = mViewModelHashMap[info.sender!!.hashCode()] ?: return

        val bindingVmIdMap = mBindingMaps!![vmId] ?: return
        val bindings = bindingVmIdMap[info.id] ?: return
        bindings.forEach {
            if (it is AbsExecuteBinding<*>) {
                it.execute()
            }
        }
    }

    private fun bindViewModel(vmId: String) {

        // Covers every bind id of this model, so does nothing until addBinding has stored bindings
        // for vmId.
        val vmBindMap = mBindingMaps!![vmId] ?: return

        for (entry in vmBindMap) {
            val bindings = entry.value
            for (binding in bindings) {
                binding.bind()
            }
        }
    }

    private fun unBindBindList(bindings: MutableList<IBinding>?) {
        if (bindings == null) {
            return
        }

        for (binding in bindings) {
            binding.unbind()
        }

    }

    private fun unBindBindingMap() {

        val mBindMaps = mBindingMaps ?: return
        for (vmBindingMap in mBindMaps.values) {
            unBindVmBindingMap(vmBindingMap)
        }

        // Unbinding happens before the map is cleared and dropped.
        mBindingMaps!!.clear()
        mBindingMaps = null

    }

    private fun unBindVmBindingMap(vmBindingMap : LinkedHashMap<String, MutableList<IBinding>>?) {
        if (vmBindingMap == null) {
            return
        }

        for (bindingIds in vmBindingMap.values) {
            unBindBindList(bindingIds)
        }

    }

    /**
     * The view is stored under binding.viewKey only if that key is free; bindings sharing both
     * viewModelId and bindId accumulate in one list, and both ids must be non-null.
     */
    fun addBinding(view: View, binding: IBinding) {
        addView(binding.viewKey, view)
        var bindMap = mBindingMaps!![binding.viewModelId]
        if (bindMap == null) {
            bindMap = LinkedHashMap()
            mBindingMaps!![binding.viewModelId!!] = bindMap
        }
        val bindings = bindMap[binding.bindId] ?: mutableListOf()
        bindMap[binding.bindId!!] = bindings
        bindings.add(binding)
    }

    /**
     * The first view registered for a key wins; later ones are logged and ignored, and changeView
     * is the way to replace one.
     */
    fun addView(key : Int, view : View) {
        if (mViewMap.containsKey(key)) {
            Logger.w(TAG, "addView : contains key $key / $view")
            return
        }

        mViewMap[key] = view
    }

    fun bind() {
    }

    fun changeView(key: Int, view: View) {
        if (mViewMap.containsKey(key)) {
            Logger.d(TAG, "changeView : found contains key $key / $view")
        }
        mViewMap[key] = view
    }

    override fun getView(id : Int): View? {
        return mViewMap[id]
    }

    /**
     * A missing or null id yields mEmptyViewModel instead of null.
     */
    override fun getViewModel(id: String?): IBaseViewModel? {
        val viewModel = mViewModelMap[id]
        if (viewModel == null) {
            return mEmptyViewModel
        }

        return viewModel
    }

    open fun setViewModel(id: String, viewModel: IBaseViewModel?) {
        val oldViewModel = mViewModelMap[id]
        if (oldViewModel != null) {
            // Setting the same instance again returns without rebinding.
            if (oldViewModel == viewModel) {
                return
            } else {
                mViewModelMap.remove(id)
                // The old model is detached from observers and both maps before the new one is
                // attached, so its updates stop reaching onUpdate.
                oldViewModel.removeObserver(this)
                mViewModelHashMap.remove(oldViewModel.hashCode())
            }
        }
        if (viewModel != null) {
            viewModel.addObserver(this)
            mViewModelMap[id] = viewModel
            mViewModelHashMap[viewModel.hashCode()] = id
        }

        // Runs even when viewModel is null, so bindings are bound again after the model is
        // cleared.
        bindViewModel(id)
    }


    open fun unBind() {
        // Bindings are unbound first, while the models are still set and observed.
        unBindBindingMap()
        for (viewModel in mViewModelMap.values) {
            viewModel.removeObserver(this)
        }
        mViewMap.clear()
        mViewModelMap.clear()
        mViewModelHashMap.clear()
    }

    // Empty view model
    class EmptyViewModel : IBaseViewModel {

        override fun addObserver(observer: IBaseViewModel.Observer?) {

        }

        override fun removeObserver(observer: IBaseViewModel.Observer?) {
        }

        override fun notifyChanged(type: String?) {
        }

        override fun close() {
        }

        override fun getData(id: String?): Any? {
            return null
        }

        override fun perform(action: IBaseViewModel.Action?) {
            // Marks the action as not handled.
            action?.result = false
        }

        override fun release() {
        }
    }
}
