package com.selvalin.qiyirong.view.project;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.patterns.mediator.Mediator;

/**
 * 项目 合格投资人. Registered by the facade; the screen, ProjectQualifiedInvestorsActivity, does
 * its own work, so this mediator only holds its name.
 */
public class ProjectQualifiedInvestorsMediator extends Mediator implements IMediator {

	public static String TAG = "ProjectQualifiedInvestorsMediator";

	public ProjectQualifiedInvestorsMediator(String mediatorName, Object viewComponent) {
		super(mediatorName, viewComponent);
	}
}
