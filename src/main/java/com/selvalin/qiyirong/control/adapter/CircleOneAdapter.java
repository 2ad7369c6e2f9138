/*
 * Lists CireOneListBean users as circleone_twoitem rows with an avatar, name, time and follow
 * toggle. Tapping the toggle calls addAttention or cancelAttention depending on the bean's current
 * is_attention value. Each of these starts a LoadTask that sends a GET with the token and user_id
 * from doInBackground. onPostExecute then parses a GlobalBean: code 10003 clears the token and
 * offers re-login, code 0 updates or removes the bean and calls notifyDataSetChanged so getView
 * redraws the toggle, and any other code toasts the server message. The type passed in decides
 * whether the toggle is hidden and whether unfollowing removes the row.
 */
package com.selvalin.qiyirong.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.control.view.CircleImageView;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.CireOneListBean;
import com.selvalin.qiyirong.model.entity.GlobalBean;
import com.selvalin.qiyirong.preference.LoginConfig;
import com.selvalin.qiyirong.utils.DialogUtils;
import com.selvalin.qiyirong.utils.LCUtils;
import com.selvalin.qiyirong.utils.ToastUtils;

import java.util.List;

public class CircleOneAdapter extends BaseAdapter {
    private List<CireOneListBean> lists;
    private Context context;
    /**
     * Reassigned on every getView call, so it refers to the row bound last, not to any particular
     * row.
     */
    ViewHold vh = null;
    /**
     * Type 2 hides the follow toggle, and type 3 removes a user from the list on unfollow. Other
     * values show the toggle and keep unfollowed users.
     */
    private int type;

    public CircleOneAdapter(List<CireOneListBean> lists, Context context, int type) {
        this.lists = lists;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Returns the list size; a null list throws.
        return lists.size() > 0 ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Read outside the try block, so an invalid position throws to the caller.
        final CireOneListBean bean = lists.get(position);
        if (view == null) {
            vh = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.circleone_twoitem, null);
            vh.ivCircleOne = (CircleImageView) view.findViewById(R.id.ivCircleOne);
            vh.tvCircleUsername = (TextView) view.findViewById(R.id.tvCircleUsername);
            vh.tvcircleOneTime = (TextView) view.findViewById(R.id.tvcircleOneTime);
            vh.llcircleFocused = (LinearLayout) view.findViewById(R.id.llcircleFocused);
            vh.ivAttentionState = (ImageView) view.findViewById(R.id.ivAttentionState);
            vh.tvAttentionState = (TextView) view.findViewById(R.id.tvAttentionState);
            vh.magintop = (TextView) view.findViewById(R.id.magintop);
            view.setTag(vh);
        } else {
            vh = (ViewHold) view.getTag();

        }
        try {
            // Only the first row shows magintop; all other rows hide it again, which covers
            // recycled views.
            if (position == 0) {
                vh.magintop.setVisibility(View.VISIBLE);
            } else {
                vh.magintop.setVisibility(View.GONE);
            }
            // An empty or null head_pic falls back to the bundled head_portrait drawable.
            if (!TextUtils.isEmpty(bean.getHead_pic())) {
                LCUtils.displayImageHead(vh.ivCircleOne, bean.getHead_pic());
            } else {
                vh.ivCircleOne.setImageDrawable(context.getResources().getDrawable(R.drawable.head_portrait));
            }
            if (type == 2) {
                // INVISIBLE keeps the toggle's space in the layout while hiding it.
                vh.llcircleFocused.setVisibility(View.INVISIBLE);
            } else {
                vh.llcircleFocused.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind. It reads lists.get(position) when
                // clicked, so it sees the state after an earlier toggle on the same row.
                vh.llcircleFocused.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("position" + "CircleOneAdapter", position + "");
                        // Only "0" triggers a follow; any other value, including "1", triggers an
                        // unfollow. A null value throws here, outside any try block.
                        if (lists.get(position).getIs_attention().equals("0")) {
                            addAttention(lists.get(position));
                        } else {
                            cancelAttention(lists.get(position));
                        }
                    }
                });
            }
            // "1" draws the followed style; every other value draws the follow prompt.
            if (bean.getIs_attention().equals("1")) {
                cancelA(vh);
            } else {
                add(vh);
            }


            vh.tvCircleUsername.setText(bean.getUsername());
            String time = bean.getAdd_time();
            // add_time must be a numeric string; otherwise the throw is caught below and the time
            // view keeps its recycled text.
            vh.tvcircleOneTime.setText(LCUtils.getDateToStringMills(Long.parseLong(time)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 取消关注
     *
     * @param bean
     */
    protected void cancelAttention(final CireOneListBean bean) {
        new LoadTask(context, false) {
            @Override
            protected Object doInBackground(Object... objects) {
                String url = UrlConfig.getRequestUrl("/Home/friends/cancelAttention");
                url = url + "?tokenid=" + LoginConfig.getInstance(context).getToken()
                        + "&user_id=" + bean.getUser_id();
                String result = MHttpClient.get(context, url);
                // A null result means no response; onPostExecute then skips all handling.
                return result == null ? null : result;
            }

            @Override
            protected void onPostExecute(final Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                        // A malformed body or a null code throws inside this try block, and the
                        // exception is only printed.
                        GlobalBean gbean = JSON.parseObject(result.toString(), GlobalBean.class);
                        if (gbean.getCode().equals("10003")) {
                            // The token is cleared before the dialog appears, and the context must
                            // be an Activity for the cast.
                            LoginConfig.getInstance(context).setToken("");
                            DialogUtils.showConfirm((Activity)context, "您已经掉线了", "是否重新登录",
                                    "是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, UnLoginActivity.class);
                                            DialogUtils
                                                    .dismissConfirmDialog();
                                            // Opens UnLoginActivity only when the user confirms;
                                            // the second button just closes the dialog.
                                            context.startActivity(intent);
                                        }
                                    }, "否", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtils
                                                    .dismissConfirmDialog();
                                        }
                                    });

                        } else if (gbean.getCode().equals("0")) {
                            ToastUtils.DiyToast(context, "取消关注成功");
                            // With type 3 the user leaves the list entirely; otherwise only the
                            // flag flips to "0". Either way notifyDataSetChanged redraws the rows.
                            if(type==3)
                            {
                                lists.remove(bean);
                            }else
                                bean.setIs_attention("0");
                            notifyDataSetChanged();
                        }else {
                            ToastUtils.DiyToast(context,gbean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute();
    }

    /**
     * Shows the not-followed state: the add-follow text in red with the addfocus background.
     */
    private void add(ViewHold vh) {
        vh.tvAttentionState.setText("加关注");
        vh.tvAttentionState.setTextColor(Color.parseColor("#EB1A1D"));
        vh.ivAttentionState.setBackgroundResource(R.drawable.addfocus);
    }

    /**
     * Shows the followed state: grey text with the circle_focused background.
     */
    private void cancelA(ViewHold vh) {
        vh.ivAttentionState.setBackgroundResource(R.drawable.circle_focused);
        vh.tvAttentionState.setText("已关注");
        vh.tvAttentionState.setTextColor(Color.parseColor("#b2b0b0"));
    }

    /***
     * 添加关注
     *
     * @param bean
     */
    protected void addAttention(final CireOneListBean bean) {
        // Mirrors cancelAttention against the addAttention endpoint, with the same 10003 and error
        // handling.
        new LoadTask(context, false) {
            @Override
            protected Object doInBackground(Object... objects) {
                String url = UrlConfig.getRequestUrl("/Home/friends/addAttention");
                url = url + "?tokenid=" + LoginConfig.getInstance(context).getToken()
                        + "&user_id=" + bean.getUser_id();
                String result = MHttpClient.get(context, url);
                return result == null ? null : result;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    try {
                    GlobalBean gbean = JSON.parseObject(result.toString(), GlobalBean.class);
                    if (gbean.getCode().equals("10003")) {
                        LoginConfig.getInstance(context).setToken("");
                        DialogUtils.showConfirm((Activity)context, "您已经掉线了", "是否重新登录",
                                "是", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, UnLoginActivity.class);
                                        DialogUtils
                                                .dismissConfirmDialog();
                                        context.startActivity(intent);
                                    }
                                }, "否", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils
                                                .dismissConfirmDialog();
                                    }
                                });
                    } else if (gbean.getCode().equals("0")) {
                        ToastUtils.DiyToast(context, "加关注成功");
                        // Unlike unfollowing, following never removes or adds rows; it only sets
                        // the flag to "1" before the redraw.
                        bean.setIs_attention("1");
                        notifyDataSetChanged();
                    }else {
                        ToastUtils.DiyToast(context, gbean.getMsg());
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute();
    }

    /**
     * Holds one row's views so a recycled row skips the findViewById lookups.
     */
    final class ViewHold {
        private ImageView ivAttentionState;
        private CircleImageView ivCircleOne;
        private TextView tvCircleUsername;
        private TextView tvcircleOneTime;
        private LinearLayout llcircleFocused;
        private TextView tvAttentionState;
        private TextView magintop;
    }
}
