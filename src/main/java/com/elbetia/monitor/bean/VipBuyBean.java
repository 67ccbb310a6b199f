/*
 * Records one purchase: an int id plus the goods name, money amount, payment time and creation
 * time, all held as unparsed strings. The fields are package-private, so same-package code can
 * read or write them without the accessors.
 */
package com.elbetia.monitor.bean;

/**
 * 购买的VIP
 */

public class VipBuyBean {

    int id;
    String goods_name;
    String money;
    String payTime;
    String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
