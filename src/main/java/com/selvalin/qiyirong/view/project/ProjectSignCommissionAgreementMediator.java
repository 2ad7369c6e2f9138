/*
 * Shows the investment commission agreement for one record and lets the user accept it.
 * onCreateView binds the views, builds the consent sentence and requests the agreement fields for
 * the current id. The proxy's replies come back through handleNotification, which reads the
 * notification type as a number and routes the body to one of two parsers. The first parser fills
 * the agreement views. The other parser handles the reply to the status update that the confirm
 * button sends once the radio button has been tapped, and opens the order confirmation screen.
 */
package com.selvalin.qiyirong.view.project;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.RequsterTag;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.project.ProjectOrderConfirmationActivity;
import com.selvalin.qiyirong.model.entity.InvestmentAgreementInfo;
import com.selvalin.qiyirong.model.entity.SaveInvestmentInfo;
import com.selvalin.qiyirong.model.entity.UserInfoBean;
import com.selvalin.qiyirong.model.project.ProjectDetailProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.preference.SPUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;
import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectSignCommissionAgreementMediator extends Mediator implements IMediator {

	/**
	 * Passed as the tag of every request made through detailProxy, and the only notification name
	 * returned by listNotificationInterests.
	 */
	public static String TAG = "ProjectSignCommissionAgreementMediator";
	private Context context;
	private ProjectDetailProxy detailProxy;
	@ViewInject(R.id.determine)
	TextView determine;
	@ViewInject(R.id.identify_number)
	TextView identify_number;
	@ViewInject(R.id.telephone_number)
	TextView telephone_number;
	@ViewInject(R.id.telephone_wt_number)
	TextView telephone_wt_number;
	@ViewInject(R.id.text)
	TextView text;
	@ViewInject(R.id.praise)
	TextView praise;
	@ViewInject(R.id.radiobutton)
	RadioButton radiobutton;
	/** 文本内容 */
	@ViewInject(R.id.content)
	TextView content;
	/**
	 * Gates the confirm button. It is reset to false on each onCreateView and set to true only by
	 * a tap on the radio button.
	 */
	private boolean isRead = false;
	SaveInvestmentInfo info;
	/**
	 * Record id sent as the mid parameter. setId must be called before onCreateView, because
	 * initData reads it at once; a null id is appended as the text "null".
	 */
	private String id;

	public void setId(String id) {
		this.id = id;
	}

	public ProjectSignCommissionAgreementMediator(String mediatorName,
			Object viewComponent) {
		super(mediatorName, viewComponent);
	}

	@Override
	public void handleNotification(INotification notification) {
		super.handleNotification(notification);
		// An empty body is treated as a failed connection and only shows a toast, so neither
		// parser runs.
		String result = notification.getBody().toString();
		String tag = notification.getType();
		if (result.length() == 0) {
			ToastUtils.DiyToast(context, "连接失败");
		} else {
			// The notification type must be a decimal string; anything else makes Integer.parseInt
			// throw NumberFormatException.
			int posotion = Integer.parseInt(tag);
			// 10023 carries the agreement fields and 10039 carries the status-update result; every
			// other value is ignored.
			switch (posotion) {
			case 10023:
				jsonToAgreement(result);
				break;
			case 10039:
				jsonToAgreementChange(result);
				break;

			default:
				break;
			}
		}

	}

	/** 从JSON转为数据 */
	private void jsonToAgreementChange(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			// A code of 0 means the update succeeded. The confirmation activity then receives the
			// flag "true" and the same id as string extras; any other code asks the user to
			// resubmit.
			if (code == 0) {
				final UserInfoBean bean = (UserInfoBean) SPUtils.readObject(
						context, "information");
				Intent intent = new Intent(context,
						ProjectOrderConfirmationActivity.class);
				intent.putExtra("redy_invest", "true");
				intent.putExtra("id", id);
				context.startActivity(intent);
			} else {
				ToastUtils.DiyToast(context, "提交失敗,请重新提交");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 从JSON转为数据 */
	private void jsonToAgreement(String result) {
		// Parsed with fastjson. If the code is not 0, every view keeps its current content.
		InvestmentAgreementInfo agreementInfo = JSON.parseObject(result,
				InvestmentAgreementInfo.class);
		if (agreementInfo.getCode() == 0) {
			// Status "2" or "3" hides the confirm button and pre-checks the radio button.
			// setChecked does not run the click handler, so isRead stays false. Other statuses
			// show the button.
			if (agreementInfo.getStatus().equals("2")
					|| agreementInfo.getStatus().equals("3")) {
				determine.setVisibility(View.GONE);
				radiobutton.setChecked(true);
			} else {
				determine.setVisibility(View.VISIBLE);
			}
			praise.setText(agreementInfo.getRealname());
			identify_number.setText(agreementInfo.getCard_id());
			telephone_number.setText(agreementInfo.getPhone());
			praise.setText(agreementInfo.getRealname());
			String total_money = agreementInfo.getInvest_amount();
			// The amount string must be a plain decimal, or the BigDecimal constructor throws
			// NumberFormatException. Its getStr result fills the uppercase-amount slot, while the
			// raw string is shown as the figure.
			BigDecimal bigDecimal = new BigDecimal(total_money);
			// The fixed agreement HTML is rendered with the amount, share percentage, real name
			// and current date spliced in as raw text. None of these values is escaped, so HTML
			// characters in them are interpreted as markup.
			text.setText(Html
					.fromHtml("<p>鉴于：&nbsp;&nbsp; "
							+ "</p><p>甲方委托乙方办理股权投资事宜。</p><p><span></span><span></span>&nbsp; 甲方出资 "
							+ "<span>"
							+ total_money
							+ "</span>"
							+ "元，对星河示例集团（以下简称“"
							+ "目标公司" + "”）投资，甲、乙双方经协商一致，就投资事项签订如下协议："
							+ "</p><p>一、委托内容</p><p>" + "1、甲方出资委托乙方进行投资，获取收益。</p><p>"
							+ "甲方出资额为：人民币（大写）：&nbsp;"
							+ LCUtils.getStr(bigDecimal)
							+ "<span><span></span>占目标公司股份的"
							+ "<span>"
							+ agreementInfo.getSharea()
							+ "</span>"
							+ "%。</span></p><p>"
							+ "2、甲方委托乙方代为支出因目标公司投资产生收益而发生的相关费用。</p><p>3、甲方将投资资金以及相关资料证明交给乙方，委托其进行投资操作;甲方有权查询投资操作情况，但不得干涉投资操作，不得泄漏操作情况，不得随意抽撤资金，不得自行进行投资操作。</p><p>"
							+ "二、甲方的权利与义务</p><p>1、知情权</p><p>"
							+ "甲方享有对目标公司投资的知情权，有权通过乙方了解目标公司的实际生产经营状况、财务状况、重大决策以及利润分配方案等。</p><p>2、投资收益取得权</p><p>"
							+ "甲方基于其对目标公司的实际出资，有权获得分红所得及其他收益等全部投资收益。</p><p>3、转让出资权</p><p>"
							+ "在目标公司工商登记变更后，甲方不得抽回出资，但可以转让出资，书面通知乙方，乙方配合甲方进行转让。</p><p>4、剩余财产分配权</p><p>"
							+ "在本协议有效期内，如目标公司发生解散、注销、破产、清算等终止目标公司的行为，甲方委托乙方参加清算，如经清算后目标公司有剩余财产并分配给乙方，则甲方与乙方按实际出资额的比例对剩余财产进行分配，甲方有权取得自己应分配的财产。</p><p>"
							+ "5、承担投资风险义务</p><p>"
							+ "甲方以其委托出资的数额为限，承担对目标公司出资的投资风险。</p><p>"
							+ "乙方不承担甲方出资的保值增值责任，甲方不得就出资财产的盈亏，要求乙方承担补偿或赔偿责任。"
							+ "</p><p>6、合理税费承担义务</p><p>"
							+ "在乙方为甲方操作股权投资事宜中产生的相关费用及税费（包括但不限于相关的律师费、审计费、资产评估费等）均由甲方承担；自应由甲方负担的上述费用发生之日起五个工作日内，甲方应将该等费用划入乙方指定的银行账户。否则，乙方有权在甲方的股权投资收益、股权转让收益等任何收益中扣除。</p><p>三、乙方的权利与义务</p><p>"
							+ "1、乙方依本协议约定为甲方办理股权投资事宜，不得在为甲方办理股权投资事宜时为自己牟取私利。</p><p>"
							+ "乙方作为公司的登记股东，有权依据公司法及公司章程的规定行使股东权利。</p><p>2、乙方无权处置因甲方委托而形成的股东权利</p><p>"
							+ "未经甲方同意，乙方不得擅自处置甲方委托而形成的股东权益（包括但不限于转让、赠予、放弃或设置任何形式的担保等处置行为）上述代表股份及其股东权益，也不得实施任何可能损害甲方利益的行为。"
							+ "</p><p>3、协助投资收益的义务</p><p>"
							+ "乙方承诺将甲方未来所收到的因投资股份所产生的任何全部投资收益（包括现金股息、红利或任何其他收益分配）扣除本协议所约定的由乙方代甲方支付的所有费用后全部转交给甲方，并承诺将在获得该等投资收益后五个工作日内将该等投资收益划入甲方指定的银行账户。如果乙方不能及时交付的，应向甲方支付同期银行逾期贷款利息之违约金。"
							+ "</p><p>4、协助转让义务</p><p>"
							+ "在不影响其他甲方及目标公司的前提下，若甲方拟将相应股东权益转移到自己或自己指定的任何第三人名下时，乙方应对此提供必要的协助及便利，届时涉及到的相关法律文件，乙方须无条件接受。"
							+ "</p><p>5、乙方委托收益权</p><p>" + "<span>甲方按以下方式来确定乙方委托收益权：</span></p><p>"
							+ "乙方在投资到期后，根据收益情况可获得相应分配收益：<br /> "
							+ "若累计收益低于投资额50%，则乙方可获得收益的10%；<br /> "
							+ "若累计收益在50%≤投资额&lt;100%的，则乙方获得收益的20%；<br /> "
							+ "<!-- 若投资额50%≤累计收益<投资额100%的，则乙方获得收益的20%；<br> --> "
							+ "若累计收益≥投资额的100%，则乙方获得收益的30%。<br /> " + "所有项目盈利均为税前，乙方根据法律法规等规定确定代扣税款事宜。"
							+ "</p><p>" + "四、保密条款"
							+ "</p><p>除甲、乙双方以书面方式达成共识，否则双方均不得将委托持股的相关事项向第三方透露。"
							+ "</p><p>五、协议期限"
							+ "</p><p>协议期限自双方签字盖章之日起，满足以下任一退出条件终止：" + "</p><p>"
							+ "1.目标公司在上海股权托管交易中心挂牌协议转让退出，新三板挂牌做市退出，或内外交易所上市退出；"
							+ "</p><p>" + "2.目标公司被上市公司收购退出；" + "</p><p>" + "3.目标公司未能实现约定业绩，大股东回购退出；"
							+ "</p><p>" + "4.其他PE、VC基金份额转让退出。" + "</p><p>" + "六、争议的解决"
							+ "</p><p>凡因履行本协议所发生的争议，协议双方应友好协商解决，协商不成，任何一方均有权向乙方住所地人民法院提起诉讼。"
							+ "</p><p>" + "七、其他事项"
							+ "</p><p>" + "1、本协议由甲乙双方共同订立，自甲乙双方签字之日或本协议各方在 企e融 网站(http://www.finance-portal.example) 上以在线电子签署的方式签订之日起生效。本协议一式两份，双方各执一份，具有同等法律效力。</p><p>2、在本协议有效期内甲方以合理价格向乙方或第三方转让对目标公司的出资的，本协议将自该《转让出资协议》的生效而终止。或至目标公司解散并办理注销目标公司登记之日终止。</p><p>3、本协议未尽事宜，由协议双方友好协商解决。各方协商一致的，签订补充协议，补充协议与本协议具同等法律效力。</p><p><span>4、风险提示：本协议约定的委托投资事项存在的投资风险由甲方自行承担。</span></p><p>"
							+ "甲方（委托方）：&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; "
							+ agreementInfo.getRealname()
							+ "<span></span>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; </p><p>乙方（受托方）：&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; 星河示例集团&nbsp; &nbsp; &nbsp; &nbsp; </p><p>本协议于<span></span>签订于"
							+ agreementInfo.getNowdate()
							+ "示例市示例区&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;</p>")

			);

		}

	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { TAG };
	}

	@Override
	public void onCreateView(Context context, View v) {
		super.onCreateView(context, v);
		// The proxy must be fetched before initData, which sends its request through it.
		detailProxy = (ProjectDetailProxy) QiYiRongAplication.aplicationCaface
				.retrieveProxy(ProjectDetailProxy.TAG);
		this.context = context;
		// Injection must come before setTextViewColorAndOnClick and the parsers, since the
		// annotated view fields stay null until it runs.
		ViewUtils.inject(this, v);
		isRead = false;
		setTextViewColorAndOnClick();
		initData();
	}

	private void initData() {
		// Builds the GET query from mid and tokenid. Neither value is URL-encoded, so both must
		// already be URL-safe.
		String url = UrlConfig.getRequestUrl("/Home/investlog/agreementFieldsInfo");
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?");
		builder.append("mid=");
		builder.append(id);
		builder.append("&");
		builder.append("tokenid=");
		builder.append(LoginConfig.getInstance(context).getToken());
		url = builder.toString();
		detailProxy.getInitData(context, TAG, url, RequsterTag.GET_BONUS_, true);
	}

	private void setTextViewColorAndOnClick() {
		final String string = "本人已经认真阅读并充分理解<<企e融投资协议>>和<<投资风险申明书 >>的条款与内容，本人确认具有识别及承担相关风险的能力.";
		SpannableString str = new SpannableString(string);
		// Span offsets come from indexOf on the exact marker text. For example, the first marker
		// starts after 13 leading characters, so start1 = 13 and end1 = 13 + 11 = 24. After one
		// joining character, start2 = 25 and end2 = 25 + 12 = 37. If a marker literal stops
		// matching the sentence, indexOf returns -1 and setSpan throws.
		int start1 = string.indexOf("<<企e融投资协议>>");
		int end1 = start1 + "<<企e融投资协议>>".length();
		int start2 = string.indexOf("<<投资风险申明书 >>");
		final int end2 = start2 + "<<投资风险申明书 >>".length();
		str.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_light)), start1, end1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(
				context.getResources().getColor(R.color.project_investor_orange)), start2, end2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Only the second marker is clickable; it opens a web page titled with that marker's name,
		// using the news-list URL with that title as the query.
		str.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				LCUtils.toWeb(context, "投资风险申明书",
						UrlConfig.getRequestUrl("/Home/news/getNewslist") + "?title=投资风险申明书");
			}
		}, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setText(str);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
		content.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@OnClick(R.id.determine)
	public void OnClick(View v) {
		// Without a prior tap on the radio button only a toast is shown. Otherwise a request with
		// status 2, mid and token is sent, and its reply reaches jsonToAgreementChange through
		// handleNotification.
		if (!isRead) {
			ToastUtils.DiyToast(context, "请同意条款");
		} else {
			String url = UrlConfig.getRequestUrl("/Home/investlog/updateInvestStatus");
			StringBuilder builder = new StringBuilder();
			builder.append(url);
			builder.append("?");
			builder.append("mid=");
			builder.append(id);
			builder.append("&");
			builder.append("status=");
			builder.append("2");
			builder.append("&");
			builder.append("tokenid=");
			builder.append(LoginConfig.getInstance(context).getToken());
			url = builder.toString();
			detailProxy.getInitData(context, TAG, url,
					RequsterTag.INVESTMENT_CHANGE, true);
		}
	}

	@OnClick(R.id.radiobutton)
	public void OnClickRadiobutton(RadioButton radiobutton) {
		// Every tap sets the flag to true, and nothing in this class clears it before the next
		// onCreateView.
		isRead = true;
	}
}
