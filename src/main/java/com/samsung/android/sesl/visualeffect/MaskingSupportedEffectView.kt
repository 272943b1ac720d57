/*
 * Contract for effect views that expose a readable and writable mask Path.
 */
package com.samsung.android.sesl.visualeffect

import android.graphics.Path

interface MaskingSupportedEffectView {
    var maskPath: Path?
}
