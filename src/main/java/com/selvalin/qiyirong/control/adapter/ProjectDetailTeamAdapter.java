/*
 * Lists project team members. Each project_detail_list_item row shows a member's head photo, name,
 * position and description. The four views are looked up once per row view and cached in a
 * ViewHolder tag. The member list is stored as given, so changes to it show after
 * notifyDataSetChanged.
 */
package com.selvalin.qiyirong.control.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.ProjectDetailTeam;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.List;

/**
 * 项目团队成员列表: photo, name, position and introduction of each member.
 */
public class ProjectDetailTeamAdapter extends BaseAdapter {
	private Context context;
	private List<ProjectDetailTeam> detailTeams;

	public ProjectDetailTeamAdapter(Context context, List<ProjectDetailTeam> detailTeams) {
		this.context = context;
		this.detailTeams = detailTeams;
	}

	@Override
	public int getCount() {
		return detailTeams.size();
	}

	@Override
	public Object getItem(int position) {
		return detailTeams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order and are not tied to a member.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the views only for a row the list can't reuse; a recycled row
		// brings its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.project_detail_list_item, null);
			holder.image_head = (CircleImageView) convertView.findViewById(R.id.image_head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProjectDetailTeam team = detailTeams.get(position);
		// Called on every bind with this member's head_pic, so a recycled row is handed the
		// current member's photo, not the old one.
		LCUtils.displayImageHead(holder.image_head, team.getHead_pic());
		holder.name.setText(team.getName());
		// The view called title shows the member's position.
		holder.title.setText(team.getPosition());
		holder.content.setText(team.getDescription());
		return convertView;
	}

	class ViewHolder {
		CircleImageView image_head;
		TextView name;
		TextView title;
		TextView content;
	}
}
