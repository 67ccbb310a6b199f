package com.elbetia.monitor.bean;

/**
 * The server's answer to a registration: the new user's id.
 */
public class RegisterData {
    private int id;

    public int getId() {
        return id;
    }
}
