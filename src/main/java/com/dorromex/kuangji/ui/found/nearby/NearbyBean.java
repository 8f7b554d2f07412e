/*
 * Plain data holder for one nearby user: five string fields, each with a getter and setter that
 * read or write it unchanged. Nothing is checked, so null or empty values pass straight through.
 */
package com.dorromex.kuangji.ui.found.nearby;

/**
 * A user near the signed-in user.
 */
public class NearbyBean {
    private String user_id;
    private String user_nick_name;
    private String user_signature;
    private String user_logo_thumb;
    /**
     * The distance is kept as a string, so any unit or format comes with the value, and no
     * arithmetic is done on it here.
     */
    private String distance;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }

    public String getUser_logo_thumb() {
        return user_logo_thumb;
    }

    public void setUser_logo_thumb(String user_logo_thumb) {
        this.user_logo_thumb = user_logo_thumb;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
