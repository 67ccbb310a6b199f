/*
 * Keeps the user profile as a Config subclass. createByUserBean converts a login UserBean into it,
 * save passes straight to Config.save, and init supplies an empty instance. Compared with UserBean
 * it holds sex as an int and create_time and last_login_time as longs. It also has alias, code,
 * invite, isInvite and registrationID, which the conversion never fills. memberType is fixed when
 * the object is built, while isMember recomputes from mem_time and the clock on each call.
 */
package com.elbetia.monitor.bean;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;

/**
 * des:用户信息
 **/

public class VipInfo extends Config {

    private int id;
    private int user_type;
    /**
     * Copied as the same text from UserBean. isMember here is the only code in this class that
     * compares it against the current time.
     */
    private String mem_time;
    private int sex;
    private int birthday;
    /**
     * A long here though UserBean supplies an int, so createByUserBean widens the value.
     */
    private long last_login_time;
    private int score;
    private int coin;
    private String balance;
    /**
     * Stays 0 when the UserBean text fails Long.parseLong in createByUserBean.
     */
    private long create_time;
    private int user_status;
    private String user_login;
    private String user_pass;
    private String user_nickname;
    private String user_email;
    private String user_url;
    private String avatar;
    private String signature;
    private String last_login_ip;
    private String user_activation_key;
    private String mobile;
    private String more;
    private String device_id;
    /**
     * Never set by createByUserBean; only setRegistrationID writes it, so a freshly converted
     * object has it null.
     */
    private String registrationID;

    /**
     * isInvite, alias, code and invite are likewise untouched by createByUserBean and start at 0
     * or null.
     */
    private int isInvite;
    /**
     * Set once from UserBean.isMember, which ignores the expiry date. With a mem_time already in
     * the past it is 1 while isMember on this object returns false, and nothing here updates it
     * afterwards.
     */
    private int memberType; //1会员 2普通
    private String alias;
    private String code;
    private String invite;

    /**
     * Reads the bean only through getters, so a null bean throws NullPointerException at the first
     * getId call. mem_level, hospital, isvip, destruction_time and more are not carried over.
     */
    public static VipInfo createByUserBean(LoginBean.UserBean bean) {
        VipInfo info = new VipInfo();
        info.setId(bean.getId());
        info.setUser_type(bean.getUser_type());
        info.setMem_time(bean.getMem_time());
        info.setBirthday(bean.getBirthday());
        // getLast_login_time returns an int and the setter takes a long, so for example 1700000000
        // passes through as 1700000000.
        info.setLast_login_time(bean.getLast_login_time());
        info.setScore(bean.getScore());
        info.setCoin(bean.getCoin());
        info.setBalance(bean.getBalance());
        info.setUser_status(bean.getUser_status());
        info.setUser_login(bean.getUser_login());
        info.setUser_nickname(bean.getUser_nickname());
        info.setUser_pass(bean.getUser_pass());
        info.setUser_email(bean.getUser_email());
        info.setUser_url(bean.getUser_url());
        info.setAvatar(bean.getAvatar());
        info.setSignature(bean.getSignature());
        info.setLast_login_ip(bean.getLast_login_ip());
        info.setUser_activation_key(bean.getUser_activation_key());
        info.setMobile(bean.getMobile());
        info.setDevice_id(bean.getDevice_id());
        // 1 when bean.isMember is true, else 2; a mem_time that is null, empty or the zeroed
        // string gives 2.
        info.setMemberType(bean.isMember() ? 1:2);

        // Each parse has its own try. If sex fails, for example on null or "male", it stays 0 and
        // create_time is still read. The exception is only printed.
        try {
            info.setSex(Integer.parseInt(bean.getSex()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            info.setCreate_time(Long.parseLong(bean.getCreate_time()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;

    }

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBalance() {
        return balance;
    }

    public int getBirthday() {
        return birthday;
    }

    public String getCode() {
        return code;
    }

    public int getCoin() {
        return coin;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getId() {
        return id;
    }

    public String getInvite() {
        return invite;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public String getLast_login_ip() {
        return last_login_ip;
    }

    public long getLast_login_time() {
        return last_login_time;
    }

    public String getMem_time() {
        return mem_time;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMore() {
        return more;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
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

    /**
     * Returns a new VipInfo with every field at 0 or null, not a copy of this one. Because the
     * cast to T is unchecked, a caller that binds T to an unrelated type gets a ClassCastException
     * where it assigns the result.
     */
    @Override
    public <T> T init() {
        return (T) new VipInfo();

    }


    /**
     * Only delegates to Config.save, adding no steps before or after it.
     */
    @Override
    public void save() {
        super.save();
    }


    public void setAlias(String alias) {
        this.alias = alias;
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

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }

    public void setLast_login_ip(String last_login_ip) {
        this.last_login_ip = last_login_ip;
    }

    public void setLast_login_time(long last_login_time) {
        this.last_login_time = last_login_time;
    }

    public void setMem_time(String mem_time) {
        this.mem_time = mem_time;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(int sex) {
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
     * 会员到期时间晚于当前时间即为会员
     */
    public boolean isMember() {
        // Unlike UserBean.isMember, this also requires TimeUtils.string2Millis(mem_time) to exceed
        // System.currentTimeMillis(). The checks short-circuit, so string2Millis runs only after mem_time
        // passes isNotEmpty and is not the zeroed timestamp.
        return ObjectUtils.isNotEmpty(mem_time) && !"0000-00-00 00:00:00".equals(mem_time) && TimeUtils.string2Millis(mem_time) >
                System.currentTimeMillis();
    }
}
