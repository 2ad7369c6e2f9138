/*
 * Binds each support tier of a charity-style project to a list row and opens the confirmation
 * screen when a row's support button is tapped. getView fills the row from a SupportPublicItem. It
 * then uses the shared project detail's status, the item's residue and the project's remaining
 * time to decide whether the clickable button or a plain label shows. The button's tag carries the
 * row position. onClick reads that position back to pick the item id, and sends the support
 * amounts of every tier along with it.
 */
package com.selvalin.qiyirong.control.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.activity.project.ProjectConfirmationInvestmentWelFiActivity;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;
import com.selvalin.qiyirong.model.entity.SupportPublicItem;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function 公益的adapter
 */

public class MyWelfiAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Caches the row's views after the first inflation so recycled rows skip findViewById; getView
     * stores it as the row view's tag.
     */
    static class ViewHolder {
        TextView title;// 标题，几元

        TextView delivery_hire;// 配送费

        TextView content;// 要求

        TextView wuxiange;// 限量

        TextView go_to, yiyou;// 前往支持 已有几位支持

        TextView go_to_full;

        TextView huibao;// 预计回报发送时间

        CircleImageView head_image; // 自定义圆形

    }

    /**
     * Must be non-null, because getCount calls size on it without a check.
     */
    List<SupportPublicItem> supportPublicItems;
    /**
     * Project-wide detail shared by all rows; its status and time decide each row's button state.
     */
    ProjectDetalInfomap detalInfomap;
    private Context context;

    /**
     * Support amounts of all items, collected in item order and sent to the confirmation screen
     * in onClick.
     */
    private List<String> strings = new ArrayList<String>();

    public MyWelfiAdapter(Context context, List<SupportPublicItem> supportPublicItems, ProjectDetalInfomap detalInfomap) {
        this.context = context;
        this.supportPublicItems = supportPublicItems;
        this.detalInfomap = detalInfomap;
        strings.clear();
    }

    @Override
    public int getCount() {
        return supportPublicItems.size();
    }

    @Override
    public Object getItem(int position) {
        return supportPublicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.project_detail_investment_public_welfare_item, null);
            holder.go_to = (TextView) view.findViewById(R.id.go_to);
            // The listener is set once per inflated view; the position it acts on comes from the
            // tag that is refreshed on every bind.
            holder.go_to.setOnClickListener(this);
            holder.go_to_full = (TextView) view.findViewById(R.id.go_to_full);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.wuxiange = (TextView) view.findViewById(R.id.wuxiange);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.delivery_hire = (TextView) view.findViewById(R.id.delivery_hire);
            holder.huibao = (TextView) view.findViewById(R.id.huibao);
            holder.yiyou = (TextView) view.findViewById(R.id.yiyou);
            holder.head_image = (CircleImageView) view.findViewById(R.id.head_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText("支持" + supportPublicItems.get(position).getSupport() + "元");
        holder.content.setText(supportPublicItems.get(position).getReturn_content());
        // Freight is parsed as a double, so both "0" and "0.00" show the free-delivery text; a
        // non-numeric freight throws here.
        if (Double.parseDouble(supportPublicItems.get(position).getFreight()) == 0) {
            holder.delivery_hire.setText("配送费:\t免配送费");
        } else {
            holder.delivery_hire.setText("配送费:\t" + supportPublicItems.get(position).getFreight() + "元");
        }
        // 限量
        double wuxiangeDou = Double.parseDouble(supportPublicItems.get(position).getResidue());
        // 回报
        holder.huibao.setText("预计回报发送时间:\t项目成功结束后" + supportPublicItems.get(position).getReturn_time() + "天");
        // 已有几位支持者
        holder.yiyou.setText("(已有" + supportPublicItems.get(position).getSupport_num() + "位支持者)");
        LCUtils.displayImageHead(holder.head_image,
                supportPublicItems.get(position).getReturn_pic()); // 回报图片

        // 预热状态
        if (detalInfomap.getStatus() == 5) {
            // Each of statuses 5, 0, 2, 3 and 4 hides the support button and shows its own label;
            // the residue check below is reached only for other statuses.
            holder.go_to_full.setText("预热中");
            holder.go_to_full.setVisibility(View.VISIBLE);
            holder.go_to.setVisibility(View.GONE);
            // 审核状态
        } else if (detalInfomap.getStatus() == 0) {
            holder.go_to_full.setText("审核中");
            holder.go_to_full.setVisibility(View.VISIBLE);
            holder.go_to.setVisibility(View.GONE);
            // 成功状态
        } else if (detalInfomap.getStatus() == 2) {
            holder.go_to_full.setText("已成功");
            holder.go_to_full.setVisibility(View.VISIBLE);
            holder.go_to.setVisibility(View.GONE);
            // 失败状态
        } else if (detalInfomap.getStatus() == 3) {
            holder.go_to_full.setText("已失败");
            holder.go_to_full.setVisibility(View.VISIBLE);
            holder.go_to.setVisibility(View.GONE);
            // 审核失败
        } else if (detalInfomap.getStatus() == 4) {
            holder.go_to_full.setText("审核失败");
            holder.go_to_full.setVisibility(View.VISIBLE);
            holder.go_to.setVisibility(View.GONE);
            // 限额
        } else if (wuxiangeDou <= 0) {
            // A residue of zero or less means no places remain, so the button is hidden; this
            // branch sets no text on the label.
            holder.go_to_full.setVisibility(View.VISIBLE);
            holder.go_to.setVisibility(View.GONE);
        } else {
            // Only here, with an open status and places left, can the user tap to support.
            holder.go_to.setVisibility(View.VISIBLE);
            holder.go_to_full.setVisibility(View.GONE);
        }

        // Drops the last character of the project's time and parses the rest as an int. A value
        // below 1 overrides every state chosen above with the expired label. For example, a
        // four-character time yields its first three characters as the number.
        if (Integer.parseInt(detalInfomap.getTime().substring(0, detalInfomap.getTime().length() - 1)) < 1) {
            holder.go_to_full.setVisibility(View.VISIBLE);
            holder.go_to.setVisibility(View.GONE);
            holder.go_to_full.setText("已过期");
        }
        // The total quota is places taken plus places left, e.g. support_num 7 and residue 3 show
        // 10; both must be integer strings.
        int Wuxiangea = Integer.parseInt(supportPublicItems.get(position).getResidue());
        holder.wuxiange.setText("限制名额"
                + (Integer.parseInt(supportPublicItems.get(position).getSupport_num()) + Wuxiangea) + "位");
        // Refreshed on every bind so a recycled button reports its current row to onClick.
        holder.go_to.setTag(position);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView is an Integer; toString and parseInt turn it back into the
        // position.
        int position = Integer.parseInt(v.getTag().toString());// 获取tag
        Intent intent = new Intent(context, ProjectConfirmationInvestmentWelFiActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("id", supportPublicItems.get(position).getId());
        // Rebuilt on each click so the list matches the current items in order, without entries
        // left over from earlier clicks.
        strings.clear();
        for (SupportPublicItem item : supportPublicItems) {
            strings.add(item.getSupport());
        }
        // The cast holds because the field is created as an ArrayList and never reassigned.
        intent.putStringArrayListExtra("strings", (ArrayList<String>) strings);
        context.startActivity(intent);
    }
}
