/*
 * Holds an error code together with a code string and a state string. The three-argument
 * constructor fills all three at once; the no-argument one leaves errCode at 0 and both strings
 * null.
 */
package com.elbetia.monitor.bean;

public class WeiXin {


	private int errCode;
	private String code;
	private String state;

	public WeiXin() {
		super();
	}

	public WeiXin(int error, String code, String state) {
		super();
		this.errCode = error;
		this.code = code;
		this.state = state;
	}
	public String getCode() {
		return code;
	}
	public int getErrCode() {
		return errCode;
	}
	public String getState() {
		return state;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setErrCode(int error) {
		this.errCode = error;
	}
	public void setState(String state) {
		this.state = state;
	}
}
