/*
 * Binds project summaries to list rows and sends a like (addcollect) request when a row's like
 * counter is tapped. getView sizes the banner to the screen width and fills each row from its
 * ProjectInfomap: the text, the liked icon, the preheating badge and a rounded progress value.
 * onClick stores the tapped position in shared fields and asks the ProjectFragmentProxy to load
 * the addcollect URL with a false flag. The Handler later reads those same fields when a Boolean
 * arrives, so a message handled after another click acts on the newer position.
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
import com.selvalin.qiyirong.model.entity.ProjectInfomap;
import com.selvalin.qiyirong.model.project.ProjectFragmentProxy;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.List;

/**
 * Function 项目页面的adapter
 */

public class ProjectAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Sent as the tag argument of both initData calls.
     */
    public static final String TAG = "ProjectAllTheChipsMediator";

    /**
     * Caches row views found once at inflation; it is stored as the row's tag for reuse.
     */
    class ViewHolder {
        ImageView image_banner;// 展示的图片

        TextView city, financing_mony;// 城市，出让股%

        TextView name;// 项目发起人的名字

        TextView check_detail, money;// 查看详情，获取的金额

        RelativeLayout preheating;// 预热标识

        MyProgressBar progressBar; // 进度条

        TextView zang_number, project_like, magintop;// 赞的数量

        LinearLayout zang;

        TextView project_desc;

        TextView complete_percent;// 完成百分比

        TextView financing;
    }

    /**
     * Receives the like requests built in onClick and in the handler.
     */
    private ProjectFragmentProxy fragmentProxy;

    private Context context;

    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<ProjectInfomap> projectInfomaps;
    /**
     * Position of the last tapped row; written by onClick and read by the handler.
     */
    int tag;

    public ProjectAdapter(Context context, List<ProjectInfomap> projectInfomaps,
                          ProjectFragmentProxy fragmentProxy) {
        this.context = context;
        this.projectInfomaps = projectInfomaps;
        this.fragmentProxy = fragmentProxy;
    }

    @Override
    public int getCount() {
        return projectInfomaps != null ? projectInfomaps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return projectInfomaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Any exception while inflating or binding is printed, and the view, possibly only partly
        // bound, is still returned.
        try {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.project_zc_view, null);
                holder.image_banner = (ImageView) view.findViewById(R.id.image_banner);
                holder.zang_number = (TextView) view.findViewById(R.id.zang_number);
                holder.check_detail = (TextView) view.findViewById(R.id.check_detail);
                holder.money = (TextView) view.findViewById(R.id.tvMoney);
                holder.name = (TextView) view.findViewById(R.id.master);
                holder.project_desc = (TextView) view.findViewById(R.id.project_desc);
                holder.complete_percent = (TextView) view.findViewById(R.id.complete_percent);
                holder.city = (TextView) view.findViewById(R.id.tvCity);
                holder.financing_mony = (TextView) view.findViewById(R.id.financing_mony);
                holder.complete_percent = (TextView) view.findViewById(R.id.complete_percent);
                holder.financing = (TextView) view.findViewById(R.id.financing);
                holder.project_like = (TextView) view.findViewById(R.id.project_like);
                holder.magintop = (TextView) view.findViewById(R.id.magintop);
                holder.progressBar = (MyProgressBar) view.findViewById(R.id.pbBar);
                holder.preheating = (RelativeLayout) view.findViewById(R.id.preheating); // 预热
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Only the first row shows the top spacer; the else branch resets recycled rows that
            // were once at position 0.
            if (position == 0) {
                holder.magintop.setVisibility(View.VISIBLE);
            } else {
                holder.magintop.setVisibility(View.GONE);
            }

            if (position < projectInfomaps.size() && projectInfomaps.get(position) != null
                    && projectInfomaps.size() > position) {
                try {
                    // Tags carry the position so the one shared click listener can find the item.
                    holder.check_detail.setTag(position);// 设置tag
                    holder.project_like.setTag(position);

                    holder.project_like.setOnClickListener(this);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image_banner
                            .getLayoutParams();
                    // Banner width is the screen width minus 20 px, and its height keeps a 1.72:1
                    // ratio. For example, a 1080 px screen gives 1060 by 616 (1060 / 1.72 = 616.3,
                    // truncated). The context must be an Activity for this cast.
                    layoutParams.width = LCUtils.getPhoneScreen((Activity) context).widthPixels - 20;
                    layoutParams.height = (int) (layoutParams.width / 1.72);
                    holder.image_banner.setLayoutParams(layoutParams);
                    LCUtils.displayImage(holder.image_banner, projectInfomaps.get(position)
                            .getThumb());

                    holder.city.setText(projectInfomaps.get(position).getAddress());
                    holder.financing_mony.setText(projectInfomaps.get(position).getSell_shares()
                            + "%");

                    holder.money.setText(projectInfomaps.get(position).getBrowse());
                    holder.complete_percent.setText(projectInfomaps.get(position).getFinancing()
                            + "万");
                    holder.name.setText("【" + projectInfomaps.get(position).getName() + "】");

                    holder.project_desc.setText(projectInfomaps.get(position).getProject_desc());
                    // Goodstatus "1" selects the liked icon. A null goodstatus selects the normal
                    // icon.
                    if ("1".equals(projectInfomaps.get(position).getGoodstatus())) {
                        // Bounds must be set before setCompoundDrawables, which, unlike the
                        // WithIntrinsicBounds variant, does not size the drawable itself.
                        Drawable nav_up = context.getResources().getDrawable(
                                R.drawable.projectpage_praise_pre_icon);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

                        holder.project_like.setCompoundDrawables(nav_up, null, null, null);
                    } else {
                        Drawable nav_up = context.getResources().getDrawable(
                                R.drawable.projectpage_praise_nol_icon);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        holder.project_like.setCompoundDrawables(nav_up, null, null, null);
                    }

                    // Status "5" shows the preheating badge. A null status throws here, and the
                    // inner catch then skips the rest of the binding, including the like count and
                    // the progress.
                    if (projectInfomaps.get(position).getStatus().equals("5")) {
                        holder.preheating.setVisibility(View.VISIBLE);
                    } else {
                        holder.preheating.setVisibility(View.GONE);
                    }
                    holder.project_like.setText(projectInfomaps.get(position).getGood());

                    // Values strictly between 0 and 1 round up, e.g. 0.3 gives 1, so any started
                    // project shows some progress. Values strictly between 99 and 100 round down,
                    // e.g. 99.6 gives 99. Other values are truncated, e.g. 45.8 gives 45.
                    if (Double.parseDouble(projectInfomaps.get(position).getPer()) > 0
                            && Double.parseDouble(projectInfomaps.get(position).getPer()) < 1) { // 大于0，小于1时向上取整
                        holder.progressBar.setProgress((int) Math.ceil(Double
                                .parseDouble(projectInfomaps.get(position).getPer())));
                    } else if (Double.parseDouble(projectInfomaps.get(position).getPer()) > 99
                            && Double.parseDouble(projectInfomaps.get(position).getPer()) < 100) {
                        holder.progressBar.setProgress((int) Math.floor(Double
                                .parseDouble(projectInfomaps.get(position).getPer())));
                    } else {
                        holder.progressBar.setProgress((int) Double.parseDouble(projectInfomaps
                                .get(position).getPer()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private boolean isLogin = false;
    private String string_tag = null;

    @Override
    public void onClick(View v) {

        // Both the int and its string form are kept in fields so the handler can rebuild the same
        // request later.
        tag = Integer.parseInt(v.getTag().toString());
        string_tag = v.getTag().toString();

        switch (v.getId()) {

            case R.id.project_like:

                // The URL carries the project id, type 1 and the saved login token as query
                // values.
                String pid = projectInfomaps.get(tag).getId();
                String url = UrlConfig.getRequestUrl("/Home/project/addcollect") + "?pid=" + pid
                        + "&type=" + 1 + "&tokenid=" + LoginConfig.getInstance(context).getToken();
                // The last argument is false here; the handler sends the same request with true.
                fragmentProxy.initData(context, TAG, url, string_tag, false);

                break;

        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a Boolean; it is unboxed into isLogin.
            isLogin = (boolean) msg.obj;
            if (isLogin) {
                // A goodstatus of "1" only shows a toast; any other value resends the addcollect
                // request for the last tapped row with the flag true. Unlike getView, a null
                // goodstatus throws here.
                if (projectInfomaps.get(tag).getGoodstatus().equals("1")) {
                    ToastUtils.DiyToast(context, "你已经点过赞了");
                } else {
                    String pid = projectInfomaps.get(tag).getId();
                    String url = UrlConfig.getRequestUrl("/Home/project/addcollect") + "?pid=" + pid
                            + "&type=" + 1 + "&tokenid="
                            + LoginConfig.getInstance(context).getToken();

                    fragmentProxy.initData(context, TAG, url, string_tag, true);
                }
            }
        }
    };
}
