/*
 * Feeds a list of payment channel entries into a grid, one cell per entry showing the entry's name
 * and icon. Layout and view ids are looked up by name through ResourcesUtil at run time, not
 * through generated constants. Each inflated cell keeps its two views in a ViewHolder stored as
 * the view tag, so recycled cells skip those lookups.
 */
package com.valrovan.official.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.PayChannel;

import java.util.List;

/**
 * 充值渠道Adapter
 *
 */
public class PayChannelGridAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy. A null list gives an empty grid through
     * getCount.
     */
    private List<PayChannel.ChannelInfo> mChannels = null;

    public PayChannelGridAdapter(Context context, List<PayChannel.ChannelInfo> channelList) {
        mContext = context;
        mChannels = channelList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mChannels == null ? 0 : mChannels.size();
    }

    @Override
    public PayChannel.ChannelInfo getItem(int position) {
        return mChannels == null ? null : mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means the grid has no cell to recycle, so a new one is inflated
        // without attaching it to parent. Otherwise the tag set below supplies the cached views.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(ResourcesUtil.getInstance(mContext).getLayout("ln_pay_grid_item"), parent, false);

            holder = new ViewHolder();

            holder.iconImg = (ImageView) convertView.findViewById(ResourcesUtil.getInstance(mContext).getId("item_charge_img"));
            holder.titleTxt = (TextView) convertView.findViewById(ResourcesUtil.getInstance(mContext).getId("item_charge_txt"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayChannel.ChannelInfo chargeChannel = getItem(position);

        holder.titleTxt.setText(chargeChannel.getName());
        holder.iconImg.setImageResource(chargeChannel.getIconResId());

        return convertView;
    }

    private static class ViewHolder {
        private ImageView iconImg;
        private TextView titleTxt;
    }
}
