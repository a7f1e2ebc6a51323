/*
 * Lets the user pick and reorder the shortcuts shown on the home menu. initData loads the chosen
 * entries from the "home_menu_data" preference into meunList, and builds meunAddList from
 * "all_home_menu_data" minus those entries. Each list backs a four-column grid with its own
 * adapter. The edit button switches both adapters into edit mode, where entries move between the
 * lists and the chosen grid can be reordered by drag. Save writes only meunList back as JSON.
 */
package com.tordevik.ui.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.SharedPreferencesUtil;
import com.tordevik.adapter.HomeMenuEditAdapter;
import com.tordevik.bean.HomeMeunBean;
import com.tordevik.common.CommonUtil;
import com.tordevik.ui.BaseActivity;
import com.tordevik.ui.distribution.CalculatedActivity;
import com.tordevik.ui.mine.MineGuanZhuXiaoQuActivity;
import com.tordevik.ui.news.NewsActivity;
import com.tordevik.ui.news.TuiJianNewActivity;
import com.tordevik.uinew.NewCustomerActivity;
import com.tordevik.uinew.goufang.GouFangHomeActivity;
import com.tordevik.utils.view.GridItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

    private HomeMenuEditAdapter editAdapter;
    /**
     * The user's chosen entries, shown in recyclerView_my; the code changes this list directly and
     * then notifies editAdapter.
     */
    private List<HomeMeunBean> meunList;
    private RecyclerView recyclerView_my, recyclerView_more;
    /**
     * Adapter for the "more" grid, built on meunAddList, the entries that can still be added.
     */
    private HomeMenuEditAdapter editAdapterAdd;
    private List<HomeMeunBean> meunAddList;

    @Override
    protected void initViews() {
        setTopBarTextColor();
        recyclerView_my = findViewById(R.id.recyclerView_my);
        recyclerView_more = findViewById(R.id.recyclerView_more);
        // Both grids use four columns, so seven chosen entries fill one row and three cells of the
        // next.
        recyclerView_my.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView_more.setLayoutManager(new GridLayoutManager(this, 4));
        findViewById(R.id.tv_menu_edit).setOnClickListener(this);
        findViewById(R.id.img_cancel).setOnClickListener(this);
        findViewById(R.id.topbar_left_bt).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        meunList = new ArrayList<>();
        // If the setting is empty or the JSON parses to null, meunList stays empty.
        String meun = SharedPreferencesUtil.getSetting(getApplicationContext(), "home_menu_data");
        if (!TextUtils.isEmpty(meun)) {
            List<HomeMeunBean> list = new Gson().fromJson(meun, new TypeToken<List<HomeMeunBean>>() {
            }.getType());
            if (list != null) {
                meunList.addAll(list);
            }
        }


        meunAddList = new ArrayList<>();

        String all_meun = SharedPreferencesUtil.getSetting(getApplicationContext(), "all_home_menu_data");
        if (!TextUtils.isEmpty(all_meun)) {
            List<HomeMeunBean> list = new Gson().fromJson(all_meun, new TypeToken<List<HomeMeunBean>>() {
            }.getType());
            if (list != null) {
                // Keeps an entry only if its id is not already in meunList and is not 8. For
                // example, all ids {1,2,3,8,9} with chosen ids {1,3} leave {2,9}. Id 8 opens this
                // same activity in setClickMeun, so it is never offered.
                for (HomeMeunBean item : list) {
                    boolean isMy = false;
                    for (HomeMeunBean homeMeunBean : meunList) {
                        if (item.getId() == homeMeunBean.getId()) {
                            isMy = true;
                            break;
                        }
                    }

                    if (!isMy && item.getId() != 8) {
                        meunAddList.add(item);
                    }
                }
            }
        }

        editAdapter = new HomeMenuEditAdapter(meunList);
        recyclerView_my.setAdapter(editAdapter);

        editAdapterAdd = new HomeMenuEditAdapter(meunAddList);
        recyclerView_more.setAdapter(editAdapterAdd);

        // Only the chosen grid can be dragged; the "more" grid has no touch helper.
        itemTouchHelper.attachToRecyclerView(recyclerView_my);

        editAdapter.setListener(new HomeMenuEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HomeMeunBean item = meunList.get(position);
                setClickMeun(item);
            }

            @Override
            public void onLongItemClick() {

            }

            @Override
            public void onDrag(HomeMenuEditAdapter.ViewHolder viewHolder, int position) {
                // Drags start only from this adapter callback, because isLongPressDragEnabled
                // returns false.
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemDelClick(int position) {
                // The entry is read and appended to the "more" list before it is removed, because
                // removing first would shift position to another entry. It goes to the end of that
                // list, not back to its old place.
                meunAddList.add(meunList.get(position));
                meunList.remove(position);
                editAdapter.notifyDataSetChanged();
                editAdapterAdd.notifyDataSetChanged();
            }

            @Override
            public void onItemAddClick(int position) {

            }
        });

        editAdapterAdd.setListener(new HomeMenuEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HomeMeunBean item = meunAddList.get(position);
                setClickMeun(item);
            }

            @Override
            public void onLongItemClick() {

            }

            @Override
            public void onDrag(HomeMenuEditAdapter.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemDelClick(int position) {

            }

            @Override
            public void onItemAddClick(int position) {
                // Caps the chosen list at seven entries. At size 6 an add goes through and the
                // size becomes 7. Every later add shows the toast until an entry is deleted.
                if (meunList.size() < 7) {
                    meunList.add(meunAddList.get(position));
                    meunAddList.remove(position);
                    editAdapter.notifyDataSetChanged();
                    editAdapterAdd.notifyDataSetChanged();

                } else {
                    CommonUtil.sendToast(AppContext.getContext(), "最多只能添加七个功能！");
                }
            }
        });
    }

    private void setClickMeun(HomeMeunBean item) {

        // An entry with open == 0 only shows a toast, whatever its id. Ids with no case here, such
        // as 7 or 10, do nothing.
        if (item.getOpen() == 0) {
            CommonUtil.sendToast(AppContext.getContext(), "敬请期待！");
        } else {
            switch (item.getId()) {
                case 1:
                    startActivityLeft(new Intent(this, NewsActivity.class));
                    break;
                case 2:
                    startActivityLeft(new Intent(this, PlaybillHomeActivity.class));
                    break;
                case 3:
                    Intent intent = new Intent(this, MineGuanZhuXiaoQuActivity.class);
                    // The target screen gets the extra "type" set to 3.
                    intent.putExtra("type", 3);
                    startActivityLeft(intent);
                    break;
                case 4:
                    startActivityLeft(new Intent(this, CustomerListActivity.class));
                    break;
                case 5:
                    startActivityLeft(new Intent(this, GouFangHomeActivity.class));
                    break;
                case 6:
                    startActivityLeft(new Intent(this, CalculatedActivity.class));
                    break;
                case 8:
                    startActivityLeft(new Intent(this, MenuActivity.class));
                    break;
                case 9:
                    startActivityLeft(new Intent(this, ShuoshuoActivity.class));
                    break;
                case 11:
                    startActivityLeft(new Intent(this, TuiJianNewActivity.class));
                    break;
                case 12:
                    // Unlike the other cases, this one calls plain startActivity rather than
                    // startActivityLeft.
                    startActivity(new Intent(this, NewCustomerActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_menu;
    }

    /**
     * Built as a field initializer, so it already exists when initData attaches it to
     * recyclerView_my.
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag is allowed in all four directions to suit the grid. Swipe flags are 0, so
            // onSwiped is never reached.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
//通知adapter刷新交换的位置

            if (target.getAdapterPosition() == 0) {
                return false;
            }
            // The swap is passed to the adapter's move with both adapter positions. The callback
            // returns false in both paths.
            editAdapter.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());

            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    });

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.topbar_left_bt:
                back();
                break;
            case R.id.tv_menu_edit:

                // Hides the normal top bar and shows the edit bar (top2) that holds the cancel and
                // save controls.
                findViewById(R.id.top).setVisibility(View.GONE);
                findViewById(R.id.top2).setVisibility(View.VISIBLE);

                // 分割线只加一次，再次编辑不再叠加
                if (recyclerView_my.getItemDecorationCount() == 0) {
                    GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(this)
                            .setHorizontalSpan(R.dimen.dimen_1_dip)
                            .setVerticalSpan(R.dimen.dimen_1_dip)
                            .setColorResource(R.color.line_color)
                            .setShowLastLine(true)
                            .build();
                    recyclerView_my.addItemDecoration(gridItemDecoration);
                    recyclerView_more.addItemDecoration(gridItemDecoration);
                }
                editAdapter.setEdit(true);
                // The "more" adapter gets add mode while the chosen adapter gets edit mode, which
                // matches the add and delete callbacks wired to each.
                editAdapterAdd.setAdd(true);

                break;
            case R.id.img_cancel:

                findViewById(R.id.top).setVisibility(View.VISIBLE);
                findViewById(R.id.top2).setVisibility(View.GONE);

                // Cancel only leaves edit mode. Entries already moved or reordered stay in the
                // in-memory lists, and nothing is written to preferences.
                editAdapter.setEdit(false);
                editAdapterAdd.setAdd(false);

                break;
            case R.id.tv_save:
                Log.e("jsonStr", new Gson().toJson(meunList));

                // Only the chosen list is stored. The "more" list is rebuilt from the full list on
                // the next visit, so it needs no saving.
                SharedPreferencesUtil.setSetting(getApplicationContext(), "home_menu_data", new Gson().toJson(meunList));

                back();

                break;
            default:
                break;
        }
    }
}
