package com.aldelio.metal360.ScaleView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldelio.metal360.R;
import com.aldelio.metal360.api.account.ImageLoadHelper;

/**
 * One page of the picture viewer: the picture at a path (relative to the server or absolute),
 * fitted to the screen and zoomable.
 */
public class PictureFragment extends Fragment {

	public PictureFragment() {
	}

	public PictureFragment(String path) {
		Bundle args = new Bundle();
		args.putString("path", path);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		ImageLoadHelper.loadImageNoSizeWithContext(getActivity(), imageView, getArguments().getString("path"),
				R.drawable.error, R.drawable.error);
		new ScaleViewAttacher(imageView);
		return imageView;
	}
}
