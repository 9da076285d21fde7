// Stand-in for the small-video-record module's camera set-up (a local camera module, not served):
// keeps the values it is given and does nothing else; there is no camera to prepare.
package com.zero.smallvideorecord;

public class JianXiCamera {
    private static String videoCachePath;
    private static boolean debug;
    private static String logPath;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static void initialize(boolean isDebug, String logFolder) {
        debug = isDebug;
        logPath = logFolder;
    }
}
