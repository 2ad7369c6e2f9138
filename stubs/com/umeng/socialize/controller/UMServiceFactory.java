/*
 * Stand-in for the Umeng SDK (outside analytics and social sign-in/share services), which shares
 * and reports nothing: hands out the share service.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
