// Stand-in for the JPush Android client (cn.jpush.android), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Push registration as on a device without push: nothing is sent anywhere and no message
 * arrives by itself. The tags given are kept, so they stay what the app last set. A caller (a
 * test) may deliver one opened notification to the app's receiver, as the client does when the
 * user taps a notification.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Set<String> tags = new LinkedHashSet<String>();

    /** Sets the tags; sequence is the number the real SDK passes back with its answer. */
    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    /** The real SDK answers through a receiver; the app's receiver takes no tag answers, so this only asks. */
    public static synchronized void getAllTags(Context context, int sequence) {
    }

    /** The tags last set (for a run or a test to read). */
    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
    }

    /** Delivers an opened notification (its text and its extras JSON) to the app's receiver. */
    public static void openNotification(Context context, String alert, String extras) {
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras));
    }
}
