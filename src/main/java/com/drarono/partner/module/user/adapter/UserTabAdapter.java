/*
 * Grid adapter whose rows inflate adapter_usertab_item, with matching arrays of six labels and six
 * drawable ids. getCount reports 0, so an AdapterView asks it for no rows, and getView only
 * inflates or reuses the item layout, using neither array.
 */
package com.drarono.partner.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarono.partner.R;

public class UserTabAdapter extends BaseAdapter {

  private String[] gridItemText = {"我的二维码","系统消息","修改密码","意见反馈","易车APP","敬请期待..."};

  private Integer[] drawableID = {R.drawable.chat_voice_call_receive,
      R.drawable.chatting_biaoqing_btn_enable,
      R.drawable.chatting_biaoqing_btn_normal,
      R.drawable.default_avatar,
      R.drawable.chat_video_call_receive,
      R.drawable.btn_jiangjia_select};

  public int getCount()
  {
    return 0;
  }

  public Object getItem(int pos)
  {
    return null;
  }

  public long getItemId(int pos)
  {
    return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View itemView = convertView;
    if (itemView == null) {
      // Inflating with the parent and false applies the parent's layout params without attaching
      // the view, since the AdapterView attaches it itself.
      itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.adapter_usertab_item, parent, false);
    }

    return itemView;
  }}
