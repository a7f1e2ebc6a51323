/*
 * Shows a list inside a pull-to-refresh scroll view, filled with placeholder rows, where a pull in
 * either direction only logs and ends the refresh. The more button builds placeholder type entries
 * and opens a type dialog with the previous choice. Whatever the dialog reports back becomes the
 * choice passed on the next opening.
 */
package com.tordevik.ui.home;

import android.util.Log;
import android.view.View;

import com.tordevik.R;
import com.tordevik.adapter.WenZhangAdapter;
import com.tordevik.bean.TypeBean;
import com.tordevik.dialog.WenZhangTypeDialog;
import com.tordevik.ui.BaseActivity;
import com.tordevik.widget.MyListView;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class WenZhangListActivity extends BaseActivity implements View.OnClickListener {

	private View no_data_view;
	private PullToRefreshScrollView scrollView;
	private MyListView news_list;
	private WenZhangAdapter adapter;
	private List<String> list;
	private TypeBean selectTypeBean;
	WenZhangTypeDialog typeDialog;
	private List<TypeBean> typeList;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_wenzhang_list;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.image_more).setOnClickListener(this);
		no_data_view = findViewById(R.id.no_data_view);
		news_list = (MyListView) findViewById(R.id.news_list);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		// BOTH allows pulling down at the top and up at the bottom, so both callbacks of
		// OnRefreshListener2 can fire.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(refreshListener);

		findViewById(R.id.topbar_left_bt).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		list = new ArrayList<String>();
		// Produces rows "0", "1" and "2".
		for (int i = 0; i < 3; i++) {
			list.add("" + i);
		}

		adapter = new WenZhangAdapter(this, list);
		news_list.setAdapter(adapter);
	}

	private void initTypeList() {

		typeList = new ArrayList<TypeBean>();
		// Builds ids 0 to 7 named 楼盘0 to 楼盘7; a new list is made on every call.
		for (int i = 0; i < 8; i++) {
			TypeBean bean = new TypeBean();
			bean.setId(i);
			bean.setName("楼盘" + i);
			typeList.add(bean);
		}

	}

	/**
	 * Each callback calls onRefreshComplete at once so the header leaves its refreshing state;
	 * nothing is reloaded.
	 */
	PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			Log.e("onPullDownToRefresh", "onPullDownToRefresh");

			scrollView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			Log.e("onPullUpToRefresh", "onPullUpToRefresh");

			scrollView.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_bt:
			finish();
			break;
		case R.id.image_more:
			// Because the list is rebuilt per click, selectTypeBean refers to an object from an
			// earlier list, and it is null on the first opening.
			initTypeList();
			typeDialog = WenZhangTypeDialog.newInstance(typeList,
					selectTypeBean);
			typeDialog
					.setListener(new WenZhangTypeDialog.OnClickCallBackListener() {

						@Override
						public void onClickCallBack(TypeBean typeBean) {
							// The only place selectTypeBean is set.
							selectTypeBean = typeBean;
						}
					});
			typeDialog.show(getFragmentManager(), "WenZhangTypeDialog");
			break;

		default:
			break;
		}
	}
}
