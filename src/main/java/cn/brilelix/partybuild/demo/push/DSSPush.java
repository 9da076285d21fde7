package cn.brilelix.partybuild.demo.push;

import android.content.Context;

import com.android.business.exception.BusinessException;

/**
 * The video-surveillance platform's push messages: set up once, at app start, with the
 * application's context.
 */
public class DSSPush {
    private static Context appContext;

    public void init(Context context) throws BusinessException {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
