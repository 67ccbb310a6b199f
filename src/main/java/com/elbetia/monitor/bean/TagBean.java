package com.elbetia.monitor.bean;

/**
 * A tag of a cloud file, as the server lists it with the file.
 */
public class TagBean {
    private String name;

    public String getName() {
        return name;
    }
}
