/*
 * Plain holder for one followed public account: four string fields with a getter and setter each,
 * no checks or defaults, so a field stays null until set.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.likenumber;

/**
 * A followed public account.
 */
public class LikeNumberBean {
    /**
     * Identifies the followed account, kept apart from user_id below.
     */
    private String public_number_id;
    private String user_id;
    private String name;
    private String logo;

    public String getPublic_number_id() {
        return public_number_id;
    }

    public void setPublic_number_id(String public_number_id) {
        this.public_number_id = public_number_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
