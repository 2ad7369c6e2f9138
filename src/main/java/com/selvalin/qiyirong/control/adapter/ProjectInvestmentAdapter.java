/*
 * Lists a project's investors. Each row shows a round avatar loaded from the item's head picture,
 * the user name, the invested amount and the add time. The amount's unit depends on the mode fixed
 * at construction: mode 1 appends 万元 and mode 2 appends 元.
 */
package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.InvestmentItem;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.List;

/**
 * Function 项目详情投资的adapter
 */

public class ProjectInvestmentAdapter extends BaseAdapter {

    static class ViewHolder {
        CircleImageView image_head;

        TextView name, line_money, time;
    }

    private Context context;

    /**
     * Must be non-null, because getCount calls size without a check.
     */
    private List<InvestmentItem> investmentItems;

    /**
     * Chooses the amount suffix in getView; for values other than 1 and 2, no amount text is set,
     * so a recycled row keeps its previous text.
     */
    private int mode;

    public ProjectInvestmentAdapter(Context context, List<InvestmentItem> investmentItems, int mode) {
        this.context = context;
        this.investmentItems = investmentItems;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return investmentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return investmentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the one in its
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.project_investor_item, null);
            holder.image_head = (CircleImageView) view.findViewById(R.id.image_head);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.line_money = (TextView) view.findViewById(R.id.line_money);
            holder.time = (TextView) view.findViewById(R.id.time_day);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LCUtils.displayImageHead(holder.image_head, investmentItems.get(position).getHead_pic());
        holder.name.setText(investmentItems.get(position).getUsername());

        switch (mode) {
            case 1:
                // An amount of "5" shows "5万元" in mode 1 and "5元" in mode 2.
                holder.line_money.setText(investmentItems.get(position).getInvest_amount() + "万元");
                break;

            case 2:
                holder.line_money.setText(investmentItems.get(position).getInvest_amount() + "元");

                break;
        }

        holder.time.setText(investmentItems.get(position).getAdd_time());

        return view;
    }

}
