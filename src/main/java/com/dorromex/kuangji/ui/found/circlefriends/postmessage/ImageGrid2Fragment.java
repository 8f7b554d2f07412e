/*
 * Lets the user pick pictures from the device. It walks the public DCIM and Pictures folders on
 * external storage, turns every .jpg, .jpeg and .png file into an ImageItem, and shows them in a
 * grid. Tapping a cell toggles it in the chosen list, up to the limit the hosting activity's
 * intent carries. After each tap the grid redraws its tick marks and the done button shows the
 * count. Tapping done sets the chosen list as the activity's OK result and finishes it.
 */
package com.dorromex.kuangji.ui.found.circlefriends.postmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic.CustomConstants;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic.ImageDisplayer;
import com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic.ImageItem;
import com.dorromex.kuangji.util.currency.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures in the device's camera and picture folders; the chosen ones go back to the
 * caller as CustomConstants.EXTRA_IMAGE_LIST, at most the caller's
 * CustomConstants.EXTRA_CAN_ADD_IMAGE_SIZE of them.
 */
public class ImageGrid2Fragment extends Fragment {
    /**
     * Filled by collect() inside onCreateView; grid positions index straight into this list, so
     * its order is the order the files were listed.
     */
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * An ArrayList because it is put into the result intent as a Serializable extra. contains and
     * remove use reference identity, since ImageItem does not override equals.
     */
    private final ArrayList<ImageItem> chosen = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_grid, container, false);
        final GridView grid = (GridView) view.findViewById(R.id.gridview);
        final TextView tvDone = (TextView) view.findViewById(R.id.tv_done);
        final Activity activity = getActivity();
        // Falls back to CustomConstants.MAX_IMAGE_SIZE when the intent has no limit.
        // PostMessageActivity passes MAX_IMAGE_SIZE minus the pictures it already holds, so with 3
        // held this is MAX_IMAGE_SIZE − 3.
        final int max = activity.getIntent().getIntExtra(CustomConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);
        // DCIM is scanned before Pictures, so files from the camera folder come first in the grid.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        grid.setAdapter(new ArrayAdapter<ImageItem>(activity, R.layout.item_image_grid, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid offers one, so every view state must be
                // set on each call, including hiding the tick mark.
                View cell = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_image_grid, parent, false);
                ImageItem item = getItem(position);
                // Items from collect() have a null thumbnailPath, so displayBmp loads the full
                // file.
                ImageDisplayer.getInstance(activity).displayBmp((ImageView) cell.findViewById(R.id.image), item.thumbnailPath, item.sourcePath);
                cell.findViewById(R.id.iv_selected).setVisibility(chosen.contains(item) ? View.VISIBLE : View.GONE);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                ImageItem item = images.get(position);
                // A tap on a chosen picture always removes it, even at the limit; only adding is
                // refused once the limit is reached.
                if (chosen.contains(item)) {
                    chosen.remove(item);
                } else if (chosen.size() >= max) {
                    // Returns before the counter and grid update, so nothing changes except the
                    // toast.
                    ToastUtils.showShortToastSafe("最多选择" + max + "张图片");
                    return;
                } else {
                    chosen.add(item);
                }
                // Reads chosen/max: after two picks with a limit of 6 it shows 2/6.
                tvDone.setText("完成(" + chosen.size() + "/" + max + ")");
                ((ArrayAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        tvDone.setText("完成(0/" + max + ")");
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the list even when nothing was picked; a caller that appends it then
                // adds nothing.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(CustomConstants.EXTRA_IMAGE_LIST, chosen));
                activity.finish();
            }
        });
        return view;
    }

    /**
     * Recurses into every subfolder and keeps files whose lower-cased name ends in .jpg, .jpeg or
     * .png. So IMG.JPG is kept, while .gif or .webp files are not.
     */
    private void collect(File dir) {
        File[] files = dir.listFiles();
        // listFiles() returns null when the folder does not exist, cannot be read or is not a
        // directory; that folder is then skipped rather than failing the scan.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(new ImageItem(null, file.getAbsolutePath()));
            }
        }
    }
}
