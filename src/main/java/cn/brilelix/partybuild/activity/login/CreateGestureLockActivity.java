/*
 * Collects a gesture twice. When both drawings match and are long enough, it saves the pattern
 * together with the stored user's id in preferences; the login screen checks both before offering
 * gesture login.
 */
package cn.brilelix.partybuild.activity.login;

import android.view.Gravity;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.view.GestureLockView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Sets the gesture that logs the current user in: drawn twice, the same both times.
 */
@EActivity(R.layout.activity_create_gesture_lock)
public class CreateGestureLockActivity extends ToolBarBaseActivity implements GestureLockView.OnGestureListener {
    /**
     * Fewest dots a drawing needs to count.
     */
    static final int MIN_DOTS = 4;

    @ViewById
    TextView gestureHint;
    @ViewById
    GestureLockView gestureLock;

    private String firstPattern;

    @AfterViews
    void setViews() {
        setBarTitle(getString(R.string.gesture_create), Gravity.CENTER);
        gestureLock.setOnGestureListener(this);
    }

    @Override
    public void onGestureComplete(String pattern, int dotCount) {
        // The drawing is cleared at once on every outcome, so the next attempt starts blank.
        gestureLock.clear();
        // A short drawing only shows a hint, and a first drawing already accepted is kept.
        // Example: a first drawing of 5 dots is accepted, then one of 3 dots shows the hint while
        // the screen still waits for the matching second drawing.
        if (dotCount < MIN_DOTS) {
            gestureHint.setText(R.string.gesture_too_short);
        } else if (firstPattern == null) {
            firstPattern = pattern;
            gestureHint.setText(R.string.gesture_again);
        } else if (!firstPattern.equals(pattern)) {
            // A mismatch starts over from the first drawing.
            firstPattern = null;
            gestureHint.setText(R.string.gesture_not_same);
        } else {
            UserServer userServer = new UserServer();
            // The user id is saved with the pattern so the gesture applies only to this user.
            myPrefs.edit().gestureUserId().put(userServer.queryUserFromRealm().getUserId())
                    .gesturePattern().put(pattern).apply();
            userServer.closeRealm();
            showToastInUI(R.string.gesture_saved);
            finish();
        }
    }
}
