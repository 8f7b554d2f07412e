/*
 * Plain holder for one public account: four string fields, each read and written through its own
 * getter and setter with no checks, so any field stays null until set.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber;

/**
 * A public account.
 */
public class PublicNumberBean {
    /**
     * Key of the account itself, kept apart from user_id below.
     */
    private String id;
    private String user_id;
    private String name;
    private String logo;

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
