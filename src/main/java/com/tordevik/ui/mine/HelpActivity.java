/*
 * Menu of four help topics, each opening HelpContentActivity, plus a back button. Every row shares
 * this activity's onClick, which tags the Intent with a type number from 1 to 4 so the content
 * screen can pick its page.
 */
package com.tordevik.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tordevik.R;
import com.tordevik.ui.BaseActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
	private Button topbar_left_bt;
	private Context context;
	
	private RelativeLayout about_jibie, about_quanzhong, about_jifen,
			about_jingjia;

	//==========================监听
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	//==========================初始化
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);

	}
	@Override
	protected void initData() {
		context = getApplicationContext();

		// The rows are looked up here rather than in initViews, so addListeners relies on initData
		// having run first.
		about_jibie = (RelativeLayout) findViewById(R.id.about_jibie);
		about_quanzhong = (RelativeLayout) findViewById(R.id.about_quanzhong);
		about_jifen = (RelativeLayout) findViewById(R.id.about_jifen);
		about_jingjia = (RelativeLayout) findViewById(R.id.about_jingjia);
		
	}
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		about_jibie.setOnClickListener(this);
		about_quanzhong.setOnClickListener(this);
		about_jifen.setOnClickListener(this);
		about_jingjia.setOnClickListener(this);
	}
	//================== 布局
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_mine_about;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(context, HelpContentActivity.class);

		// Any other id leaves type unset, and HelpContentActivity then falls back to its default
		// of 1.
		switch (v.getId()) {
		case R.id.about_jibie:
			i.putExtra("type", 1);
			break;
		case R.id.about_quanzhong:
			i.putExtra("type", 2);
			break;
		case R.id.about_jifen:
			i.putExtra("type", 3);
			break;
		case R.id.about_jingjia:
			i.putExtra("type", 4);
			break;
		default:
			break;
		}
		startActivityLeft(i);
	}
	
}
