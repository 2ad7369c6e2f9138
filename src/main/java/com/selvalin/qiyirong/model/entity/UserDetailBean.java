/*
 * Investor detail response with three levels: a code, a ListData holding the investor's profile,
 * and a CaseBean of success cases. The CaseBean's list holds CaseData rows with title, stage,
 * amount, description, image and link. Each nested level implements Serializable with its own
 * serialVersionUID, and ListData must also be Serializable for the whole tree to serialize.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 投资人详情
 */
public class UserDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private ListData list;//投资人详情
	private CaseBean caselist;//成功案例

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public ListData getList() {
		return list;
	}
	public void setList(ListData list) {
		this.list = list;
	}

	public CaseBean getCaselist() {
		return caselist;
	}
	public void setCaselist(CaseBean caselist) {
		this.caselist = caselist;
	}

	/**
	 * 成功案例
	 */
	public static class CaseBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * CaseBean exposes public fields with no accessors, while CaseData uses getters and
		 * setters.
		 */
		public String total;//总条数
		public List<CaseData> list;//案例列表

		/**
		 * 案例
		 */
		public static class CaseData implements Serializable {
			private static final long serialVersionUID = 1L;
			private String title;//标题
			private String stage;//阶段
			/**
			 * Money and stage are text; parse money before any arithmetic.
			 */
			private String money;//金额
			private String description;//简介
			private String thumb;//图片
			/**
			 * The detail address is held as text, and nothing here checks its form.
			 */
			private String link;//详情地址

			public String getTitle() {
				return title;
			}
			public void setTitle(String title) {
				this.title = title;
			}

			public String getStage() {
				return stage;
			}
			public void setStage(String stage) {
				this.stage = stage;
			}

			public String getMoney() {
				return money;
			}
			public void setMoney(String money) {
				this.money = money;
			}

			public String getDescription() {
				return description;
			}
			public void setDescription(String description) {
				this.description = description;
			}

			public String getThumb() {
				return thumb;
			}
			public void setThumb(String thumb) {
				this.thumb = thumb;
			}

			public String getLink() {
				return link;
			}
			public void setLink(String link) {
				this.link = link;
			}
		}
	}
}
