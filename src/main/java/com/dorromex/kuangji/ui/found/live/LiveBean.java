/*
 * Data holder for one live entry, with an id, a user name, profile text and a logo path. The logo
 * is a relative path, which LiveAdapter prefixes with the server address before loading the image.
 */
package com.dorromex.kuangji.ui.found.live;

public class LiveBean {

    private String id;
    private String  live_username;
    private String  personal_profile;
    private String  user_logo;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLive_username() {
        return live_username;
    }

    public void setLive_username(String live_username) {
        this.live_username = live_username;
    }

    public String getPersonal_profile() {
        return personal_profile;
    }

    public void setPersonal_profile(String personal_profile) {
        this.personal_profile = personal_profile;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }



}
