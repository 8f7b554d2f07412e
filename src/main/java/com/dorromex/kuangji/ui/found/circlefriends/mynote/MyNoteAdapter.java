/*
 * Binds each post to a row that shows the author, time, text, address, like and comment counts,
 * and either a video thumbnail or an image grid. Taps on the delete, like and comment views are
 * only registered here; the activity's child click listener handles them. Taps on the row, the
 * video thumbnail and the report view start other activities directly from this class. Comparing
 * the current user's id with the post's author decides whether the row offers delete or report.
 */
package com.dorromex.kuangji.ui.found.circlefriends.mynote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.MyApplication;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.found.circlefriends.ReportActivity;
import com.dorromex.kuangji.ui.found.circlefriends.circledetail.CircleDetailActivity;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.PostMessageBean;
import com.dorromex.kuangji.ui.found.circlefriends.postmessage.videoplay.VideoPlayActivity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyNoteAdapter extends BaseQuickAdapter<PostMessageBean.CommunityBean, BaseViewHolder> {
    private Activity context;

    public MyNoteAdapter(List<PostMessageBean.CommunityBean> data, Activity mcontext) {
        // Every row inflates item_circle_friends, and the adapter shares the caller's list instead
        // of copying it.
        super(R.layout.item_circle_friends, data);
        this.context = mcontext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PostMessageBean.CommunityBean item) {
        helper.setText(R.id.user_name, item.getUser_nick_name())
                .setText(R.id.item_time, item.getCreate_time())
                .setText(R.id.view_content, item.getCommunity_content())
                .setText(R.id.tv_address, item.getCommunity_address())
                .setText(R.id.sum_good, item.getLike_count() + "人点赞")
                .setText(R.id.sum_comment, item.getComment_count() + "人评论")
                .addOnClickListener(R.id.tv_delete2)
                .addOnClickListener(R.id.iv_like)
                .addOnClickListener(R.id.iv_comment);


        // Rows are recycled, so each visibility is set in both branches. Otherwise a reused row
        // would keep the previous post's state.
        if (TextUtils.isEmpty(item.getCommunity_address())) {
            helper.getView(R.id.ll_address).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_address).setVisibility(View.VISIBLE);
        }

        String id = AccountUtils.getUserId(context);

        // When the stored user id matches the post's author, the row shows tv_delete2 for
        // deleting. For anyone else it shows tv_delete, which opens the report screen further
        // down.
        if (id.equals(item.getUser_id())) {
            helper.getView(R.id.tv_delete).setVisibility(View.GONE);
            helper.getView(R.id.tv_delete2).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_delete2).setVisibility(View.GONE);
        }

        // The sign value "1" selects the liked icon; any other value selects the unliked one.
        if (item.getSign().equals("1")) {
            helper.getView(R.id.iv_like).setBackgroundResource(R.drawable.social_icon_good_s);
        } else {
            helper.getView(R.id.iv_like).setBackgroundResource(R.drawable.social_icon_good_n);
        }

        RelativeLayout rel = helper.getView(R.id.rel_video);
        ImageView img = helper.getView(R.id.img_video);


        // The avatar path from the server is relative, so the server base is prefixed.
        XImage.loadImage((CircleImageView) helper.getView(R.id.user_pic), "https://app.host.example/" + item.getUser_logo_thumb());
        NineGridView nineGridView = helper.getView(R.id.custom_gridview);

        // Type "2" marks a video post: the video block is shown with its thumbnail and the image
        // grid is hidden.
        if (item.getCommunity_type().equals("2")) {
            rel.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            final String community_video_url = item.getCommunity_video_url();
            String community_video_thumb = item.getCommunity_video_thumb();

            XImage.loadGoods(img, "https://app.host.example/" + community_video_thumb);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    // The video path gets a separate media host prefix, while the thumbnail uses
                    // the main server base.
                    intent.putExtra("path", "https://media.host.example/" + community_video_url);
                    context.startActivity(intent);
                }
            });
        } else {
            rel.setVisibility(View.GONE);
            // A null or empty image list hides the grid entirely.
            if (item.getImages() == null || item.getImages().size() <= 0) {
                nineGridView.setVisibility(View.GONE);
            } else {
                nineGridView.setVisibility(View.VISIBLE);
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (String url : item.getImages()) {
                    ImageInfo info = new ImageInfo();
                    // The same relative URL serves as both thumbnail and full image. The server
                    // base is added only when the loader below displays it.
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }

                nineGridView.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
                // The image loader is static on NineGridView, so setting it here replaces the
                // loader for every grid. Returning null from getCacheImage supplies no cached
                // bitmap.
                NineGridView.setImageLoader(new NineGridView.ImageLoader() {
                    @Override
                    public void onDisplayImage(Context context, ImageView imageView, String url) {
                        MyApplication.setImage("https://app.host.example/" + url, imageView, true, null);
                    }

                    @Override
                    public Bitmap getCacheImage(String url) {
                        return null;
                    }
                });
            }
        }

        // Tapping anywhere on the row opens the detail screen by community id, which is the same
        // screen the comment icon opens.
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("community_id", item.getCommunity_id());
                context.startActivity(intent);
            }
        });

        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, ReportActivity.class);
                in.putExtra("community_id", item.getCommunity_id());
                context.startActivity(in);
            }
        });
    }
}
