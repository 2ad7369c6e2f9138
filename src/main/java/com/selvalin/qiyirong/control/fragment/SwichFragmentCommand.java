/*
 * A PureMVC command that, for a matching notification, looks up ProjectFragmentProxy from the
 * application facade.
 */
package com.selvalin.qiyirong.control.fragment;

import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.model.project.ProjectFragmentProxy;

import org.puremvc.java.interfaces.ICommand;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.command.SimpleCommand;

/**
 * 切换子页面
 */
public class SwichFragmentCommand extends SimpleCommand implements ICommand {
	public static String TAG = "swichFragmentCommand";

	@Override
	public void execute(INotification notification) {
		super.execute(notification);
		// endsWith is called on TAG, so a name matches when it equals TAG or is its tail; for
		// example "FragmentCommand" matches.
		if (TAG.endsWith(notification.getName())) {
			ProjectFragmentProxy projectFragmentProxy=(ProjectFragmentProxy)QiYiRongAplication.aplicationCaface.
					retrieveProxy(ProjectFragmentProxy.TAG);
		
		}

	}
}
