/*
 * Exposes one flag that tells bound views whether erasing is enabled.
 */
package com.samsung.android.support.senl.addons.base.viewmodel

import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

interface IEraserViewModel: IBaseViewModel  {
    fun getEraserEnabled(): Boolean
}
