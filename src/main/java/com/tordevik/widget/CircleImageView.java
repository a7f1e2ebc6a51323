/*
 * Draws the view's drawable as a circle. onDraw gets a bitmap through getBitmap, scales it so its
 * shorter side fills the largest square inside the padding, and centers it there. It then paints a
 * circle with a clamped bitmap shader. With no bitmap, it falls back to normal ImageView drawing.
 * Images set by the inherited loadPic are drawn the same way, and RoundImageView reuses getBitmap.
 */
package com.tordevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 圆形图片（头像）：图片居中裁剪后画成圆形；也可按地址下载（loadPic）
 */
public class CircleImageView extends DownloadImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h);
		if (size <= 0) {
			return;
		}
		// 居中裁剪
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: a 100×100 square and a 400×200 bitmap give scale 100 / 200 = 0.5, so the image
		// becomes 200×100. Its x shift is (100 − 200) / 2 = −50, which puts the middle square of
		// the bitmap under the circle.
		float left = getPaddingLeft() + (w - size) / 2;
		float top = getPaddingTop() + (h - size) / 2;
		matrix.setScale(scale, scale);
		matrix.postTranslate(left + (size - bitmap.getWidth() * scale) / 2,
				top + (size - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(left + size / 2, top + size / 2, size / 2, paint);
	}

	/**
	 * A BitmapDrawable yields its own bitmap. Other drawables are rendered into a new ARGB_8888
	 * bitmap at their intrinsic size. Null comes back when there is no drawable or when either
	 * intrinsic dimension is not positive.
	 */
	static Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
