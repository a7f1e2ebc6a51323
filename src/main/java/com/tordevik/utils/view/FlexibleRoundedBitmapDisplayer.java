/*
 * Image loader displayer that wraps each loaded bitmap in a drawable with a chosen set of rounded
 * corners. The drawable's shader maps the bitmap onto its bounds in onBoundsChange. draw paints
 * one rounded rectangle, then paints square patches back over each corner whose bit is clear in
 * corners.
 */
package com.tordevik.utils.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Universal-Image-Loader 的圆角显示器，可选哪几个角是圆的：
 * new FlexibleRoundedBitmapDisplayer(圆角半径px, 角的组合)，
 * 角的组合按位或：左上 1，右上 2，左下 4，右下 8（15 为四角，5 为左边两角）
 */
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {

	/**
	 * Bit flags tested in draw; a clear bit means that corner is drawn square.
	 */
	private static final int CORNER_TOP_LEFT = 1;
	private static final int CORNER_TOP_RIGHT = 1 << 1;
	private static final int CORNER_BOTTOM_LEFT = 1 << 2;
	private static final int CORNER_BOTTOM_RIGHT = 1 << 3;

	private final int cornerRadius;
	private final int corners;

	public FlexibleRoundedBitmapDisplayer(int cornerRadiusPixels, int corners) {
		this.cornerRadius = cornerRadiusPixels;
		this.corners = corners;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (!(imageAware instanceof ImageViewAware)) {
			// Only ImageView targets are accepted; any other ImageAware throws here.
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		imageAware.setImageDrawable(new FlexibleRoundedDrawable(bitmap, cornerRadius, corners));
	}

	private static class FlexibleRoundedDrawable extends Drawable {

		private final float cornerRadius;
		private final int corners;
		private final RectF mRect = new RectF();
		private final RectF mBitmapRect;
		private final BitmapShader bitmapShader;
		private final Paint paint;
		private final int width;
		private final int height;

		FlexibleRoundedDrawable(Bitmap bitmap, int cornerRadius, int corners) {
			this.cornerRadius = cornerRadius;
			this.corners = corners;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// CLAMP repeats the edge pixels past the bitmap, but the local matrix maps the bitmap
			// over the whole bounds.
			bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapRect = new RectF(0, 0, width, height);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(bitmapShader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			mRect.set(bounds);
			// 图片铺满显示区域
			Matrix shaderMatrix = new Matrix();
			// FILL scales each axis separately, so a bitmap whose shape differs from the bounds is
			// stretched.
			shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
			bitmapShader.setLocalMatrix(shaderMatrix);
		}

		@Override
		public void draw(Canvas canvas) {
			// Before the first onBoundsChange, mRect is empty and nothing is drawn.
			canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
			// 不要圆角的角补成直角
			float r = Math.min(cornerRadius, Math.min(mRect.width(), mRect.height()) / 2);
			// Example: corners 5 (1|4) keeps the top-left and bottom-left corners rounded, so only
			// the two right-hand corners get patches.
			if ((corners & CORNER_TOP_LEFT) == 0) {
				canvas.drawRect(mRect.left, mRect.top, mRect.left + r, mRect.top + r, paint);
			}
			if ((corners & CORNER_TOP_RIGHT) == 0) {
				canvas.drawRect(mRect.right - r, mRect.top, mRect.right, mRect.top + r, paint);
			}
			if ((corners & CORNER_BOTTOM_LEFT) == 0) {
				canvas.drawRect(mRect.left, mRect.bottom - r, mRect.left + r, mRect.bottom, paint);
			}
			if ((corners & CORNER_BOTTOM_RIGHT) == 0) {
				canvas.drawRect(mRect.right - r, mRect.bottom - r, mRect.right, mRect.bottom, paint);
			}
		}

		@Override
		public int getIntrinsicWidth() {
			return width;
		}

		@Override
		public int getIntrinsicHeight() {
			return height;
		}

		@Override
		public int getOpacity() {
			// Rounded corners leave transparent pixels, hence translucent.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}

}
