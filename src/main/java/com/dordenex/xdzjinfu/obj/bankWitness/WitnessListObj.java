/*
 * Holds one row of string values for a list entry, read and written only through plain getter and
 * setter pairs with no checks or conversions. Nothing is set at construction, so every getter
 * returns null until its setter runs, and implementing Serializable lets instances be put into
 * Intent extras or Bundles.
 */
package com.dordenex.xdzjinfu.obj.bankWitness;

import java.io.Serializable;

public class WitnessListObj implements Serializable {
    private String cust_no;
	private String prd_type;
	private String cust_name;
	private String order_state_desc;
	private String identity_no;
	private String create_date;
	/**
	 * Stored as given; no code here ties it to cust_no or any other field.
	 */
	private String tid;

	public String getCust_no() {
		return cust_no;
	}

	public void setCust_no(String cust_no) {
		this.cust_no = cust_no;
	}

	public String getPrd_type() {
		return prd_type;
	}

	public void setPrd_type(String prd_type) {
		this.prd_type = prd_type;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getOrder_state_desc() {
		return order_state_desc;
	}

	public void setOrder_state_desc(String order_state_desc) {
		this.order_state_desc = order_state_desc;
	}

	public String getIdentity_no() {
		return identity_no;
	}

	public void setIdentity_no(String identity_no) {
		this.identity_no = identity_no;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

}
