/*
 * Data holder for one user's profile: identity, contact and appearance fields, two relation flags
 * and a list of pictures. Every field is a string except img. Each getter and setter reads or
 * writes its field unchanged, with no parsing or checks.
 */
package com.dorromex.kuangji.ui.news.addfriends.friendsinfo;

import java.util.List;

/**
 * A user's profile as the signed-in user sees it.
 */
public class FriendsInfoBean {
    /**
     * user_id, user_name and user_nick_name are separate fields, and nothing here derives one from
     * another.
     */
    private String user_id;
    private String user_name;
    /**
     * The phone number is kept as it was set; nothing in this class masks it.
     */
    private String user_phone;
    private String user_nick_name;
    /**
     * The full avatar and its thumbnail are set independently, and nothing keeps them in step.
     */
    private String user_logo;
    private String user_logo_thumb;
    private String user_cover;
    /**
     * Sex, birthday and real-name state stay as raw strings, and their codes are not interpreted
     * here.
     */
    private String user_sex;
    private String user_birthday;
    private String user_address;
    private String user_signature;
    /**
     * user_emchat_name is held apart from user_id and user_name.
     */
    private String user_emchat_name;
    private String real_name_state;
    private String from;
    /**
     * is_friend and is_black are strings, so callers must compare them as text rather than as
     * booleans.
     */
    private String is_friend;
    private String is_black;
    /**
     * The picture list is stored and returned as the same reference and stays null if never set.
     */
    private List<String> img;

    public String getUser_id() {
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

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getUser_logo_thumb() {
        return user_logo_thumb;
    }

    public void setUser_logo_thumb(String user_logo_thumb) {
        this.user_logo_thumb = user_logo_thumb;
    }

    public String getUser_cover() {
        return user_cover;
    }

    public void setUser_cover(String user_cover) {
        this.user_cover = user_cover;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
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

    public String getUser_emchat_name() {
        return user_emchat_name;
    }

    public void setUser_emchat_name(String user_emchat_name) {
        this.user_emchat_name = user_emchat_name;
    }

    public String getReal_name_state() {
        return real_name_state;
    }

    public void setReal_name_state(String real_name_state) {
        this.real_name_state = real_name_state;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getIs_black() {
        return is_black;
    }

    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }

    public List<String> getImg() {
        return img;
    }

    /**
     * The caller's list is kept as is, so later changes to it show through getImg.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }
}
