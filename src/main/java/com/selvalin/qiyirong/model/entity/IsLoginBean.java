package com.selvalin.qiyirong.model.entity;

/**
 * 判断是否登录的返回
 */
public class IsLoginBean extends GlobalBean {
}
