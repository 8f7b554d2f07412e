/*
 * Holds one app user matched from the phone book, with a getter and setter for each of its seven
 * string fields and no checks. TelAdapter reads sortLetters for its section headers and section
 * lookup, and the name and phone for each row.
 */
package com.dorromex.kuangji.ui.contacts.tel;

/**
 * A user whose phone is in the phone book; friend_state "0": already a friend. sortLetters: the A-Z section.
 */
public class TelBean {
    private String user_id;
    private String user_phone;
    private String user_nick_name;
    private String user_logo_thumb;
    private String user_emchat_name;
    private String friend_state;
    /**
     * Must hold at least one character on every bean handed to TelAdapter, since it calls
     * charAt(0) and equals on this value.
     */
    private String sortLetters;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getUser_logo_thumb() {
        return user_logo_thumb;
    }

    public void setUser_logo_thumb(String user_logo_thumb) {
        this.user_logo_thumb = user_logo_thumb;
    }

    public String getUser_emchat_name() {
        return user_emchat_name;
    }

    public void setUser_emchat_name(String user_emchat_name) {
        this.user_emchat_name = user_emchat_name;
    }

    public String getFriend_state() {
        return friend_state;
    }

    public void setFriend_state(String friend_state) {
        this.friend_state = friend_state;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
