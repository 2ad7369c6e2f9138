/*
 * Fills a read-only profile summary from a ListData object that onCreateView loads from SPUtils
 * under "ListData". It shows the name, invested amount, company count, listed count, and three
 * JSON-array fields as space-separated text. The company and listed counts are coloured with the
 * red_color resource on the number part only, through setSpannalString. Everything in initView
 * after the view lookups sits in one try block, so a null bean or field stops the filling there
 * and leaves the remaining views unchanged.
 */
package com.selvalin.qiyirong.view.investmentside;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.model.entity.ListData;
import com.selvalin.qiyirong.model.investmentside.InvestorProxy;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.ArrayList;
import java.util.List;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 个人信息 成功项目 成功投资  基本信息
 */
public class SuccessfulBasicMedia extends Mediator implements IMediator {
	public static final String TAG = SuccessfulBasicMedia.class
			.getSimpleName();
	private InvestorProxy IProxy;
	private Context context;
	private TextView tvUserName;
	/**
	 * @param tvMoneyNumber
	 *            投资金额
	 * @param tvSUinvestment
	 *            投资多少家公司
	 * @param tvSinvenotr_listed_num
	 *            其中有多少家上市
	 */
	private TextView tvMoneyNumber, tvSUinvestment, tvSinvenotr_listed_num;
	/**
	 * 
	 * @param tvSUarea
	 *            城市 地区　　定位
	 */
	private TextView tvSUarea1, tvSUarea, tvSUCity;
	ListData bean;

	public SuccessfulBasicMedia(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		this.context = context;
		IProxy = (InvestorProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(InvestorProxy.TAG);
		// Read before initView because every text set there comes from this object.
		bean = (ListData) SPUtils.readObject(context, "ListData");
		initView(v);
	}

	private void initView(View v) {
		tvUserName = (TextView) v.findViewById(R.id.tvUserName);
		tvMoneyNumber = (TextView) v.findViewById(R.id.tvMoneyNumber);
		tvSUinvestment = (TextView) v.findViewById(R.id.tvSUinvestment);
		tvSinvenotr_listed_num = (TextView) v
				.findViewById(R.id.tvSinvenotr_listed_num);
		tvSUarea1 = (TextView) v.findViewById(R.id.tvSUarea1);
		tvSUarea = (TextView) v.findViewById(R.id.tvSUarea);
		tvSUCity = (TextView) v.findViewById(R.id.tvSUCity);
		try {
			SPUtils.readObject(context, "user_list");
			// Shows inventor_name when non-empty. Otherwise it shows username passed through
			// LCUtils.replacePhone.
			if (!TextUtils.isEmpty(bean.getInventor_name())) {
				tvUserName.setText(bean.getInventor_name());
			} else {
				tvUserName.setText(LCUtils.replacePhone(bean.getUsername()));
			}

			tvMoneyNumber.setText("" + bean.getInventor_money() + "元");

			// Colours only the leading number. For example, a company count of "12" yields "12家企业"
			// with the span covering 0 to 2, the digits "12".
			setSpannalString(
					tvSUinvestment,
					("" + bean.getInventor_company_num() + "家企业"), 0, bean
							.getInventor_company_num().length(),
					context.getResources().getColor(R.color.red_color));
			// start is 3, the length of "，其中". With a listed count of "4" the text is "，其中4家已经上市"
			// and the span covers 3 to 4, just the "4".
			int start = "，其中".length();
			setSpannalString(tvSinvenotr_listed_num, "，其中"
					+ bean.getInvenotr_listed_num() + "家已经上市", start, start
					+ bean.getInvenotr_listed_num().length(), context
					.getResources().getColor(R.color.red_color));
			// The JSON-array fields map as follows: inventor_atten_city to tvSUCity, inventor_area
			// to tvSUarea and inventor_position to tvSUarea1.
			tvSUCity.setText(getArray(bean.getInventor_atten_city()));
			tvSUarea.setText(getArray(bean.getInventor_area()));
			tvSUarea1.setText(getArray(bean.getInventor_position()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变Tv多种颜色字符
	 * 
	 */
	private void setSpannalString(TextView view, String info, int start, int end,
			int color) {
		SpannableString spannableString = new SpannableString(info);
		spannableString.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		view.setText(spannableString);

	}

	/**
	 * Parses the string as a JSON array and joins each element's text with a trailing space. For
	 * example, ["a","b"] gives "a b ". Null or unparseable input ends in an empty string through
	 * the catch.
	 */
	private String getArray(String citya) {
		try {
			List<String> array_introduction = new ArrayList<String>();
			JSONArray array = JSONArray.parseArray(citya);
			for (int i = 0; i < array.size(); i++) {
				array_introduction.add(array.get(i).toString());
			}
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < array_introduction.size(); j++) {
				sb.append("" + array_introduction.get(j) + " ");
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
