package com.elbetia.monitor.bean;

/**
 * A membership package offered by the server (id, name, price); check, tip and tip2 are set by the
 * pay screen.
 */
public class VipType {
    private int id;
    private String name;
    private String price;
    private transient boolean check;
    private transient String tip;
    private transient String tip2;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip2() {
        return tip2;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }
}
