/*
 * Holds the oil-field data as plain values with getters and setters and no logic. The top level
 * holds sign-in text and a sign flag, one nested notice, one nested user record and a list of
 * digger records. OilFieldPresenter receives it wrapped in LazyResponse and passes getData()
 * unchanged to the view's showData. Every scalar field, including counts, amounts, times and
 * flags, is a String, so numeric or boolean use must parse it and cope with null or non-numeric
 * text. Nothing is validated or defaulted, and unset fields stay null.
 */
package com.dorromex.kuangji.ui.found.oilfield;

import java.util.List;

/**
 * Field names keep their underscore spelling, and each getter and setter repeats it, so renaming a
 * field means renaming its accessors in step.
 */
public class OilFieldBean {

    /**
     * Stays null until set, so readers of getLatest_notice() must check it before reaching the id
     * or title.
     */
    private LatestNoticeBean latest_notice;
    /**
     * Also null until set; the user's balances live here, not at the top level.
     */
    private UserInfoBean user_info;
    /**
     * The same list reference is stored and returned with no copy, so changes made through
     * getDigger_list() are seen by every holder of this bean. It may be null or empty.
     */
    private List<DiggerListBean> digger_list;
    /**
     * The instruction text and its author are separate values; setting one leaves the other
     * unchanged.
     */
    private String sign_instructions;
    private String sign_instructions_author;
    /**
     * A flag held as text rather than a boolean, so its meaning depends on the string a caller
     * compares it with.
     */
    private String is_sign;

    public String getSign_instructions() {
        return sign_instructions;
    }

    public void setSign_instructions(String sign_instructions) {
        this.sign_instructions = sign_instructions;
    }

    public String getSign_instructions_author() {
        return sign_instructions_author;
    }

    public void setSign_instructions_author(String sign_instructions_author) {
        this.sign_instructions_author = sign_instructions_author;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public LatestNoticeBean getLatest_notice() {
        return latest_notice;
    }

    public void setLatest_notice(LatestNoticeBean latest_notice) {
        this.latest_notice = latest_notice;
    }

    public List<DiggerListBean> getDigger_list() {
        return digger_list;
    }

    public void setDigger_list(List<DiggerListBean> digger_list) {
        this.digger_list = digger_list;
    }

    /**
     * Notice record with a push-history id and a title, both text and both null until set.
     */
    public static class LatestNoticeBean {

        private String push_history_id;
        private String title;

        public String getPush_history_id() {
            return push_history_id;
        }

        public void setPush_history_id(String push_history_id) {
            this.push_history_id = push_history_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * User record. Gold, silver and oil amounts and digger_count are all strings, so any sum or
     * comparison must parse them first and handle null.
     */
    public static class UserInfoBean {
        private String user_type;
        private String user_nick_name;
        private String user_logo_thumb;
        private String user_gold;
        private String user_silver;
        private String user_oil;
        /**
         * A count held as text; nothing here ties it to the size of digger_list or keeps the two
         * in step.
         */
        private String digger_count;

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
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

        public String getUser_gold() {
            return user_gold;
        }

        public void setUser_gold(String user_gold) {
            this.user_gold = user_gold;
        }

        public String getUser_silver() {
            return user_silver;
        }

        public void setUser_silver(String user_silver) {
            this.user_silver = user_silver;
        }

        public String getUser_oil() {
            return user_oil;
        }

        public void setUser_oil(String user_oil) {
            this.user_oil = user_oil;
        }

        public String getDigger_count() {
            return digger_count;
        }

        public void setDigger_count(String digger_count) {
            this.digger_count = digger_count;
        }
    }

    /**
     * One entry of digger_list. It holds two identifiers, id and digger_id, as separate fields,
     * and nothing here relates one to the other.
     */
    public static class DiggerListBean {
        private String digger_type;
        private String id;
        /**
         * Owner id kept as text; no check that it matches any user record.
         */
        private String user_id;
        private String digger_id;

        private String digger_oil;
        /**
         * The add, scrap and work-end times are raw strings; no format is fixed or parsed here.
         */
        private String add_time;
        private String scrap_time;
        private String work_end_time;
        /**
         * Flag kept as text, like is_working below.
         */
        private String is_already_scrap;
        /**
         * Percentage kept as text, so a progress display must parse it and handle null or a bad
         * value.
         */
        private String oil_percent;

        /**
         * Text flag read only by whoever compares its value; no default is set.
         */
        private String is_working;

        public String getDigger_type() {
            return digger_type;
        }

        public void setDigger_type(String digger_type) {
            this.digger_type = digger_type;
        }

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

        public String getDigger_id() {
            return digger_id;
        }

        public void setDigger_id(String digger_id) {
            this.digger_id = digger_id;
        }

        public String getDigger_oil() {
            return digger_oil;
        }

        public void setDigger_oil(String digger_oil) {
            this.digger_oil = digger_oil;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getScrap_time() {
            return scrap_time;
        }

        public void setScrap_time(String scrap_time) {
            this.scrap_time = scrap_time;
        }

        public String getWork_end_time() {
            return work_end_time;
        }

        public void setWork_end_time(String work_end_time) {
            this.work_end_time = work_end_time;
        }

        public String getIs_already_scrap() {
            return is_already_scrap;
        }

        public void setIs_already_scrap(String is_already_scrap) {
            this.is_already_scrap = is_already_scrap;
        }

        public String getOil_percent() {
            return oil_percent;
        }

        public void setOil_percent(String oil_percent) {
            this.oil_percent = oil_percent;
        }

        public String getIs_working() {
            return is_working;
        }

        public void setIs_working(String is_working) {
            this.is_working = is_working;
        }
    }
}
