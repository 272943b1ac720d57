/*
 * Holds constants for a text selection menu: the platform text-assist id, five numbered menu item
 * ids and one package name.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import androidx.annotation.IdRes

object TextActionModeConstants {
	@IdRes
	const val ID_ASSIST = android.R.id.textAssist

	/**
	 * These menu item ids are plain integers 1 to 5, not generated resource ids.
	 */
	@IdRes
	const val MENU_ITEM_COPY = 1

	@IdRes
	const val MENU_ITEM_TRANSLATE = 2

	@IdRes
	const val MENU_ITEM_SELECT_ALL = 3

	@IdRes
	const val MENU_ITEM_SHARE = 4

	@IdRes
	const val MENU_ITEM_SECONDARY_ASSIST = 5

	@JvmField
	val TRANSLATE_PACKAGE_NAME = "com.samsung.android.app.interpreter"
}
