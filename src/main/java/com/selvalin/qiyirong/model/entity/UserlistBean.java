/*
 * Holds one reply of the investor or institution list: a status code and message, a total count
 * and the entries. The total comes from the reply and is not derived from the list, so list.size()
 * can differ from it. This class and UserlistData are both Serializable, so a whole reply can go
 * through SPUtils.saveObject, provided the List set here is a serializable implementation such as
 * ArrayList.
 */
package com.selvalin.qiyirong.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 投资人、机构列表
 */
public class UserlistBean implements Serializable {
	/**
	 * This is the same fixed version as UserInfoBean, so a saved copy stays readable until an
	 * incompatible change.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String msg;
	private String total;//总条数
	/**
	 * Null until setList is called. The getter hands out the same list object, not a copy.
	 */
	private List<UserlistData> list;//投资人列表

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	public List<UserlistData> getList() {
		return list;
	}
	public void setList(List<UserlistData> list) {
		this.list = list;
	}

	/**
	 * 投资人
	 */
	public static class UserlistData implements Serializable {
		/**
		 * The class is static, so entries can be created and serialized without an enclosing
		 * reply.
		 */
		private static final long serialVersionUID = 1L;
		private String user_id;//用户id
		private String username;//用户名
		private String nickname;//昵称
		private String head_pic;//头像
		private String inventor_name;//投资人名称
		/**
		 * The area and position fields hold JSON array text, not lists, so they are parsed before
		 * display.
		 */
		private String inventor_area1;//关注领域（json数组）
		private String inventor_position1;//职位（json数组）
		private String invest_amount;//投资金额
		/**
		 * The follow state is text, "0" or "1", so compare it with equals.
		 */
		private String isAdd;//"0"未关注 "1"已关注
		private String project_id;//最近投资的项目id
		private String project_mode;//项目投资模式
		private String project_name;//项目名称
		private String timediff;//最近动态距今天数

		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}

		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getHead_pic() {
			return head_pic;
		}
		public void setHead_pic(String head_pic) {
			this.head_pic = head_pic;
		}

		public String getInventor_name() {
			return inventor_name;
		}
		public void setInventor_name(String inventor_name) {
			this.inventor_name = inventor_name;
		}

		public String getInventor_area1() {
			return inventor_area1;
		}
		public void setInventor_area1(String inventor_area1) {
			this.inventor_area1 = inventor_area1;
		}

		public String getInventor_position1() {
			return inventor_position1;
		}
		public void setInventor_position1(String inventor_position1) {
			this.inventor_position1 = inventor_position1;
		}

		public String getInvest_amount() {
			return invest_amount;
		}
		public void setInvest_amount(String invest_amount) {
			this.invest_amount = invest_amount;
		}

		public String getIsAdd() {
			return isAdd;
		}
		public void setIsAdd(String isAdd) {
			this.isAdd = isAdd;
		}

		public String getProject_id() {
			return project_id;
		}
		public void setProject_id(String project_id) {
			this.project_id = project_id;
		}

		public String getProject_mode() {
			return project_mode;
		}
		public void setProject_mode(String project_mode) {
			this.project_mode = project_mode;
		}

		public String getProject_name() {
			return project_name;
		}
		public void setProject_name(String project_name) {
			this.project_name = project_name;
		}

		public String getTimediff() {
			return timediff;
		}
		public void setTimediff(String timediff) {
			this.timediff = timediff;
		}
	}
}
