/*
 * Shows question-and-answer pairs, one row per ProjectCommunication, with the question and the
 * answer text filled into a recycled two-text row.
 */
package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.ProjectCommunication;

import java.util.List;

/**
 * Function 点对点问答的adapter
 */

public class PeojectDetailCommunicationAdapter extends BaseAdapter {

    static class ViewHolder {
        TextView qustion_name;// 问答的问题

        TextView anser_qustion;// 回答的结果

    }

    /**
     * May be null; getCount then reports no rows, so the list asks for no views from it.
     */
    private List<ProjectCommunication> communications;

    private Context context;

    public PeojectDetailCommunicationAdapter(Context context,
                                             List<ProjectCommunication> communications) {
        this.context = context;
        this.communications = communications;
    }

    @Override
    public int getCount() {
        return communications != null ? communications.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return communications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates and caches the two text views only for a fresh row; a recycled row reuses the
        // holder kept in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.project_detail_financing_questoin, null);
            holder.qustion_name = (TextView) view.findViewById(R.id.qustion_name);
            holder.anser_qustion = (TextView) view.findViewById(R.id.anser_qustion);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.qustion_name.setText(communications.get(position).getQuestion());
        holder.anser_qustion.setText(communications.get(position).getAnswer());

        return view;
    }

}
