/*
 * Collects the platform address, port, account and password, checks them, then logs in on a
 * background thread. On success the address, port and user name are saved to PreferencesHelper
 * with the account's group id, and the surveillance list replaces this screen. On failure the
 * button is restored and the error is shown. The password is never saved.
 */
package cn.brilelix.partybuild.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.surveillance.SurveillanceActivity_;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.PreferencesHelper;

/**
 * 视频监控: logs in to the video-surveillance platform, then opens the surveillance list. The
 * platform address and account used last are filled in again; the account's group is left in
 * PreferencesHelper as "USER_GROUPID" for the list's group query.
 */
public class SurvLoginActivity extends Activity {
    private EditText platformIp;
    private EditText platformPort;
    private EditText platformUser;
    private EditText platformPassword;
    private Button platformLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surv_login);
        String title = getIntent().getStringExtra("_title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.survLoginTitle)).setText(title);
        }
        platformIp = findViewById(R.id.platformIp);
        platformPort = findViewById(R.id.platformPort);
        platformUser = findViewById(R.id.platformUser);
        platformPassword = findViewById(R.id.platformPassword);
        platformLogin = findViewById(R.id.platformLogin);

        // Only address, port and user name come back from the last successful login, so the
        // password field starts empty.
        PreferencesHelper preferences = PreferencesHelper.getInstance(this);
        platformIp.setText(preferences.getString("IP"));
        platformPort.setText(preferences.getString("PORT"));
        platformUser.setText(preferences.getString("USERNAME"));
        platformLogin.setOnClickListener(v -> login());
    }

    private void login() {
        final String ip = platformIp.getText().toString().trim();
        final String port = platformPort.getText().toString().trim();
        final String userName = platformUser.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count as part of it.
        final String password = platformPassword.getText().toString();
        // isDigitsOnly returns true for an empty string, so port.isEmpty is needed to reject an
        // empty port.
        if (TextUtils.isEmpty(ip) || !TextUtils.isDigitsOnly(port) || port.isEmpty()
                || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.surv_login_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled while logging in, so a second tap cannot start another login
        // thread.
        platformLogin.setEnabled(false);
        platformLogin.setText(R.string.surv_logging_in);
        // The platform is reached over the network: off the main thread.
        new Thread(() -> {
            DataAdapterInterface dataAdapterInterface = DataAdapteeImpl.getInstance();
            try {
                // parseInt can still fail for an all-digit port too large for an int, e.g.
                // 99999999999. That failure is caught below as NumberFormatException.
                dataAdapterInterface.initServer(ip, Integer.parseInt(port));
                UserInfo userInfo = dataAdapterInterface.login(userName, password);
                PreferencesHelper preferences = PreferencesHelper.getInstance(getApplicationContext());
                preferences.set("IP", ip);
                preferences.set("PORT", port);
                preferences.set("USERNAME", userName);
                preferences.set("USER_GROUPID", String.valueOf(userInfo.getExtandAttributeValue("groupId")));
                // The preferences are written before the switch to the UI thread, so the list
                // opened next can read the group id.
                runOnUiThread(this::onLoggedIn);
            } catch (BusinessException | NumberFormatException e) {
                // Platform errors and a bad port both end here with the exception's message,
                // handled on the UI thread.
                runOnUiThread(() -> onLoginFailed(e.getMessage()));
            }
        }, "SurvLoginActivity_login").start();
    }

    private void onLoggedIn() {
        // The result can arrive after the user has left the screen. A finishing activity then
        // neither opens the list nor touches its views.
        if (isFinishing()) return;
        startActivity(new Intent(this, SurveillanceActivity_.class));
        finish();
    }

    private void onLoginFailed(String message) {
        if (isFinishing()) return;
        platformLogin.setEnabled(true);
        platformLogin.setText(R.string.surv_login);
        Toast.makeText(this, getString(R.string.surv_login_failed, message), Toast.LENGTH_SHORT).show();
    }
}
