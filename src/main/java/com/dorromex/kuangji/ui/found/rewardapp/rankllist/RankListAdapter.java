/*
 * Binds one leaderboard entry per row, showing the user's nick name, money value and avatar
 * thumbnail. The row's look depends on the ranking string. Ranks "1", "2" and "3" show a medal
 * image and a styled amount background. Any other rank shows the rank as text on a white
 * background. Every branch sets both rank views and the amount background, so a recycled row never
 * keeps the look of its previous rank.
 */
package com.dorromex.kuangji.ui.found.rewardapp.rankllist;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Uses the single rank_list_item layout for every row, backed by the list passed in.
 */
public class RankListAdapter extends BaseQuickAdapter<RankListBean, BaseViewHolder> {
    public RankListAdapter(List<RankListBean> lists) {
        super(R.layout.rank_list_item, lists);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankListBean item) {
        helper.setText(R.id.tv_name, item.getUser_nick_name());
        helper.setText(R.id.tv_jb, item.getMoney());
        // The avatar URL is a fixed base address followed by the entry's thumbnail path.
        XImage.loadImage(((CircleImageView)helper.getView(R.id.user_pic)),"https://app.example/"+ item.getUser_logo_thumb());
       // Ranking arrives as a string and is compared as text, so "1" matches but "01" falls to the
       // default branch.
       String rank=item.getRanking();
        if (rank.equals("1")){
            helper.getView(R.id.tv_jb).setBackgroundResource(R.drawable.button_bg10);
            helper.getView(R.id.tv_no).setVisibility(View.GONE);
            helper.getView(R.id.img_no).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_no).setBackgroundResource(R.drawable.rank_no1);
        }else  if (rank.equals("2")){
            helper.getView(R.id.tv_jb).setBackgroundResource(R.drawable.button_bg10);
            helper.getView(R.id.tv_no).setVisibility(View.GONE);
            helper.getView(R.id.img_no).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_no).setBackgroundResource(R.drawable.rank_no2);
        }else  if (rank.equals("3")){
            helper.getView(R.id.tv_jb).setBackgroundResource(R.drawable.button_bg10);
            helper.getView(R.id.tv_no).setVisibility(View.GONE);
            helper.getView(R.id.img_no).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_no).setBackgroundResource(R.drawable.rank_no3);
        }else {
            // Resets the background that the top-three branches may have set on this recycled
            // view.
            helper.getView(R.id.tv_jb).setBackgroundColor(Color.parseColor("#ffffffff"));
            helper.getView(R.id.tv_no).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_no).setVisibility(View.GONE);
            helper.setText(R.id.tv_no, item.getRanking());
        }
    }
}
