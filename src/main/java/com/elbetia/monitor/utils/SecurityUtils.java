package com.elbetia.monitor.utils;

/**
 * The MD5 helper under the name SecurityUtils; see Md5Utils.
 */
public class SecurityUtils extends Md5Utils {
}
