/*
 * Holds one record as plain mutable fields: a creation time, numeric aid and type, an ip, two c_
 * fields, a device string, an app name, an img string and content text. Each field has a getter
 * and a setter that store or return it with no checks.
 */
package com.elbetia.monitor.bean;

import java.util.Date;

public class Results {
	/**
	 * setCreateTime stores the caller's Date object itself and getCreateTime hands back that same
	 * object. Changing that Date afterwards therefore changes this record too.
	 */
	private Date createTime;

	private int aid;

	private int type;

	private String ip;

	private String c_number;

	private String c_name;

	private String device;

	private String appName;

	private String img;

	private String content;


	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getC_number() {
		return c_number;
	}

	public void setC_number(String c_number) {
		this.c_number = c_number;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
