/*
 * Holds one post with the comments under it as plain values: the author's nick name and logo
 * thumbnail, the text, the creation time, like and comment counts, a sign value, a list of image
 * strings and a list of CommentBean entries. Each getter returns exactly what its setter stored,
 * with no checks or copies. As a result, lists handed in stay shared with whoever set them, and
 * any field can be null until it is set. Counts and times are kept as strings, so arithmetic or
 * ordering on them needs parsing first.
 */
package com.dorromex.kuangji.ui.found.circlefriends.circledetail;

import java.util.List;

/**
 * One post with its comments.
 */
public class CircleDetailBean {
    private String user_nick_name;
    private String user_logo_thumb;
    private String community_content;
    private String create_time;
    /**
     * Kept as text, not a number; parse it before adding or comparing, and expect null if it was
     * never set.
     */
    private String like_count;
    private String comment_count;
    /**
     * An opaque string; nothing in this class reads or checks it.
     */
    private String sign;
    /**
     * The list object is stored as given, so later changes by whoever set it show through the
     * getter.
     */
    private List<String> images;
    /**
     * Comments in the order supplied; this class never sorts, filters or counts them, so the list
     * size need not match comment_count.
     */
    private List<CommentBean> comments;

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

    public String getCommunity_content() {
        return community_content;
    }

    public void setCommunity_content(String community_content) {
        this.community_content = community_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    /**
     * One comment on the post. Besides the writer's nick name it has a second nick name field,
     * reply_user_nick_name, and nothing here requires either one to be set.
     */
    public static class CommentBean {
        /**
         * The ids are strings, so compare them with equals, not ==.
         */
        private String comment_id;
        private String user_id;
        private String user_nick_name;
        private String user_logo_thumb;
        private String reply_user_nick_name;
        private String comment_content;
        private String create_time;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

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

        public String getUser_logo_thumb() {
            return user_logo_thumb;
        }

        public void setUser_logo_thumb(String user_logo_thumb) {
            this.user_logo_thumb = user_logo_thumb;
        }

        public String getReply_user_nick_name() {
            return reply_user_nick_name;
        }

        public void setReply_user_nick_name(String reply_user_nick_name) {
            this.reply_user_nick_name = reply_user_nick_name;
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
    }
}
