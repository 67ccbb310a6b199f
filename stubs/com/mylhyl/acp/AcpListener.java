/*
 * Stand-in for acp's AcpListener (com.mylhyl.acp): told whether every requested permission was
 * granted, or which were denied.
 */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
