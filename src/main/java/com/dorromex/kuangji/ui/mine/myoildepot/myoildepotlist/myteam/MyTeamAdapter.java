/*
 * Binds each member row of the team list: nickname and join time go into text views, and the
 * avatar is loaded from its relative thumbnail path. Avatar taps are reported to the hosting
 * activity's item-child listener.
 */
package com.dorromex.kuangji.ui.mine.myoildepot.myoildepotlist.myteam;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.util.XImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyTeamAdapter extends BaseQuickAdapter<MyTeamBean.TeamListBean,BaseViewHolder> {
    public MyTeamAdapter(List<MyTeamBean.TeamListBean> data) {
        super(R.layout.my_team_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTeamBean.TeamListBean item) {
        // Registering the avatar as a child click target is what lets MyTeamctivity open that
        // member's profile.
        helper.setText(R.id.name, item.getUser_nick_name()).
                setText(R.id.time, item.getUser_create_time())
        .addOnClickListener(R.id.profile_image)
        ;
        String user_logo_thumb = item.getUser_logo_thumb();
        XImage.loadImage((CircleImageView) helper.getView(R.id.profile_image), "https://app.example/"+user_logo_thumb);
    }

}
