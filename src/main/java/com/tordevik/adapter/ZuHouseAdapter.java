/*
 * Fills house rows in a list from the caller's list of SecondHouseModel, which is kept by
 * reference. The constructor builds display options in which moren_fangyuan stands in while
 * loading, for an empty URL and on failure. getView reuses recycled rows through ViewHolder tags
 * and fills text and the picture from the model at that position. It then shows or hides the best
 * and bidding badges according to whether each flag equals "1".
 */
package com.tordevik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.model.SecondHouseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZuHouseAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Public and not copied, so changes the caller makes to this same list appear on the next
     * getView call.
     */
    public List<SecondHouseModel> list;
    private ImageLoader loader;
    // 图片加载设置
    private DisplayImageOptions options;

    public ZuHouseAdapter(Context context, List<SecondHouseModel> list) {
        super();
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        loader = ImageLoader.getInstance();

        options = new DisplayImageOptions.Builder()
                // 设置图片在download期间显示的图片
                .showImageOnLoading(R.drawable.moren_fangyuan)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.moren_fangyuan)
                        // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.moren_fangyuan)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true) .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public List<SecondHouseModel> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the model; callers use getList to reach the
        // model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated and its views looked up only when no recycled view is given. Otherwise
        // the holder stored in the tag supplies the same views without another findViewById pass.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.house_item, null);

            viewHolder.tv_houseTitle = (TextView) convertView
                    .findViewById(R.id.tv_houseTitle);
            viewHolder.tv_region = (TextView) convertView
                    .findViewById(R.id.tv_region);
            viewHolder.tv_loupan = (TextView) convertView
                    .findViewById(R.id.tv_loupan);
            viewHolder.tv_area = (TextView) convertView
                    .findViewById(R.id.tv_area);
            viewHolder.tv_shi = (TextView) convertView.findViewById(R.id.tv_shi);
            viewHolder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            viewHolder.tv_clients = (TextView) convertView
                    .findViewById(R.id.tv_clients);
            viewHolder.tv_clicks = (TextView) convertView.findViewById(R.id.tv_clicks);
            viewHolder.image_house = (ImageView) convertView.findViewById(R.id.image_house);
            viewHolder.image_isbidding = (ImageView) convertView.findViewById(R.id.image_isbidding);
            viewHolder.image_isbest = (ImageView) convertView.findViewById(R.id.image_isbest);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SecondHouseModel mHouse = list.get(position);

        // The picture URL comes straight from the model; an empty or failing URL shows the
        // moren_fangyuan image set in the options.
        loader.displayImage(mHouse.getPic(),viewHolder.image_house, options);
        viewHolder.tv_houseTitle.setText(mHouse.getTitle());
        viewHolder.tv_region.setText(mHouse.getRegion());
        viewHolder.tv_loupan.setText(mHouse.getLoupan());
        viewHolder.tv_area.setText(mHouse.getArea());
        viewHolder.tv_shi.setText(mHouse.getShi());
        // The price string gets a fixed per-month suffix, so a price of "2500" shows as "2500元/月".
        viewHolder.tv_price.setText(mHouse.getPrice() + "元/月");
        viewHolder.tv_clients.setText(mHouse.getClients());
        viewHolder.tv_clicks.setText(mHouse.getClicks());
        // getIsbest must not return null, since equals is called on it. Both branches set
        // visibility because a recycled row still carries the badge state of the position it last
        // showed.
        if(mHouse.getIsbest().equals("1")){
            viewHolder.image_isbest.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image_isbest.setVisibility(View.GONE);
        }
        // The same rule applies to the bidding flag: only the exact string "1" shows the badge,
        // and any other value, such as "0", hides it.
        if(mHouse.getIsbidding().equals("1")){
            viewHolder.image_isbidding.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image_isbidding.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the looked-up views of one row so that recycled rows skip findViewById. One holder is
     * created per inflated row and stored in its tag.
     */
    class ViewHolder {
        TextView tv_houseTitle, tv_region, tv_loupan, tv_area, tv_shi, tv_price, tv_clients,tv_clicks;
        ImageView image_house,image_isbidding,image_isbest;
    }
}
