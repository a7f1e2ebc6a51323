/*
 * Posts text with an optional picture, or a poster that must have one. The picture comes back from
 * ChoosePhotoActivity through the application's shared photo list and is kept in bitmap. The post
 * button then either uploads the picture first, as base64 inside a JSON "data" field, and chains
 * submit with the returned url, or calls submit at once with an empty path. Both requests show the
 * progress dialog and switch back to the UI thread in their callbacks; only a successful submit
 * sets RESULT_OK and closes the screen.
 */
package com.tordevik.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 发布说说或海报：文字加一张图片。extra "isHaiBao" 为 true 时发布海报（必须有图片），
 * "type" 为海报类别（1 公司、2 好看、3 广场）。先上传图片，再提交，成功后 RESULT_OK。
 */
public class AddShuoShuoActivity extends BaseActivity {

	/**
	 * Application context, set in initData, used for toasts, preferences and the gallery intent.
	 */
	private Context context;
	private boolean isHaiBao;
	/**
	 * Poster category sent with every submit; 1 when the extra is absent.
	 */
	private int type;
	private Button topbar_left_bt;
	private EditText content_et;
	private ImageView pic_iv;
	private Button pic_btn;
	private Button post_btn;
	/**
	 * The chosen picture; null means none, which decides both the checks on post and whether the
	 * upload step runs.
	 */
	private Bitmap bitmap;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_add_shuoshuo;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		post_btn = (Button) findViewById(R.id.post_btn);
		content_et = (EditText) findViewById(R.id.content_et);
		pic_iv = (ImageView) findViewById(R.id.pic_iv);
		pic_btn = (Button) findViewById(R.id.pic_btn);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(getIntent().getBooleanExtra("isHaiBao", false) ? "发布海报" : "发布说说");
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		isHaiBao = getIntent().getBooleanExtra("isHaiBao", false);
		type = getIntent().getIntExtra("type", 1);
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		pic_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只要一张：按已有 7 张打开图库，最多再选 1 张
				Intent intent = new Intent(context, ChoosePhotoActivity.class);
				intent.putExtra("photoNum", 7);
				startActivityLeft(intent, 1);
			}
		});
		post_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = content_et.getText().toString();
				// The poster check comes first, so a poster with text but no picture is stopped
				// with "choose a picture".
				if (isHaiBao && bitmap == null) {
					CommonUtil.sendToast(context, "请选择图片");
					return;
				}
				// A plain post needs text or a picture; whitespace-only text passes, since
				// StringUtils.isEmpty does not trim.
				if (StringUtils.isEmpty(title) && bitmap == null) {
					CommonUtil.sendToast(context, "请输入内容");
					return;
				}
				if (bitmap != null) {
					uploadImage(title);
				} else {
					submit(title, "");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图库返回 1，图片在 AppContext 里
		if (resultCode == 1) {
			List<Bitmap> list = ((AppContext) getApplication()).getAdd_photo_list();
			if (list != null && list.size() > 0) {
				bitmap = list.get(0);
				pic_iv.setImageBitmap(bitmap);
				pic_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 上传图片，返回图片地址 url 后再提交
	 */
	private void uploadImage(final String title) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("pic", CommonUtil.Bitmap2StrByBase64(bitmap));
		params.put("data", object.toString());
		// The upload only yields the image url; the post itself is made by submit from the success
		// callback.
		okHttp.doPost(Protocol.BROKER_PLAYBILLIMAGESSUB, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(final String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject result = JSONObject.parseObject(data);
						// A reply that parses to null still submits, with an empty image path.
						submit(title, result != null ? result.getString("url") : "");
					}
				});
			}

			@Override
			public void onFailure(String code) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure only the dialog closes; nothing is posted, and tapping post
						// again retries from the upload.
						dissmissProgressDialogUsed();
					}
				});
			}
		});
	}

	private void submit(String title, String imgPath) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		object.put("title", title);
		object.put("img_path", imgPath);
		// Width and height come from the bitmap in memory and are sent only when there is a
		// picture.
		if (bitmap != null) {
			object.put("width", bitmap.getWidth());
			object.put("height", bitmap.getHeight());
		}
		// The flag is sent as 1 or 0 rather than as a boolean.
		object.put("isHaiBao", isHaiBao ? 1 : 0);
		object.put("type", type);
		params.put("data", object.toString());
		okHttp.doPost(Protocol.BROKER_SUBMITPLAYBILL, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
						CommonUtil.sendToast(context, "发布成功");
						// RESULT_OK tells the starting screen that a post was made; a failed
						// submit leaves the result unset.
						setResult(Activity.RESULT_OK);
						back();
					}
				});
			}

			@Override
			public void onFailure(String code) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
					}
				});
			}
		});
	}
}
