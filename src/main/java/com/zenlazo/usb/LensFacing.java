/*
 * Maps camera facing to an int code: FRONT is 0, BACK is 1.
 */
package com.zenlazo.usb;

/**
 * 摄像头工作方向【前置摄像头0、后置摄像头1】
 */
public enum LensFacing {

    FRONT(0),
    BACK(1);
    private int facing;

    LensFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

}
