/*
 * Shows a list of strings in grid_self_tese cells, each with a text and an image that removes that
 * string when tapped. The adapter keeps the list it was given, so removals change the caller's
 * list directly. getMyFeatureIdId joins whatever remains into one pipe-separated string.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevik.R;

import java.util.List;

public class SelfTeSeAdapter extends BaseAdapter {

    private List<String> ll;
    private Context context;
    /**
     * Holds the result of the last getMyFeatureIdId call and is overwritten on each call.
     */
    private String featureId;

    public SelfTeSeAdapter(Context context, List<String> list){
        this.ll= list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return ll == null ? 0 : ll.size();
    }

    @Override
    public Object getItem(int position) {

        return ll.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public String getMyFeatureIdId(){
         // List.toString gives text such as "[a, b, c]". Stripping the brackets and all spaces and
         // turning commas into pipes gives "a|b|c". Spaces inside an entry are removed too, and an
         // empty list yields an empty string.
         featureId=ll.toString().replaceAll("\\[|\\]","").replaceAll(" ","").replaceAll(",","|");
        return featureId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_self_tese, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.grid_txt);
            houdler.tese_img=(ImageView)convertView.findViewById(R.id.tese_img);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }

            // Concatenating with an empty string makes a null entry show as the text null instead
            // of throwing.
            houdler.content.setText(""+ll.get(position));

        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so the captured position belongs to the row now shown.
        houdler.tese_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the removal, notifyDataSetChanged rebinds the grid, so each later item
                // moves to one index lower.
                ll.remove(position);
                SelfTeSeAdapter.this.notifyDataSetChanged();

            }
        });

        return convertView;
    }


    public static class ViewHoudler {
        private TextView content;
        private ImageView tese_img;
    }
}
