/*
 * Serves the product GridView. Each position maps to one drawable resource id from the list handed
 * to the constructor, which is kept by reference. getItem returns that id, which the tests read
 * back through getItemAtPosition. getItemId is the position itself.
 */
package com.valdaza.freecashregister.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Adapter for the product grid: one image for each drawable id in the list.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<Integer> mImageIds;

	public ImageAdapter(Context context, List<Integer> imageIds) {
		mContext = context;
		mImageIds = imageIds;
	}

	@Override
	public int getCount() {
		return mImageIds.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is cast to ImageView, so the grid must only hand back views this adapter
		// made. Only new views need adjustViewBounds set, because recycled ones already carry it.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
		} else {
			imageView = (ImageView) convertView;
		}
		// The resource is set on every call, because a recycled view still shows the image of the
		// position it last held.
		imageView.setImageResource(mImageIds.get(position));
		return imageView;
	}
}
