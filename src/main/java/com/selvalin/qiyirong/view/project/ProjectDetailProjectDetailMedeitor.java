/*
 * Hosts the project description tabs: a RadioGroup whose buttons are kept in step with a ViewPager
 * of prebuilt fragments. setMode, setDetalInfomaps and setFragmentManager must be called before
 * onCreateView, because it builds the fragments and the adapter from them. Mode 1 makes three
 * pages (introduction, team, video). Mode 2 makes two pages (introduction, video) and hides
 * project_basic_one. Checking a button moves the pager through the listener in setOnSelectChange,
 * and a page change checks the matching button through switchButtonSeclect.
 */
package com.selvalin.qiyirong.view.project;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.fragment.ProjectDetailFragmentVedio;
import com.selvalin.qiyirong.control.fragment.ProjectDetailMoreFragmentIntroduce;
import com.selvalin.qiyirong.control.fragment.ProjectDetailMoreFragmentMember;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 *
 * 类描述：ProjectDetailProjectDetailMedeitor 项目介绍
 */
public class ProjectDetailProjectDetailMedeitor extends Mediator implements IMediator,ViewPager.OnPageChangeListener{

	
	public static String  TAG="ProjectDetailProjectDetailMedeitor";
	private Context   context;
	private ProjectDetailProxy    detailProxy;
	private      List<Fragment>  fragments;
	private  MyFragmentAdapter   adapter;
	/**
	 * Only 1 and 2 are handled. Any other value leaves fragments empty and makes the radio buttons
	 * move nothing.
	 */
	private   int mode;
	private  ProjectDetalInfomap detalInfomaps;
	private  FragmentManager   fragmentManager;
	@ViewInject(R.id.radiou_group)
	RadioGroup   radiou_group;
	@ViewInject(R.id.view_pager)
	ViewPager   view_pager;
	@ViewInject(R.id.project_basic_one)
	RadioButton  project_basic_one;
	@ViewInject(R.id.project_introduce_detail)
	RadioButton  project_introduce_detail;
	@ViewInject(R.id.project_basic_two)
	RadioButton   project_basic_two;
	
	

	/**
	 * @param mode 要设置的 mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @param detalInfomaps 要设置的 detalInfomaps
	 */
	public void setDetalInfomaps(ProjectDetalInfomap detalInfomaps) {
		this.detalInfomaps = detalInfomaps;
	}

	/**
	 * @param fragmentManager 要设置的 fragmentManager
	 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}
	/**
	 * radiouGroup选择监听
	 */
	private  void  setOnSelectChange(){
		radiou_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
					// Buttons are matched by their position in the group, so the child order in
					// the layout decides which page each one opens.
					switch (mode) {
					case 1:
						//三个二级页面
						if (checkedId == radiou_group.getChildAt(0).getId()) {
							//项目介绍
							view_pager.setCurrentItem(0);
						} else if (checkedId == radiou_group.getChildAt(1).getId()) {
							//团队介绍
							view_pager.setCurrentItem(1);
						} else if (checkedId == radiou_group.getChildAt(2).getId()) {
							//项目视频
							view_pager.setCurrentItem(2);
						}
						break;
					// In mode 2 child 1 opens no page, and child 2 opens page 1, the video page.
					case 2:
						//两个二级页面
						if (checkedId == radiou_group.getChildAt(0).getId()) {
							//项目介绍
							view_pager.setCurrentItem(0);
						} else if (checkedId == radiou_group.getChildAt(1).getId()) {
							//支持者
							
						} else if (checkedId == radiou_group.getChildAt(2).getId()) {
							//项目视频
							view_pager.setCurrentItem(1);
						}
						break;
					default:
						break;
					}
			}
		});
	}
	/**
	 * 本地切换控制
	 * @param i
	 */
	private  void   switchButtonSeclect(int i){
		
		switch (mode) {
		case 1:
			//三个二级页面
			for (int j = 0; j < radiou_group.getChildCount(); j++) {
				if(i==j){
					((RadioButton)radiou_group.getChildAt(j)).setChecked(true);
				}else{
					((RadioButton)radiou_group.getChildAt(j)).setChecked(false);
				}
			}
			break;
		case 2:
			//两个二级页面
			for (int j = 0; j < radiou_group.getChildCount()-1; j++) {
				if(i==j){
					if(i==1){
						((RadioButton)radiou_group.getChildAt(j+1)).setChecked(true);
					}else{
						((RadioButton)radiou_group.getChildAt(j)).setChecked(true);

					}
				}else{
					((RadioButton)radiou_group.getChildAt(j)).setChecked(false);
				}
			}
			break;
		default:
			break;
		}
	}
	
	public ProjectDetailProjectDetailMedeitor(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}
	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
	}
	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}
	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context=context;
		ViewUtils.inject(this, v);
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		initFragment();
		initViewPager();
		// The first page is selected and child 0 is checked only after the listener is attached,
		// so the pager and the buttons start at the same tab.
		view_pager.setCurrentItem(0);
		setOnSelectChange();
		((RadioButton)radiou_group.getChildAt(0)).setChecked(true);
		switch (mode) {
		case 2:
			// In mode 2 project_basic_one is given the supporters label and then hidden.
			project_basic_one.setText("支持者");
			project_basic_one.setVisibility(View.GONE);
			break;

		default:
			
			break;
		}
	}
	/**
	 * 初始化fragment
	 */
	private void initFragment() {

		fragments = new  ArrayList<>();
		
		switch (mode) {
		case 1:
			//表示三个界面
			//项目介绍
			fragments.add(new  ProjectDetailMoreFragmentIntroduce(context,detalInfomaps));
			//团队介绍
			fragments.add(new  ProjectDetailMoreFragmentMember(context,detalInfomaps));
			//项目视频
			fragments.add(new  ProjectDetailFragmentVedio(context,detalInfomaps));
			break;
		case 2:
			//表示两个界面
			//项目介绍
			fragments.add(new  ProjectDetailMoreFragmentIntroduce(context,detalInfomaps));
			fragments.add(new ProjectDetailFragmentVedio(context, detalInfomaps));
			break;
		default:
			break;
		}
		
		
	}
	private void initViewPager() {
		 // Uses the FragmentManager passed to setFragmentManager, so that call must come before
		 // onCreateView.
		 adapter =new  MyFragmentAdapter(fragmentManager);
		 view_pager.setAdapter(adapter);
		 //这个参数是设置view缓存个数 这个代表pager 加载的 fragment的个数
		 view_pager.setOffscreenPageLimit(0);
		 view_pager.setOnPageChangeListener(this);
		
	}
	/**
	 * Reads the mediator's fragments list directly; getItem returns the instances already built in
	 * initFragment by index.
	 */
	class   MyFragmentAdapter extends   FragmentPagerAdapter{

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return   fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
		// The modulo keeps the index within the page count. With 2 pages, selecting page 1 gives
		// index 1, which switchButtonSeclect maps to child 2 in mode 2.
		int index = arg0%fragments.size();
		switchButtonSeclect(index);
	}
	
}
