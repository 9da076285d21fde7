/*
 * Decides at start whether a stored user can skip the password form. With no stored user the form
 * stays; a stored user with a gesture saved for the same id gets the gesture pad; any other stored
 * user goes straight to the main screen. Password login posts the name and password on a
 * background thread, handles the answer on the UI thread, stores the returned user, and only then
 * opens the main screen.
 */
package cn.brilelix.partybuild.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.base.BaseThemeActivity;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.GestureLockView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first screen. A user still logged in goes straight on to the main screen, or first draws
 * the gesture lock when one is set; anyone else logs in with user name and password.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseThemeActivity implements GestureLockView.OnGestureListener {
    @ViewById
    EditText userName;
    @ViewById
    EditText password;
    @ViewById
    View passwordLogin;
    @ViewById
    View gestureLogin;
    @ViewById
    TextView gestureHint;
    @ViewById
    GestureLockView gestureLock;

    private UserServer mUserServer;

    @AfterViews
    void setViews() {
        mUserServer = new UserServer();
        User user = mUserServer.queryUserFromRealm();
        // User id 0 means no user is stored, so the password form stays.
        if (user.getUserId() == 0) return;
        // The gesture is offered only when it was saved for this same user and a pattern exists.
        if (user.getUserId() == myPrefs.gestureUserId().get() && !TextUtils.isEmpty(myPrefs.gesturePattern().get())) {
            passwordLogin.setVisibility(View.GONE);
            gestureLogin.setVisibility(View.VISIBLE);
            gestureLock.setOnGestureListener(this);
        } else {
            openMain();
        }
    }

    @Click
    void login() {
        String name = userName.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        // Both fields are trimmed before the empty checks, so input of only spaces counts as
        // empty.
        if (name.isEmpty()) {
            showToastInUI(R.string.input_not_null);
            return;
        }
        if (pwd.isEmpty()) {
            showToastInUI(R.string.pwd_not_null);
            return;
        }
        // The user can't cancel this dialog; handleLogin closes it through checkException.
        showProgressDialog(R.string.please_wait, R.string.logining);
        login(name, pwd);
    }

    @Background(id = "LoginActivity_login")
    void login(String name, String pwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", name);
        params.put("password", pwd);
        handleLogin(NetHelper.postByFieldMap(Constants.login, getRetrofit(), params));
    }

    @UiThread
    void handleLogin(String servData) {
        // Closes the dialog, and stops here on an interrupted or empty answer.
        if (checkException(servData)) return;
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Status 0 is a refused login: the server's desc text is shown and the form stays.
            if (jsonObject.optInt("status") == 0) {
                showToastInUI(jsonObject.optString("desc"));
                return;
            }
            User user = new Gson().fromJson(jsonObject.optString("data"), User.class);
            // The main screen opens only from the callback, after the user is stored, so the next
            // start finds that user.
            mUserServer.copyToRealmOrUpdate(user, this::openMain);
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // A malformed answer shows the generic data-error toast.
            showToastInUI(R.string.serverdata_error);
        }
    }

    @Override
    public void onGestureComplete(String pattern, int dotCount) {
        gestureLock.clear();
        // Any number of wrong attempts is allowed; each one only shows a hint.
        if (pattern.equals(myPrefs.gesturePattern().get())) {
            openMain();
        } else {
            gestureHint.setText(R.string.gesture_wrong);
        }
    }

    /**
     * Logging in with the password instead of the gesture.
     */
    @Click
    void usePassword() {
        gestureLogin.setVisibility(View.GONE);
        passwordLogin.setVisibility(View.VISIBLE);
    }

    private void openMain() {
        openActivity(MainActivity_.class);
        // Finishing removes the login screen, so pressing back on the main screen doesn't return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy. The server object was created in setViews.
        mUserServer.closeRealm();
    }
}
