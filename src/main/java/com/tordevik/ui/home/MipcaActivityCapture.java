package com.tordevik.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordevik.AppContext;
import com.tordevik.SharedPreferencesUtil;

/**
 * Stand-in for the QR-code camera scanner (the scanner library and the device camera are not
 * rebuilt): the decoded text is typed into one field instead of coming from the camera, and
 * "确定" hands it on as the scanner does with a decoded code (handleDecode).
 * EwmInstance is the open scanner, closed by QRLoginActivity after a confirmed login.
 */
public class MipcaActivityCapture extends Activity {

	public static MipcaActivityCapture EwmInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EwmInstance = this;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText decoded = new EditText(this);
		decoded.setHint("二维码内容");
		root.addView(decoded);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDecode(decoded.getText().toString().trim());
			}
		});
		root.addView(ok);
		setContentView(root);
	}

	/**
	 * 扫描结果：网页登录二维码（带 encode 参数）打开确认登录页，其他内容打开“无法识别”页
	 */
	public void handleDecode(String resultString) {
		Uri uri = Uri.parse(resultString);
		String encode = uri.isHierarchical() ? uri.getQueryParameter("encode") : null;
		if (!TextUtils.isEmpty(encode)) {
			Intent intent = new Intent(this, QRLoginActivity.class);
			intent.putExtra("encode", encode);
			intent.putExtra("cityCode", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code"));
			startActivity(intent);
		} else {
			startActivity(new Intent(this, QRNoResultActivity.class));
		}
	}
}
