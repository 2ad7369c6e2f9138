/*
 * Runs the account settings screen, which has two pages in a ViewPager: a profile page (head
 * picture, education, work) and a shipping address page. Both pages are read-only while the
 * title's right button reads "编辑", and become editable while it is blank; the hidden* methods
 * switch the widgets by checking that text. Saves go through Mineproxy under the type strings
 * "10010" and "10013". The replies arrive in handleNotification, which updates the UserInfoBean
 * cached under "information", sends a broadcast and switches back to read-only. The host activity
 * is expected to pass its results into onActivityResult, which handles request codes 10, 11, 12,
 * 13 and 20.
 */
package com.selvalin.qiyirong.view.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.mine.AccountSettingsActivity;
import com.selvalin.qiyirong.control.activity.mine.HighestSchoolActivity;
import com.selvalin.qiyirong.control.activity.mine.SelectAddressActivity;
import com.selvalin.qiyirong.control.adapter.ViewPagerAdapter;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.control.wedgets.MyTitleLayout;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.mine.Mineproxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.ImageloadUtil;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 账户设置：个人资料与收货地址两个页面
 */
public class AccountSettingsMediator extends Mediator implements
		IMediator, OnClickListener {

	/**
	 * This is the mediator's only notification interest, and it is also the name passed to every
	 * Mineproxy call, so the proxy's replies are routed back to this mediator.
	 */
	public static final String TAG = "AccountSettingsMediator";

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private ImageView IVimageView;
	private RelativeLayout rl_highestSchool;
	private TextView tvRecord;
	private String tv_Record;
	private TextView tvorder_name;
	private LinearLayout rl_takePictures;
	private ViewPager viewPager;// 页卡内容
	private ViewPagerAdapter adapter;
	private List<View> lists = new ArrayList<View>();
	private Matrix matrix = new Matrix();
	/**
	 * Index of the page the cursor currently sits under. onPageSelected uses it to decide which
	 * way to slide the cursor, then updates it.
	 */
	private int currentItem;
	private int bmWidth;// 动画图片宽度
	private MyTitleLayout mTitle;
	private Context context;
	private List<View> views = new ArrayList<View>();
	private Bitmap cursor;
	/**
	 * Empty space on each side of the cursor bitmap within one half-screen tab, set by
	 * initeCursor.
	 */
	private int offSet;
	private int pagerNumber;
	private EditText etConsignee;
	private EditText etContact;
	private Bitmap bmp;
	private CircleImageView CV_hear;
	private int getPhotoIcon = 1;
	private EditText etWork;
	private TextView tvWork;
	private ImageView IVcommon;
	private ImageView IVcommon1;	
	private Button btASubmit;
	private Button btSSubmit;
	private EditText etAddress;
	private TextView tvProvince, tvCity;
	private TextView tvAddress;
	private ImageView IVd83x;
	private AlertDialog alert;
	String path = "/sdcard/qiyirong/ImageCache/image.png";
	private Uri head_uri = null;
	private RelativeLayout rlArea;
	private String address;
	private String province_name = "";
	private String city_name = "";
	/**
	 * city_id and province_id stay empty until the address picker returns. When they are empty,
	 * the submit code and the save reply fall back to the ids already saved in the user info.
	 */
	private String addressId = "";
	private String city_id = "";
	private String province_id = "";
	private TextView tvorder_phone;
	private UserInfoBean infoBean;
	private Uri uri;
	private static final int TAKE_PHOTO = 10;
	private Uri selectedImageUri;
	private File headFile;
	/**
	 * Base64 text of the last cropped head image. It stays null until request code 11 succeeds,
	 * and getImageToView sends it only when it is set.
	 */
	String baseurl;
	private Mineproxy mineproxy;
	private String school;

	public AccountSettingsMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void onCreateView(Context context, View storeview) {
		super.onCreateView(context, storeview);
		// The proxy must be registered with the facade before this view is created, because both
		// save requests go through it.
		mineproxy = (Mineproxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(Mineproxy.TAG);
		this.context = context;
		
		// The cached user info must exist. hidden() and the submit checks call its getters without
		// checking it for null.
		infoBean = (UserInfoBean) SPUtils.readObject(context, "information");
		// This uri is both the camera's EXTRA_OUTPUT and the uri passed to the crop step, and
		// request code 11 decodes the head image from it.
		uri = LCUtils.getPath();
		initView(storeview);
	}

	/**
	 * 初始化界面
	 */
	private void initView(View view) {
		// Clearing the lists keeps a repeated onCreateView from adding the two pages a second
		// time.
		lists.clear();
		views.clear();
		IVimageView = (ImageView) view.findViewById(R.id.cursor);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);		
		mTitle = (MyTitleLayout) view.findViewById(R.id.title);
		// The screen starts in read-only mode. Every hidden* method branches on this exact text,
		// so it must be set before hidden() runs.
		mTitle.showRightBtn("编辑");
		mTitle.setListener(this);
		View view_account = LayoutInflater.from(context).inflate(R.layout.account_settings, null);// 用于填充ViewPager的布局
		View view_shipping = LayoutInflater.from(context).inflate(R.layout.shipping_address, null);// 用于填充ViewPager的布局
		views.add(view_account);
		views.add(view_shipping);
		
		// lists holds the same two page views as views. The adapter gets lists, while views is
		// used to look up each page's widgets.
		lists.add(views.get(0));
		lists.add(views.get(1));
		CV_hear = (CircleImageView) views.get(0).findViewById(R.id.CV_hear);
		// 最高学历页面
		rl_highestSchool = (RelativeLayout) views.get(0).findViewById(
				R.id.rl_highestSchool);
		rl_highestSchool.setOnClickListener(this);
		rl_takePictures = (LinearLayout) views.get(0).findViewById(
				R.id.rl_takePictures);
		tvRecord = (TextView) views.get(0).findViewById(R.id.tvRecord);
		etWork = (EditText) views.get(0).findViewById(R.id.etWork);
		IVcommon = (ImageView) views.get(0).findViewById(R.id.IVcommon);
		IVcommon1 = (ImageView) views.get(0).findViewById(R.id.IVcommon1);
		tvWork = (TextView) views.get(0).findViewById(R.id.tvWork);
		btSSubmit = (Button) views.get(0).findViewById(R.id.btSSubmit);
		rl_takePictures.setOnClickListener(this);
	
		// 收货地址页面
		etConsignee = (EditText) views.get(1).findViewById(R.id.etConsignee);
		tvorder_name = (TextView) views.get(1).findViewById(R.id.tvorder_name);
		tvAddress = (TextView) views.get(1).findViewById(R.id.tvAddress);
		tvProvince = (TextView) views.get(1).findViewById(R.id.tvProvince);
		tvCity = (TextView) views.get(1).findViewById(R.id.tvCity);
		etContact = (EditText) views.get(1).findViewById(R.id.etContact);
		tvorder_phone = (TextView) views.get(1).findViewById(R.id.tvorder_phone);
		rlArea = (RelativeLayout) views.get(1).findViewById(R.id.rlArea);
		etAddress = (EditText) views.get(1).findViewById(R.id.etAddress);
		btASubmit = (Button) views.get(1).findViewById(R.id.btASubmit);	
		IVd83x = (ImageView) views.get(1).findViewById(R.id.IVd83x);
		rlArea.setOnClickListener(this);
		
		btSSubmit.setOnClickListener(this);
		btASubmit.setOnClickListener(this);
		
		// This must run before any page change, because the listener moves the cursor using the
		// bmWidth and offSet it computes.
		initeCursor();// 初始化动画
		adapter = new ViewPagerAdapter(lists, context);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		
		
		viewPager.setAdapter(adapter);// 设置填充ViewPager页面的适配器
		// Because the title was just set to "编辑", this takes the read-only branch and fills the
		// text views from the cached info.
		hidden();
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		
		textView1.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);

			}
		});
		

		textView2.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);

			}
		});
	}

	/**
	 * Slides the cursor bitmap between the two tabs. The distance is offSet*2+bmWidth, which is
	 * half the screen width. For example, on a 1080 px screen with a 200 px bitmap, offSet is 170
	 * and the slide is 540 px.
	 */
	private class MyOnPageChangeListener implements OnPageChangeListener {

		private TranslateAnimation animation;

		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				// A new animation is built only when the page actually changes. Otherwise the
				// previous animation object is reused.
				if (currentItem == 1) {
					animation = new TranslateAnimation(offSet * 2 + bmWidth, 0,
							0, 0);
				}
				pagerNumber = 0;
				break;

			case 1:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, offSet * 2 + bmWidth,
							0, 0);
				}
				pagerNumber = 1;
				break;

			default:
				break;
			}
			// currentItem is updated only after the direction has been chosen, because each case
			// compares against the old page.
			currentItem = arg0;
			animation.setDuration(150);
			// The animation moves only the drawing and not the view itself, so fillAfter is needed
			// to keep the cursor at its end position.
			animation.setFillAfter(true);
			IVimageView.startAnimation(animation);

		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * 设置底部滑线区域的初始值
	 */
	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.blue_line);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Splits the screen into two tabs and centres the bitmap in the first one. For example,
		// (1080 - 2*200) / 4 = 170, so the bitmap starts 170 px from the left edge.
		offSet = (screenW - bmWidth * 2) / 4;
		matrix.setTranslate(offSet, 0);
		// The ImageView draws through this matrix, which shifts the bitmap to the first tab's
		// position before any animation runs.
		IVimageView.setImageMatrix(matrix);
		currentItem = 0;
	}

	/**
	 * 根据编辑状态切换两个页面控件的显示，并填入已保存的资料
	 */
	private void hidden() {
		// In read-only mode the TextViews are shown, the EditTexts, arrow icons and submit buttons
		// are hidden, and the rows that open pickers stop taking clicks. Each text is then filled
		// from the cached info, but only when its value is non-null.
		if (mTitle.getRightText().equals("编辑")) {
			IVcommon.setVisibility(View.INVISIBLE);
			IVcommon1.setVisibility(View.INVISIBLE);
			tvWork.setVisibility(View.VISIBLE);
			etWork.setVisibility(View.INVISIBLE);			
			btSSubmit.setVisibility(View.INVISIBLE);		
			rl_takePictures.setClickable(false);
			rl_highestSchool.setClickable(false);
			
			
			etConsignee.setVisibility(View.INVISIBLE);
			tvorder_name.setVisibility(View.VISIBLE);
			etContact.setVisibility(View.INVISIBLE);
			tvorder_phone.setVisibility(View.VISIBLE);
			etAddress.setVisibility(View.INVISIBLE);		
			IVd83x.setVisibility(View.INVISIBLE);
			tvAddress.setVisibility(View.VISIBLE);
			btASubmit.setVisibility(View.INVISIBLE);		
			rlArea.setClickable(false);
			
			
			if (infoBean.getOrder_name() != null) {
				tvorder_name.setText(infoBean.getOrder_name());
			}
			if (infoBean.getOrder_phone() != null) {
				tvorder_phone.setText(infoBean.getOrder_phone());
			}
			if (infoBean.getOrder_address() != null) {
				tvAddress.setText(infoBean.getOrder_address());
			}
			if (infoBean.getProvince_name() != null) {
				tvProvince.setText(infoBean.getProvince_name());
			}
			if (infoBean.getCitys_name() != null) {
				tvCity.setText(infoBean.getCitys_name());
			}
			
			// Loads the saved head picture into the round image view.
			LCUtils.displayImageHead(CV_hear, infoBean.getHead_pic());
			if (!TextUtils.isEmpty(infoBean.getEdu()) && infoBean.getEdu() != null) {
				tvRecord.setText(infoBean.getEdu());
			}
			if (!TextUtils.isEmpty(infoBean.getWork()) && infoBean.getWork() != null) {
				tvWork.setText(infoBean.getWork());
			}
			
		} else {
			
			// In edit mode the EditTexts are prefilled from the cached info, so the user edits the
			// values that are already saved.
			IVcommon.setVisibility(View.VISIBLE);
			IVcommon1.setVisibility(View.VISIBLE);
			tvWork.setVisibility(View.INVISIBLE);
			etWork.setVisibility(View.VISIBLE);			
			btSSubmit.setVisibility(View.VISIBLE);
			rl_takePictures.setClickable(true);
			rl_highestSchool.setClickable(true);
			
			
			etConsignee.setVisibility(View.VISIBLE);
			tvorder_name.setVisibility(View.INVISIBLE);
			etContact.setVisibility(View.VISIBLE);
			tvorder_phone.setVisibility(View.INVISIBLE);
			etAddress.setVisibility(View.VISIBLE);
			tvAddress.setVisibility(View.INVISIBLE);			
			IVd83x.setVisibility(View.VISIBLE);
			btASubmit.setVisibility(View.VISIBLE);
			rlArea.setClickable(true);
			
			if (infoBean.getOrder_name() != null) {
				etConsignee.setText(infoBean.getOrder_name());
			}
			if (infoBean.getOrder_phone() != null) {
				etContact.setText(infoBean.getOrder_phone());
			}
			if (infoBean.getOrder_address() != null) {
				etAddress.setText(infoBean.getOrder_address());
			}
			if (infoBean.getProvince_name() != null) {
				tvProvince.setText(infoBean.getProvince_name());
			}				
		}	
	}
	
	/**
	 * 根据编辑状态切换个人资料页面控件的显示
	 */
	private void hiddenAccount() {
		// Switches only the profile page. In the read-only branch no text is reloaded, so callers
		// such as the 10010 reply set the text views themselves after calling this.
		if (mTitle.getRightText().equals("编辑")) {

			IVcommon.setVisibility(View.INVISIBLE);
			IVcommon1.setVisibility(View.INVISIBLE);
			tvWork.setVisibility(View.VISIBLE);
			etWork.setVisibility(View.INVISIBLE);			
			btSSubmit.setVisibility(View.INVISIBLE);		
			rl_takePictures.setClickable(false);
			rl_highestSchool.setClickable(false);
		
           
		} else {
			
			IVcommon.setVisibility(View.VISIBLE);
			IVcommon1.setVisibility(View.VISIBLE);
			tvWork.setVisibility(View.INVISIBLE);
			etWork.setVisibility(View.VISIBLE);			
			btSSubmit.setVisibility(View.VISIBLE);	
			rl_takePictures.setClickable(true);
			rl_highestSchool.setClickable(true);
			// Edit mode copies the saved education and work into the editable widgets.
			if (!TextUtils.isEmpty(infoBean.getEdu()) && infoBean.getEdu() != null) {
				tvRecord.setText(infoBean.getEdu());
			}
			if (!TextUtils.isEmpty(infoBean.getWork()) && infoBean.getWork() != null) {
				etWork.setText(infoBean.getWork());
			}

		}
	}
	
	/**
	 * 根据编辑状态切换收货地址页面控件的显示
	 */
	private void hiddenShipping() {
		// Switches only the shipping page. In edit mode it also reloads every address field,
		// including the city, from the cached info.
		if (mTitle.getRightText().equals("编辑")) {
			etConsignee.setVisibility(View.INVISIBLE);
			tvorder_name.setVisibility(View.VISIBLE);
			etContact.setVisibility(View.INVISIBLE);
			tvorder_phone.setVisibility(View.VISIBLE);
			etAddress.setVisibility(View.INVISIBLE);		
			IVd83x.setVisibility(View.INVISIBLE);
			tvAddress.setVisibility(View.VISIBLE);
			btASubmit.setVisibility(View.INVISIBLE);		
			rlArea.setClickable(false);
		} else {
			etConsignee.setVisibility(View.VISIBLE);
			tvorder_name.setVisibility(View.INVISIBLE);
			etContact.setVisibility(View.VISIBLE);
			tvorder_phone.setVisibility(View.INVISIBLE);
			etAddress.setVisibility(View.VISIBLE);
			tvAddress.setVisibility(View.INVISIBLE);
			IVd83x.setVisibility(View.VISIBLE);
			btASubmit.setVisibility(View.VISIBLE);
			rlArea.setClickable(true);	
			
			if (infoBean.getOrder_name() != null) {
				etConsignee.setText(infoBean.getOrder_name());
			}
			if (infoBean.getOrder_phone() != null) {
				etContact.setText(infoBean.getOrder_phone());
			}
			if (infoBean.getOrder_address() != null) {
				etAddress.setText(infoBean.getOrder_address());
			}
			if (infoBean.getProvince_name() != null) {
				tvProvince.setText(infoBean.getProvince_name());
			}	
			if (infoBean.getCitys_name() != null) {
				tvCity.setText(infoBean.getCitys_name());
			}
		}
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);

		// The body is the raw reply text, and an empty reply is ignored. The type is the string
		// the request was sent with, and it picks the case below.
		String result = notification.getBody().toString();
		if (!TextUtils.isEmpty(result)) {
			String type = notification.getType().toString();
			int type_number = Integer.parseInt(type);
			// A fresh copy is read from preferences. It is changed, saved back under
			// "information", and then replaces infoBean, so the next edit starts from the saved
			// values.
			UserInfoBean userBean = (UserInfoBean) SPUtils.readObject(context, "information");
			GlobalBean bean = null;
			int code;
			switch (type_number) {
			// 保存用户信息
			case 10010:
				try {
					bean = JSON.parseObject(result, GlobalBean.class);
					// A code of "0" means success; any other code shows the server's message. If
					// parsing fails, the exception is caught and nothing is shown.
					code = Integer.parseInt(bean.getCode());
					if (code == 0) {
						ToastUtils.DiyToast(context, "保存成功");
						// Remembers the Base64 image just sent, so getImageToView can skip
						// resending the same picture.
						LoginConfig.getInstance(context).setImageHead(baseurl);
						// The title must be set back to "编辑" before hiddenAccount, because that
						// method chooses its branch by reading this text.
						mTitle.showRightBtn("编辑");
						hiddenAccount();
						tvWork.setText(etWork.getText().toString());							
						tvRecord.setText(tvRecord.getText().toString());
						userBean.setWork(etWork.getText().toString());
						userBean.setEdu(tvRecord.getText().toString());
						SPUtils.saveObject(context, "information", userBean);
						infoBean = userBean;
						// Receivers listening for the action "AccountSettingsMediator" are told
						// that the user info has changed.
						Intent intent = new Intent();
						intent.setAction("AccountSettingsMediator");
						context.sendBroadcast(intent);
					} else {
						ToastUtils.DiyToast(context, bean.getMsg());
					}
				} catch (Exception e) {

				}

				
				break;

			

			// 收货地址的保存

			case 10013:
				try {
					bean = JSON.parseObject(result, GlobalBean.class);
					
				   code = Integer.parseInt(bean.getCode());
					if (code == 0) {
						Intent intent = new Intent();
						intent.setAction("AccountSettingsMediator");
						context.sendBroadcast(intent);						
						ToastUtils.DiyToast(context, "保存成功");
						mTitle.showRightBtn("编辑");
						hiddenShipping();
						String tv_province = tvProvince.getText().toString();
						String tv_city = tvCity.getText().toString();
						tvorder_name.setText(etConsignee.getText().toString());
						tvorder_phone.setText(etContact.getText().toString());
						tvAddress.setText(etAddress.getText().toString());
						// If the address picker was not used during this edit, the saved ids are
						// kept, so the cache never ends up with empty ids.
						if (TextUtils.isEmpty(province_id)) {
							province_id = userBean.getProvince();
						}
						if (TextUtils.isEmpty(city_id)) {
							city_id = userBean.getCitys();
						}
						try {
							userBean.setOrder_address(etAddress.getText().toString());
							userBean.setOrder_name(etConsignee.getText().toString());
							userBean.setOrder_phone(etContact.getText().toString());
							userBean.setProvince_name(tv_province);
							userBean.setCitys_name(tv_city);
							userBean.setCitys(city_id);
							userBean.setProvince(province_id);
							SPUtils.saveObject(context, "information", userBean);
							infoBean = userBean;
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						ToastUtils.DiyToast(context, bean.getMsg());
					}
				} catch (Exception e) {
					
				}
				
				break;
				
			}
		}
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	/**
	 * 监听按钮事件
	 * 
	 * @param v
	 */

	@Override
	public void onClick(View v) {
		// One intent is shared by the cases that start another activity. The other cases ignore
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_takePictures:
			ShowPopDialog();
			break;
		case R.id.rl_highestSchool:
			// Request code 10 comes back to onActivityResult, which reads the chosen education
			// from the "URL_header" extra.
			intent.setClass(context, HighestSchoolActivity.class);	
			
			((AccountSettingsActivity) context).startActivityForResult(intent,
					10);

			break;
		
		case R.id.btSSubmit:
			getImageToView();
			
			break;
		case R.id.layout_title_view_return:
			((Activity) context).finish();
			break;
		case R.id.layout_title_view_right_btn:
			// Clearing the button text puts both pages into edit mode at the same time.
			mTitle.showRightBtn("");
			hiddenAccount();
			hiddenShipping();
			break;
		case R.id.rlArea:
			// Request code 20 comes back with the chosen province and city, both names and ids.
			intent.setClass(context, SelectAddressActivity.class);						
			((AccountSettingsActivity) context).startActivityForResult(intent,
					20);
			
			
			break;

		case R.id.btASubmit:
			try {
				String name = etConsignee.getText().toString();
				String phone = etContact.getText().toString();			
				String ProvinceName = tvProvince.getText().toString();
				String city = tvCity.getText().toString();
				String address = etAddress.getText().toString();
				// The checks run in this order, and the first one that fails shows its toast and
				// stops the submit, so nothing is sent.
				if (TextUtils.isEmpty(name)) {
					ToastUtils.DiyToast(context, "姓名不能为空");
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.DiyToast(context, "联系方式不能为空");
					return;
				}if(phone.length()!=11){

					ToastUtils.DiyToast(context, "请输入正确手机号码");
					return;
				}
				if (TextUtils.isEmpty(ProvinceName)) {
					ToastUtils.DiyToast(context, "所在区域省份不能为空");
					return;
				}

				if (TextUtils.isEmpty(address)) {
					ToastUtils.DiyToast(context, "详细地址不能为空");
					return;
				}
				if (TextUtils.isEmpty(city)) {
					ToastUtils.DiyToast(context, "所在区域城市不能为空");
					return;
				}
				// 与已保存的地址完全相同时不提交
				if (name.equals(infoBean.getOrder_name())
						&& phone.equals(infoBean.getOrder_phone())
						&& address.equals(infoBean.getOrder_address())
						&& ProvinceName.equals(infoBean.getProvince_name())
						&& city.equals(infoBean.getCitys_name())) {
					// When every field matches the saved address, no request is sent and the page
					// simply returns to read-only mode.
					ToastUtils.DiyToast(context, "没有做任何修改");
					mTitle.showRightBtn("编辑");
					hiddenShipping();
					return;
				}

				// The address is sent as a query string on this URL. Any exception thrown while
				// building it is caught at the end of this case.
				String url =UrlConfig.getRequestUrl("/Home/user/saveaddress");	
				if(TextUtils.isEmpty(city_id)){
					city_id = infoBean.getCitys();
				}
				if(TextUtils.isEmpty(province_id)){
					province_id = infoBean.getProvince();
				}
				// The name, phone and address are URL-encoded as UTF-8. The token and the ids are
				// appended as they are.
				url += "?tokenid=" + LoginConfig.getInstance(context).getToken()				
						+ "&order_address=" + URLEncoder.encode(address, "UTF-8") + "&order_phone="
						+ URLEncoder.encode(phone, "UTF-8") + "&order_name=" + URLEncoder.encode(name, "UTF-8")
						+ "&province=" + province_id
						+ "&citys=" + city_id;

				// The type "10013" routes the reply to the matching case in handleNotification.
				mineproxy.getSaveAddress(context, TAG, url,
						"10013", true);
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Shows a dialog at the bottom of the screen with take-photo, choose-picture and cancel
	 * options. Each option closes the dialog after acting.
	 */
	private void ShowPopDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.photo_dialog,
				null);
		Toast toast = new Toast(context);
		toast.setView(view);
		TextView tv_takephoto = (TextView) view
				.findViewById(R.id.tv_takePhoto);
		TextView tv_choosepic = (TextView) view
				.findViewById(R.id.tv_choosePic);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_canCel);
		tv_takephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				takePhoto();
				alert.dismiss();
			}
		});

		tv_choosepic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pickAPicture();
				alert.dismiss();
			}
		});

		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alert.dismiss();
			}
		});

		// The dialog is kept in a field so the listeners set up above can dismiss it. Those
		// listeners can only fire after show(), by which time the field is assigned.
		alert = new AlertDialog.Builder(context).create();
		alert.setView(view, 0, 0, 0, 0);
		// 获取对话框所在的窗体
		Window window = alert.getWindow();
		// 设置Dialog从窗体底部弹出
		window.setGravity(Gravity.BOTTOM);
		// 设置弹出窗体的宽和高
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		alert.show();

	}

	/**
	 * 
	 * 用系统Intent调起拍照程序
	 */
	protected void takePhoto() {
		
		choiceFromCamera();
		
		
	}

	private void pickAPicture() {
		ImageloadUtil.pickAPicture(context);
    }

	private void choiceFromCamera() {
		 // The camera is opened only when external storage is mounted, because the photo is
		 // written to uri. Its result comes back as request code 13.
		 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		        try {
		            ((Activity) context).startActivityForResult(intent, 13);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    } else {
		    	ToastUtils.DiyToast(context, "没有内存卡");
		    }
	}




	/**
	 * 处理学历选择、拍照、选图、裁剪和地址选择的返回结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This local variable hides the context field, which is why the code below uses
		// this.context for the non-Activity calls.
		Activity context = (Activity) this.context;
		// Results other than RESULT_OK are ignored for every request code.
		if (context.RESULT_OK == resultCode) {
			switch (requestCode) {
	
			case 10:

				if (data != null) {					
					tv_Record = data.getStringExtra("URL_header");
					tvRecord.setText(tv_Record);
				}
				break;

		
			
			case 11:
				// The cropped image is decoded only when the network is available. The Base64 copy
				// is kept until the profile submit sends it.
				if (LCUtils.checkNet(this.context)) {
					bmp = LCUtils.decodeUriAsBitmap(this.context, uri, true);
					if (bmp != null) {
						CV_hear.setImageBitmap(bmp);
						baseurl = LCUtils.Bitmap2Base64(bmp);
					}
				} else {
					ToastUtils.DiyToast(this.context, "无法连接到网络，请检查网络配置");
				}

				break;
			case 12:
				Activity context1 = (Activity) this.context;
				// A picked image is handed to the crop step with request code 11. The result then
				// comes back to case 11 above.
				if (context1.RESULT_OK == resultCode && data != null) {
				
					 selectedImageUri = data.getData();
		        if (selectedImageUri != null) {
		        	
		        ImageloadUtil.doCropPhoto(this.context, selectedImageUri,11);
		        } else {
	    			ToastUtils.DiyToast(this.context, "没有获得图片，请检查SD卡是否正常！");
	    		}		  
				}
				break;
			case 13:
				
				// The camera has already written the photo to uri, so that same uri is passed to
				// the crop step with request code 11.
				ImageloadUtil.doCropPhoto(this.context, uri,11);			
				break;
			case 20:
				// 得到返回的地址
				if (data != null) {
					try {
						// The names are shown right away. The ids are kept for the address submit
						// and for the 10013 reply, which both fall back to the saved ids when
						// these are empty.
						address = data.getStringExtra("address");
						addressId = data.getStringExtra("id");
						province_name = data.getStringExtra("province_name");
						city_name = data.getStringExtra("city_name");
						city_id = data.getStringExtra("city_id");
						province_id = data.getStringExtra("province_id");
						tvProvince.setText(province_name);
						tvCity.setText(city_name);						
					} catch (Exception e) {
					}
				}
				break;
			
			default:
				break;
			}
		}
	}

	
	/**
	 * Builds the profile save request from the shown education and the edited work text, and posts
	 * it with the type "10010".
	 */
	private void getImageToView() {

		try {
			tv_Record = tvRecord.getText().toString();
			String et_Work = etWork.getText().toString();

			HashMap<String, String> hashMap = new HashMap<String, String>();		
			hashMap.put("tokenid", LoginConfig.getInstance(context).getToken());
			// The head picture is included, together with type "2", only when a new image has been
			// cropped and it differs from the last image saved.
			if(baseurl != null&&!LoginConfig.getInstance(context).getImageHead().equals(baseurl)){
				hashMap.put("head_pic", baseurl);
				hashMap.put("type", "2");
				
			}		
			hashMap.put("edu", tv_Record);
			hashMap.put("work", et_Work);		

			String url = UrlConfig.getRequestUrl("/Home/user/saveinfo");
			// The type "10010" routes the reply to the matching case in handleNotification. Any
			// exception thrown while building the request is caught and printed.
			mineproxy.postHeadImage1(context, TAG, url,
					"10010", hashMap,
					true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
