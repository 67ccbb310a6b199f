/*
 * Message object sent through the default EventBus: type picks one of the constants below, and
 * arg1, arg2, content and obj carry an optional payload. post(int) sends an event that has only a
 * type, with payload fields left at 0 and null. post(EventWechat) sends a prepared event as it is.
 */
package com.elbetia.monitor.bean;

import org.greenrobot.eventbus.EventBus;

public class EventWechat {

	/**
	 * Each constant has a distinct value from 0 to 16, and events are told apart only by this
	 * number, so a new kind needs an unused value.
	 */
	public static final int MAIN_COLOR_CHANGE = 0;
	public static final int BATTERY_CHARGE = 1;
	public static final int BATTERY_DISCHARGE = 2;
	public static final int BATTERY_DATA = 3;
	public static final int UPLOAD_DATA = 4;
	public static final int UPDATE_CHART_DATA = 5;
	public static final int CHANGE_FLOAT_SETTING=6;
	public static final int MUSIC_SELECT=7;
	public static final int AD_REWARD_SUCCESS=8;
	public static final int FIND_FRAGMENT=9;
	public static final int ANIM_CHANGE=10;
	public static final int WEI_XIN=11;
	public static final int PAY_SUCCESS=12;
	public static final int LOGIN_SUCCESS=13;
	public static final int LOGIN_OUT=14;
	public static final int PAY_CALLBACK_SUCCESS=15;

	public static final int CANCELLATION=16;

	private int arg2;
	private String content;
	private int type;
	private int arg1;
	private Object obj;
	
	public EventWechat(int type) {
		super();
		this.type = type;
	}

	/**
	 * Leaves type at 0, which equals MAIN_COLOR_CHANGE, until setType is called.
	 */
	public EventWechat() {
		super();
	}

	public static void post(int type)
	{
		EventWechat wechat = new EventWechat(type);
		EventBus.getDefault().post(wechat);
	}
	public static void post(EventWechat wechat)
	{
		EventBus.getDefault().post(wechat);
	}

	public int getArg1() {
		return arg1;
	}

	public int getArg2() {
		return arg2;
	}

	public String getContent() {
		return content;
	}

	public Object getObj() {
		return obj;
	}

	public int getType() {
		return type;
	}

	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}

	public void setArg2(int arg2) {
		this.arg2 = arg2;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public void setType(int type) {
		this.type = type;
	}
}
