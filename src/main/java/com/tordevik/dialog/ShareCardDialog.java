package com.tordevik.dialog;

import android.app.DialogFragment;

/**
 * 名片分享. HomeNewActivity declares it and closes it when a share ends, but never creates one
 * (cards are shared from ShareCardActivity), so it has no members of its own.
 */
public class ShareCardDialog extends DialogFragment {
}
