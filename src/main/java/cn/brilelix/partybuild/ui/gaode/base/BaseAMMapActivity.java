/*
 * Base class for map screens. When the activity is created it asks for fine and coarse location
 * permission, and it shows a toast for each permission that is denied. It forwards resume, pause,
 * save-state and destroy to the injected MapView. If a subclass layout has no matching MapView,
 * the field stays null and each forwarding call is skipped.
 */
package cn.brilelix.partybuild.ui.gaode.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import com.amap.api.maps.MapView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 高德地图基类
 */
@EActivity
public abstract class BaseAMMapActivity extends ToolBarBaseActivity {

    /**
     * Marks the location permission request. Results that carry any other code are passed to the
     * superclass.
     */
    private static final  int REQUEST_CODE = 1;
    @ViewById
    protected MapView mapView;

    /**
     * Both location permissions are requested together, though only fine location is checked
     * before asking.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The permission request is issued before the superclass onCreate runs.
        checkMPermission();
        super.onCreate(savedInstanceState);
    }

    /**
     *申请定位权限
     */
    private void checkMPermission() {
        // Runtime permissions exist only from API 23. Below that nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != (PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(permissions,REQUEST_CODE);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // For this request code, each denied entry shows its own toast, so denying both
        // permissions shows two toasts. Granted permissions need no action here.
        if(requestCode != REQUEST_CODE)
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        else {
            for(int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.d("REQUEST_CODE", "拒绝");
                    Toast.makeText(getApplicationContext(),"权限申请失败！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover subclasses whose layout has no map view.
        if(mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mapView != null) {
            mapView.onDestroy();
        }
    }
}
