/*
 * Binds each game entry to the game_item row layout. It sets the title and description text, then
 * loads an image into a RoundImageView through XImage, using a URL made of a fixed base address
 * followed by the entry's img value.
 */
package com.dorromex.kuangji.ui.found.gamecenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.widget.RoundImageView;

import java.util.List;

public class GameCenterAdapter extends BaseQuickAdapter<GameCenterBean, BaseViewHolder> {
    public GameCenterAdapter(List<GameCenterBean> data) {
        super(R.layout.game_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameCenterBean item) {
        helper.setText(R.id.tv_title,item.getName()).setText(R.id.tv_des,item.getDesc());
        XImage.loadImage((RoundImageView) helper.getView(R.id.img),"https://app.service.example/"+item.getImg());
    }
}
