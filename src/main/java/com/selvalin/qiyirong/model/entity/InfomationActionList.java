package com.selvalin.qiyirong.model.entity;

/**
 * 活动（列表项）: the same keys as a news item.
 */
public class InfomationActionList extends InfomationListInfo {
}
