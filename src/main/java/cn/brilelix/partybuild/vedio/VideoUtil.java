/*
 * Loads the device's MP4 videos from the media store on a background thread and groups them into
 * lists keyed by each file's parent folder path. The caller passes a QueryInterface. startQuery
 * runs on the calling thread before the worker starts. finishQuery runs on the worker thread, with
 * status 1 and the map when the query returns a cursor, or -1 and an empty map when it returns
 * none. For each video a micro thumbnail is generated first, so that the thumbnail table has a
 * row. That row's file path is then read into the VideoBean together with the path, duration, size
 * in KB and display name.
 */
package cn.brilelix.partybuild.vedio;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoUtil {

    /**
     * Receives the start and finish callbacks; when it is null, getAllVideoInfos returns without
     * querying.
     */
    private QueryInterface mQueryInterface;
    private Context mContext;

    public VideoUtil(Context context, QueryInterface queryInterface) {
        this.mContext = context;
        this.mQueryInterface = queryInterface;
    }

    /**
     * Returns at once; results arrive later through finishQuery on the background thread, so a
     * receiver that updates views has to switch to the UI thread itself.
     */
    public void getAllVideoInfos() {
        if (mQueryInterface == null) {
            return;
        }
        mQueryInterface.startQuery();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keys are parent folder absolute paths; each list keeps the cursor's order, so
                // inside a folder the newest-modified video comes first.
                HashMap<String, List<VideoBean>> list = new HashMap<>();
                //查找的是视频的uri
                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                //要查询的列
                String[] selection = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DISPLAY_NAME,//显示的视频的名称，也就是带.avi等后缀的
                        MediaStore.Video.Media.DATE_MODIFIED//视频最后一次修改的时间
                };
                //按视频的 MIME 类型查找
                String matchFile = "mime_type=?";
                // Only rows whose MIME type is exactly video/mp4 match; other video formats are
                // left out.
                String[] args = new String[]{"video/mp4"};
                String sort = MediaStore.Video.Media.DATE_MODIFIED + " desc";
                Cursor cursor = mContext.getContentResolver().query(videoUri, selection, matchFile, args, sort);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        int duriation = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                        // Bytes divided by 1024 with integer division, e.g. 1,536,000 bytes
                        // becomes 1500; a negative value falls back to the file's length on disk,
                        // divided the same way.
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                        if (size < 0) {
                            Loger.e("dml", "this video size < 0 " + path);
                            size = new File(path).length() / 1024;
                        }
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));

                        // 先生成缩略图，确保缩略图库中有记录
                        MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

                        String[] projection = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA};
                        //然后使用缩略图的uri去查找该图片的路径
                        Cursor cursor1 = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, "video_id=?", new String[]{id + ""}, null);
                        // Stays empty when no thumbnail row matches the video id; if several rows
                        // match, the last one read wins.
                        String thumbPath = "";
                        while (cursor1.moveToNext()) {
                            thumbPath = cursor1.getString(cursor1.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        }
                        cursor1.close();

                        // Grouping key example: a video at /sdcard/DCIM/a.mp4 is filed under
                        // /sdcard/DCIM.
                        File file = new File(path);
                        File parentFile = file.getParentFile();
                        String absolutePath = parentFile.getAbsolutePath();
                        if (list.containsKey(absolutePath)) {
                            list.get(absolutePath).add(new VideoBean(path, thumbPath, duriation, size, displayName, 0));
                        } else {
                            List<VideoBean> videoBeanList = new ArrayList<VideoBean>();
                            videoBeanList.add(new VideoBean(path, thumbPath, duriation, size, displayName, 0));
                            list.put(absolutePath, videoBeanList);
                        }
                    }
                    cursor.close();
                    // Reached only after every row has been added and the cursor closed, so the
                    // receiver gets the complete map.
                    mQueryInterface.finishQuery(1, list);
                } else {
                    // No cursor means the query failed; the receiver gets -1 and the still empty
                    // map.
                    mQueryInterface.finishQuery(-1, list);
                }

            }
        }).start();

    }

}
