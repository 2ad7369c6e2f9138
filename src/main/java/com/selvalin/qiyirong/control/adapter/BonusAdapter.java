/*
 * Shows BonusBean.BonusData entries as red_item rows, each with the bonus amount, a start date, an
 * end date and a status image. Views are found once per inflated row and cached in a ViewHold kept
 * as the row tag. Each bind parses the start and end strings as longs, formats them with
 * LCUtils.getDateToString, and maps the status code to one of four drawables.
 */
package com.selvalin.qiyirong.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.model.entity.BonusBean;
import com.selvalin.qiyirong.utils.LCUtils;

import java.util.List;

public class BonusAdapter extends BaseAdapter{
    private List<BonusBean.BonusData> lists;
    private Context context;

    public BonusAdapter(List<BonusBean.BonusData> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list throws here.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int itemid) {
        return itemid;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHold vh=null;
        // Fetched outside the try block, so an out-of-range position throws to the caller instead
        // of being caught.
        BonusBean.BonusData bean=lists.get(position);
        if(view==null)
        {
            vh=new ViewHold();
            view= LayoutInflater.from(context).inflate(R.layout.red_item,null);
            vh.ivIs_use= (ImageView)view.findViewById(R.id.ivIs_use);
            vh.tvBonus=(TextView)view.findViewById(R.id.tvBonus);
            vh.tvBonus_start=(TextView)view.findViewById(R.id.tvBonus_start);
            vh.tvBonus_end=(TextView)view.findViewById(R.id.tvBonus_end);
            view.setTag(vh);
        }else {
            vh=(ViewHold)view.getTag();
        }
        try {
            vh.tvBonus.setText(bean.getBonus());
            // Each value must be a numeric string. A parse failure throws NumberFormatException,
            // which is caught below, and the date and status views then keep their recycled
            // content.
            long time_start= Long.parseLong(bean.getBonus_start());
            long time_end= Long.parseLong(bean.getBonus_end());
            vh.tvBonus_start.setText(LCUtils.getDateToString(time_start));
            vh.tvBonus_end.setText(LCUtils.getDateToString(time_end));
            // A status outside the four listed codes, such as "3", matches no check, so a recycled
            // row keeps its previous image; a null status throws and is caught.
            String status=bean.getStatus();
            //状态：0.未使用 1.已使用 2.锁定 4.过期
            if(status.equals("0"))
            {
                vh.ivIs_use.setImageDrawable(context.getResources().getDrawable(R.drawable.type));
            }
            if(status.equals("1"))
            {
                vh.ivIs_use.setImageDrawable(context.getResources().getDrawable(R.drawable.used));
            }
            if(status.equals("2"))
            {
                vh.ivIs_use.setImageDrawable(context.getResources().getDrawable(R.drawable.locked));
            }
            if(status.equals("4"))
            {
                vh.ivIs_use.setImageDrawable(context.getResources().getDrawable(R.drawable.overdue));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    class ViewHold{
        private ImageView ivIs_use;
        private TextView tvBonus;
        private TextView tvBonus_start;
        private TextView tvBonus_end;

    }
}
