/*
 * Holds the user record returned as the `data` of the login response, read in the presenter
 * through `res.getData()`. Every field is a `String`, including numeric-looking ones such as age,
 * coordinates and balances, so callers parse them as needed. Only a few fields are read by the
 * login flow: the id for the push alias, the phone, the nickname, the thumbnail path and the chat
 * credentials. The whole object is also passed to `AccountUtils.saveUserCache`.
 */
package com.dorromex.kuangji.ui.mine.login;

public class LoginBean {

    /**
     * Used as the push alias after login; a null or empty value skips alias registration.
     */
    private String user_id;
    private String user_name;
    /**
     * Saved separately through `AccountUtils.saveUserPhone` after a successful `login`.
     */
    private String user_phone;
    private String user_type;
    /**
     * Pushed to the chat profile manager as the current user's display name.
     */
    private String user_nick_name;
    private String user_create_time;
    private String user_lastlogin_time;
    private String user_logo;
    /**
     * A path relative to the app host; the presenter prefixes the host to build the avatar URL and
     * also saves it as the user head.
     */
    private String user_logo_thumb;
    private String user_sex;
    private String user_address;
    private String user_signature;
    private String user_cover;
    private String user_qr_code;
    /**
     * Stored as text; the login request itself sends empty `user_lng` and `user_lat` and does not
     * read these.
     */
    private String user_longitude;
    private String user_latitude;
    private String user_lastlogin_ip;
    private String user_state;
    private String user_login_type;
    private String user_self_recommend_code;
    private String user_recommend_code;
    /**
     * The raw chat name. The presenter strips its last character for the chat login but passes
     * this unmodified value to `setCurrentUserName`.
     */
    private String user_emchat_name;
    /**
     * The presenter strips the first character and trims the rest before using it as the chat
     * password.
     */
    private String user_emchat_password;
    private String user_birthday;
    /**
     * Kept as a `String` like every other field, not as a number.
     */
    private String age;
    private String user_collection_code;
    /**
     * Balance values are kept as text, so arithmetic requires parsing first.
     */
    private String user_silver;
    private String user_gold;
    private String first_leader;
    private String user_oil;
    private String token;
    /**
     * These three share fields have package-private visibility, unlike the private fields above;
     * they are reached through the getters below.
     */
    String share;

    String share_url;

    String share_logo;

    /**
     * Returns the share logo exactly as it was set, with no host prefix added.
     */
    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public String getShare() {
        // Not related to the activity's `share` intent extra, which is passed separately to the
        // presenter.
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getUser_collection_code() {
        return user_collection_code;
    }

    public void setUser_collection_code(String user_collection_code) {
        this.user_collection_code = user_collection_code;
    }

    public String getUser_id() {
        // Read by both login variants to decide whether to set the push alias.
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_create_time() {
        return user_create_time;
    }

    public void setUser_create_time(String user_create_time) {
        this.user_create_time = user_create_time;
    }

    public String getUser_lastlogin_time() {
        return user_lastlogin_time;
    }

    public void setUser_lastlogin_time(String user_lastlogin_time) {
        this.user_lastlogin_time = user_lastlogin_time;
    }

    public String getUser_lastlogin_ip() {
        return user_lastlogin_ip;
    }

    public void setUser_lastlogin_ip(String user_lastlogin_ip) {
        this.user_lastlogin_ip = user_lastlogin_ip;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getUser_logo_thumb() {
        // Returned as stored; the caller adds the host prefix.
        return user_logo_thumb;
    }

    public void setUser_logo_thumb(String user_logo_thumb) {
        this.user_logo_thumb = user_logo_thumb;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }

    public String getUser_cover() {
        return user_cover;
    }

    public void setUser_cover(String user_cover) {
        this.user_cover = user_cover;
    }

    public String getUser_qr_code() {
        return user_qr_code;
    }

    public void setUser_qr_code(String user_qr_code) {
        this.user_qr_code = user_qr_code;
    }

    public String getUser_longitude() {
        return user_longitude;
    }

    public void setUser_longitude(String user_longitude) {
        this.user_longitude = user_longitude;
    }

    public String getUser_latitude() {
        return user_latitude;
    }

    public void setUser_latitude(String user_latitude) {
        this.user_latitude = user_latitude;
    }

    public String getUser_state() {
        return user_state;
    }

    public void setUser_state(String user_state) {
        this.user_state = user_state;
    }

    public String getUser_login_type() {
        return user_login_type;
    }

    public void setUser_login_type(String user_login_type) {
        this.user_login_type = user_login_type;
    }

    public String getUser_self_recommend_code() {
        return user_self_recommend_code;
    }

    public void setUser_self_recommend_code(String user_self_recommend_code) {
        this.user_self_recommend_code = user_self_recommend_code;
    }

    public String getUser_recommend_code() {
        return user_recommend_code;
    }

    public void setUser_recommend_code(String user_recommend_code) {
        this.user_recommend_code = user_recommend_code;
    }

    public String getUser_emchat_name() {
        // Returns the raw name; the trimming happens only on the presenter's copies.
        return user_emchat_name;
    }

    public void setUser_emchat_name(String user_emchat_name) {
        this.user_emchat_name = user_emchat_name;
    }

    public String getUser_emchat_password() {
        // Returns the raw value; the first-character strip happens only in the presenter.
        return user_emchat_password;
    }

    public void setUser_emchat_password(String user_emchat_password) {
        this.user_emchat_password = user_emchat_password;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getAge() {
        // Returned as text; no numeric check is applied here.
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_gold() {
        // Returned as text; parse before comparing or summing.
        return user_gold;
    }

    public void setUser_gold(String user_gold) {
        this.user_gold = user_gold;
    }

    public String getUser_silver() {
        return user_silver;
    }

    public void setUser_silver(String user_silver) {
        this.user_silver = user_silver;
    }

    public String getFirst_leader() {
        return first_leader;
    }

    public void setFirst_leader(String first_leader) {
        this.first_leader = first_leader;
    }

    public String getUser_oil() {
        // Plain accessor; nothing in the login flow reads this value.
        return user_oil;
    }

    public void setUser_oil(String user_oil) {
        this.user_oil = user_oil;
    }
}
