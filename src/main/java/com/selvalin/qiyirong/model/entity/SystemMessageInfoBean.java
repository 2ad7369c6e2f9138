/*
 * Wraps a message response as public code, msg and info fields. Being Serializable, it can be
 * serialized only if info is null or refers to a serializable object.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;

/**
 * 信息中心	
 * 消息（个人、系统）
 */
public class SystemMessageInfoBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String code;
	public String msg;
	public SystemMessage info;
	
}
