/*
 * Holds the result of a login: a token string plus a nested UserBean with the account record, each
 * field named after its snake_case key. Both are plain mutable holders, and nothing checks a value
 * when it is set. UserBean.isMember decides membership from mem_time alone.
 * VipInfo.createByUserBean reads a UserBean through its getters to build a VipInfo, parsing sex
 * and create_time from strings on the way. A UserBean should be filled before conversion, because
 * the VipInfo gets copies of primitives and string references and does not see later changes to
 * the bean.
 */
package com.elbetia.monitor.bean;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * Object's identity equals is not overridden, so two LoginBean instances with the same token and
 * user still compare unequal.
 */
public class LoginBean {

    /**
     * Null until setToken runs; getToken returns whatever was last set, with no format check.
     */
    private String token;
    /**
     * Null until setUser runs, so a caller of getUser must check for null before calling isMember
     * or any getter on the result.
     */
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Static nested class, so it can be created without a LoginBean; every field starts at the
     * Java default (0, false or null) until its setter runs.
     */
    public static class UserBean {
        private String avatar;
        private String balance;
        /**
         * Held as an int rather than a date string, and VipInfo.createByUserBean copies it
         * unchanged.
         */
        private int birthday;
        private int coin;
        /**
         * Kept as text here. VipInfo.createByUserBean runs Long.parseLong on it, so only a plain
         * decimal such as "1600000000" carries over. Anything else, null included, leaves
         * VipInfo.create_time at 0.
         */
        private String create_time;
        private String destruction_time;
        private String device_id;
        private String hospital;
        /**
         * Copied into VipInfo.id by createByUserBean, and it is 0 there if never set here.
         */
        private int id;
        private String last_login_ip;
        /**
         * An int here but a long in VipInfo, so the copy widens it without loss.
         */
        private int last_login_time;
        private int mem_level;
        /**
         * Expiry text read by isMember. Null, empty, or exactly "0000-00-00 00:00:00" means no
         * membership. Any other text counts as member, whether or not it parses as a time.
         */
        private String mem_time;
        private String mobile;
        private String more;
        private int score;
        /**
         * Text here, while VipInfo needs a decimal integer string: "1" becomes 1 there, and null
         * or a word leaves VipInfo.sex at 0.
         */
        private String sex;
        private String signature;
        private String user_activation_key;
        private String user_email;
        private String user_login;
        private String user_nickname;
        private String user_pass;
        private int user_status;
        private int user_type;
        private String user_url;

        /**
         * A stored flag only. isMember never reads it, so the two can disagree, and
         * createByUserBean does not copy it into VipInfo.
         */
        private boolean isvip;

        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public int getBirthday() {
            return birthday;
        }

        public int getCoin() {
            return coin;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDestruction_time() {
            return destruction_time;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getHospital() {
            return hospital;
        }

        public int getId() {
            return id;
        }

        public String getLast_login_ip() {
            return last_login_ip;
        }

        public int getLast_login_time() {
            return last_login_time;
        }

        public int getMem_level() {
            return mem_level;
        }

        public String getMem_time() {
            return mem_time;
        }

        public String getMobile() {
            return mobile;
        }

        public Object getMore() {
            return more;
        }

        public int getScore() {
            return score;
        }

        public String getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public String getUser_activation_key() {
            return user_activation_key;
        }

        public String getUser_email() {
            return user_email;
        }

        public String getUser_login() {
            return user_login;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_pass() {
            return user_pass;
        }

        public int getUser_status() {
            return user_status;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getUser_url() {
            return user_url;
        }

        public boolean getIsvip() {
            return isvip;
        }

        public void setIsvip(boolean isIsvip) {
            this.isvip = isIsvip;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDestruction_time(String destruction_time) {
            this.destruction_time = destruction_time;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLast_login_ip(String last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        public void setLast_login_time(int last_login_time) {
            this.last_login_time = last_login_time;
        }

        public void setMem_level(int mem_level) {
            this.mem_level = mem_level;
        }

        public void setMem_time(String mem_time) {
            this.mem_time = mem_time;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMore(String more) {
            this.more = more;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUser_activation_key(String user_activation_key) {
            this.user_activation_key = user_activation_key;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }

        public void setUser_login(String user_login) {
            this.user_login = user_login;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUser_pass(String user_pass) {
            this.user_pass = user_pass;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setUser_url(String user_url) {
            this.user_url = user_url;
        }

        /**
         * 有会员到期时间即为会员
         */
        public boolean isMember() {
            // True only when ObjectUtils.isNotEmpty accepts mem_time and it is not "0000-00-00 00:00:00". No date
            // comparison happens here, so an expiry in the past still counts as member;
            // VipInfo.isMember adds that check.
            return ObjectUtils.isNotEmpty(mem_time) && !"0000-00-00 00:00:00".equals(mem_time);
        }

        /**
         * Prints each of the 27 fields in a fixed order. A null string shows as the word null
         * inside quotes, for example mem_time='null'.
         */
        @Override
        public String toString() {
            return "UserBean{" +
                    "id=" + id +
                    ", user_type=" + user_type +
                    ", mem_time='" + mem_time + '\'' +
                    ", mem_level=" + mem_level +
                    ", sex='" + sex + '\'' +
                    ", birthday=" + birthday +
                    ", last_login_time=" + last_login_time +
                    ", score=" + score +
                    ", coin=" + coin +
                    ", balance='" + balance + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", user_status=" + user_status +
                    ", user_login='" + user_login + '\'' +
                    ", destruction_time='" + destruction_time + '\'' +
                    ", user_pass='" + user_pass + '\'' +
                    ", user_nickname='" + user_nickname + '\'' +
                    ", user_email='" + user_email + '\'' +
                    ", user_url='" + user_url + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", signature='" + signature + '\'' +
                    ", last_login_ip='" + last_login_ip + '\'' +
                    ", user_activation_key='" + user_activation_key + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", more='" + more + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", hospital='" + hospital + '\'' +
                    ", isvip=" + isvip +
                    '}';
        }
    }
}
