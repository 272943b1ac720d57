/*
 * Subclasses the core SpenColorThemeUtil unchanged, exposing it in this package.
 */
package com.samsung.android.sdk.pen.setting.color

import android.content.Context
import com.samsung.android.sdk.pen.util.color.SpenColorThemeUtil as CoreSpenColorThemeUtil

class SpenColorThemeUtil(context: Context?) : CoreSpenColorThemeUtil(context)
