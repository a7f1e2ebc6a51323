/*
 * Renders a message list in which each row shows time, title and content, plus either
 * accept/reject buttons or a detail link, depending on the message type and status. Taps are
 * reported through a MessageListener as ToMessage(position, action): action 1 for the row, 2 for
 * ok_btn and 3 for cancel_btn. The listener must be set before rows are bound, since click
 * handlers are attached only while it is non-null. Messages of type imMsgPush also make their
 * line_content area open ChatActivity. Child views are cached per inflated row in a ViewHoudler
 * kept as the row tag.
 */
package com.tordevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.R;
import com.tordevik.bean.MessageListInfo;
import com.tordevik.ui.ChatActivity;
import com.tordevik.widget.listener.MessageListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * description: 消息列表
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * Read again at click time, so a handler reports on whatever entry sits at its captured
     * position when tapped.
     */
    private List<MessageListInfo.MessageDataBean> list;
    private Context context;

    public MessageListAdapter(Context context, List<MessageListInfo.MessageDataBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * 获取items 数量
     */
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Null until setMessageListener is called; rows bound while it is null get no row or button
     * click handlers from this adapter.
     */
    private MessageListener messageListener;

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final because the click handlers below capture it; they are attached anew on
     * every bind, so a reused row reports its current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_message_list, null);
            houdler = new ViewHoudler();
            houdler.time = (TextView) convertView.findViewById(R.id.time);
            houdler.title = (TextView) convertView.findViewById(R.id.title);
            houdler.content = (TextView) convertView.findViewById(R.id.content);
            houdler.see_detail = convertView.findViewById(R.id.see_detail);
            houdler.btn_layout = convertView.findViewById(R.id.btn_layout);
            houdler.ok_btn = convertView.findViewById(R.id.ok_btn);
            houdler.cancel_btn = convertView.findViewById(R.id.cancel_btn);
            // The button's label from the layout is kept in its tag, so a reused row whose button
            // was relabelled can get the original label back when its invitation is pending again.
            houdler.cancel_btn.setTag(houdler.cancel_btn.getText());
            houdler.line_content = convertView.findViewById(R.id.line_content);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        if (StringUtils.isNotEmpty(list.get(position).getAddtime())) {
            houdler.time.setText(list.get(position).getAddtime());
        }
        if (StringUtils.isNotEmpty(list.get(position).getTitle())) {
            houdler.title.setText(list.get(position).getTitle());
        }
        if (StringUtils.isNotEmpty(list.get(position).getContent())) {
            houdler.content.setText(list.get(position).getContent());
        }
        if (StringUtils.isNotEmpty(list.get(position).getType())) {
            // For storesinvitation and companyinvitation, the button area replaces the detail
            // link. Status "0" shows both buttons with the original label, "1" shows only
            // cancel_btn labelled "已同意" (agreed), and any other status shows cancel_btn labelled
            // "已拒绝" (rejected). Typed messages are expected to carry a status, since getStatus()
            // is called on directly.
            if (list.get(position).getType().equals("storesinvitation") || list.get(position).getType().equals("companyinvitation")) {
                houdler.btn_layout.setVisibility(View.VISIBLE);
                houdler.see_detail.setVisibility(View.GONE);
                if (list.get(position).getStatus().equals("0")) {
                    houdler.ok_btn.setVisibility(View.VISIBLE);
                    houdler.cancel_btn.setVisibility(View.VISIBLE);
                    houdler.cancel_btn.setText((CharSequence) houdler.cancel_btn.getTag());
                } else if (list.get(position).getStatus().equals("1")) {
                    houdler.ok_btn.setVisibility(View.GONE);
                    houdler.cancel_btn.setVisibility(View.VISIBLE);
                    houdler.cancel_btn.setText("已同意");
                } else {
                    houdler.ok_btn.setVisibility(View.GONE);
                    houdler.cancel_btn.setVisibility(View.VISIBLE);
                    houdler.cancel_btn.setText("已拒绝");
                }
            } else {
                // Other typed messages hide the buttons and show see_detail unless the status is
                // "0". With an empty type, neither area's visibility is changed.
                houdler.btn_layout.setVisibility(View.GONE);
                if (list.get(position).getStatus().equals("0")) {
                    houdler.see_detail.setVisibility(View.GONE);
                } else {
                    houdler.see_detail.setVisibility(View.VISIBLE);
                }
            }
        }
        if (messageListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps on "attend" messages and on messages with no type are not passed on.
                    if (StringUtils.isNotEmpty(list.get(position).getType()) && !list.get(position).getType().equals("attend")) {
                        messageListener.ToMessage(position, 1);
                    }
                }
            });
            houdler.ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports action 2 whatever the message's type or status; the visibility set
                    // above decides when the button can be pressed.
                    messageListener.ToMessage(position, 2);
                }
            });
            houdler.cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 3 is sent only for a pending invitation; when the button shows the
                    // agreed or rejected label, a tap does nothing.
                    if (list.get(position).getType().equals("storesinvitation") || list.get(position).getType().equals("companyinvitation")) {
                        if (list.get(position).getStatus().equals("0")) {
                            messageListener.ToMessage(position, 3);
                        }
                    }
                }
            });
        }
        if ("imMsgPush".equals(list.get(position).getType())) {
            houdler.line_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
                    // Activity.
                    context.startActivity(new Intent(context, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } else {
            // setOnClickListener, even with null, marks the view clickable, so clickability is
            // switched off afterwards to stop a reused row from acting on taps there.
            houdler.line_content.setOnClickListener(null);
            houdler.line_content.setClickable(false);
        }
        return convertView;
    }

    public static class ViewHoudler {
        private TextView time;
        private TextView title;
        private TextView content;
        private LinearLayout see_detail;
        private LinearLayout btn_layout;
        private Button ok_btn;
        private Button cancel_btn;
        private LinearLayout line_content;
    }
}
