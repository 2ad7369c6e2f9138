/*
 * Activity bonus as three strings with plain getters and setters; nothing here parses or checks
 * them.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 活动红包
 */
public class Actbonus {
	private String title;//红包名称
	private String bonus;//金额，bonus_type为1时是百分比
	private String bonus_type;//红包类型

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	/**
	 * A string, so test the type with "1".equals(...), not as a number.
	 */
	public String getBonus_type() {
		return bonus_type;
	}
	public void setBonus_type(String bonus_type) {
		this.bonus_type = bonus_type;
	}
}
