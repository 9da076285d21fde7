/*
 * Gives every screen shared plumbing: a Retrofit built on first use, whose interceptor adds the
 * stored cookie header and saves any cookies the server sets; toast and progress-dialog calls that
 * can come from any thread; intent helpers that put extras by runtime type; click and operation
 * debouncing; and a hook that lets a web page handle the back key first. The isDestroy flag, set
 * in onDestroy, stops dialogs and error toasts once the screen is gone.
 */
package cn.brilelix.partybuild.activity.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.util.Prefs_;
import cn.brilelix.partybuild.util.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit2.Retrofit;

/**
 * Base of every screen: the shared Retrofit with the session cookie, toasts and the progress
 * dialog from any thread, and opening other screens with extras of any type.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Smallest gap in milliseconds between two accepted clicks, used by hasClick.
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * Smallest gap in milliseconds between two runs of one operation, used by hasOperOnceTime.
     */
    private static final long OPER_INTERVAL = 2000;

    @Extra
    protected String loginFlag;
    @Pref
    protected Prefs_ myPrefs;

    /**
     * Set in onDestroy. UI tasks queued before then check it so they don't touch a finished
     * screen.
     */
    protected boolean isDestroy;
    private Retrofit retrofit;
    private ProgressDialog progressDialog;
    private WebBackListener webBackListener;
    /**
     * Both times come from SystemClock.elapsedRealtime, so changes to the wall clock don't affect
     * them.
     */
    private long lastClickTime;
    private long lastOperTime;

    public interface WebBackListener {
        /**
         * @return true when the web page went back itself, so the screen stays
         */
        boolean onWebBackListener();
    }

    public Prefs_ getMyPrefs() {
        return myPrefs;
    }

    /**
     * Built on first use and then reused for every request of this screen. Each screen instance
     * has its own.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) retrofit = getRetrofitUtil(null).setRetrofit();
        return retrofit;
    }

    /**
     * A RetrofitUtil for a request that needs its own timeouts. A null listener sends and keeps
     * the session cookie.
     */
    public RetrofitUtil getRetrofitUtil(RetrofitUtil.IInterceptorListener listener) {
        // Each call builds a new RetrofitUtil, so a caller can set its own timeouts without
        // changing the shared instance that getRetrofit returns.
        return new RetrofitUtil().setInterceptor(true)
                .addIInterceptorListener(listener != null ? listener : this::proceedWithCookies);
    }

    /**
     * Sends the stored cookie string and merges any Set-Cookie answers into it by cookie name, so
     * a new value replaces the old one and other cookies stay. Example: stored "a=1;b=2" and a
     * header "b=3; Path=/" give "a=1;b=3".
     */
    private Response proceedWithCookies(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        String cookies = myPrefs.cookies().get();
        if (!TextUtils.isEmpty(cookies)) {
            request = request.newBuilder().header("Cookie", cookies).build();
        }
        Response response = chain.proceed(request);
        // When the server sets no cookie, the stored string is left as it is.
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            // Insertion order is kept, so stored cookies keep their place and new names go to the
            // end.
            Map<String, String> merged = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(cookies)) {
                for (String pair : cookies.split(";")) merged.put(pair.split("=", 2)[0].trim(), pair.trim());
            }
            for (String setCookie : setCookies) {
                // Only the name=value part before the first semicolon is kept; attributes such as
                // Path or Expires are dropped.
                String pair = setCookie.split(";", 2)[0];
                merged.put(pair.split("=", 2)[0].trim(), pair);
            }
            StringBuilder sb = new StringBuilder();
            for (String pair : merged.values()) {
                if (sb.length() > 0) sb.append(";");
                sb.append(pair);
            }
            myPrefs.cookies().put(sb.toString());
        }
        return response;
    }

    /**
     * Shows a String as is, or an Integer as a string resource, from any thread.
     */
    public void showToastInUI(final Object message) {
        // A null message shows nothing. Types other than String and Integer are also ignored
        // inside the UI task.
        if (message == null) return;
        runOnUiThread(() -> {
            if (message instanceof String) {
                ToastUtils.showShort(this, (String) message);
            } else if (message instanceof Integer) {
                ToastUtils.showShort(this, (Integer) message);
            }
        });
    }

    public void showProgressDialog(int title, int message) {
        // One dialog is made per screen and reused, so repeated calls only change its title and
        // text. The user can't cancel it, so every path that shows it must reach
        // dismissProgressDialog or checkException.
        runOnUiThread(() -> {
            // Skipped once the screen is destroyed, since this task may run after onDestroy.
            if (isDestroy) return;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            progressDialog.setTitle(title);
            progressDialog.setMessage(getString(message));
            progressDialog.show();
        });
    }

    @UiThread
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @UiThread
    protected void loadError() {
        // Runs on the UI thread and stays silent for a destroyed screen.
        if (!isDestroy) showToastInUI(R.string.serverdata_error);
    }

    /**
     * Loads the screen's data again; screens with data override it.
     */
    protected void refreshData() {
    }

    public void openActivity(Class<?> c) {
        openActivity(c, null);
    }

    public void openActivity(Class<?> c, String key, Object val) {
        startActivity(putExtra(new Intent(this, c), key, val));
    }

    public void openActivity(Class<?> c, Map<String, Object> extras) {
        startActivity(putExtras(new Intent(this, c), extras));
    }

    public void openActivityForResult(Class<?> c, int requestCode) {
        openActivityForResult(c, requestCode, null);
    }

    public void openActivityForResult(Class<?> c, int requestCode, Map<String, Object> extras) {
        startActivityForResult(putExtras(new Intent(this, c), extras), requestCode);
    }

    /**
     * A null map adds no extras. Each entry goes through putExtra.
     */
    private static Intent putExtras(Intent intent, Map<String, Object> extras) {
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    /**
     * Puts the value by its runtime type, so the receiver reads it with the matching getter.
     */
    @SuppressWarnings("unchecked")
    private static Intent putExtra(Intent intent, String key, Object val) {
        // The order of the branches matters: an ArrayList whose first element is Parcelable goes
        // in as a parcelable list, and Parcelable is tested before Serializable. A null or
        // unmatched value adds nothing. An empty ArrayList fails the first list test and falls
        // through to Serializable.
        if (val instanceof String) intent.putExtra(key, (String) val);
        else if (val instanceof Integer) intent.putExtra(key, (Integer) val);
        else if (val instanceof Long) intent.putExtra(key, (Long) val);
        else if (val instanceof Boolean) intent.putExtra(key, (Boolean) val);
        else if (val instanceof Double) intent.putExtra(key, (Double) val);
        else if (val instanceof Float) intent.putExtra(key, (Float) val);
        else if (val instanceof ArrayList && !((ArrayList<?>) val).isEmpty()
                && ((ArrayList<?>) val).get(0) instanceof Parcelable) {
            intent.putParcelableArrayListExtra(key, (ArrayList<? extends Parcelable>) val);
        } else if (val instanceof Parcelable) intent.putExtra(key, (Parcelable) val);
        else if (val instanceof Serializable) intent.putExtra(key, (Serializable) val);
        else if (val instanceof Bundle) intent.putExtra(key, (Bundle) val);
        return intent;
    }

    /**
     * @return true when this click follows the previous one too closely, and is to be dropped
     */
    public boolean hasClick() {
        // Every call records the time, dropped ones included, so steady tapping faster than every
        // 500 ms keeps being dropped. Example: with taps at 1000, 1300 and 1700 ms, the second and
        // third each come under 500 ms after the one before.
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return tooSoon;
    }

    /**
     * @return true when the same operation was started moments ago, and is not to be repeated
     */
    protected boolean hasOperOnceTime() {
        long now = SystemClock.elapsedRealtime();
        // The zero check lets the very first operation through. With starts at 5000 and 6500 ms,
        // the second is dropped because 1500 < 2000.
        boolean tooSoon = lastOperTime != 0 && now - lastOperTime < OPER_INTERVAL;
        lastOperTime = now;
        return tooSoon;
    }

    /**
     * @return true when the answer is an interruption or no answer, and the caller stops
     */
    protected boolean checkException(String servData) {
        // The dialog is closed first on every path, including a usable answer.
        dismissProgressDialog();
        // "interrupted" ends the call with no toast. An empty or null answer shows the
        // server-error toast.
        if ("interrupted".equals(servData)) return true;
        if (TextUtils.isEmpty(servData)) {
            showToastInUI(R.string.server_error);
            return true;
        }
        return false;
    }

    public boolean isShowPic() {
        return true;
    }

    /**
     * Shows a picture; a relative address is completed with the server's.
     */
    public void showPic(String picUrl, SimpleDraweeView pic) {
        // A relative path is prefixed with the server address. A null path, or isShowPic returning
        // false, loads the server root instead.
        if (isShowPic() && picUrl != null) {
            if (!picUrl.startsWith("http")) picUrl = "https://partybuild.example/" + picUrl;
            pic.setImageURI(Uri.parse(picUrl));
        } else {
            pic.setImageURI(Uri.parse("https://partybuild.example/"));
        }
    }

    public void setWebBackListener(WebBackListener webBackListener) {
        this.webBackListener = webBackListener;
    }

    @Override
    public void onBackPressed() {
        // The listener sees the back key first; when it returns true, the screen stays open.
        if (webBackListener != null && webBackListener.onWebBackListener()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Set before the dialog is dismissed and before super.onDestroy, so tasks still queued see
        // the screen as gone.
        isDestroy = true;
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }
}
