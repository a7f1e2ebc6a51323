/*
 * Fills team rows of the adapter_home_team_manage layout from DataBean entries, showing the
 * avatar, real name, position, a position-dependent content line, time and ban mark. The position
 * string decides both the row's view type, through getItemViewType and getType, and the wording of
 * the content line. The colnelcount given at construction switches every row to view type 4 when
 * it is zero.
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
import com.tordevik.bean.TeamManageInfo;
import com.tordevik.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TeamManageAdapter extends BaseAdapter {
    private Context context;
    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    private int typeCount = 0;
    /**
     * Zero makes getItemViewType return 4 for every row.
     */
    private int colnelcount;
    private List<TeamManageInfo.DataBean> ll;

    public TeamManageAdapter(Context context, List<TeamManageInfo.DataBean> ll, int colnelcount) {

        this.ll = ll;
        this.context = context;
        this.colnelcount = colnelcount;
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.person_img)
                .showImageOnFail(R.drawable.person_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


    }

    @Override
    public int getViewTypeCount() {
        // Allows view types 0 to 4, and getItemViewType returns only 1 to 4, so every type it
        // returns stays below this count.
        return 5;
    }

    @Override
    public int getCount() {
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int i) {
        return ll.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // The swipe menu of row i is built from this, so it follows the row's own position.
        if (colnelcount == 0) {
            return 4;
        } else {
            return getType(i);
        }
    }

    /**
     * Maps the position to a type: "主管" gives 1, "组员" gives 2, and anything else gives 3, or 4
     * when colnelcount is zero. getItemViewType handles zero itself, so that last branch is
     * reached only by direct callers. getPosition must be non-null because equals is called on it.
     */
    public int getType(int i) {
        if (ll.get(i).getPosition().equals("主管")) {
            return 1;
        } else if (ll.get(i).getPosition().equals("组员")) {
            return 2;
        } else {
            if (colnelcount == 0) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHoudler houdler = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_home_team_manage, null);
            houdler = new ViewHoudler();
            houdler.head =(CircleImageView) view.findViewById(R.id.head);
            houdler.name =(TextView) view.findViewById(R.id.name);
            houdler.shenfen =(TextView) view.findViewById(R.id.shenfen);
            houdler.content =(TextView) view.findViewById(R.id.content);
            houdler.time =(TextView) view.findViewById(R.id.time);
            houdler.jinzhidianji =(ImageView)view.findViewById(R.id.jinzhidianji);

            view.setTag(houdler);
        } else {
            houdler = (ViewHoudler) view.getTag();
        }

        // The avatar is loaded only for a non-empty URL; an empty URL or a failed load shows person_img.
        if (StringUtils.isNotEmpty(ll.get(i).getAvatar()))
            imageLoader.displayImage(ll.get(i).getAvatar(), houdler.head, imageOptions);
        else
            imageLoader.displayImage(null, houdler.head, imageOptions);

        // Fields are written only when non-empty, so otherwise a recycled row keeps its earlier
        // text.
        if (StringUtils.isNotEmpty(ll.get(i).getRealname()))
            houdler.name.setText(ll.get(i).getRealname());

        if (StringUtils.isNotEmpty(ll.get(i).getPosition())) {
            houdler.shenfen.setText(ll.get(i).getPosition());
            // A supervisor row shows its member count, so members 5 gives "组员：5人". A member row
            // shows its superior only when that name is non-empty. Any other position shows
            // "主管：--".
            if (ll.get(i).getPosition().equals("主管")) {
                typeCount = 1;
                houdler.content.setText("组员：" + ll.get(i).getMembers() + "人");
            } else if (ll.get(i).getPosition().equals("组员")) {
                typeCount = 2;
                if (StringUtils.isNotEmpty(ll.get(i).getSuperior()))
                    houdler.content.setText("主管：" + ll.get(i).getSuperior());
            } else {
                typeCount = 3;
                houdler.content.setText("主管："+"--");
            }
        }

        if (StringUtils.isNotEmpty(ll.get(i).getTime()))
            houdler.time.setText(ll.get(i).getTime());
        // A ban status of "1" hides the icon, and any other non-empty value shows it. An empty
        // status leaves the icon's visibility unchanged.
        if (StringUtils.isNotEmpty(ll.get(i).getBanStatus())){
            if (ll.get(i).getBanStatus().equals("1")){
                houdler.jinzhidianji.setVisibility(View.GONE);
            }else {
                houdler.jinzhidianji.setVisibility(View.VISIBLE);
            }
        }
        return view;

    }

    public static class ViewHoudler {
        private TextView content,name,shenfen,time;
        private CircleImageView head;
        private ImageView jinzhidianji;

    }
}
