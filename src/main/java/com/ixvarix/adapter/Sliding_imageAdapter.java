/*
 * Pages through a list of drawable resource IDs, inflating sliding_image for each page and setting
 * its image from IMAGES at that position. Each page's root view is also its key object. That is
 * why isViewFromObject compares by equality and destroyItem casts the object back to a View to
 * remove it.
 */
package com.ixvarix.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvarix.R;

import java.util.ArrayList;

public class Sliding_imageAdapter extends PagerAdapter{


	private ArrayList<Integer> IMAGES;
	private LayoutInflater inflater;
	private Context context;
	
	
	public Sliding_imageAdapter(Context context, ArrayList<Integer> IMAGES) {
		this.context = context;
		this.IMAGES=IMAGES;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return IMAGES.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.sliding_image, view, false);

		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);
		
		imageView.setImageResource(IMAGES.get(position));
		
		// The page is inflated detached and added here because the pager expects instantiateItem
		// itself to attach the page.
		view.addView(imageLayout, 0);

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved and restoreState ignores its input, so the adapter carries no state
		// across a restore.
		return null;
	}
}
