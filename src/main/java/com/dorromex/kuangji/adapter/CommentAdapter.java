/*
 * Binds the comment entries of a CircleDetailBean to ListView rows. setData replaces the backing
 * list and asks the list to redraw. For each row, getView chooses between a reply layout, which
 * shows the commenter and the person replied to, and a plain layout that shows only the comment
 * text. In both cases it also sets the author name, time and avatar.
 */
package com.dorromex.kuangji.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorromex.kuangji.R;
import com.dorromex.kuangji.ui.found.circlefriends.circledetail.CircleDetailBean;
import com.dorromex.kuangji.util.XImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * This is null until setData is called; getCount treats that as an empty list, but getItem
     * needs data to be set first.
     */
    private List<CircleDetailBean.CommentBean> mData;

    public CommentAdapter(Activity context) {
        mContext = context;
    }

    public void setData(List<CircleDetailBean.CommentBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (holder == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_comment, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_user_nick_name = (TextView) convertView.findViewById(R.id.tv_user_nick_name);
            holder.tv_reply_user_nick_name = (TextView) convertView.findViewById(R.id.tv_reply_user_nick_name);
            holder.user_pic = (CircleImageView) convertView.findViewById(R.id.user_pic);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CircleDetailBean.CommentBean bean = mData.get(position);
        if (bean != null) {
            String user_nick_name = bean.getUser_nick_name();
            String reply_user_nick_name = bean.getReply_user_nick_name();
            // The reply layout applies only when both names are non-empty. For example, commenter
            // "Ann" replying to "Bob" shows "Ann", the reply marker and "Bob :", followed by the
            // content.
            if (!TextUtils.isEmpty(user_nick_name) && !TextUtils.isEmpty(reply_user_nick_name)) {
                holder.tv_reply_user_nick_name.setVisibility(View.VISIBLE);
                holder.tv_user_nick_name.setVisibility(View.VISIBLE);
                holder.tv_huifu.setVisibility(View.VISIBLE);
                holder.tv_reply_user_nick_name.setText(reply_user_nick_name + " :");
                holder.tv_user_nick_name.setText(user_nick_name);
                holder.tv_content.setText(bean.getComment_content());
            } else {
                holder.tv_reply_user_nick_name.setVisibility(View.GONE);
                holder.tv_user_nick_name.setVisibility(View.GONE);
                holder.tv_content.setText(bean.getComment_content());
            }

            // This is set whichever branch ran, so the author name appears even when the reply
            // labels are hidden; an empty nickname gives an empty label.
            holder.tv_name.setText(bean.getUser_nick_name());
            holder.tv_time.setText(bean.getCreate_time());
            // The avatar URL is the fixed base address followed by the bean's thumbnail path.
            XImage.loadImage(holder.user_pic, "https://app.host.example/" + bean.getUser_logo_thumb());
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_user_nick_name;
        TextView tv_huifu;
        TextView tv_reply_user_nick_name;
        TextView tv_content;
        TextView tv_name;
        CircleImageView user_pic;
        TextView tv_time;
    }
}
