/*
 * Holds one entry of the list that RelateToMePresenter receives from its post request and hands to
 * the view's showData. Every field is a String, and each getter and setter pair only returns or
 * stores its field, with no checks or conversion. Empty or null values from the response therefore
 * pass through unchanged.
 */
package com.dorromex.kuangji.ui.found.circlefriends.relatetome;

public class RelateToMeBean {

    /**
     * Unlike the other fields, this one has no private modifier, so classes in the same package
     * can read and write it directly as well as through its accessors.
     */
    String community_content;
    private String comment_praise_reply_id;
    private String user_id;
    private String community_id;
    private String comment_content;
    /**
     * Kept as a String: no parsing or formatting of the time happens here, so any conversion is up
     * to the code that displays it.
     */
    private String create_time;
    private String reply_user_id;
    /**
     * Stored exactly as given; unlike the game adapter's image path, nothing here joins it with a
     * base address.
     */
    private String community_image_url;
    private String user_nick_name;
    private String user_logo;
    private String code;

    public String getCommunity_content() {
        return community_content;
    }

    public void setCommunity_content(String community_content) {
        this.community_content = community_content;
    }

    public String getComment_praise_reply_id() {
        return comment_praise_reply_id;
    }

    public void setComment_praise_reply_id(String comment_praise_reply_id) {
        this.comment_praise_reply_id = comment_praise_reply_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getCommunity_image_url() {
        return community_image_url;
    }

    public void setCommunity_image_url(String community_image_url) {
        this.community_image_url = community_image_url;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
