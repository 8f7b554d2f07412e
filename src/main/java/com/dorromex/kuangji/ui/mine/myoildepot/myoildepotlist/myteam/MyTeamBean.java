/*
 * Holds one parsed team response: the caller's superior, a member total kept as text, and one page
 * of team members. MyTeamPresenter passes it to the view, which shows the superior and total in
 * the header and appends team_list to the adapter's list. All fields stay null until set.
 */
package com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist.myteam;

import java.util.List;

public class MyTeamBean {

    /**
     * showData reads the nickname, id and thumbnail from this object on every response to decide
     * whether the superior row is shown.
     */
    private MySuperiorBean my_superior;
    /**
     * This is a string, not a number: showData treats empty or "0" as no count and shows the bare
     * title; any other value is placed in the title.
     */
    private String all_number;
    /**
     * One page of members. The activity compares the accumulated row count against pages of ten to
     * decide whether to ask for more.
     */
    private List<TeamListBean> team_list;

    public MySuperiorBean getMy_superior() {
        return my_superior;
    }

    public void setMy_superior(MySuperiorBean my_superior) {
        this.my_superior = my_superior;
    }

    public String getAll_number() {
        return all_number;
    }

    public void setAll_number(String all_number) {
        this.all_number = all_number;
    }

    public List<TeamListBean> getTeam_list() {
        return team_list;
    }

    public void setTeam_list(List<TeamListBean> team_list) {
        this.team_list = team_list;
    }

    /**
     * One member row. The adapter uses nickname, creation time and thumbnail, and the activity
     * passes user_emchat_name to the profile screen when the avatar is tapped.
     */
    public static class TeamListBean {

        private String user_id;
        private String user_nick_name;
        private String user_emchat_name;
        private String user_logo_thumb;
        private String user_create_time;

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

        public String getUser_emchat_name() {
            return user_emchat_name;
        }

        public void setUser_emchat_name(String user_emchat_name) {
            this.user_emchat_name = user_emchat_name;
        }

        public String getUser_logo_thumb() {
            return user_logo_thumb;
        }

        public void setUser_logo_thumb(String user_logo_thumb) {
            this.user_logo_thumb = user_logo_thumb;
        }

        public String getUser_create_time() {
            return user_create_time;
        }

        public void setUser_create_time(String user_create_time) {
            this.user_create_time = user_create_time;
        }
    }

    /**
     * The superior shown in the header. When both nickname and user_id are empty, the header row
     * is hidden.
     */
    public static  class MySuperiorBean {
        private String user_id;
        private String user_logo_thumb;
        private String user_nick_name;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_logo_thumb() {
            return user_logo_thumb;
        }

        public void setUser_logo_thumb(String user_logo_thumb) {
            this.user_logo_thumb = user_logo_thumb;
        }

        public String getUser_nick_name() {
            return user_nick_name;
        }

        public void setUser_nick_name(String user_nick_name) {
            this.user_nick_name = user_nick_name;
        }
    }
}
