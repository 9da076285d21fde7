/*
 * Shows a list of Surveillance items in a RecyclerView, one row per item, using the channel list
 * row layout. onCreateViewHolder inflates the row and wraps it in ViewHolder, which finds the
 * row's three views once; onBindViewHolder then fills those views from the item at the given
 * position.
 */
package cn.brilelix.partybuild.activity.surveillance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;

import java.util.List;

public class SurveillanceAdapter extends BaseAdapter {

    /**
     * The list is handed to BaseAdapter, which exposes it as mList; every element must be a
     * Surveillance, since binding casts each one.
     */
    public SurveillanceAdapter(Context context, List list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.fragment_channel_list_item));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // An element of any other type throws ClassCastException here.
        Surveillance mSurveillance = (Surveillance) mList.get(position);
        ViewHolder mViewHolder = (ViewHolder) holder;
        // Every row gets the same icon; the item supplies only the two texts.
        mViewHolder.channelThumbnail.setImageResource(R.drawable.common_channel_icon_ptz);
        mViewHolder.channelName.setText(mSurveillance.getName());
        mViewHolder.channelInfo.setText(mSurveillance.getShortName());

        // Colors are set on every bind rather than once in the holder, so a recycled row always
        // ends with an opaque black name and opaque grey info.
        mViewHolder.channelName.setTextColor(0xFF000000);
        mViewHolder.channelInfo.setTextColor(0xFF888888);
    }

    /**
     * Holds one row's views, looked up once per inflated row so that binding does no repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView channelThumbnail;
        private TextView channelName;
        private TextView channelInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            channelThumbnail = itemView.findViewById(R.id.channelListChannel);
            channelName = itemView.findViewById(R.id.channelListChannelName);
            channelInfo = itemView.findViewById(R.id.channelListChannelInfo);
        }
    }

}
