/*
 * Lets BaseFragmentView ask its host activity to bring itself to the front.
 */
package com.samsung.android.support.senl.addons.base.view.fragmentbase

interface IBaseActivity {
    fun bringToFront()
}
