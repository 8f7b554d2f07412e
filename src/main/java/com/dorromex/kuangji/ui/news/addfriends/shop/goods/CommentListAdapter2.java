/*
 * Fills one row per goods comment with the author name, time, text and avatar, a one-to-five star
 * rating, an optional grid of attached photos and an optional nested list of replies. The star
 * count comes from the comment's rank string. The photo grid and reply list each hide their view
 * when their data is absent. Because rows are recycled, both of those branches set visibility
 * either way, so a row does not keep another comment's photos or replies.
 */
package com.dorromex.kuangji.ui.news.addfriends.shop.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.news.addfriends.shop.goods.commentlist.ReplyAdapter;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.widget.MyListView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter2 extends BaseQuickAdapter<GoodsInfoBean.GoodsCommentBean, BaseViewHolder> {

    private Activity context;
    /**
     * The adapter and list fields are reassigned for each row that has replies, so they hold only
     * the last bound row's data.
     */
    ReplyAdapter adapter;
    List<String> list;

    public CommentListAdapter2(List<GoodsInfoBean.GoodsCommentBean> data, Activity context) {
        super(R.layout.comment_list_item, data);
        this.context = context;
        adapter = new ReplyAdapter(context);
        list = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfoBean.GoodsCommentBean item) {
        helper.setText(R.id.name, item.getUser_name())
                .setText(R.id.time, item.getAdd_time())
                .setText(R.id.content, item.getContent());
        XImage.loadImage((ImageView) helper.getView(R.id.profile_image), "https://app.example/" + item.getHead_pic());

        // Rank is a string: "3" shows star1 to star3 and hides star4 and star5. Any other value,
        // including "0", leaves the star views as they were.
        String rank = item.getGoods_rank();
        if (rank.equals("5")) {
            helper.getView(R.id.star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.star3).setVisibility(View.VISIBLE);
            helper.getView(R.id.star4).setVisibility(View.VISIBLE);
            helper.getView(R.id.star5).setVisibility(View.VISIBLE);
        } else if (rank.equals("4")) {
            helper.getView(R.id.star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.star3).setVisibility(View.VISIBLE);
            helper.getView(R.id.star4).setVisibility(View.VISIBLE);
            helper.getView(R.id.star5).setVisibility(View.GONE);
        } else if (rank.equals("3")) {
            helper.getView(R.id.star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.star3).setVisibility(View.VISIBLE);
            helper.getView(R.id.star4).setVisibility(View.GONE);
            helper.getView(R.id.star5).setVisibility(View.GONE);
        } else if (rank.equals("2")) {
            helper.getView(R.id.star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.star3).setVisibility(View.GONE);
            helper.getView(R.id.star4).setVisibility(View.GONE);
            helper.getView(R.id.star5).setVisibility(View.GONE);
        } else if (rank.equals("1")) {
            helper.getView(R.id.star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.star2).setVisibility(View.GONE);
            helper.getView(R.id.star3).setVisibility(View.GONE);
            helper.getView(R.id.star4).setVisibility(View.GONE);
            helper.getView(R.id.star5).setVisibility(View.GONE);
        }

        NineGridView nineGridView = helper.getView(R.id.custom_gridview);
        MyListView listview = helper.getView(R.id.listview);

        if (item.getImg() != null && item.getImg().size() > 0) {
            nineGridView.setVisibility(View.VISIBLE);
            // Each photo string serves as both the thumbnail and the full-size URL; the host is
            // added only when the loader displays it.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for (String s : item.getImg()) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(s);
                info.setBigImageUrl(s);
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(context, imageInfo));
            // setImageLoader is static, so this call replaces one loader shared by every grid, and
            // each row with photos installs an identical one.
            NineGridView.setImageLoader(new NineGridView.ImageLoader() {
                @Override
                public void onDisplayImage(Context context, ImageView imageView, String url) {
                    XImage.loadImage(imageView, "https://shop.example/" + url);
                }

                @Override
                public Bitmap getCacheImage(String url) {
                    // Returning null means no cached bitmap is offered to the grid.
                    return null;
                }
            });
        } else {
            nineGridView.setVisibility(View.GONE);
        }
        list = new ArrayList<>();
        list = item.getReply_list();
        // A null reply list and an empty one both hide the nested list.
        if (list == null || list.size() == 0) {
            listview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.VISIBLE);
            // A fresh ReplyAdapter for each row keeps rows from sharing one adapter's reply data.
            adapter = new ReplyAdapter(context);
            adapter.setData(list);
            listview.setAdapter(adapter);
        }
    }
}
