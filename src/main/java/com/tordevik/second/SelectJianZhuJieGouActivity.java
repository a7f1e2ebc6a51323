/*
 * Shows a single-choice list drawn from the shared AppConfig.jiChuListModel, stores the tapped
 * entry in a matching static AppConfig field, and closes. The caller picks the menu with the int
 * extra "Mark" (0 to 9) and, for Mark 6 only, the string extra "zufang". onCreate reads both
 * extras before initViews and setData run, so the title, the list and the click handler all see
 * the same Mark and list. The choice is handed back only through AppConfig, never through an
 * activity result.
 */
package com.tordevik.second;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.adapter.SelectBaseAdapter;
import com.tordevik.common.AppConfig;
import com.tordevik.common.BaseActivity;
import com.tordevik.model.JiChuTypeModel;

import java.util.List;

public class SelectJianZhuJieGouActivity extends BaseActivity {

    private LinearLayout line_back;
    private TextView topbar_title_tv;
    /**
     * Menu selector read from the "Mark" extra; it is -1 when the extra is absent, which matches
     * no case, so no list is shown.
     */
    private int Mark=-1;
    private ListView lv_jiegou;
    private SelectBaseAdapter adapter;
    private List<JiChuTypeModel> list;
    /**
     * String extra compared with "1" to choose rent rather than sell payment types for Mark 6;
     * null or any other value counts as sell.
     */
    private String zufang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jianzhujiegou_activity);
        Mark=getIntent().getIntExtra("Mark", -1);
        zufang=getIntent().getStringExtra("zufang");
        // initViews must run before setData, because setData writes to topbar_title_tv and
        // lv_jiegou, which stay null until they are found.
        initViews();
        setData();
    }

    /**
     * Chooses the title and menu list for Mark. The case numbers must stay in step with the switch
     * in the item-click handler, since both switches index the same list.
     */
    private void setData() {
        switch (Mark) {
        case 0:
            topbar_title_tv.setText("选择建筑结构");
            list=AppConfig.jiChuListModel.getHouseJzjg().getMenu();
            break;
        case 1:
            topbar_title_tv.setText("选择装修状况");
            list=AppConfig.jiChuListModel.getHouseZxzk().getMenu();
            break;
        case 2:
            topbar_title_tv.setText("选择房源朝向");
            list=AppConfig.jiChuListModel.getToward().getMenu();
            break;
        case 3:
            topbar_title_tv.setText("选择建筑形式");
            list=AppConfig.jiChuListModel.getHouseJzxs().getMenu();
            break;
        case 4:
            topbar_title_tv.setText("选择楼层结构");
            list=AppConfig.jiChuListModel.getHouseLcjg().getMenu();
            break;
        case 5:
            topbar_title_tv.setText("选择产权性质");
            list=AppConfig.jiChuListModel.getOwnership().getMenu();
            break;
        case 6:
            topbar_title_tv.setText("选择付款方式");
            // Uses the same rent/sell test as the click handler, so the list shown here and the
            // field written on tap always match.
            if (zufang!=null&&zufang.equals("1")) {
                list=AppConfig.jiChuListModel.getRentPaymentType().getMenu();
            }else{
                list=AppConfig.jiChuListModel.getSellPaymentType().getMenu();
            }
            break;
        case 7:
            topbar_title_tv.setText("选择有效时间");
            list=AppConfig.jiChuListModel.getValidTime().getMenu();
            break;
        case 8:
            topbar_title_tv.setText("选择看房时间");
            list=AppConfig.jiChuListModel.getLookHousetime().getMenu();
            break;
        case 9:
            topbar_title_tv.setText("选择税费");
            list=AppConfig.jiChuListModel.getTax().getMenu();
            break;
        default:
            break;
        }
        // With an unknown Mark or an empty menu no adapter is set. The list then stays blank, the
        // click handler can never fire, and a null list is never indexed.
        if (list!=null&&list.size()>0) {
            adapter=new SelectBaseAdapter(SelectJianZhuJieGouActivity.this,list);
            lv_jiegou.setAdapter(adapter);
        }
    }

    /**
     * 初始化
     */
    private void initViews() {

        line_back=(LinearLayout) findViewById(R.id.line_back);
        line_back.setOnClickListener(this);
        topbar_title_tv=(TextView) findViewById(R.id.topbar_title_tv);
        lv_jiegou=(ListView) findViewById(R.id.lv_jiegou);
        lv_jiegou.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // arg2 is the tapped row's position and indexes list directly, because the adapter
                // was built from this same list; e.g. Mark 2 with the third row tapped stores
                // list.get(2) into AppConfig.toward.
                switch (Mark) {
                case 0:
                    AppConfig.jianzhujiegou=list.get(arg2);
                    break;
                case 1:
                    AppConfig.zhuangxiuzhuangtai=list.get(arg2);
                    break;
                case 2:
                    AppConfig.toward=list.get(arg2);
                    break;
                case 3:
                    AppConfig.houseJzxs=list.get(arg2);
                    break;
                case 4:
                    AppConfig.houseLcjg=list.get(arg2);
                    break;
                case 5:
                    AppConfig.ownership=list.get(arg2);
                    break;
                case 6:
                    if (zufang!=null&&zufang.equals("1")) {
                        AppConfig.rentPaymentType=list.get(arg2);
                    }else{
                        AppConfig.sellPaymentType=list.get(arg2);
                    }
                    break;
                case 7:
                    AppConfig.validTime=list.get(arg2);
                    break;
                case 8:
                    AppConfig.lookHousetime=list.get(arg2);
                    break;
                case 9:
                    AppConfig.tax=list.get(arg2);
                    break;
                default:
                    break;
                }
                // Closes right after storing, so one tap both selects and returns.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so BaseActivity's own handling is kept; here only line_back is
        // handled, and it closes without storing anything.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.line_back:
            finish();
            break;

        default:
            break;
        }
    }

}
