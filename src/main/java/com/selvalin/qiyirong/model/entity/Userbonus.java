/*
 * One user bonus voucher: its id, title and amount as text. It is not Serializable, so
 * SPUtils.saveObject cannot store it.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 用户红包（优惠券、投资券）
 */
public class Userbonus {
	private String id;//红包id
	private String title;//红包名称
	private String bonus;//金额

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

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
}
