/*
 * Shows a text page in a WebView, chosen by the intent's type extra, which also picks the title.
 * initData sends the type as JSON to the about endpoint and shows a progress dialog. The HTTP
 * callbacks hand the result to a Handler by message code. The Handler always dismisses the dialog
 * and, for code 1, decodes the Base64 content field and loads it as HTML.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.R;
import com.tordevik.api.DatatypeConverter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public class AboutUsContentActivity extends BaseActivity {

	private Button topbar_left_bt;
	private TextView title_txt;
	private WebView content_txt;
	private Context context;
	private int type; // 1 使用帮助 2 用户服务协议 其他 关于经纪人

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_about_content;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		title_txt = (TextView) findViewById(R.id.title_txt);
		content_txt = (WebView) findViewById(R.id.content_txt);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();

		// A missing extra falls back to 1.
		type = getIntent().getIntExtra("type", 1);

		if (type == 1)
			title_txt.setText("使用帮助");
		else if (type == 2)
			title_txt.setText("用户服务协议");
		else {
			title_txt.setText("关于经纪人");
		}
		content_txt.getSettings().setDefaultTextEncodingName("UTF -8");

		loadDetail();

	}

	private void loadDetail() {

		this.showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();

		JSONObject paramJson = new JSONObject();
		paramJson.put("type", type);
		// The form field data holds the JSON text, e.g. {"type":2} for the service agreement page.
		map.put("data", paramJson.toString());
		okHttp.doPost(Protocol.MINE_ABOUT, map, new OkHttpManager.MyCallBack() {

			@Override
			public void onSuccess(String json) {

				// The raw response travels in the bundle under data so handleMessage can read it
				// on the Handler's thread.
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();
				data.putString("data", json);

				msg.setData(data);
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				Message msg = new Message();
				// No bundle is attached, so data read in handleMessage is null and only the dialog
				// dismissal takes effect.
				msg.what = -1;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Created with the activity and no Looper argument, so it is bound to the thread that built
	 * the activity.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message code, so the dialog closes after success and after failure.
			if (progressDialog.isShowing())
				progressDialog.dismiss();

			String data = msg.getData().getString("data");

			switch (msg.what) {

			case 1:// success
				doSucessLoad(data);
				break;

			default:
				break;
			}
		};
	};

	private void doSucessLoad(String result) {

		try {

			org.json.JSONObject jObj1 = new org.json.JSONObject(result);
			// getString throws JSONException when content is absent; the catch below leaves the
			// page blank.
			String content = jObj1.getString("content");
			if (StringUtils.isNotEmpty(content)) {

				// 内容为Base64编码的HTML
				byte[] contentByte = DatatypeConverter
						.parseBase64Binary(content);
				// Decodes the bytes with the platform default charset.
				String str = new String(contentByte);

				content_txt.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void doFailedLoad(String info) {
		CommonUtil.sendToast(context, info);
		progressDialog.dismiss();
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};
}
