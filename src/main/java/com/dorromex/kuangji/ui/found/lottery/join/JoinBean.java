/*
 * Plain holder for one participant record from the participants list request, with getters and
 * setters only and no logic. JoinAdapter reads the nickname, logo thumb and grade. JoinActivity
 * reads user_id when a row is tapped.
 */
package com.dorromex.kuangji.ui.found.lottery.join;

public class JoinBean {

    private String id;
    /**
     * Passed to FriendsInfoActivity as the "user_id" extra.
     */
    private String user_id;
    private String add_time;
    private String prize_id;
    private String status;
    private String prize_type;
    /**
     * Compared as text with "1", "2" and "3"; any other value shows no prize badge.
     */
    private String grade;
    /**
     * Displayed as the row's name.
     */
    private String user_nick_name;
    /**
     * Relative path that JoinAdapter prefixes with the app host before loading the avatar.
     */
    private String user_logo_thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPrize_id() {
        return prize_id;
    }

    public void setPrize_id(String prize_id) {
        this.prize_id = prize_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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
}
