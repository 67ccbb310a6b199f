/*
 * Carries a credential set (key id, key secret, security token and expiration text) together with
 * an object key and a numeric file id. All six are plain mutable fields with a getter and setter
 * each. The class never checks the values or relates them to one another.
 */
package com.elbetia.monitor.bean;

public class OSSResult {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as unparsed text, and nothing in this class compares it with the clock.
     */
    private String expiration;
    private String object_key;
    private int file_id;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getObject_key() {
        return object_key;
    }

    public int getFile_id() {
        return file_id;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setObject_key(String object_key) {
        this.object_key = object_key;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }
}
