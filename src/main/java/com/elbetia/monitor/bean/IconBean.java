package com.elbetia.monitor.bean;

/**
 * One membership benefit shown with an icon, a name and a description.
 */
public class IconBean {
    private int icon;
    private String name;
    private String desc;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
