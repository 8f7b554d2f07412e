/*
 * Binds each payout account to an account_item row, choosing the label, the number field and the
 * icon from the account's type code.
 */
package com.dorromex.kuangji.ui.mine.withdrawals.account.accountlist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;

import java.util.List;

public class AccountListAdapter extends BaseQuickAdapter<AccountListBean, BaseViewHolder> {


    public AccountListAdapter(List<AccountListBean> data) {
        super(R.layout.account_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountListBean item) {
        // Type "1" shows the alipay_number field and type "2" the weixin_number field. Any other
        // value is shown as a bank card with bank_number. The real name is set on every row.
        String type = item.getType();
        if (type.equals("1")){
            helper.setText(R.id.tv_name,"支付宝");
            helper.setText(R.id.tv_account,"账号: "+item.getAlipay_number());
            helper.getView(R.id.img_type).setBackgroundResource(R.drawable.cash_icon_alipay);
        } else if (type.equals("2")){
            helper.setText(R.id.tv_name,"微信");
            helper.setText(R.id.tv_account,"账号: "+item.getWeixin_number());
            helper.getView(R.id.img_type).setBackgroundResource(R.drawable.cash_icon_wechat);
        }else{
            helper.setText(R.id.tv_name,"银行卡");
            helper.setText(R.id.tv_account,"卡号: "+item.getBank_number());
            helper.getView(R.id.img_type).setBackgroundResource(R.drawable.cash_icon_card);
        }
        helper.setText(R.id.tv_real_name,item.getUser_real_name());
    }
}
