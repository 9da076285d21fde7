/*
 * Application class that sets up the app's shared services once per process start: native
 * libraries and the push service first, then Fresco image loading, the default Realm database, the
 * X5 web core and the small-video recorder's cache folder. onCreate runs these steps in that fixed
 * order before any activity opens. The class also offers a toast helper that may be called from
 * any thread, and it forces a default resource configuration.
 */
package cn.brilelix.partybuild.application;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import cn.brilelix.partybuild.demo.push.DSSPush;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.ToastUtils;

import com.android.business.exception.BusinessException;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.smtt.sdk.QbSdk;
import com.zero.smallvideorecord.DeviceUtils;
import com.zero.smallvideorecord.JianXiCamera;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.UiThread;

@EApplication
public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        initSurveillance();
        initFresco();
        initRealm();
        initTbs();
        initSmallVideo();
    }

    private void initSurveillance() {
        // System.loadLibrary throws UnsatisfiedLinkError if a library is absent; that error is not
        // caught, so a missing library stops onCreate.
        loadLibrary();
        DSSPush dssPush = new DSSPush();
        try {
            dssPush.init(getApplicationContext());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    private void loadLibrary() {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("dsl");
        System.loadLibrary("dslalien");
        System.loadLibrary("DPRTSPSDK");
        System.loadLibrary("PlatformRestSDK");
        System.loadLibrary("PlatformSDK");
        System.loadLibrary("netsdk");
        System.loadLibrary("CommonSDK");
    }

    private void initFresco() {
        Fresco.initialize(this);
    }

    /**
     * AndroidAnnotations posts this call to the main thread. A String is shown as it is; an
     * Integer is treated as a string resource id, shown and also logged; null and other types are
     * ignored.
     */
    @UiThread
    public void showToastInUI(Object message) {
        if (message == null) return;
        if (message instanceof String) {
            ToastUtils.showShort(this, (String) message);
        } else if (message instanceof Integer) {
            Integer error = (Integer) message;
            ToastUtils.showShort(this, error.intValue());
            Loger.d(getString(error.intValue()));
        }
    }

    private void initTbs() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Loger.d("QbSdk", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    public static void initSmallVideo() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // On ZTE devices the path depends on whether the public Downloads folder exists; if it
        // does not, "/sdcard/" in its path becomes "/sdcard-ext/". Other devices use a zero folder
        // inside Downloads.
        if (DeviceUtils.isZte()) {
            if (file.exists()) {
                JianXiCamera.setVideoCachePath(file+"/+/");
            } else {
                JianXiCamera.setVideoCachePath(file.getPath().replace("/sdcard/", "/sdcard-ext/") + "/susong/");
            }
        } else {
            JianXiCamera.setVideoCachePath(file + "/zero/");
        }
        //初始化拍摄SDK
        JianXiCamera.initialize(false, null);
    }

    private void initRealm() {
        Realm.init(this);
        // When stored data needs a migration, the whole Realm file is deleted instead, so local
        // data is lost on any schema change.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A new default Configuration is applied on every call, so resources ignore device
        // settings such as font scale.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();    //设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
