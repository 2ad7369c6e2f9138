package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.model.entity.SystemMessageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

	private List<SystemMessageInfo> messageInfos;
	private Context context;
	private int type;
	private Handler handler;

	/**
	 * When type is 0, rows show the fixed icon. Any other value shows the sender's avatar from
	 * head_pic.
	 */
	public SystemMessageAdapter(Context context, int type) {
		this.type = type;
		this.context = context;
	}

	/**
	 * A null list is accepted and gives zero rows. The list is held by reference.
	 */
	public void setList(List<SystemMessageInfo> messageInfos) {
		this.messageInfos = messageInfos;
		notifyDataSetChanged();
	}
	
	/**
	 * Must be set before any delete button is tapped, because the click handler calls it directly.
	 */
	public void setHander(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return messageInfos == null ? 0 : messageInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return messageInfos == null ? null : messageInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return messageInfos == null ? 0 : messageInfos.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Houdler houdler;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.message_system_item, null);
			houdler = new Houdler();
			houdler.headImg = (CircleImageView) view
					.findViewById(R.id.head);
			houdler.username = (TextView) view.findViewById(R.id.username);
			houdler.addTime = (TextView) view.findViewById(R.id.time);
			houdler.content = (TextView) view.findViewById(R.id.content);
			houdler.delete = (LinearLayout) view.findViewById(R.id.delete);
			houdler.isread = (ImageView) view.findViewById(R.id.isread);
			houdler.icon = (ImageView) view.findViewById(R.id.icon);
			houdler.head_relative = (RelativeLayout) view.findViewById(R.id.head_relative);
			houdler.content_relative = (RelativeLayout) view.findViewById(R.id.content_relative);
			view.setTag(houdler);
		} else {
			houdler = (Houdler) view.getTag();
		}
		final SystemMessageInfo info = messageInfos.get(position);
		// Each branch sets both visibilities, so a recycled row never keeps the image of the other
		// mode.
		if (type == 0) {
			houdler.headImg.setVisibility(View.GONE);
			houdler.icon.setVisibility(View.VISIBLE);
		} else {
			houdler.headImg.setVisibility(View.VISIBLE);
			houdler.icon.setVisibility(View.GONE);
			// A null or empty head_pic falls back to the bundled avatar. This also replaces any
			// image left over from a recycled row.
			if (!TextUtils.isEmpty(info.head_pic))
				ImageLoader.getInstance().displayImage(info.head_pic,houdler.headImg);
			else 
				houdler.headImg.setImageResource(R.drawable.head_portrait);
		}
		houdler.username.setText(info.username);
		houdler.addTime.setText(info.add_time);
		houdler.content.setText(info.content);
		// Status "0" marks the message unread and shows the dot. Any other value, including null,
		// hides it.
		if ("0".equals(info.status)) {
			houdler.isread.setVisibility(View.VISIBLE);
		} else {
			houdler.isread.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so it captures this row's info rather than the
		// info the recycled view showed before.
		houdler.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts message 9999 with the message id as obj. The handler's owner performs the
				// deletion.
				SystemMessageAdapter.this.handler.sendMessage(SystemMessageAdapter.this.handler.obtainMessage(9999,info.id));
			}
		});
		return view;
	}

	class Houdler {
		public CircleImageView headImg;
		public TextView username;
		public TextView addTime;
		public TextView content;
		public LinearLayout delete;
		public ImageView isread;
		public ImageView icon;
		public RelativeLayout head_relative , content_relative;
	}
}
