/*
 * Plays one local video file in a VideoView with a MediaController, and keeps the playback
 * position and paused state across pause and resume and across instance-state saving. onPause
 * records both values, onSaveInstanceState and onRestoreInstanceState carry them in a Bundle, and
 * onResume seeks to the position and restarts playback unless the video was paused.
 */
package cn.brilelix.partybuild.vedio;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseThemeActivity;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseThemeActivity{

    private static final String KEY_CUR_POS = "key_cur_pos";
    private static final String KEY_IS_PAUSE = "key_is_pause";

    @ViewById(R.id.videoView)
     VideoView mVideoView;
    private MediaController mMediaController;
    @Extra
    String path;

    /**
     * Position in milliseconds from VideoView.getCurrentPosition; it starts at 0, so the first
     * resume seeks to the beginning.
     */
    private int curPos;
    /**
     * Stays false until a pause finds the video stopped, so a fresh start plays automatically.
     */
    private boolean isPause;

    @AfterViews
    void setView(){
         // With no path, no video source or controller is set, and mMediaController stays null.
         if(!TextUtils.isEmpty(path)){
             final File file = new File(path);
             mVideoView.setVideoPath(file.getAbsolutePath());
             mMediaController= new MediaController(this);
             mVideoView.setMediaController(mMediaController);
         }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.seekTo(curPos);
        if(!isPause){
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        curPos = mVideoView.getCurrentPosition();
        isPause = !mVideoView.isPlaying();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CUR_POS,curPos);
        outState.putBoolean(KEY_IS_PAUSE,isPause);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this before onResume, so these restored values are the ones onResume seeks
        // to and checks.
        curPos = (int)savedInstanceState.get(KEY_CUR_POS);
        isPause = (boolean)savedInstanceState.get(KEY_IS_PAUSE);
    }

    @Override
    protected void onDestroy() {
        // the controller is only created when a path was given
        if (mMediaController != null) {
            mMediaController.removeAllViews();
        }
        super.onDestroy();
    }
}
