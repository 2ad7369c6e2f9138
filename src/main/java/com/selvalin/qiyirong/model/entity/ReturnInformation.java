/*
 * Detail of one reward: an int code, the support amount, reward content, freight, and a typed list
 * of agreements, each a Protocol with an id and name. Unlike SupportPublic, whose rows arrive as
 * JSON text, this list is a real List.
 */
package com.selvalin.qiyirong.model.entity;

import java.util.List;

/**
 * 单条回报信息
 */
public class ReturnInformation {
	private int code;//成功码
	private String support;//支持金额
	private String return_content;//回报内容
	private String freight;//运费
	/**
	 * Stays null until set, so iterating over it needs a null check first.
	 */
	private List<Protocol> protocol;//协议列表

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
	}

	public String getReturn_content() {
		return return_content;
	}
	public void setReturn_content(String return_content) {
		this.return_content = return_content;
	}

	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}

	public List<Protocol> getProtocol() {
		return protocol;
	}
	public void setProtocol(List<Protocol> protocol) {
		this.protocol = protocol;
	}

	/**
	 * 协议
	 */
	public static class Protocol {
		private String id;//协议id
		private String name;//协议名称

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
