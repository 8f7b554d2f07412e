/*
 * Holds the reply for one public account's page: a SelfInfoBean with the account's profile and a
 * list of CommunityBean posts. MyNumberPresenter receives it whole and passes it unchanged to its
 * view. Every field is a plain value with a getter and setter; nothing is checked or given a
 * default, so the profile, the list and any field inside them may be null.
 */
package com.dorromex.kuangji.ui.contacts.publicnumber.mynumber;

import java.util.List;

/**
 * An account's profile and a page of its posts.
 */
public class MyNumberBean {
    private SelfInfoBean self_info;
    /**
     * No empty list is created here, so callers must allow for a null list as well as an empty
     * one.
     */
    private List<CommunityBean> community;

    public SelfInfoBean getSelf_info() {
        return self_info;
    }

    public void setSelf_info(SelfInfoBean self_info) {
        this.self_info = self_info;
    }

    public List<CommunityBean> getCommunity() {
        return community;
    }

    public void setCommunity(List<CommunityBean> community) {
        this.community = community;
    }

    /**
     * Profile of the account itself; its four fields line up by name with the "id",
     * "user_nick_name", "user_logo_thumb" and "des" extras that EditNumberActivity reads.
     */
    public static class SelfInfoBean {
        private String id;
        private String user_nick_name;
        /**
         * A path rather than a full address; the edit screen puts a fixed host in front of the
         * extra of this name before loading it.
         */
        private String user_logo_thumb;
        private String des;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }

    /**
     * One post; its ids, type and create_time stay strings exactly as received, with no parsing
     * here.
     */
    public static class CommunityBean {
        private String community_id;
        private String user_id;
        private String community_content;
        private String community_type;
        private String community_video_thumb;
        private String create_time;
        /**
         * Picture addresses of the post; null rather than empty when never set.
         */
        private List<String> images;

        public String getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(String community_id) {
            this.community_id = community_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCommunity_content() {
            return community_content;
        }

        public void setCommunity_content(String community_content) {
            this.community_content = community_content;
        }

        public String getCommunity_type() {
            return community_type;
        }

        public void setCommunity_type(String community_type) {
            this.community_type = community_type;
        }

        public String getCommunity_video_thumb() {
            return community_video_thumb;
        }

        public void setCommunity_video_thumb(String community_video_thumb) {
            this.community_video_thumb = community_video_thumb;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
