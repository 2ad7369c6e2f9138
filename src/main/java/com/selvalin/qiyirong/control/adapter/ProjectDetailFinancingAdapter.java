/*
 * Supplies exactly two rows built from one layout. Each new row view gets a ViewHolder with its
 * two text views and is recycled through its tag. getView sets no text, so the rows show what the
 * layout itself holds.
 */
package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.ProjectDetalInfomap;

/**
 * Function 股权融资的adapter
 */

public class ProjectDetailFinancingAdapter extends BaseAdapter {

    static class ViewHolder {
        TextView profit;

        TextView profit_content;
    }

    private Context context;

    private ProjectDetalInfomap detalInfomap;

    public ProjectDetailFinancingAdapter(Context context, ProjectDetalInfomap detalInfomap) {
        this.context = context;
        this.detalInfomap = detalInfomap;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, boxed as an Integer, since no list backs this adapter.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder kept
        // in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.project_detail_financing_requst_item, null);
            holder.profit = (TextView) view.findViewById(R.id.profit);
            holder.profit_content = (TextView) view.findViewById(R.id.profit_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        return view;
    }

}
