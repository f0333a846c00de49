/*
 * Pairs a customer type string with an int customer id. Both are set once in the constructor and
 * only read afterwards, and the id needs no parsing because it is already an int.
 */
package com.ixmerex.yijiashuopro.model;

//客户信息model
public class CustomerModel {
	//意愿界面传入的customertType值
	private String customerType;
	//意愿界面传入的customertId值
	private int customerId;
	
	public CustomerModel(String customerType,int customerId){
		this.customerType=customerType;
		this.customerId=customerId;
	}

	public String getCustomerType() {
		return customerType;
	}

	public int getCustomerId() {
		return customerId;
	}
	
}
