/*
 * Grid view that, when its layout height is wrap_content, measures with a very large AT_MOST
 * height so it can grow to fit all its rows.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class WrappingGridView extends GridView {
	public WrappingGridView(Context context) {
		super(context);
	}

	public WrappingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrappingGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpec = heightMeasureSpec;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Shifting by two keeps the size within the bits MeasureSpec leaves for size, since
			// the top two bits hold the mode.
			heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
