/*
 * Collects a qualification certificate: number, issue and expiry dates picked as yyyy-MM-dd, a
 * department radio choice kept in organ, and exactly one photo. The photo comes from the camera or
 * gallery screen through AppContext's photo list and is copied into bitmapList, which the grid
 * adapter shares. On submit it is sent Base64-encoded, with the dates turned into epoch seconds.
 * When the screen is reopened for editing or viewing, getZhiYe fills the form back from the
 * server, turning seconds into dates and reloading the photo on a worker thread; canReset false
 * locks the inputs and the submit button.
 */
package com.tordevik.ui.mine;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.MineZhiYeAdapter;
import com.tordevik.api.OkHttpManager;
import com.tordevik.api.Protocol;
import com.tordevik.common.CommonUtil;
import com.tordevik.dialog.UploadPicDialog;
import com.tordevik.listener.PicListener;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.choosephoto.ChoosePhotoActivity;
import com.tordevik.ui.secondhand.CameraActivity;
import com.tordevik.widget.SetPermission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 职业资格认证：证件编号、签发和到期日期、所属部门和一张证件照片。
 * extra "isReset" 为修改后重新提交，"canReset" 为 false 时已认证不能修改。提交成功 resultCode 4。
 * 布局与旧的执业资格页（my.ZhiyeZigeActivity）相同。
 */
public class ZhiYeActivity extends BaseActivity {

	private Context context;
	private View line_back;
	private TextView topbar_title_tv;
	private EditText edit_bianhao;
	private TextView tv_qianfa;
	private TextView tv_daoqi;
	private RadioGroup rg_bumen;
	private GridView gv_images;
	private Button bt_submit;
	/**
	 * Shared with MineZhiYeAdapter. onActivityResult and the empty check on the reloaded server
	 * photo keep it to at most one bitmap, and submit demands exactly one.
	 */
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private MineZhiYeAdapter adapter;
	private UploadPicDialog uploadPicDialog;
	private SetPermission setPermission;
	private boolean isReset;// 是否是修改后重新提交
	private boolean canReset;// 是否能修改
	// 所属部门：1 住建部，2 其他
	private String organ = "1";
	/**
	 * Used both to show dates and to parse them back in toSeconds, so picked and reloaded dates
	 * round-trip in the same device time zone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected int getContentLayoutId() {
		return R.layout.zhiyezige_activity;
	}

	@Override
	protected void initViews() {
		line_back = findViewById(R.id.line_back);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		edit_bianhao = (EditText) findViewById(R.id.edit_bianhao);
		tv_qianfa = (TextView) findViewById(R.id.tv_qianfa);
		tv_daoqi = (TextView) findViewById(R.id.tv_daoqi);
		rg_bumen = (RadioGroup) findViewById(R.id.rg_bumen);
		gv_images = (GridView) findViewById(R.id.gv_images);
		bt_submit = (Button) findViewById(R.id.bt_submit);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		setPermission = new SetPermission(this, context);
		topbar_title_tv.setText("职业资格认证");
		tv_qianfa.setText("");
		tv_qianfa.setHint("请选择签发日期");
		tv_daoqi.setText("");
		tv_daoqi.setHint("请选择到期日期");
		// picListener is passed to the adapter; takePhone is not called anywhere else in this
		// class.
		adapter = new MineZhiYeAdapter(bitmapList, context, picListener);
		gv_images.setAdapter(adapter);

		isReset = getIntent().getBooleanExtra("isReset", false);
		canReset = getIntent().getBooleanExtra("canReset", true);
		// isReset only reloads the data and relabels the button; editing stays enabled.
		if (isReset) {
			getZhiYe();
			bt_submit.setText("修改并提交");
		}
		// 已认证：只显示，不能修改
		if (!canReset) {
			getZhiYe();
			edit_bianhao.setEnabled(false);
			tv_qianfa.setEnabled(false);
			tv_daoqi.setEnabled(false);
			// Each radio button is disabled on its own; the group itself is left enabled.
			for (int i = 0; i < rg_bumen.getChildCount(); i++) {
				rg_bumen.getChildAt(i).setEnabled(false);
			}
			gv_images.setEnabled(false);
			// With the button disabled, submitClickListener does not run in view-only mode.
			bt_submit.setEnabled(false);
			bt_submit.setBackgroundColor(Color.parseColor("#CCCCCC"));
			bt_submit.setText("已认证");
		}
	}

	private PicListener picListener = new PicListener() {
		@Override
		public void takePhone() {
			// In view-only mode the photo cell opens nothing.
			if (!canReset) {
				return;
			}
			uploadPicDialog = UploadPicDialog.newInstance();
			uploadPicDialog.setOnClickListener(itemsOnClick);
			uploadPicDialog.show(getFragmentManager(), "uploadPicDialog");
		}
	};

	/**
	 * 拍照或图库，只要一张：按已有 7 张打开（两处上限都是 8 张）
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paizhao:
				// Without camera permission the dialog stays open and nothing starts; the return
				// value of SetPermission decides.
				if (setPermission.AndPermission(Manifest.permission.CAMERA)) {
					Intent intent = new Intent(context, CameraActivity.class);
					intent.putExtra("photoNum", 7);
					startActivityLeft(intent, 1);
					uploadPicDialog.dismiss();
				}
				break;
			case R.id.tuku:
				Intent intent = new Intent(context, ChoosePhotoActivity.class);
				intent.putExtra("photoNum", 7);
				startActivityLeft(intent, 1);
				uploadPicDialog.dismiss();
				break;
			case R.id.cancel:
				uploadPicDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照、图库都返回 1，图片在 AppContext 里
		if (resultCode == 1) {
			// Only the first bitmap is kept, and any earlier one, including a reloaded server
			// photo, is replaced; the request code is not checked.
			List<Bitmap> list = ((AppContext) getApplication()).getAdd_photo_list();
			if (list != null && list.size() > 0) {
				bitmapList.clear();
				bitmapList.add(list.get(0));
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Posts only the user id; doSuccessGetZhiYe handles the reply on the UI thread, and a failure
	 * just closes the progress dialog.
	 */
	private void getZhiYe() {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject data = new JSONObject();
		data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		params.put("data", data.toString());
		okHttp.doPost(Protocol.GET_ZHIYE, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(final String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
						doSuccessGetZhiYe(result);
					}
				});
			}

			@Override
			public void onFailure(String e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
					}
				});
			}
		});
	}

	/**
	 * 已提交的资料填回页面；证件照片重新取回，不换照片也能再提交
	 */
	private void doSuccessGetZhiYe(String result) {
		// A reply that does not parse to an object leaves the form untouched; each field is filled
		// only when non-empty, so absent fields keep their hints.
		JSONObject info = JSONObject.parseObject(result);
		if (info == null) {
			return;
		}
		if (StringUtils.isNotEmpty(info.getString("certnumber"))) {
			edit_bianhao.setText(info.getString("certnumber"));
		}
		if (StringUtils.isNotEmpty(info.getString("startdate"))) {
			// startdate and endtime arrive as seconds and are multiplied by 1000 for Date, e.g. 90
			// becomes 90000 ms; a non-numeric value becomes 0 and shows the epoch day.
			tv_qianfa.setText(format.format(new Date(NumberUtils.toLong(info.getString("startdate")) * 1000)));
		}
		if (StringUtils.isNotEmpty(info.getString("endtime"))) {
			tv_daoqi.setText(format.format(new Date(NumberUtils.toLong(info.getString("endtime")) * 1000)));
		}
		// Only organ 2 is applied, and only when a second radio child exists; any other value
		// leaves organ as it is.
		if ("2".equals(info.getString("organ")) && rg_bumen.getChildCount() > 1) {
			// 选中时由 rg_bumen 的监听记下 organ
			((RadioButton) rg_bumen.getChildAt(1)).setChecked(true);
		}
		if (StringUtils.isNotEmpty(info.getString("certphotos"))) {
			final String url = info.getString("certphotos");
			// loadImageSync blocks, so the download runs on its own thread and hands the bitmap
			// back to the UI thread; a null bitmap or an exception leaves the grid unchanged.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final Bitmap bitmap = imageLoader.loadImageSync(url);
						if (bitmap != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 用户已另选照片时不覆盖
									if (bitmapList.isEmpty()) {
										bitmapList.add(bitmap);
										adapter.notifyDataSetChanged();
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * 日期转秒级时间戳
	 */
	private String toSeconds(String date) {
		try {
			// Parses the same pattern back to local midnight and divides the milliseconds by 1000;
			// unparsable text yields an empty string, which postZhiYe sends unchanged.
			return format.parse(date).getTime() / 1000 + "";
		} catch (ParseException e) {
			return "";
		}
	}

	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checked first, so a missing photo is reported before any text field.
			if (bitmapList.size() != 1) {
				CommonUtil.sendToast(context, "请上传证件照片！");
				return;
			}
			String certnumber = edit_bianhao.getText().toString();
			if (StringUtils.isEmpty(certnumber)) {
				CommonUtil.sendToast(context, "证件编号不能为空");
				return;
			}
			String qianfa = tv_qianfa.getText().toString();
			if (StringUtils.isEmpty(qianfa)) {
				CommonUtil.sendToast(context, "签发日期不能为空");
				return;
			}
			String daoqi = tv_daoqi.getText().toString();
			if (StringUtils.isEmpty(daoqi)) {
				CommonUtil.sendToast(context, "到期日期不能为空");
				return;
			}
			// Dates go out as seconds, and organ is read from the field when postZhiYe builds the
			// payload.
			postZhiYe(certnumber, CommonUtil.Bitmap2StrByBase64(bitmapList.get(0)), toSeconds(qianfa), toSeconds(daoqi));
		}
	};

	private void postZhiYe(String certnumber, String certphotos, String startdate, String endtime) {
		showProgressDialog();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject data = new JSONObject();
		data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		data.put("certnumber", certnumber);
		data.put("organ", organ);
		data.put("certphotos", certphotos);
		data.put("startdate", startdate);
		data.put("endtime", endtime);
		params.put("data", data.toString());
		okHttp.doPost(Protocol.MINE_ZHIYE, params, new OkHttpManager.MyCallBack() {
			@Override
			public void onSuccess(String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
						CommonUtil.sendToast(context, "操作成功");
						// 我的资料页收到 4 后重新加载
						setResult(4);
						// Closes the screen only on success; on failure the form stays open for
						// another try.
						back();
					}
				});
			}

			@Override
			public void onFailure(String e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dissmissProgressDialogUsed();
					}
				});
			}
		});
	}

	/**
	 * 选日期，写成 yyyy-MM-dd
	 */
	private void showDatePop(final TextView tv, View v) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months are 0-based like Calendar's, so they pass straight through;
				// the format drops the time of day left in chosen.
				Calendar chosen = Calendar.getInstance();
				chosen.set(year, month, dayOfMonth);
				tv.setText(format.format(chosen.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	protected void addListeners() {
		line_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		tv_qianfa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePop(tv_qianfa, v);
			}
		});
		tv_daoqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePop(tv_daoqi, v);
			}
		});
		rg_bumen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 第一个选项为住建部
				organ = group.indexOfChild(group.findViewById(checkedId)) == 0 ? "1" : "2";
			}
		});
		bt_submit.setOnClickListener(submitClickListener);
	}
}
