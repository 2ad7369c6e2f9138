package com.selvalin.qiyirong.model.entity;

/**
 * 保存收货地址的返回
 */
public class SubMitCode extends ErrorInfo {
}
