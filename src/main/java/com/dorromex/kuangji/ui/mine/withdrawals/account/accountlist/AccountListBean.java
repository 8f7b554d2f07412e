/*
 * Data holder for one withdrawal account: an id, a type, three account-number fields and the real
 * name, all strings read and written unchanged.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.account.accountlist;

/**
 * A withdrawal account: type 1 Alipay, 2 WeChat, 3 bank card.
 */
public class AccountListBean {
    private String id;
    /**
     * The type is a string, so callers must compare it as text such as "1", not as a number.
     */
    private String type;
    private String alipay_number;
    private String weixin_number;
    /**
     * The three number fields are independent; nothing here clears the ones that do not match the
     * type.
     */
    private String bank_number;
    private String user_real_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlipay_number() {
        return alipay_number;
    }

    public void setAlipay_number(String alipay_number) {
        this.alipay_number = alipay_number;
    }

    public String getWeixin_number() {
        return weixin_number;
    }

    public void setWeixin_number(String weixin_number) {
        this.weixin_number = weixin_number;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public String getUser_real_name() {
        return user_real_name;
    }

    public void setUser_real_name(String user_real_name) {
        this.user_real_name = user_real_name;
    }
}
