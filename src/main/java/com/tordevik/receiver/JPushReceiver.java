/*
 * Reacts to a JPush broadcast by starting MainTabActivity with the notification's extras copied
 * over plus an isHave flag. Broadcasts with any other action are ignored.
 */
package com.tordevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordevik.ui.MainTabActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收：用户点开通知后打开主页，主页按通知的 extras 跳到对应页面（MainTabActivity.doGetMessage）
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the notification-opened action is handled; received messages and other JPush
        // actions fall through with nothing done.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent main = new Intent(context, MainTabActivity.class);
            main.putExtras(intent.getExtras());
            main.putExtra("isHave", true);
            // NEW_TASK is required because a receiver's Context is not an Activity. CLEAR_TOP
            // removes activities above an existing MainTabActivity so that activity gets the
            // extras.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(main);
        }
    }
}
