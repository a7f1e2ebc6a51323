/*
 * Shows the first guide page by inflating the shared guide layout and putting the first welcome
 * image into its ImageView.
 */
package com.tordevik.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordevik.R;

/**
 * 引导页第一页
 */
public class GuideOneFrament extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		ImageView guide_iv = (ImageView) view.findViewById(R.id.guide_iv);
		guide_iv.setImageResource(R.drawable.welcome1);
		return view;
	}
}
