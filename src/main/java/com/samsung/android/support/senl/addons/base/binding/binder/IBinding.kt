/*
 * Contract for one binding that takes its values from an IViewBindInfo and a holder, with
 * executeType picking one of the two EXECUTE_ constants.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

interface IBinding {
    companion object {
        const val EXECUTE_IMMEDIATE = 0x00
        const val EXECUTE_VSYNC = 0x01
    }

    var executeType : Int
    val bindId : String?
    val viewKey : Int
    val viewModelId : String?

    fun bind()
    fun unbind()
    fun setValues(bind: IViewBindInfo, vmHolder: IViewModelHolder?)

    /**
     * No-op placeholder: executeType stays EXECUTE_IMMEDIATE because the setter discards writes,
     * ids are empty and viewKey is -1.
     */
    class EmptyBinding: IBinding {
        override fun bind() {}
        override fun unbind() {}
        override fun setValues(bind: IViewBindInfo, vmHolder: IViewModelHolder?) {}
        override var executeType: Int
            get() {
                return EXECUTE_IMMEDIATE
            }
            set(value) { }
        override val bindId: String
            get() {
                return ""
            }
        override val viewKey: Int
            get() {
                return -1
            }
        override val viewModelId: String
            get() {
                return ""
            }
    }
}
