/*
 * Shows one post as a list header above its comments. loadViewLayout inflates the header, keeps
 * its views in fields and attaches the presenter. processLogic wires the listeners and starts the
 * first load. Every change goes through send, which posts to the server, shows the reply's info
 * and, when the status is 1, calls presenter.lists again. showData then redraws the header and the
 * comments from the fresh data.
 */
package com.dorromex.kuangji.ui.found.circlefriends.circledetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.adapter.CommentAdapter;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.lookbigimg.LookBigImgActivity;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.lookbigimg.PhotoEntity;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.XImage;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.mylhyl.circledialog.CircleDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;
import okhttp3.Response;

/**
 * One post (extra "community_id") with its pictures, likes and comments. Tapping a comment
 * replies to its writer; a long press deletes it.
 */
public class CircleDetailActivity extends BaseActivity implements CircleDetailContract.View {
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.edt_comment)
    EditText edtComment;
    @BindView(R.id.tv_send)
    TextView tvSend;

    CircleDetailContract.Presenter presenter;
    CommentAdapter adapter;
    String community_id;
    /**
     * Empty means a plain comment on the post; a comment tap sets it to that writer's id, and
     * sending resets it to empty.
     */
    String reply_user_id = "";
    /**
     * These header views are looked up by hand, because ButterKnife.bind runs before the header is
     * inflated.
     */
    CircleImageView userPic;
    TextView userName;
    TextView itemTime;
    TextView viewContent;
    TextView sumGood;
    TextView sumComment;
    ImageView ivLike;
    NineGridView nineGridView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_circle_detail);
        ButterKnife.bind(this);
        tvTitle.setText("详情");
        // Read once; every later request and reload uses this field.
        community_id = getIntent().getStringExtra("community_id");
        View head = LayoutInflater.from(this).inflate(R.layout.circle_detail_head, listview, false);
        userPic = (CircleImageView) head.findViewById(R.id.user_pic);
        userName = (TextView) head.findViewById(R.id.user_name);
        itemTime = (TextView) head.findViewById(R.id.item_time);
        viewContent = (TextView) head.findViewById(R.id.view_content);
        sumGood = (TextView) head.findViewById(R.id.sum_good);
        sumComment = (TextView) head.findViewById(R.id.sum_comment);
        ivLike = (ImageView) head.findViewById(R.id.iv_like);
        nineGridView = (NineGridView) head.findViewById(R.id.custom_gridview);
        // Added before setAdapter, which older ListView versions require. It is marked not
        // selectable, so the header itself never triggers the item listeners below.
        listview.addHeaderView(head, null, false);
        adapter = new CommentAdapter(this);
        listview.setAdapter(adapter);
        presenter = new CircleDetailPresenter(ctx);
        presenter.attachView(this);
    }

    @Override
    protected void processLogic() {
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes use the same send path as comments, so the like icon changes only after
                // the reload reaches showData.
                send(UrlUtils.community_like, params());
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header row, and getItemAtPosition goes through the
                // list's header-wrapping adapter, so position 1 maps to the first comment.
                CircleDetailBean.CommentBean comment = (CircleDetailBean.CommentBean) parent.getItemAtPosition(position);
                reply_user_id = comment.getUser_id();
                edtComment.setHint("回复 " + comment.getUser_nick_name());
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Declared final so the dialog's click listener can still read it after this
                // method returns.
                final CircleDetailBean.CommentBean comment = (CircleDetailBean.CommentBean) parent.getItemAtPosition(position);
                new CircleDialog.Builder(CircleDetailActivity.this)
                        .setText("确定要删除该条评论吗?")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HttpParams params = params();
                                params.put("comment_id", comment.getComment_id());
                                // The delete request carries the token and post id from params()
                                // plus this comment's id.
                                send(UrlUtils.post_delete2, params);
                            }
                        })
                        .show();
                // Returning true consumes the long press, so onItemClick does not also fire and
                // set a reply target.
                return true;
            }
        });
        presenter.lists(community_id);
    }

    /**
     * Builds the part shared by every request, the token and this post's id, in a new object each
     * time, so callers can add their own keys.
     */
    private HttpParams params() {
        HttpParams params = new HttpParams();
        params.put("token", AccountUtils.getUserToken(ctx));
        params.put("community_id", community_id);
        return params;
    }

    /**
     * Posts a change to this post, shows the server's answer and, on success, reloads the post.
     */
    private void send(String url, HttpParams params) {
        OkGoRequest.post(url, this, params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // Uses opt calls, so a missing info shows an empty toast, and a missing status
                    // counts as 0 and skips the reload.
                    JSONObject json = new JSONObject(s);
                    ToastUtils.showShortToastSafe(json.optString("info"));
                    if (json.optInt("status") == 1) {
                        presenter.lists(community_id);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; no toast or reload follows.
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.btnLeft, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_send:
                String content = edtComment.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected here, so no request is
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToastSafe("请输入评论内容");
                    return;
                }
                HttpParams params = params();
                params.put("comment_content", content);
                params.put("reply_user_id", reply_user_id);
                send(UrlUtils.post_update_comment, params);
                // The box, hint and reply target are reset right after posting, without waiting
                // for the reply, so the next comment starts out plain.
                edtComment.setText("");
                edtComment.setHint("评论");
                reply_user_id = "";
                break;
        }
    }

    @Override
    public void showData(CircleDetailBean data) {
        userName.setText(data.getUser_nick_name());
        itemTime.setText(data.getCreate_time());
        viewContent.setText(data.getCommunity_content());
        // Each count is joined to a fixed suffix; for example, 3 becomes "3人点赞".
        sumGood.setText(data.getLike_count() + "人点赞");
        sumComment.setText(data.getComment_count() + "人评论");
        // Only the string "1" selects the _s icon; any other value, null included, selects the _n
        // icon.
        ivLike.setBackgroundResource("1".equals(data.getSign()) ? R.drawable.social_icon_good_s : R.drawable.social_icon_good_n);
        // The avatar is a relative path placed after a fixed host, while the picture URLs below
        // are used as given.
        XImage.loadImage(userPic, "https://app.host.example/" + data.getUser_logo_thumb());
        final List<ImageInfo> infos = new ArrayList<>();
        for (String url : data.getImages()) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(url);
            info.setBigImageUrl(url);
            infos.add(info);
        }
        // Hidden when the post has no pictures, so an empty grid takes no space in the header.
        nineGridView.setVisibility(infos.isEmpty() ? View.GONE : View.VISIBLE);
        nineGridView.setAdapter(new NineGridViewClickAdapter(this, infos) {
            @Override
            protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                // All of the post's pictures are passed, and index tells LookBigImgActivity which
                // one to open first; tapping the third picture sends 2.
                ArrayList<PhotoEntity> photos = new ArrayList<>();
                for (ImageInfo info : imageInfo) {
                    photos.add(new PhotoEntity(info.bigImageUrl, 0));
                }
                Intent intent = new Intent(context, LookBigImgActivity.class);
                intent.putExtra("imgBeen", photos);
                intent.putExtra("position", index);
                context.startActivity(intent);
            }
        });
        adapter.setData(data.getComments());
    }

    @Override
    public void onEmpty() {
        // Shows a toast only; the screen stays open with whatever it showed before.
        ToastUtils.showShortToastSafe("动态不存在");
    }

    @Override
    public void onNetError() {
    }
}
