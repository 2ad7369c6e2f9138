/*
 * Stand-in for the Android flavour of PureMVC's Mediator that this app was written against.
 * It shadows puremvc 2.2's Mediator (target/classes comes before the jar) with the members that
 * 2.2 has and the code calls, plus the Android hooks the mediators override: onCreateView, which
 * keeps the screen's view as the view component, and initMediatorData.
 */
package org.puremvc.java.patterns.mediator;

import android.content.Context;
import android.view.View;

import org.puremvc.java.interfaces.IMediator;
import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.patterns.observer.Notifier;

public class Mediator extends Notifier implements IMediator {

	public static final String NAME = "Mediator";

	protected String mediatorName;

	protected Object viewComponent;

	public Mediator(String mediatorName, Object viewComponent) {
		this.mediatorName = mediatorName != null ? mediatorName : NAME;
		this.viewComponent = viewComponent;
	}

	public Mediator() {
		this(null, null);
	}

	/**
	 * A screen hands its view to the mediator here; the view becomes the view component, and the
	 * mediator's own data is reset first (initMediatorData), as the registered mediators are shared.
	 */
	public void onCreateView(Context context, View view) {
		initMediatorData();
		setViewComponent(view);
	}

	public void onCreateView(Context context, View view, String value) {
		onCreateView(context, view);
	}

	public void onCreateView(Context context, View view, String value, String other) {
		onCreateView(context, view);
	}

	/** Resets the mediator's own data before a screen uses it again; nothing to reset here. */
	public void initMediatorData() {
	}

	public String[] listNotificationInterests() {
		return new String[0];
	}

	public void handleNotification(INotification notification) {
	}

	public void onRegister() {
	}

	public void onRemove() {
	}

	public String getMediatorName() {
		return mediatorName;
	}

	public Object getViewComponent() {
		return viewComponent;
	}

	public void setViewComponent(Object viewComponent) {
		this.viewComponent = viewComponent;
	}
}
