/*
 * Shows small square video tiles, five per screen width, each with a delete button that passes its
 * bean to a HandleDel. An item whose display name is "default_selector010" gets its own view type:
 * its delete button is hidden and no thumbnail is loaded from its thumb path. Items with no path
 * show a bundled resource image. For a path starting with "http", a frame is extracted on a new
 * thread and posted back to the UI thread. Other items load their media store thumbnail file. The
 * icon's tag holds the bound bean, so background results land only if the tile still shows that
 * bean.
 */
package cn.brilelix.partybuild.vedio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

public class VideoMiniAdapter extends BaseAdapter {

    /**
     * Receives delete clicks; it is also checked when a holder is created, to decide whether that
     * holder's delete button is visible.
     */
    private HandleDel mHandleDel;

    public void setHandleDel(HandleDel handleDel) {
        this.mHandleDel = handleDel;
    }

    private int width;

    public VideoMiniAdapter(Context context, List b) {
        super(context, b);
        WindowManager wm = cxt.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // A fifth of the screen width with nothing subtracted; the 8 px margins are added outside
        // the cell, e.g. 1080 / 5 = 216 px per tile.
        width = outMetrics.widthPixels / 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The sentinel display name alone picks the view type; beans are compared by name, not by
        // identity.
        if ("default_selector010".equals(((VideoBean) mList.get(position)).getDisplayName()))
            return ITEM_TYPE.TYPE_DEFAULT.ordinal();
        else
            return ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // True for normal items, so only they can show the delete button.
        ViewHolder holder = new ViewHolder(inflateViewLayout(parent, R.layout.adapter_mini_phone), viewType != ITEM_TYPE.TYPE_DEFAULT.ordinal());
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = layoutParams.width;
        ((GridLayoutManager.LayoutParams) layoutParams).setMargins(8, 8, 8,
                8);
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final VideoBean videoBean = (VideoBean) mList.get(position);
        final ViewHolder _holder = (ViewHolder) holder;
        // Tag records the bean this holder shows now; the async paths compare against it because
        // the holder may be rebound while a frame is being extracted.
        _holder.icon.setTag(videoBean);
        _holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandleDel != null)
                    mHandleDel.handleDel(videoBean);
            }
        });
        // No path at all: a bundled resource, addressed by its numeric id, is shown as a
        // placeholder.
        if (TextUtils.isEmpty(videoBean.getPath())) {
            // 无视频路径时显示占位图
            Uri uri = Uri.parse("res://" + cxt.getPackageName() + "/2131231517");
            load(uri, _holder.icon, width, width);
        } else {
            if (videoBean.getPath().startsWith("http")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap;
                        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            // On API 14 and up, the overload taking a header map is used, here
                            // with an empty map.
                            if (Build.VERSION.SDK_INT >= 14) {
                                mmr.setDataSource(videoBean.getPath(), new HashMap<String, String>());
                            } else {
                                mmr.setDataSource(videoBean.getPath());
                            }
                            bitmap = mmr.getFrameAtTime();
                        } catch (Exception ex) {
                            // Stays null on failure, so the success post below is skipped and only
                            // the fallback image is posted.
                            bitmap = null;
                            cxt.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 取帧失败时显示默认背景图
                                    Uri uri = Uri.parse("res://" + cxt.getPackageName() + "/2131231545");
                                    if (_holder.icon.getTag() == videoBean)
                                        load(uri, _holder.icon, width, width);
                                }
                            });
                        } finally {
                            try {
                                // Released in every case; an exception from release itself is
                                // swallowed so it cannot replace the result.
                                mmr.release();
                            } catch (Exception ignored) {
                            }
                        }
                        final Bitmap finalBitmap = bitmap;
                        if (finalBitmap != null) {
                            cxt.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Identity check: if the holder now shows another bean, the
                                    // extracted frame is dropped.
                                    if (_holder.icon.getTag() == videoBean)
                                        _holder.icon.setImageBitmap(finalBitmap);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                // The sentinel item with a non-http path loads nothing, keeping whatever image the
                // icon already has.
                if (!"default_selector010".equals(videoBean.getDisplayName())) {
                    Uri uri = Uri.parse("file://" + videoBean.getThumbPath());
                    load(uri, _holder.icon, width, width);
                }
            }
        }

    }

    protected enum ITEM_TYPE {
        TYPE_DEFAULT, TYPE;
    }

    public interface HandleDel {
        void handleDel(VideoBean videoBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        ImageView del;

        public ViewHolder(View itemView) {
            super(itemView);
            del = itemView.findViewById(R.id.del);
            icon = itemView.findViewById(R.id.icon);
        }

        public ViewHolder(View itemView, boolean isAdd) {
            this(itemView);
            // Visibility is fixed when the holder is created, so a HandleDel set later does not
            // reveal delete buttons on holders that already exist.
            if (isAdd && mHandleDel != null)
                del.setVisibility(View.VISIBLE);
            else
                del.setVisibility(View.GONE);
        }
    }

}
