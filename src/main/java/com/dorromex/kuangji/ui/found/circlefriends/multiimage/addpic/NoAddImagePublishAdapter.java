/*
 * Fills a grid with the chosen images, one cell per list entry, each with a delete icon. Tapping
 * delete opens a confirmation dialog; confirming removes the entry, saves the remaining list as
 * JSON under the temporary-images preference key, and refreshes the grid. bindList swaps the
 * backing list without refreshing, so callers must call notifyDataSetChanged themselves.
 */
package com.dorromex.kuangji.ui.found.circlefriends.multiimage.addpic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.found.circlefriends.dialog.CenterActionDialog;

import java.util.ArrayList;
import java.util.List;

public class NoAddImagePublishAdapter extends BaseAdapter {

    private Activity            mContext;
    private List<ImageItem>     mDataList = new ArrayList<ImageItem>();
    SharedPreferences sp;

    public NoAddImagePublishAdapter(Activity context, List<ImageItem> dataList){
        mContext = context;
        mDataList = dataList;
        sp = mContext.getSharedPreferences(CustomConstants.APPLICATION_NAME, Activity.MODE_PRIVATE);
    }
    public void bindList(List<ImageItem> dataList){
        mDataList = dataList;
    }
    /**
     * 仅图片本身
     *
     * @return
     */
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a list of exactly MAX_IMAGE_SIZE items maps positions directly. Otherwise each
        // position is shifted down by one, so with 3 items position 0 returns null, position 1
        // returns item 0 and position 3 returns item 2.
        return (mDataList != null && mDataList.size() == CustomConstants.MAX_IMAGE_SIZE
                ? mDataList.get(position)
                : (mDataList != null && position - 1 >= 0 && position <= mDataList
                .size()) ? mDataList.get(position - 1) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is not reused, hence the
        // suppressed ViewHolder lint check.
        View view = View.inflate(mContext, R.layout.item_publish, null);
        ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
        ImageView imageDel = (ImageView) view.findViewById(R.id.item_grid_image_delete);

            ImageItem item = mDataList.get(position);
            // 显示图片
            ImageDisplayer.getInstance(mContext).displayBmp(imageIv, item.thumbnailPath,
                    item.sourcePath);
        imageDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialogShow(position);
            }
        });
        return view;
    }
    // 根据 position 判断该位置是否为添加按钮
    private boolean isShowAddItem(int position) {
        // The slot just past the last image counts as the add slot, so a null or empty list makes
        // position 0 that slot.
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }
    public void deleteDialogShow(final int position){
        CenterActionDialog dialog = new CenterActionDialog(mContext);
        dialog.setActionString("您确认删除吗？","确认","取消");
        dialog.setActionListener(new CenterActionDialog.ActionLisenter() {
            @Override
            public void sureAction() {
                // Removes by the index captured when the cell was built, then commits and
                // refreshes, in that order, so the stored JSON matches what the grid redraws.
                mDataList.remove(position);
                sp.edit().putString(CustomConstants.PREF_TEMP_IMAGES, JSON.toJSONString(mDataList)).commit();
                notifyDataSetChanged();
            }

            @Override
            public void cancelAction() {

            }
        });
        dialog.show();
    }
}
