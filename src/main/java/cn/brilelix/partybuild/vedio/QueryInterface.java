package cn.brilelix.partybuild.vedio;

import cn.brilelix.partybuild.vedio.bean.VideoBean;

import java.util.HashMap;
import java.util.List;

/**
 * Hears how a VideoUtil query of the device's videos goes.
 */
public interface QueryInterface {
    void startQuery();

    /**
     * @param flag   1 when the query ran, -1 when it failed
     * @param byFolder the videos found, by the folder that holds them
     */
    void finishQuery(int flag, HashMap<String, List<VideoBean>> byFolder);
}
