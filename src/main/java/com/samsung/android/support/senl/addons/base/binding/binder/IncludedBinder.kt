/*
 * A CompositeBinder that is linkable from construction, so it accepts only mapper-named models.
 */
package com.samsung.android.support.senl.addons.base.binding.binder

import android.view.View

class IncludedBinder(root: View?) : CompositeBinder(root) {

    init {
        enableMapper()
    }
}
