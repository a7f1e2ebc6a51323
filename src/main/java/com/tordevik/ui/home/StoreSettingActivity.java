/*
 * Lets a store user, or a company admin when shenfen_type is 4, change the store picture,
 * declaration and announcement, each sent on its own through postSetting with the stored user id.
 * The type picks between the company and store endpoints for each of the three posts. The picture
 * comes back through the application's shared photo list, is shown at once and is uploaded as
 * Base64. Each successful post sets result 1; a failed one leaves the result as it was.
 */
package com.tordevik.ui.home;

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
 * 门店设置：门店图片、门店宣言、门店公告。extra "shenfen_type" 为 4（公司管理员）时设置的是公司的。
 * 保存成功后 resultCode 1，首页据此重新加载。
 */
public class StoreSettingActivity extends BaseActivity {

	private Context context;
	private int shenfen_type;
	private Button topbar_left_bt;
	private TextView title_txt;
	private ImageView store_pic_iv;
	private Button pic_btn;
	private EditText declaration_et;
	private Button declaration_btn;
	private EditText announcement_et;
	private Button announcement_btn;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_store_setting;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		title_txt = (TextView) findViewById(R.id.title_txt);
		store_pic_iv = (ImageView) findViewById(R.id.store_pic_iv);
		pic_btn = (Button) findViewById(R.id.pic_btn);
		declaration_et = (EditText) findViewById(R.id.declaration_et);
		declaration_btn = (Button) findViewById(R.id.declaration_btn);
		announcement_et = (EditText) findViewById(R.id.announcement_et);
		announcement_btn = (Button) findViewById(R.id.announcement_btn);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// 推送（门店通知）打开时没有 extra，按登录身份
		shenfen_type = getIntent().getIntExtra("shenfen_type", SharedPreferencesUtil.getSettingInt(context, "shenfen_type"));
		title_txt.setText(shenfen_type == 4 ? "公司设置" : "门店设置");
	}

	/**
	 * 三项设置共用：成功提示并设 resultCode 1
	 */
	private void postSetting(String method, String key, String value) {
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		// The payload is uid plus one setting, e.g. uid and "declaration" with the typed text for
		// the declaration button.
		jsonObject.put(key, value);
		map.put("data", jsonObject.toString());
		okHttp.doPost(method, map, new OkHttpManager.MyCallBack() {
			@Override
			public void onFailure(String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
					}
				});
			}

			@Override
			public void onSuccess(String data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
						CommonUtil.sendToast(context, "设置成功");
						// Result 1 is set on each success, so after any one of the three saves the
						// caller sees 1 when this screen closes.
						setResult(1);
					}
				});
			}
		});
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
				// The request code is not checked on return; only resultCode 1 triggers the
				// upload.
				startActivityLeft(intent, 1);
			}
		});
		declaration_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String declaration = declaration_et.getText().toString();
				// Only a truly empty field is rejected; whitespace-only text is sent.
				if (StringUtils.isEmpty(declaration)) {
					CommonUtil.sendToast(context, "请输入宣言");
					return;
				}
				postSetting(shenfen_type == 4 ? Protocol.COMPANY_DECLARATION : Protocol.STORE_DECLARATION, "declaration", declaration);
			}
		});
		announcement_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String announcement = announcement_et.getText().toString();
				if (StringUtils.isEmpty(announcement)) {
					CommonUtil.sendToast(context, "请输入公告");
					return;
				}
				postSetting(shenfen_type == 4 ? Protocol.COMPANY_GONGGAO : Protocol.STORE_ANNOUNCEMNET, "announcement", announcement);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图库返回 1，图片在 AppContext 里
		if (resultCode == 1) {
			// Only the first bitmap of the list read from AppContext is used, and it is shown
			// before the upload starts, so the image appears even if the post fails.
			List<Bitmap> list = ((AppContext) getApplication()).getAdd_photo_list();
			if (list != null && list.size() > 0) {
				store_pic_iv.setVisibility(View.VISIBLE);
				store_pic_iv.setImageBitmap(list.get(0));
				// The whole bitmap is sent Base64-encoded under key pic, in the same JSON shape as
				// the text settings.
				postSetting(shenfen_type == 4 ? Protocol.MANAGE_COMPANY_PIC : Protocol.STORE_PIC, "pic", CommonUtil.Bitmap2StrByBase64(list.get(0)));
			}
		}
	}
}
