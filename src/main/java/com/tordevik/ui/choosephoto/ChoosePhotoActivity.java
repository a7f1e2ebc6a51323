/*
 * Lets the user pick photos from the device image library in a grid. initData reads photoNum,
 * fills uriList from MediaStore and sets up PhotoAdapter. Each tap toggles a URI in chooseList
 * within the remaining allowance, and chooseList drives both the red borders and the OK button's
 * counter. On confirm, each chosen image is decoded at reduced size and handed back through
 * AppContext.
 */
package com.tordevik.ui.choosephoto;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 从图库选照片：列出媒体库里的图片，可多选。已有照片数 photoNum 加上本次选的不超过 8 张（与拍照页相同），
 * 确定后把图片放进 AppContext 的 add_photo_list，返回 resultCode 1。
 */
public class ChoosePhotoActivity extends BaseActivity {

	private static final int MAX_PHOTO = 8;
	// 解码后的最长边，与拍照页的 1280x720 相当
	private static final int MAX_SIDE = 1280;

	private AppContext myContext;
	/**
	 * Photos the caller already has; only MAX_PHOTO minus this many may be chosen here.
	 */
	private int photoNum;
	private Button topbar_left_bt;
	private Button ok_btn;
	private GridView photo_gv;
	private TextView no_data_view;
	private List<Uri> uriList = new ArrayList<Uri>();
	/**
	 * Selections are kept as URIs, not grid positions, so a selection stays tied to its image.
	 */
	private List<Uri> chooseList = new ArrayList<Uri>();
	private PhotoAdapter adapter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_choose_photo;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		no_data_view = (TextView) findViewById(R.id.no_data_view);
		photo_gv = (GridView) findViewById(R.id.photo_gv);
	}

	@Override
	protected void initData() {
		myContext = (AppContext) getApplication();
		// Defaults to 0 when the caller passes no count, allowing the full eight.
		photoNum = getIntent().getIntExtra("photoNum", 0);
		loadImages();
		adapter = new PhotoAdapter();
		photo_gv.setAdapter(adapter);
		// A null cursor leaves uriList empty, so the empty-state text is shown.
		no_data_view.setVisibility(uriList.size() > 0 ? View.GONE : View.VISIBLE);
		setOkText();
	}

	/**
	 * 查媒体库里的图片，新的在前
	 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				// Only _ID is queried; each row becomes a content URI under the external images
				// collection.
				uriList.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
			}
		} finally {
			cursor.close();
		}
	}

	private void setOkText() {
		// Shows chosen over allowed. Example: photoNum 3 with 2 chosen gives "确定(2/5)".
		ok_btn.setText("确定(" + chooseList.size() + "/" + (MAX_PHOTO - photoNum) + ")");
	}

	/**
	 * 按比例缩小解码，最长边不超过 MAX_SIDE
	 */
	private Bitmap decodeImage(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			// The stream is consumed by the bounds pass, so it is reopened for the real decode.
			in.close();
			int sample = 1;
			// Halves until both sides fit. Example: 4000x3000 stops at sample 4, decoding about
			// 1000x750; a 1280 px side needs no sampling.
			while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
				sample *= 2;
			}
			// Fresh options, so inJustDecodeBounds is off and the second pass returns pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any read or decode error yields null, and the OK handler skips that image.
			return null;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Uri uri = uriList.get(position);
			// Deselecting is always allowed, even when the limit is reached.
			if (chooseList.contains(uri)) {
				chooseList.remove(uri);
			} else if (photoNum + chooseList.size() >= MAX_PHOTO) {
				// Example: with photoNum 6, two picks succeed and the third is refused here,
				// leaving the selection unchanged.
				CommonUtil.sendToast(getApplicationContext(), "照片数已经足够");
				return;
			} else {
				chooseList.add(uri);
			}
			// Refreshing redraws the red borders, which PhotoAdapter takes from chooseList.
			adapter.notifyDataSetChanged();
			setOkText();
		}
	};

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (chooseList.size() <= 0) {
				CommonUtil.sendToast(getApplicationContext(), "还未选择照片!");
				return;
			}
			List<Bitmap> list = new ArrayList<Bitmap>();
			for (Uri uri : chooseList) {
				// Images that fail to decode are dropped, so the list may hold fewer bitmaps than
				// were chosen.
				Bitmap bitmap = decodeImage(uri);
				if (bitmap != null) {
					list.add(bitmap);
				}
			}
			// 与拍照页一样：图片经 AppContext 交给调用页，resultCode 1
			myContext.setAdd_photo_list(list);
			// The result carries no Intent data; the caller reads the bitmaps from AppContext.
			setResult(1);
			back();
		}
	};

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		ok_btn.setOnClickListener(okClickListener);
		photo_gv.setOnItemClickListener(itemClickListener);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return uriList.size();
		}

		@Override
		public Object getItem(int position) {
			return uriList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_choose_photo, parent, false);
				// Tile height is set once, when the view is created, to a third of the screen
				// width; recycled views keep it.
				imageView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 3;
			}
			Uri uri = uriList.get(position);
			// The content URI string is loaded through the shared loader and options from
			// BaseActivity.
			imageLoader.displayImage(uri.toString(), imageView, imageOptions);
			// 选中的图片加红框
			int pad = chooseList.contains(uri) ? dip2px(ChoosePhotoActivity.this, 4) : 0;
			// A 4 dp padding lets the red background show as a frame around the image; padding 0
			// with a transparent background clears it on recycled tiles.
			imageView.setPadding(pad, pad, pad, pad);
			imageView.setBackgroundColor(chooseList.contains(uri) ? Color.RED : Color.TRANSPARENT);
			return imageView;
		}
	}
}
