/*
 * Holds one page of a user's bonuses as a response envelope: a code and message, a total count
 * kept as text, and a list of entries. Each entry has an amount, a validity window and a status
 * flag, and the values are all stored as strings with no parsing here.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的红包
 */
public class BonusBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String msg;
	/**
	 * The outer fields are public and have no accessors, unlike the nested entry, so they are read
	 * and set directly.
	 */
	public String total;//总条数
	public List<BonusData> list;//红包列表

	/**
	 * 红包
	 */
	public static class BonusData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String bonus;//金额
		private String bonus_start;//开始时间
		private String bonus_end;//结束时间
		private String status;//状态：0.未使用 1.已使用 2.锁定 4.过期

		public String getBonus() {
			return bonus;
		}
		public void setBonus(String bonus) {
			this.bonus = bonus;
		}

		public String getBonus_start() {
			return bonus_start;
		}
		public void setBonus_start(String bonus_start) {
			this.bonus_start = bonus_start;
		}

		public String getBonus_end() {
			return bonus_end;
		}
		public void setBonus_end(String bonus_end) {
			this.bonus_end = bonus_end;
		}

		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
	}
}
