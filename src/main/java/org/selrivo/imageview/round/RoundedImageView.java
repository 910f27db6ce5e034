/*
 * ImageView that clips its drawing to the largest circle centered in the view, whose diameter is
 * min(width, height).
 */
package org.selrivo.imageview.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class RoundedImageView extends ImageView {

	/**
	 * Reused on every frame so onDraw does not allocate.
	 */
	private Path path = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		path.reset();
		path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		// save() and restore() bracket the clip so it applies only to the image drawing.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
