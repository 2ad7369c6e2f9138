/*
 * A PureMVC proxy that gathers the requests noted in its comments: login, verification codes,
 * registration, password and gesture-password setup, profile updates, logout, red packets and
 * circles. Every method except postHeadImage1 forwards its arguments unchanged to
 * LCUtils.getRequestHttp, with TAG inserted after the caller's tag. postHeadImage1 calls
 * LCUtils.postRequestHttp instead. The class adds no state of its own, so its methods can be
 * called in any order.
 */
package com.selvalin.qiyirong.model.mine;

import android.content.Context;

import com.selvalin.qiyirong.utils.LCUtils;

import java.util.HashMap;

import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.proxy.Proxy;

public class Mineproxy extends Proxy implements IProxy{
	/**
	 * This fixed tag is shared by every method and is sent in addition to the tag each caller
	 * passes.
	 */
	public static String TAG = "Mineproxy";
	public Mineproxy(String proxyName) {
		super(proxyName);
	}
	
	/**
	 * This is the only method here that uses LCUtils.postRequestHttp. Besides the map string, it
	 * takes a HashMap<String, String> list, which is passed between map and isDialog.
	 */
	public void postHeadImage1(Context context ,String tage,String url,String map,HashMap<String, String> list,Boolean isDialog){
		LCUtils.postRequestHttp(context, tage, TAG, url, map,list,isDialog);
	}
	//个人基本信息
	public void getSaveAddress(Context context,String tage,String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tage, TAG, url, map,isDialog);
	}
	//登录
	public void getLogin(Context context,String tage,String url,String map,Boolean isDialog){
		// Login uses getRequestHttp like the lookup calls do, not postRequestHttp, so whatever it
		// sends must come through url or map.
		LCUtils.getRequestHttp(context, tage, TAG, url, map,isDialog);
	}
	//图片验证码
	public void getImageVerfiy(Context context, String tag, String url,String map,Boolean isDialog) {
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
	
	//获取手机验证码
	public void getPhoneCode(Context context, String tag, String url,String map,Boolean isDialog) {
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
	
	//校验用户注册
	public void getCheckPhone(Context context, String tag, String url,String map,Boolean isDialog) {
		 LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
	//注册
	public void getUserRegister (Context context, String tag, String url,String map,Boolean isDialog){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
	// 重置密码
	public void getResetPass (Context  context ,String tag ,String url ,String map, Boolean isDialog  ){
		LCUtils.getRequestHttp(context, tag, TAG ,url ,map ,isDialog);
	}
	//设置手势密码
	public void getSetHandPass (Context context ,String tag  ,String url ,String map ,Boolean isDialog ){
		LCUtils.getRequestHttp(context, tag, TAG ,url ,map ,isDialog);
	}
	//更新用户信息
	public void getUserInfo  (Context context ,String tag  ,String url ,String map ,Boolean isDialog ){
		LCUtils.getRequestHttp(context, tag, TAG ,url ,map ,isDialog);
	}
	//用户退出
	public void getLogout  (Context context ,String tag  ,String url ,String map ,Boolean isDialog ){
		LCUtils.getRequestHttp(context, tag, TAG ,url ,map ,isDialog);
	}
	//获取我的红包信息
	public void getBonus (Context context ,String tag ,String url ,String map ,Boolean isDialog ){
		LCUtils.getRequestHttp(context, tag, TAG ,url ,map ,isDialog);
	}
	//获取我的圈子信息
	public void getCircle(Context context ,String tag ,String url ,String map ,Boolean isDialog ){
		LCUtils.getRequestHttp(context, tag, TAG, url, map,isDialog);
	}
}
