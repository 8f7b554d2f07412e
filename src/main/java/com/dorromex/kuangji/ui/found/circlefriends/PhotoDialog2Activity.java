/*
 * Offers camera, album or cancel. Either source is launched for a result. onActivityResult turns
 * the captured or picked image into a file path, wraps it as a single TImage in an ArrayList extra
 * and finishes with RESULT_OK. Cancel closes without setting a result, and a result with no usable
 * path leaves the screen open.
 */
package com.dorromex.kuangji.ui.found.circlefriends;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.base.BaseActivity;
import com.dorromex.kuangji.util.FileUtil;
import com.dorromex.kuangji.util.ImageUtil;
import com.jph.takephoto.model.TImage;

import java.io.File;
import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Takes a picture or picks one from the album, and hands it back as "images", a list of TImage.
 */
public class PhotoDialog2Activity extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /**
     * Set when the camera is launched and read back in onActivityResult, because the camera app
     * writes the photo to this file instead of returning it.
     */
    private File cameraFile;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_photo_dialog);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
    }

    @OnClick({R.id.tv_camera, R.id.tv_album, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                // Named after the current time in milliseconds, so each capture gets a new file.
                cameraFile = new File(FileUtil.getSDPath(), System.currentTimeMillis() + ".jpg");
                // A FileProvider content URI is used because newer Android versions reject raw
                // file URIs passed to other apps; the authority must match the provider declared
                // in the manifest.
                Uri output = FileProvider.getUriForFile(this, "com.dorromex.kuangji.fileprovider", cameraFile);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
                break;
            case R.id.tv_album:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture ends here, with no result set and the screen still
        // open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A camera result carries no usable data, so its path comes from cameraFile; an album
        // result needs the content URI in data, which ImageUtil resolves to a path.
        String path = requestCode == REQUEST_CAMERA ? cameraFile.getAbsolutePath()
                : data == null || data.getData() == null ? null : ImageUtil.getUriPath(data.getData(), this);
        // With no path, nothing is returned and the screen stays open.
        if (path != null) {
            ArrayList<TImage> images = new ArrayList<>();
            images.add(new TImage(path));
            setResult(RESULT_OK, new Intent().putExtra("images", images));
            finish();
        }
    }
}
