/*
 * Draws a centered row of dots, one per page. The dot at position is white and the rest are gray.
 * Callers set the count, spacing, radius and position; the setters do not redraw, so a caller must
 * invalidate the view afterwards.
 */
package org.selrivo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 欢迎页的页码圆点
 */
public class GalleryNavigator extends View {

	private int size = 0;
	private int position = 0;
	private int SPACING = 0;
	private int RADIUS = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GalleryNavigator(Context context) {
		super(context);
	}

	public GalleryNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSPACING(int spacing) {
		this.SPACING = spacing;
	}

	public void setRADIUS(int radius) {
		this.RADIUS = radius;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (size <= 0)
			return;
		// Row width: with size 3, RADIUS 5 and SPACING 10 it is 3*10 + 2*10 = 50. In a 200-pixel
		// view the first center is (200-50)/2 + 5 = 80, and the next are at 100 and 120.
		int total = size * RADIUS * 2 + (size - 1) * SPACING;
		float x = (getWidth() - total) / 2f + RADIUS;
		float y = getHeight() / 2f;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < size; i++) {
			// A position outside 0..size-1 leaves every dot gray.
			paint.setColor(i == position ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, RADIUS, paint);
			x += RADIUS * 2 + SPACING;
		}
	}
}
