/*
 * Binds a list of ProJectBenefitInfomation records to list rows. Each row inflates project_zc_view
 * once and keeps its child views in a ViewHolder stored as the row's tag. getView fills the row's
 * image, texts, like icon, preheating badge and progress bar from the record at that position, and
 * tags the like and detail views with the position. Tapping the like view runs onClick, which
 * reads that position back into tag and string_tag, builds an addcollect URL from the record id
 * and the login token, and hands it to the ProjectFragmentProxy. The Handler sends the same
 * request with its final flag set to true.
 */
package com.selvalin.qiyirong.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.wedgets.MyProgressBar;
import com.selvalin.qiyirong.model.entity.ProJectBenefitInfomation;
import com.selvalin.qiyirong.model.project.ProjectFragmentProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.List;

public class BenefitAdapter extends BaseAdapter implements View.OnClickListener{
	private List<ProJectBenefitInfomation> benefitInfomations;
	public static String TAG="BenefitAdapter";
	private Context context;
	/**
	 * Index of the row whose like view was clicked last, parsed in onClick and read again by the
	 * Handler; it is 0 until a click happens.
	 */
	int tag;
	private ProjectFragmentProxy fragmentProxy;
	/**
	 * Created with no Looper argument, so it runs handleMessage on the thread that built the
	 * adapter. msg.obj must be a Boolean: any other type throws ClassCastException and null throws
	 * on unboxing. It uses whatever row index the last click stored in tag.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLogin=(Boolean) msg.obj;
			if(isLogin){
				// Goodstatus "1" marks a record as already liked. getView uses the same test to
				// pick the filled like icon.
				if(benefitInfomations.get(tag).getGoodstatus().equals("1")){
					ToastUtils.DiyToast(context, "你已经点过赞了");
				}else{
					String pid=benefitInfomations.get(tag).getId();
					String url=UrlConfig.getRequestUrl("/Home/project/addcollect");
					url = url+"?pid=" +pid+"&type="+1+"&tokenid="
							+ LoginConfig.getInstance(context).getToken();
					// Same request as onClick, differing only in the final true argument.
					fragmentProxy.initData(context, TAG, url, string_tag,true);
				}
			}
		};
	};
	public BenefitAdapter(Context context,List<ProJectBenefitInfomation> benefitInfomations,ProjectFragmentProxy fragmentProxy) {
		this.context=context;
		this.benefitInfomations=benefitInfomations;
		this.fragmentProxy=fragmentProxy;
		
	}
	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return benefitInfomations!=null?benefitInfomations.size():0;
	}

	@Override
	public Object getItem(int position) {
		return benefitInfomations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids change when the list is reordered or shrinks.
		return position;
	}
	/**是否判断是登录*/
	private boolean isLogin=false;
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Any exception while binding is printed, and the row is returned as far as it was filled;
		// recycled fields not reached keep their old values.
		try {
			ViewHolder holder;
			if(context==null){
				return null;
			}
			if (v == null) {
				holder = new ViewHolder();
				// Inflating with a null parent means the root's layout_ attributes from XML are
				// not applied.
				v = LayoutInflater.from(context).inflate(R.layout.project_zc_view, null);
				holder.image_banner = (ImageView) v.findViewById(R.id.image_banner);
				holder.zang_number=(TextView) v.findViewById(R.id.zang_number);
				holder.check_detail=(TextView) v.findViewById(R.id.check_detail);
				holder.money=(TextView) v.findViewById(R.id.tvMoney);
				holder.name=(TextView) v.findViewById(R.id.master);
				holder.project_desc=(TextView) v.findViewById(R.id.project_desc);
				holder.complete_percent=(TextView) v.findViewById(R.id.complete_percent);
				holder.city=(TextView)v.findViewById(R.id.tvCity);
				holder.financing_mony=(TextView)v.findViewById(R.id.financing_mony);
				holder.complete_percent=(TextView)v.findViewById(R.id.complete_percent);
				holder.financing=(TextView)v.findViewById(R.id.financing);
				holder.preheating = (RelativeLayout) v
						.findViewById(R.id.preheating);
				holder.project_like=(TextView) v.findViewById(R.id.project_like);
				holder.magintop=(TextView)v.findViewById(R.id.magintop);
				holder.progressBar=(MyProgressBar) v.findViewById(R.id.pbBar);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Shown only on the first row and reset to GONE on every other row, so a recycled
			// first-row view does not keep it visible.
			if(holder.magintop!=null){
				if (position == 0) {
					holder.magintop.setVisibility(View.VISIBLE);
				} else {
					holder.magintop.setVisibility(View.GONE);
				}
			}
			// A position at or past the list end skips binding and leaves the recycled content in
			// place.
			if(benefitInfomations.size()>position){
				// Positions are stored as Integer tags; onClick turns them back into an int
				// through toString.
				holder.project_like.setTag(position);
				holder.check_detail.setTag(position);
				holder.project_like.setOnClickListener(this);
				holder.financing.setText("支持者");
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image_banner.getLayoutParams();
				// The context must be an Activity, or the cast throws and is caught above. Width
				// is screen width minus 20 pixels and height is width / 1.72, so a 1080-pixel
				// screen gives 1060 by 616.
				layoutParams.width=LCUtils.getPhoneScreen((Activity) context).widthPixels-20;
				layoutParams.height=(int) (layoutParams.width/1.72);
				holder.image_banner.setLayoutParams(layoutParams);
				LCUtils.displayImage(holder.image_banner, benefitInfomations.get(position).getThumb());
				holder.city.setText(benefitInfomations.get(position).getAddress());
				holder.financing_mony.setText(benefitInfomations.get(position).getSupportnum()+"位");
				holder.money.setText(benefitInfomations.get(position).getBrowse());
				holder.complete_percent.setText(benefitInfomations.get(position).getFinancing()+"元");
				holder.name.setText("【"+benefitInfomations.get(position).getName()+"】");
				holder.project_desc.setText(benefitInfomations.get(position).getProject_desc());
				if(benefitInfomations.get(position).getGoodstatus().equals("1")){
					Drawable nav_up=context.getResources().getDrawable(R.drawable.projectpage_praise_pre_icon);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					holder.project_like.setCompoundDrawables(nav_up,null,null,null);
				}else{
					Drawable nav_up=context.getResources().getDrawable(R.drawable.projectpage_praise_nol_icon);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					holder.project_like.setCompoundDrawables(nav_up,null,null,null);
				}
				// Status "5" shows the preheating layout; any other status hides it, which clears
				// it on recycled rows.
				if (benefitInfomations.get(position).getStatus().equals("5")) {
					holder.preheating.setVisibility(View.VISIBLE);
				} else {
					holder.preheating.setVisibility(View.GONE);
				}
				holder.project_like.setText(benefitInfomations.get(position).getGood());
				// per is a percentage parsed as a double. Values strictly between 0 and 1 round
				// up, so a started project shows a sliver (0.3 gives 1). Values between 99 and 100
				// round down, so the bar is full only at 100 (99.6 gives 99). Others are truncated
				// (45.7 gives 45). A null or non-numeric per throws.
				if(Double.parseDouble(benefitInfomations.get(position).getPer())>0&&Double.parseDouble(benefitInfomations.get(position).getPer())<1){
				      holder.progressBar.setProgress((int)Math.ceil(Double.parseDouble(benefitInfomations.get(position).getPer())));
				}else if(Double.parseDouble(benefitInfomations.get(position).getPer())>99&&Double.parseDouble(benefitInfomations.get(position).getPer())<100){
					holder.progressBar.setProgress((int)Math.floor(Double.parseDouble(benefitInfomations.get(position).getPer())));
				}else{
					holder.progressBar.setProgress((int)(Double.parseDouble(benefitInfomations.get(position).getPer())));
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	class ViewHolder {
		ImageView image_banner;

		LinearLayout zang;
		TextView city;
		TextView financing;
		TextView financing_mony;
		TextView zang_number, complete_percent, money, name, check_detail, project_desc
				,project_like,magintop;
	    RelativeLayout preheating;
	    MyProgressBar progressBar;
	}

	/**判断点赞的positon*/
    private String string_tag=null;
	@Override
	public void onClick(View v) {
		// Both fields are set before the switch so the Handler can reuse the clicked index. A tag
		// that is not an integer string throws NumberFormatException here.
		tag=Integer.parseInt(v.getTag().toString());
		string_tag=v.getTag().toString();
		switch (v.getId()) {
		case R.id.project_like:
				String pid=benefitInfomations.get(tag).getId();
				String url=UrlConfig.getRequestUrl("/Home/project/addcollect");
				url = url+"?pid=" +pid+"&type="+1+"&tokenid="
						+ LoginConfig.getInstance(context).getToken();
				// The fifth argument is false here, while the Handler path passes true.
				fragmentProxy.initData(context, TAG, url, string_tag,false);
			break;

		default:
			break;
		}
	}
}
