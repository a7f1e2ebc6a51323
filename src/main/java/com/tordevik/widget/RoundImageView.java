/*
 * Draws the drawable scaled to cover the padded area, centered and clipped to a rectangle with
 * rounded corners, using a bitmap shader. Without a bitmap, it draws as a normal ImageView.
 */
package com.tordevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片铺满（居中裁剪）后画成圆角矩形
 */
public class RoundImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private final RectF rect = new RectF();
	private float radius;

	public RoundImageView(Context context) {
		super(context);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 5dp in pixels, for example 15 px at density 3.
		radius = 5 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = CircleImageView.getBitmap(getDrawable());
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		if (rect.width() <= 0 || rect.height() <= 0) {
			return;
		}
		// The larger ratio makes the image cover both sides. Example: a 200×100 area and a 400×400
		// bitmap give scale 0.5 and a 200×200 image. The y shift is (100 − 200) / 2 = −50, which
		// keeps the middle strip.
		float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
				rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
