/*
 * Drives a receipt-address form: it fills name, phone, province, city and address from a saved
 * UserInfoBean, lets the user pick a province and then a city from a popup list, and submits the
 * address through ProjectDetailProxy. Every request goes out with TAG as its notification name,
 * and handleNotification turns the reply's type into an integer to route it: 10005 fills the
 * province list, 10011 the city list, and 800 handles the save result. Both pickers share the
 * lists field, and the mode flag tells onClick which field a tapped row sets. onCreateView must
 * run before any click, since it injects the views and sets context, detailProxy and userBean. A
 * successful save writes the form back to the stored bean and finishes the activity with result
 * code 10.
 */
package com.selvalin.qiyirong.view.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.control.activity.project.ProjectConfirmationInvestmentWelFiActivity;
import com.selvalin.qiyirong.control.wedgets.BasePopuWindow;
import com.selvalin.qiyirong.model.entity.AddressInfo;
import com.selvalin.qiyirong.model.entity.AdressProvinceList;
import com.selvalin.qiyirong.model.entity.SubMitCode;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ReceiptAddressMediator extends Mediator implements IMediator, OnClickListener {
	public static String TAG = "ReceiptAddressMediator";
	private Context context;
	private ProjectDetailProxy detailProxy;
	View view_popuwin;
	@ViewInject(R.id.srcoll)
	ScrollView srcoll;
	@ViewInject(R.id.your_name)
	EditText your_name;
	@ViewInject(R.id.your_phone_number)
	EditText your_phone_number;
	@ViewInject(R.id.your_province)
	TextView your_province;
	@ViewInject(R.id.your_city)
	TextView your_city;
	@ViewInject(R.id.your_address)
	EditText your_address;
	@ViewInject(R.id.has_content)
	TextView has_content;
	@ViewInject(R.id.total_content)
	TextView total_content;
	@ViewInject(R.id.ok_button)
	TextView ok_button;
	BasePopuWindow popuWindow;
	ListView list_view;
	private AdressAdapter adapter;
	private int mode = 0;// 0表示省份，1表示城市
	/**
	 * Starts empty, then comes from the stored bean in onCreateView or from a tapped row.
	 * Submitting falls back to the bean's value when it is still empty.
	 */
	private String province_id = "";
	private String city_id = "";
	private String province_name = "";
	private String city_name = "";

	public ReceiptAddressMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// The type must be a decimal integer string, or parseInt throws NumberFormatException. A
		// null body throws on toString.
		String result = notification.getBody().toString();
		int position = Integer.parseInt(notification.getType().toString());
		switch (position) {
		case 10005:
			jsonToprovince(result);
			break;
		case 800:
			jsonToSubMit(result);
			break;
		case 10011:
			jsonToCity(result);
			break;
		default:
			break;
		}
	}

	/**
	 * Code 0 means the save succeeded. The current field text is copied into userBean and
	 * persisted under the key "information" that onCreateView reads. Any other code only shows the
	 * server message and keeps the screen open.
	 */
	private void jsonToSubMit(String result) {
		SubMitCode code = JSON.parseObject(result, SubMitCode.class);
		if (code.getCode() == 0) {
			String name = your_name.getText().toString();
			String phone = your_phone_number.getText().toString();
			String province = your_province.getText().toString();
			String city = your_city.getText().toString();
			String address = your_address.getText().toString();
			userBean.setOrder_name(name);
			userBean.setOrder_phone(phone);
			userBean.setOrder_address(address);
			userBean.setProvince_name(province);
			// An id is overwritten only when one is known, so a stored id survives if this screen
			// never picked a province.
			if (!TextUtils.isEmpty(province_id)) {
				userBean.setProvince(province_id);
			}
			userBean.setCitys_name(city);
			if (!TextUtils.isEmpty(city_id)) {
				userBean.setCitys(city_id);
			}
			SPUtils.saveObject(context, "information", userBean);
			Intent intent = new Intent(context, ProjectConfirmationInvestmentWelFiActivity.class);
			((Activity) context).setResult(10, intent);
			((Activity) context).finish();
		} else {
			ToastUtils.DiyToast(context, code.getMsg());
		}
	}

	/**
	 * The list is cleared before parsing, so a failed reply leaves an empty list instead of the
	 * previous province or city rows. The popup shown is the one created by the click that sent
	 * this request.
	 */
	private void jsonToCity(String result) {
		lists.clear();
		AddressInfo addressInfo = JSON.parseObject(result, AddressInfo.class);
		if (addressInfo.getCode() == 0) {
			popuWindow.showAtLocation(your_province, Gravity.CENTER, 0, 0);
			// getList holds JSON array text, which is parsed into rows that both the adapter and
			// onClick read by index.
			List<AdressProvinceList> list = JSON.parseArray(addressInfo.getList(), AdressProvinceList.class);
			for (int i = 0; i < list.size(); i++) {
				lists.add(list.get(i));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same flow as jsonToCity. The popup is shown only when the code is 0, and the rows are copied
	 * into the shared list before the adapter is told to redraw.
	 */
	private void jsonToprovince(String result) {
		lists.clear();
		AddressInfo addressInfo = JSON.parseObject(result, AddressInfo.class);
		if (addressInfo.getCode() == 0) {
			popuWindow.showAtLocation(your_province, Gravity.CENTER, 0, 0);
			List<AdressProvinceList> list = JSON.parseArray(addressInfo.getList(), AdressProvinceList.class);
			for (int i = 0; i < list.size(); i++) {
				lists.add(list.get(i));
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public String[] listNotificationInterests() {
		// Only TAG is registered. This works because every request in this mediator passes TAG as
		// its notification name and tells replies apart by type.
		String[] intersterArr = { TAG };
		return intersterArr;
	}

	@Override
	public void onCreateView(Context context, View view) {
		super.onCreateView(context, view);
		// Injection must come first, because every @ViewInject field is null until it runs.
		ViewUtils.inject(this, view);
		this.context = context;
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface.retrieveProxy(ProjectDetailProxy.TAG);
		try {
			// A failed read or a null bean throws inside this try. The exception is caught, so the
			// screen opens with blank fields and empty ids.
			userBean = (UserInfoBean) SPUtils.readObject(context, "information");
			if (userBean.getOrder_name() != null) {
				your_name.setText(userBean.getOrder_name());
			}
			if (userBean.getOrder_phone() != null) {
				your_phone_number.setText(userBean.getOrder_phone());
			}
			if (userBean.getProvince_name() != null) {
				your_province.setText(userBean.getProvince_name());
			}
			if (userBean.getCitys_name() != null) {
				your_city.setText(userBean.getCitys_name());
			}
			if (userBean.getOrder_address() != null) {
				your_address.setText(userBean.getOrder_address());
			}
			if (userBean.getProvince() != null) {
				province_id = userBean.getProvince();
			}
			if (userBean.getCitys() != null) {
				city_id = userBean.getCitys();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setEdittext();
	}

	private void setEdittext() {
		your_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scroll waits 400 ms instead of running at once, so it happens after the
				// tap's focus and layout changes are handled, bringing the bottom of the form into
				// view.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						srcoll.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 400);
			}
		});
	}

	/**
	 * Each tap inflates a fresh popup and list view. popuWindow and list_view then point to this
	 * new pair, which the later reply fills and shows.
	 */
	@OnClick({ R.id.your_province, R.id.your_city, R.id.ok_button })
	public void setOnCilckAdress(View v) {
		view_popuwin = LayoutInflater.from(context).inflate(R.layout.address_list, null);
		list_view = (ListView) view_popuwin.findViewById(R.id.list_view);
		popuWindow = new BasePopuWindow(context, view_popuwin);
		switch (v.getId()) {
		case R.id.ok_button:
			name = your_name.getText().toString();
			phone = your_phone_number.getText().toString();
			province = your_province.getText().toString();
			city = your_city.getText().toString();
			address = your_address.getText().toString();
			// Checks run in form order. The first empty field shows its toast and stops the
			// submit, so only one message appears per tap.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.DiyToast(context, "请输入姓名");
				return;
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtils.DiyToast(context, "请输入手机号码");
				return;
			} else if (TextUtils.isEmpty(province)) {
				ToastUtils.DiyToast(context, "请选择省份");
				return;
			} else if (TextUtils.isEmpty(city)) {
				ToastUtils.DiyToast(context, "请选择城市");
				return;
			} else if (TextUtils.isEmpty(address)) {
				ToastUtils.DiyToast(context, "请填写详细信息");
				return;
			}
			// Uses the stored ids when none were picked in this session, such as a user who only
			// edits the street address.
			if (TextUtils.isEmpty(province_id)) {
				province_id = userBean.getProvince();
			}
			if (TextUtils.isEmpty(city_id)) {
				city_id = userBean.getCitys();
			}
			try {
				// The address, phone and name are percent-encoded as UTF-8. The ids and token are
				// appended to the query as they are.
				String url_submit = UrlConfig.getRequestUrl("/Home/user/saveaddress") + "?order_address="
						+ URLEncoder.encode(LCUtils.getStr(address), "UTF-8") + "&order_phone="
						+ URLEncoder.encode(phone, "UTF-8") + "&province=" + province_id + "&citys=" + city_id
						+ "&order_name=" + URLEncoder.encode(name, "UTF-8") + "&tokenid="
						+ LoginConfig.getInstance(context).getToken();
				// Type "800" routes the reply to jsonToSubMit.
				detailProxy.getInitData(context, TAG, url_submit, "800", false);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case R.id.your_province:
			mode = 0;
			// A new adapter is bound each time, but it reads the shared lists, which the province
			// reply fills.
			adapter = new AdressAdapter(context, mode);
			list_view.setAdapter(adapter);
			String url = UrlConfig.getRequestUrl("/Home/area/province") + "?tokenid="
					+ LoginConfig.getInstance(context).getToken();
			detailProxy.getInitData(context, TAG, url, RequsterTag.CHECK_PHONE, true);
			break;
		case R.id.your_city:
			// A city list needs a province id, either picked here or restored from the stored
			// bean.
			if (TextUtils.isEmpty(province_id)) {
				ToastUtils.DiyToast(context, "您还未选择省份");
				return;
			}
			mode = 1;
			adapter = new AdressAdapter(context, mode);
			list_view.setAdapter(adapter);
			String url_city = UrlConfig.getRequestUrl("/Home/area/area") + "?provinceid=" + province_id + "&tokenid="
					+ LoginConfig.getInstance(context).getToken();
			detailProxy.getInitData(context, TAG, url_city, "10011", true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView. For example, tapping the third row gives 2,
		// which indexes the shared list for name and id.
		int position = Integer.parseInt(v.getTag().toString());
		switch (mode) {
		case 0:
			your_province.setText(lists.get(position).getName());
			province_id = lists.get(position).getId();
			province_name = lists.get(position).getName();
			// Changing the province blanks the city text, so submit is blocked until a city from
			// the new province is picked.
			your_city.setText("");
			break;
		case 1:
			your_city.setText(lists.get(position).getName());
			city_id = lists.get(position).getId();
			city_name = lists.get(position).getName();
			break;
		default:
			break;
		}
		// The popup is closed after every tap, including when mode matches neither case.
		popuWindow.dismiss();
	}

	String name = "";
	String phone = "";
	String province = "";
	String city = "";
	String address = "";
	/**
	 * Installed as the header's right button in onResume. It runs the same validation and save
	 * request as the ok_button branch of setOnCilckAdress, and its reply is also handled under
	 * type 800.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			name = your_name.getText().toString();
			phone = your_phone_number.getText().toString();
			province = your_province.getText().toString();
			city = your_city.getText().toString();
			address = your_address.getText().toString();
			if (TextUtils.isEmpty(name)) {
				ToastUtils.DiyToast(context, "请输入姓名");
				return;
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtils.DiyToast(context, "请输入手机号码");
				return;
			} else if (TextUtils.isEmpty(province)) {
				ToastUtils.DiyToast(context, "请选择省份");
				return;
			} else if (TextUtils.isEmpty(city)) {
				ToastUtils.DiyToast(context, "请选择城市");
				return;
			} else if (TextUtils.isEmpty(address)) {
				ToastUtils.DiyToast(context, "请填写详细信息");
				return;
			}
			if (TextUtils.isEmpty(province_id)) {
				province_id = userBean.getProvince();
			}
			if (TextUtils.isEmpty(city_id)) {
				city_id = userBean.getCitys();
			}
			try {
				String url_submit = UrlConfig.getRequestUrl("/Home/user/saveaddress") + "?order_address="
						+ URLEncoder.encode(LCUtils.getStr(address), "UTF-8") + "&order_phone="
						+ URLEncoder.encode(phone, "UTF-8") + "&province=" + province_id + "&citys=" + city_id
						+ "&order_name=" + URLEncoder.encode(name, "UTF-8") + "&tokenid="
						+ LoginConfig.getInstance(context).getToken();
				detailProxy.getInitData(context, TAG, url_submit, "800", false);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The host must call this after onCreateView, because it casts the stored context to
	 * BaseActivity to set the header title, button text and click handler.
	 */
	public void onResume() {
		((BaseActivity) context).setHeadHasReturnAndRightTextButton("确认投资", "确认提交", clickListener);

	}

	/**
	 * Reads the mediator's shared lists directly, so a notifyDataSetChanged after lists is
	 * refilled is enough to redraw the rows.
	 */
	class AdressAdapter extends BaseAdapter {
		Context context;
		private int mode;

		public AdressAdapter(Context context, int mode) {
			this.context = context;
			this.mode = mode;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, null);
				holder.address_content = (TextView) convertView.findViewById(R.id.address_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.address_content.setText(lists.get(position).getName());
			// The position tag and the mediator as listener together let onClick find the tapped
			// row in lists.
			holder.address_content.setTag(position);
			holder.address_content.setOnClickListener(ReceiptAddressMediator.this);
			return convertView;
		}
	}

	static class ViewHolder {
		TextView address_content;
	}

	/**
	 * Shared by the province and city pickers. Both replies clear it and refill it, so it only
	 * ever holds the rows from the latest reply.
	 */
	List<AdressProvinceList> lists = new ArrayList<AdressProvinceList>();
	/**
	 * Loaded in onCreateView, updated in jsonToSubMit after a successful save, and read as the
	 * fallback for ids at submit time.
	 */
	UserInfoBean userBean;

}
