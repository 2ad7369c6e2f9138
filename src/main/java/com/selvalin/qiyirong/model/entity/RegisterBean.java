package com.selvalin.qiyirong.model.entity;

/**
 * 注册、密码登录的返回（与验证码登录的返回相同：code、msg、tokenid）
 */
public class RegisterBean extends DynamicBean {
}
