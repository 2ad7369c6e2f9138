/*
 * Shows banner thumbnails full screen in a ViewPager that can be swiped endlessly, with a
 * "current/total" counter. onCreate reads the banner list and start position from the intent, and
 * addImageView builds one ImageView per non-null thumbnail. The adapter maps any page number onto
 * those views with a modulo, and onPageSelected uses the same modulo to update the counter.
 * Tapping an image maps its URL index back to the matching banner through bnnerIndex, then opens
 * the web page and closes this screen. TouchListener sends touches to its gesture detectors only
 * when the first image sits at the left edge of the screen.
 */
package com.selvalin.qiyirong.control.activity.information;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.model.entity.InfomationBnnerList;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看
 * 
 *
 */
public class ImagesBrower extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * Start page taken from the intent's "position" extra; it is -1 when the extra is absent.
	 */
	private int position;
	private TextView poster_pages_tv;
	private ViewPager view_pager;
	private MyViewPagerAdapter adapter;
	/**
	 * Views the adapter pages through. With exactly two thumbnails this list holds four views, so
	 * its size can differ from image_url.
	 */
	private List<ImageView> imageViews = null;
	/**
	 * Thumbnail URLs in banner order, with null thumbs skipped, so an index here can differ from
	 * the index of the same banner in bnnerLists.
	 */
	private List<String> image_url = null;
	List<InfomationBnnerList> bnnerLists;
	/**
	 * The first page view, which TouchListener uses to find the pager's scroll position on screen.
	 */
	private ImageView imageView = null;
	/**
	 * Buffer reused by getLocationOnScreen on each touch, so no new array is made per event.
	 */
	int[] location = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infomation_large_image);
      
		// A missing extra throws here; the exception is swallowed and the screen carries on with
		// whatever values were read.
		try {
			position = getIntent().getIntExtra("position", -1);
			bnnerLists = (List<InfomationBnnerList>) getIntent().getExtras().getSerializable("bnnerLists");
		} catch (Exception e) {
		}
	
		initView();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {

		addImageView();
		adapter = new MyViewPagerAdapter();
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		poster_pages_tv = (TextView) findViewById(R.id.poster_pages_tv);
		view_pager.setAdapter(adapter);
		view_pager.setOnPageChangeListener(this);
		view_pager.setOnTouchListener(new TouchListener(this));
		// The raw intent position is used as the start page. With several images the count is
		// effectively unbounded, so the number is reduced with a modulo wherever an image is
		// needed.
		view_pager.setCurrentItem(position);
		// Example: position 4 with 3 images gives 4 % 3 + 1 = 2, so the counter shows "2/3".
		poster_pages_tv.setText((view_pager.getCurrentItem() % image_url.size() + 1) + "/" + image_url.size());
		
	}

	/**
	 * 添加ImageView
	 * 
	 */
	private void addImageView() {
		imageViews = new ArrayList<ImageView>();
		image_url = new ArrayList<String>();
        // Banners whose thumb is null are skipped, so they get no page.
        for(int i = 0 ; i< bnnerLists.size();i++){
        	if(bnnerLists.get(i).getThumb()!=null){
        		image_url.add(bnnerLists.get(i).getThumb());
        	}
        }
		for (int i = 0; i < image_url.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LCUtils.displayImage(imageView, image_url.get(i));
			// The tag holds the index into image_url, and onClick reads it back.
			imageView.setTag(i);
			imageView.setOnClickListener(this);
			imageViews.add(imageView);
		}
		// Two views are not enough for an endless pager. Neighbouring pages n-1, n and n+1 would
		// map to indices 0, 1 and 0, and one view cannot sit in the container twice. Adding copies
		// gives four views tagged 0, 1, 0, 1, so neighbours never share a view, and the tags still
		// point at the right URL.
		if (image_url.size() == 2) {
			for (int i = 0; i < image_url.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				LCUtils.displayImage(imageView, image_url.get(i));
				imageView.setTag(i);
				imageView.setOnClickListener(this);
				imageViews.add(imageView);
			}
		}
		// Assumes at least one thumbnail; the first view becomes the reference that TouchListener
		// measures.
		imageView = imageViews.get(0);
	
	}
    /**
     * Adapter
     *
     */
	class MyViewPagerAdapter extends PagerAdapter {

		/**
		 * With more than one view the pager gets Integer.MAX_VALUE pages so that swiping never
		 * reaches an end. A single image, or none, gives a plain pager with no wrap.
		 */
		@Override
		public int getCount() {
			if(imageViews.size() > 1){
				return Integer.MAX_VALUE;
			}else{
				return imageViews.size();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		/**
		 * Page 7 with three views uses view 7 % 3 = 1. addView throws if that view already has a
		 * parent; the exception is printed and the same view is returned anyway.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final int index = position % imageViews.size();
			try {
				((ViewPager) container).addView(imageViews.get(index));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageViews.get(index);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	
	}

	@Override
	public void onPageSelected(int position) {
		// The parameter is reduced in place, e.g. page 5 with 2 URLs gives 1, and the counter
		// shows "2/2".
		position = position % image_url.size();
		poster_pages_tv.setText((position + 1) + "/"
				+ image_url.size());
	
	}

	@Override
	public void onClick(View v) {
		// The tag is an index into image_url, set when the view was created.
		int position = Integer.parseInt(v.getTag().toString());
		LCUtils.toWeb(ImagesBrower.this,  image_url.get(position),bnnerLists.get(bnnerIndex(position)).getUrl());
		finish();
	}

	/**
	 * Maps an index into image_url back to its position in bnnerLists by counting only banners
	 * with a non-null thumb. Example: thumbs [null, a, b] and urlIndex 1. At i=0 the null thumb is
	 * skipped. At i=1 the check compares 1 with 0 and urlIndex drops to 0. At i=2 it matches, so 2
	 * is returned.
	 */
	private int bnnerIndex(int urlIndex) {
		for (int i = 0; i < bnnerLists.size(); i++) {
			if (bnnerLists.get(i).getThumb() != null && urlIndex-- == 0) {
				return i;
			}
		}
		return urlIndex;
	}

	protected class TouchListener implements View.OnTouchListener {

		private GestureDetector doubleTapDetector;
		private ScaleGestureDetector scaleDetector;

		public TouchListener(Context context) {
			doubleTapDetector = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public void onLongPress(MotionEvent e) {
						}

						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							return false;
						}

						@Override
						public boolean onDoubleTap(MotionEvent e) {
					
							return true;
						}
					
					});
			scaleDetector = new ScaleGestureDetector(context,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {

						@Override
						public boolean onScale(ScaleGestureDetector detector) {
	
							return true;
						}

					});
		}

		public GestureDetector getDoubleTapDetector() {
			return doubleTapDetector;
		}

		public void setDoubleTapDetector(GestureDetector doubleTapDetector) {
			this.doubleTapDetector = doubleTapDetector;
		}

		public ScaleGestureDetector getScaleDetector() {
			return scaleDetector;
		}

		public void setScaleDetector(ScaleGestureDetector scaleDetector) {
			this.scaleDetector = scaleDetector;
		}

		/**
		 * Detectors receive the event only while the first image is at x = 0 on screen. The method
		 * returns false so that the ViewPager still handles the swipe. It consumes the touch only
		 * when there is no reference image.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (imageView != null) {
				imageView.getLocationOnScreen(location);
				if (location[0] == 0) {
					doubleTapDetector.onTouchEvent(event);
					scaleDetector.onTouchEvent(event);
				}
				scaleDetector.isInProgress();
				return false;
			}
			return true;
		}

	}
}
