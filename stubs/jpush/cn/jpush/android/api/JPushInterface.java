// Stand-in for the JPush Android client (cn.jpush.android), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Push registration as on a device without push: nothing is sent anywhere and no message ever
 * arrives. The tags given are kept, so they stay what the app last set.
 */
public class JPushInterface {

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

    /** The real SDK answers through a receiver; the app has none, so this only asks. */
    public static synchronized void getAllTags(Context context, int sequence) {
    }

    /** The tags last set (for a run or a test to read). */
    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
    }
}
