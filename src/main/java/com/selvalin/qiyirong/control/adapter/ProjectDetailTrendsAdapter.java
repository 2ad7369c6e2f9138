/*
 * Lists TrendsProgress entries, showing each entry's time and a stage label chosen by row
 * position. Row 0 shows the progress percentage from its item, row 1 the review stage and row 2
 * the start stage.
 */
package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.TrendsProgress;

import java.util.List;

/**
 * Function 动态的adapter
 */

public class ProjectDetailTrendsAdapter extends BaseAdapter {

    static class ViewHolder {
        TextView time, project_schedule;// 时间，项目进度
    }

    private Context context;

    /**
     * May be null, giving zero rows.
     */
    private List<TrendsProgress> trendsProgresses;

    public ProjectDetailTrendsAdapter(Context context, List<TrendsProgress> trendsProgresses) {
        this.context = context;
        this.trendsProgresses = trendsProgresses;
    }

    @Override
    public int getCount() {
        return trendsProgresses != null ? trendsProgresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return trendsProgresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.project_trends, null);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.project_schedule = (TextView) view.findViewById(R.id.project_schedule);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.time.setText(trendsProgresses.get(position).getTime());
        // Labels follow the position, not the item's data. For example, per "40" on row 0 gives
        // "项目进度40%". Rows at position 3 or beyond get no label set in this method.
        if (position == 2) {
            holder.project_schedule.setText("项目开始");
        }

        if (position == 1) {
            holder.project_schedule.setText("项目审核");
        }
        if (position == 0) {
            holder.project_schedule.setText("项目进度" + trendsProgresses.get(position).getPer() + "%");
        }

        return view;
    }

}
