/*
 * Lists store companies, one CompanyDataBean per adapter_mendian_company row, writing only the
 * company name into the single TextView cached in each row's ViewHoudler tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MenDianCompanyInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * description: 门店所属公司列表
 */

public class MenDianCompanyAdapter extends BaseAdapter {

    private List<MenDianCompanyInfo.CompanyDataBean> list;
    private Context context;

    public MenDianCompanyAdapter(Context context, List<MenDianCompanyInfo.CompanyDataBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * 获取items 数量
     */
    @Override
    public int getCount() {
        // Returns zero for a null list and the list size otherwise.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions rather than company values.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            // The TextView lookup runs once per inflated row; reused rows take it from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mendian_company, null);
            houdler = new ViewHoudler();
            houdler.company = (TextView) convertView.findViewById(R.id.company);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // Only a non-empty company name is written, so an empty one leaves a reused row's previous
        // text showing.
        if (StringUtils.isNotEmpty(list.get(position).getCompany_name())) {
            houdler.company.setText(list.get(position).getCompany_name());
        }
        return convertView;
    }

    public static class ViewHoudler {
        private TextView company;
    }
}
