/*
 * Fills a static rules screen according to type: "1" puts a fixed description of the lead-investor
 * mechanism into content_desc, while any other value reveals content_title and content instead.
 * setType must be called before onCreateView, because initView calls equals on type. Notifications
 * named TAG are registered but handled only by the superclass.
 */
package com.selvalin.qiyirong.view.project;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvalin.qiyirong.R;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.mediator.Mediator;

public class ProjectFollowRulesMediator extends Mediator implements IMediator {
    public static String TAG = "ProjectFollowRulesMediator";
    private Context context;
    private String type;
    private TextView content;
    private TextView content_title;
    private TextView content_desc;

    public void setType(String type) {
        this.type = type;
    }

    public ProjectFollowRulesMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    @Override
    public void handleNotification(INotification notification) {
        super.handleNotification(notification);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                TAG
        };
    }

    @Override
    public void onCreateView(Context context, View rootView) {
        super.onCreateView(context, rootView);
        this.context = context;
        initView(rootView);
    }

    private void initView(View rootView) {
        // Views are looked up by id here rather than injected, so they exist only after
        // onCreateView.
        content = (TextView) rootView.findViewById(R.id.content);
        content_title = (TextView) rootView.findViewById(R.id.content_title);
        content_desc = (TextView) rootView.findViewById(R.id.content_desc);
        // Only the exact string "1" selects the description; every other string takes the else
        // branch.
        if (type.equals("1")) {
            content_desc.setText("领投人机制”是将每一个众筹项目的投资人划分为一个领投人与若干个跟投人，项目领投人是由具备领投资格的投资人提出申请，并由投资人共同选举产生。项目领投人代表全体投资人承担项目的管理职责，包括不限于项目尽职调查、投资条款谈判、签订投资协议、投后管理等事宜，" +
                    "项目领投人在履行上述管理事宜后，可按照协议获得项目超额收益分成。");
        } else {
            content_title.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
        }
    }
}
