/*
 * Renders each ProjectlistData as a row with its project name and a checkbox, and only the row
 * whose position equals the stored selection is checked. setSelectedPosition stores a new index
 * and triggers notifyDataSetChanged, so getView re-evaluates every visible checkbox.
 */
package com.selvalin.qiyirong.control.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.ProjectlistData;

/**
 * 项目列表适配器
 */
public class ProjectlistAdapter extends MyBaseAdapter<ProjectlistData> {
	
	/**
	 * Starts at 0, so the first row is checked before any selection is made; an index outside the
	 * list leaves every box unchecked.
	 */
	private  int selectedPosition = 0;// 选中的position 
	Context context;
    /**
	 * 项目列表适配器
	 */
	public ProjectlistAdapter(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		final ProjectlistData jsonObject = list.get(position);
        if (convertView == null) {
        	vh = new ViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.cove_project, null);
        	vh.tvProjectName = (TextView) convertView.findViewById(R.id.tvProjectName);
        	vh.rbCoverProject = (CheckBox) convertView.findViewById(R.id.cbox);
            convertView.setTag(vh);
        }else{
        	vh = (ViewHolder) convertView.getTag();
        }
        try {
			vh.tvProjectName.setText(jsonObject.getProject_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both branches set the box because a recycled view may still carry the previous row's
		// checked state.
		if (selectedPosition == position) {
			vh.rbCoverProject.setChecked(true);
		}else{
			vh.rbCoverProject.setChecked(false);
		}
        return convertView;
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	
    class ViewHolder {
		private TextView tvProjectName;
		private CheckBox rbCoverProject;
	}
	
	
}
