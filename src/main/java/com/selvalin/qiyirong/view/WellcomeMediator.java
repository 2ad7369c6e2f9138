/*
 * Shows a four-page image welcome pager and opens MainActivity when the image_intent view is
 * tapped. setContentView must be called first: it stores the view and context, then initView finds
 * the widgets, registers this mediator as page and click listener, sets the inner adapter and lets
 * initPager fill imageViews with one ImageView per drawable in pager_image. The adapter serves
 * those same ImageView instances, so imageViews is shared state between the mediator and its
 * adapter.
 */
package com.selvalin.qiyirong.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.MainActivity;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.patterns.mediator.Mediator;

public class WellcomeMediator extends Mediator implements IMediator,ViewPager.OnPageChangeListener,View.OnClickListener{
	
	public static String TAG="WellcomeMediator";
	View view;
	Context context;
	private ViewPager viewpager;
	private LinearLayout view_group;
	private ImageView image_intent;
	ImageView[] imageViews;
	/**
	 * Drawables in page order; this array's length sets both the pager's page count and the size
	 * of imageViews.
	 */
	int[] pager_image={R.drawable.page_one, R.drawable.page_two, R.drawable.page_three, R.drawable.page_four};

	public WellcomeMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}
		public void setContentView(View view,Context context){
			 this.context=context;
			 this.view=view;
			 initView();
		}

		private void initView() {
			viewpager=(ViewPager) view.findViewById(R.id.start_view_pager);
			view_group=(LinearLayout) view.findViewById(R.id.view_group);
			image_intent=(ImageView) view.findViewById(R.id.image_intent);
			viewpager.setOnPageChangeListener(this);
			image_intent.setOnClickListener(this);
			viewpager.setAdapter(new MyPagerAdapter());	
			initPager();
		}
		private void initPager() {
			// Sized from pager_image so index i in both arrays refers to the same page.
			imageViews=new ImageView[pager_image.length];
			for (int i = 0; i < imageViews.length; i++) {
				ImageView imageView=new ImageView(context);
				imageViews[i]=imageView;
				imageView.setBackgroundResource(pager_image[i]);
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int position) {
			int i=position*imageViews.length;
		}
		
		private class MyPagerAdapter extends PagerAdapter{
			@Override
			public int getCount() {
				return pager_image.length; 
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page object is the ImageView itself, so identity comparison is enough.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView(imageViews[position % imageViews.length]);
			}
			/**
			 * The modulo maps a position onto an array index; since getCount equals the array
			 * length, positions are already in range, e.g. 3 % 4 stays 3.
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(imageViews[position % imageViews.length],0  );
				return imageViews[position % imageViews.length]  ;
			}
		}
		@Override
		public void onClick(View v) {
			// The cast below requires the context to be an Activity; finishing it drops the
			// welcome screen so back does not return to it.
			Intent intent=new Intent(context,MainActivity.class);
	        context.startActivity(intent);
	        ((Activity) context).finish();
		}
}
