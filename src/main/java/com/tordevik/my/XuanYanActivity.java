/*
 * Lets the user enter a professional declaration and post it to the server under the current
 * user's id. A submit click rejects empty text with a toast; otherwise it shows a progress dialog,
 * posts the text, and closes the screen only when the reply's code is "200".
 */
package com.tordevik.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevik.R;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.http.LoadCacheResponseHandler;
import com.tordevik.http.LoadDatahandler;
import com.tordevik.http.RequstClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class XuanYanActivity extends BaseActivity{
	
	private TextView tv_title;
	private LinearLayout line_back;
	
	private EditText edit_content;
	
	private Button bt_submit;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.xuanyan_activity);
            initViews();
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        
    	line_back=(LinearLayout)findViewById(R.id.line_back);
        line_back.setOnClickListener(this);
        
        tv_title=(TextView)findViewById(R.id.topbar_title_tv);
        tv_title.setText("职业宣言");
        
        edit_content=(EditText)findViewById(R.id.edit_content);
        
        bt_submit=(Button)findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        
    }
    
    /**
     * Sends uid and declaration to the adddeclaration path under APP_URI; both callbacks dismiss
     * the progress dialog opened here.
     */
    private void adddeclaration(String declaration){
    	showProgressDialog();
    	RequestParams params=new RequestParams();
    	params.put("uid", AppConfig.userModel.getUserid());
    	params.put("declaration",declaration);
    	
    	RequstClient.post(AppConfig.APP_URI+AppConfig.adddeclaration, params, new LoadCacheResponseHandler(XuanYanActivity.this,new LoadDatahandler(){
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				progressDialog.dismiss();
				try {
					JSONObject jsons=new JSONObject(data);
					Log.d("提交客户宣言",jsons.toString());
					// Any other code leaves the screen open with a failure toast, so the user can
					// edit and resend.
					if(jsons.optString("code").equals("200")){
						Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// An unparsable reply only logs a stack trace; no toast is shown and the
					// screen stays open.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
    		
    	}));
    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
		case R.id.line_back:
			finish();
			break;
		case R.id.bt_submit:
			String content=edit_content.getText().toString();
			// Only a completely empty field is rejected; text of spaces alone passes and is sent.
			if(content.equals("")){
    			Toast.makeText(getApplicationContext(), "职业宣言不能为空", Toast.LENGTH_SHORT).show();
    			break;
    		}
			adddeclaration(content);
			break;
		default:
			break;
	    }
    }
}
