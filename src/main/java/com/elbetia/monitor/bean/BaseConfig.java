/*
 * Holds the app's ad, rating-prompt and low-version settings as one static instance, decoded by
 * Gson from the string App stores under UrlConfig.configKey. Each load fills derived values: the
 * needGood flag, a default package name and a default rating message. It also mirrors some flags
 * into separate App boolean keys. Nothing in this class writes the JSON back, so setters change
 * only the cached instance until the next reload replaces it.
 */
package com.elbetia.monitor.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.elbetia.monitor.App;
import com.elbetia.monitor.utils.AppUtils;

import config.UrlConfig;

public class BaseConfig {

	/**
	 * Shared cache; once set, the no-argument getInstance returns it without reading storage
	 * again.
	 */
	private static BaseConfig baseConfig;

	public static BaseConfig getInstance() {
		return getInstance(false);
	}

	/**
	 * Reloads from storage when nothing is cached or when reload is true. Otherwise it returns the
	 * cached instance and skips every step below. An empty stored string yields an instance with
	 * only the field defaults.
	 */
	public static BaseConfig getInstance(boolean reload) {
		if (baseConfig == null || reload) {
			String data = App.getInstance().readString(UrlConfig.configKey, "");
			// Gson fills only the keys present in the JSON, and the rest keep the field
			// initializers below, for example ad false and backtime 30.
			baseConfig=TextUtils. isEmpty(data)? new BaseConfig():new Gson().fromJson(data,BaseConfig.class);

			// needGood is decided anew on every load and overwrites any stored value. It is true
			// only when hprat is non-empty and AppUtils.isRandomHit returns true for it.
			if (!TextUtils.isEmpty(baseConfig.getHprat())&&AppUtils.isRandomHit(baseConfig.getHprat())){
				baseConfig.setNeedGood(true);
			}else{
				baseConfig.setNeedGood(false);
			}
			if (StringUtils.isEmpty(baseConfig.getPackgeName())){
				baseConfig.setPackgeName(App.getInstance().getPackageName());
			}
			if (StringUtils.isEmpty(baseConfig.getGoodMessge()))
			{
				baseConfig.setGoodMessge("前往商店评论");
			}

			// Writes "banner" as true when ads are on and "realuser" is stored true. It never
			// clears the key, so a later load with ad false leaves an earlier true in place.
			if (baseConfig.isAd()&& App.getInstance().readBoolean("realuser",false))
			{
				App.getInstance().writeBoolean("banner", true);
			}
			// This block and the next only ever write false, so turning ad_down or clickarea back
			// on does not restore their keys here.
			if (!baseConfig.isAd_down())
			{
				App.getInstance().writeBoolean("addown",false);
			}
			if (!baseConfig.isClickarea())
			{
				App.getInstance().writeBoolean("isclickarea",false);
			}
		}
		return baseConfig;
	}







	private String goodMessge;

	private String hpstr;
	private boolean needGood;
	private String hprat;
	private String packgeName;

	private  int sp_gdt=1;
	private  int  sp_csj=1;
	private int sp_hw=1;

	/////////是否现实广告///////////////
	private boolean ad=false;


	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	private int backtime = 30;

	public int getBacktime() {
		return backtime;
	}

	public void setBacktime(int backtime) {
		this.backtime = backtime;
	}



	private boolean ad_down=true;

	public boolean isAd_down() {
		return ad_down;
	}

	public void setAd_down(boolean ad_down) {
		this.ad_down = ad_down;
	}

	private boolean clickarea=true;

	public boolean isClickarea() {
		return clickarea;
	}

	public void setClickarea(boolean clickarea) {
		this.clickarea = clickarea;
	}

	private int inter_csj=1;
	private int inter_gdt = 1;
	private int inter_hw = 1;

	private int rand_tip=30;

	public int getRand_tip() {
		return rand_tip;
	}

	public void setRand_tip(int rand_tip) {
		this.rand_tip = rand_tip;
	}

	String lowver_url="http://base.example/app/com.example.app/lowver.php";

	public String getGoodMessge() {
		return goodMessge;
	}

	public void setGoodMessge(String goodMessge) {
		this.goodMessge = goodMessge;
	}

	public String getHpstr() {
		return hpstr;
	}

	public void setHpstr(String hpstr) {
		this.hpstr = hpstr;
	}

	public boolean isNeedGood() {
		return needGood;
	}

	public void setNeedGood(boolean needGood) {
		this.needGood = needGood;
	}

	public String getHprat() {
		return hprat;
	}

	public void setHprat(String hprat) {
		this.hprat = hprat;
	}

	public String getPackgeName() {
		return packgeName;
	}

	public void setPackgeName(String packgeName) {
		this.packgeName = packgeName;
	}

	public int getSp_gdt() {
		return sp_gdt;
	}

	public void setSp_gdt(int sp_gdt) {
		this.sp_gdt = sp_gdt;
	}

	public int getSp_csj() {
		return sp_csj;
	}

	public void setSp_csj(int sp_csj) {
		this.sp_csj = sp_csj;
	}

	public int getSp_hw() {
		return sp_hw;
	}

	public void setSp_hw(int sp_hw) {
		this.sp_hw = sp_hw;
	}

	public int getInter_csj() {
		return inter_csj;
	}

	public void setInter_csj(int inter_csj) {
		this.inter_csj = inter_csj;
	}

	public int getInter_gdt() {
		return inter_gdt;
	}

	public void setInter_gdt(int inter_gdt) {
		this.inter_gdt = inter_gdt;
	}

	public int getInter_hw() {
		return inter_hw;
	}

	public void setInter_hw(int inter_hw) {
		this.inter_hw = inter_hw;
	}

	/**
	 * Returns the stored value after UrlConfig.serverUrl has processed it, so callers never get
	 * the raw field.
	 */
	public String getLowver_url() {
		return UrlConfig.serverUrl(lowver_url);
	}

	public void setLowver_url(String lowver_url) {
		this.lowver_url = lowver_url;
	}
}
