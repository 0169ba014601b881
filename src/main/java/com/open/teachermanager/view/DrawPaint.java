/*
 * Paint preset for drawn strokes, applied by every constructor: unfilled, anti-aliased, one fixed
 * colour, 2 dp wide.
 */
package com.open.teachermanager.view;

import android.graphics.Paint;

import com.open.tplibrary.utils.ScreenUtils;

public class DrawPaint extends Paint {

	public DrawPaint() {
		super();
		initDefault();
	}

	public DrawPaint(int flags) {
		super(flags);
		initDefault();
	}

	/**
	 * The defaults overwrite the copied settings.
	 */
	public DrawPaint(Paint paint) {
		super(paint);
		initDefault();
	}

	public void initDefault() {
		setStyle(Style.STROKE);

		setStrokeWidth(ScreenUtils.dip2px(2f));
		setColor(0xFEFF635F);
		setAntiAlias(true);

	}
}
