/*
 * Composes and uploads a moments post. processLogic seeds the picture list with the optional
 * "path" extra and shows it through NoAddImagePublishAdapter. The add button starts
 * ImageGrid2Activity with the remaining room, and the video button opens the system content
 * picker. onActivityResult then merges the returned pictures or records the video's path. post()
 * sends the text with either the video or the pictures, never both, and once the request succeeds
 * it returns RESULT_OK and finishes.
 */
package com.dorromex.kuangji.ui.found.circlefriends.postmessage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.net.JsonCallback;
import com.dorromex.kuangji.net.LazyResponse;
import com.dorromex.kuangji.net.OkGoRequest;
import com.dorromex.kuangji.net.UrlUtils;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic.CustomConstants;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic.ImageItem;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic.NoAddImagePublishAdapter;
import com.dorromex.kuangji.util.AccountUtils;
import com.dorromex.kuangji.util.ImageUtil;
import com.dorromex.kuangji.util.currency.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Writes a post to the moments: text with pictures (chosen in ImageGrid2Activity), or with a
 * video. The extra "path" is a picture shared into the app, or null. The result carries an
 * Intent, which tells the caller to reload its list.
 */
public class PostMessageActivity extends BaseActivity {
    /**
     * Request codes let onActivityResult tell which picker answered.
     */
    private static final int REQUEST_IMAGES = 100;
    private static final int REQUEST_VIDEO = 101;

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    /**
     * The same list object is handed to the adapter, and each change to it is followed by
     * notifyDataSetChanged.
     */
    List<ImageItem> images = new ArrayList<>();
    NoAddImagePublishAdapter adapter;
    /**
     * Null until a video is picked and resolved; once set, post() makes a video post and leaves
     * the pictures out.
     */
    String videoPath;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_post_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        String path = getIntent().getStringExtra("path");
        // A missing or empty extra leaves the list empty; a shared picture has no thumbnail, so
        // its full file is shown and sent.
        if (!TextUtils.isEmpty(path)) {
            images.add(new ImageItem(null, path));
        }
        tvTitle.setText("发表");
        tvRight.setText("发布");
        adapter = new NoAddImagePublishAdapter(this, images);
        gridview.setAdapter(adapter);
    }

    @OnClick({R.id.btnLeft, R.id.tv_right, R.id.img_add, R.id.tv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_right:
                post();
                break;
            case R.id.img_add:
                // Refuses before opening the picker when the list is full, so the picker is never
                // started with a limit of zero or less.
                if (images.size() >= CustomConstants.MAX_IMAGE_SIZE) {
                    ToastUtils.showShortToastSafe("最多选择" + CustomConstants.MAX_IMAGE_SIZE + "张图片");
                    return;
                }
                Intent intent = new Intent(this, ImageGrid2Activity.class);
                // The remaining room: with 2 pictures held, the picker may add MAX_IMAGE_SIZE − 2
                // more.
                intent.putExtra(CustomConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE - images.size());
                startActivityForResult(intent, REQUEST_IMAGES);
                break;
            case R.id.tv_video:
                // ACTION_GET_CONTENT with a video type lets any app that offers videos answer; the
                // Uri it returns is resolved to a file path in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_VIDEO);
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGES) {
            // Appends to what is already held; the total stays within MAX_IMAGE_SIZE only as far
            // as the picker keeps to the room passed to it.
            images.addAll((List<ImageItem>) data.getSerializableExtra(CustomConstants.EXTRA_IMAGE_LIST));
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_VIDEO && data.getData() != null) {
            // When this yields null, the label falls back to "视频" but videoPath stays null, so
            // post() still makes a picture post.
            videoPath = ImageUtil.getUriPath(data.getData(), this);
            tvVideo.setText(videoPath == null ? "视频" : new File(videoPath).getName());
        }
    }

    private void post() {
        String content = edtContent.getText().toString().trim();
        // A post needs at least one of text, pictures or video; whitespace-only text counts as
        // empty because of the trim above.
        if (TextUtils.isEmpty(content) && images.isEmpty() && videoPath == null) {
            ToastUtils.showShortToastSafe("请输入内容");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", AccountUtils.getUserToken(ctx));
        httpParams.put("community_content", content);
        if (videoPath != null) {
            // Type "2" is a video post with one file under video; type "1" is a text and picture
            // post with files under image0, image1 and so on, in list order.
            httpParams.put("community_type", "2");
            httpParams.put("video", new File(videoPath));
        } else {
            httpParams.put("community_type", "1");
            for (int i = 0; i < images.size(); i++) {
                // Sends the full source file, never the thumbnail.
                httpParams.put("image" + i, new File(images.get(i).sourcePath));
            }
        }
        // On success the super call runs first, then the toast, the result and finish.
        OkGoRequest.post(UrlUtils.post_update, this, httpParams, new JsonCallback<LazyResponse<Void>>(this, true) {
            @Override
            public void onSuccess(LazyResponse<Void> res, Call call, Response response) {
                super.onSuccess(res, call, response);
                ToastUtils.showShortToastSafe("发布成功");
                // An empty Intent is still passed, so a caller that checks its data for null sees
                // a result.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }
}
