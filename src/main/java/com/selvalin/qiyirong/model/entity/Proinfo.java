/*
 * Holds a project's funding summary through getters and setters, with no computation. The amounts
 * and the percentage are strings, the supporter count is an int, and the two timestamps are boxed
 * Longs.
 */
package com.selvalin.qiyirong.model.entity;

public class Proinfo {
	 private String financing;         //融资金额
	  private String alreadymoney;      //已筹金额
	  /**
	   * A string, not a number; parse it before using it as a progress value.
	   */
	  private String per;               //百分比
	  private String freemoney;         //剩余天数
	  /**
	   * An int, so it reads 0 until it is set.
	   */
	  private int supportnum;        //项目支持者
	  private String status;            //状态
	  /**
	   * Boxed Long, null until set; assigning it to a primitive long while null throws
	   * NullPointerException.
	   */
	  private Long end_time;
	  private Long now_time;
	  private String name; //项目名称
	  private String sell;
	
	public String getFinancing() {
		return financing;
	}
	public void setFinancing(String financing) {
		this.financing = financing;
	}
	public String getAlreadymoney() {
		return alreadymoney;
	}
	public void setAlreadymoney(String alreadymoney) {
		this.alreadymoney = alreadymoney;
	}
	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
	public String getFreemoney() {
		return freemoney;
	}
	public void setFreemoney(String freemoney) {
		this.freemoney = freemoney;
	}
	public int getSupportnum() {
		return supportnum;
	}
	public void setSupportnum(int supportnum) {
		this.supportnum = supportnum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(Long end_time) {
		this.end_time = end_time;
	}
	public Long getNow_time() {
		return now_time;
	}
	public void setNow_time(Long now_time) {
		this.now_time = now_time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSell() {
		return sell;
	}
	public void setSell(String sell) {
		this.sell = sell;
	}
	
	
}
