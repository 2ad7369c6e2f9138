/*
 * Holds an investment intention for one item id: the actual amount and the total amount, both
 * doubles. The class does not check that the actual amount stays within the total.
 */
package com.selvalin.qiyirong.model.entity;

/**
 * 投资意向
 */
public class SaveInvestmentInfo {

	private String id;
	/**
	 * Both amounts default to 0.0 when unset.
	 */
	private double actual_money;
	private double total_money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getActual_money() {
		return actual_money;
	}

	public void setActual_money(double actual_money) {
		this.actual_money = actual_money;
	}

	public double getTotal_money() {
		return total_money;
	}

	public void setTotal_money(double total_money) {
		this.total_money = total_money;
	}

}
