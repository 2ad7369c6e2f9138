package com.selvalin.qiyirong.model.entity;

/**
 * 申请领投的返回
 */
public class LeadMessage extends ErrorInfo {
}
