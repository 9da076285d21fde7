/*
 * Gives the app's fragments helpers that pass work to the host activity, and tracks whether the
 * fragment has been destroyed. The destroyed flag is cleared on each resume and set in onDestroy,
 * and loadError reads it, so a late failure callback shows no toast once the fragment is gone.
 * showView and loadError carry @UiThread, so the subclass built for this class runs them on the
 * main thread.
 */
package cn.brilelix.partybuild.fragment.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Base for the app's fragments. The helpers cast the host activity to the class that has the
 * member: BaseActivity for toasts, dialogs and opening screens (any host), ToolBarBaseActivity for
 * showing fragments, so those need a ToolBarBaseActivity host.
 */
@EFragment
public class BaseFragment extends Fragment {

    /**
     * False by default, false again after each onResume, and true from onDestroy on; loadError
     * here and in BaseRecycleFragment checks it before touching the UI.
     */
    protected boolean isDestroy;

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so a fragment that comes back to the foreground reports errors
        // again.
        isDestroy = false;
    }

    protected void openActivity(Class<?> c, FragmentActivity activity) {
        ((BaseActivity) activity).openActivity(c);
    }

    protected void openActivity(Class<?> c, FragmentActivity activity, Map<String, Object> map) {
        ((BaseActivity) activity).openActivity(c, map);
    }

    protected void openActivity(Class<?> c, FragmentActivity activity, String key, Object val) {
        ((BaseActivity) activity).openActivity(c, key, val);
    }

    /**
     * Hands back the int that the host's showFragment returns, unchanged.
     */
    protected int showFragment(int containerViewId, FragmentActivity activity, Fragment fragment, String tag) {
        return ((ToolBarBaseActivity) activity).showFragment(containerViewId, fragment, tag);
    }

    protected int showFragmentCanBackStack(int containerViewId, FragmentActivity activity, Fragment fragment, String tag) {
        return ((ToolBarBaseActivity) activity).showFragmentCanBackStack(containerViewId, fragment, tag);
    }

    /**
     * A null host, as after the fragment is detached, makes this a no-op instead of a cast and
     * call on null.
     */
    protected void popBackStack(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        ((ToolBarBaseActivity) activity).popBackStack();
    }

    protected void setBackground(int resId) {
        // getView() is null before onCreateView and after onDestroyView, so this may only be
        // called while the view exists.
        getView().setBackgroundResource(resId);
    }

    protected void showToastInUI(FragmentActivity activity, Object message) {
        if (activity == null) {
            return;
        }
        ((BaseActivity) activity).showToastInUI(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // Closes any progress dialog on the host so it does not outlive this fragment; it is
        // skipped when the fragment is no longer attached.
        if (getActivity() != null) dismissProgressDialog(getActivity());
    }

    protected void showProgressDialog(FragmentActivity activity, int message, int cancel) {
        ((BaseActivity) activity).showProgressDialog(message, cancel);
    }

    protected void dismissProgressDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        ((BaseActivity) activity).dismissProgressDialog();
    }

    /**
     * With no host there is nothing to ask, so the answer is false.
     */
    protected boolean hasClick(FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        return ((BaseActivity) activity).hasClick();
    }


    @UiThread
    protected void showView(View view, int hidden) {
        // The second argument is a visibility value such as View.GONE; a null view is ignored, and
        // the view is only touched when its visibility would change.
        if (view != null && view.getVisibility() != hidden) view.setVisibility(hidden);
    }

    //ui错误,并在我模块没有明确给出错误时，可调用这个方法
    @UiThread
    protected void loadError() {
        // The message passes through showToastInUI as a string resource id; after onDestroy
        // nothing is shown.
        if (!isDestroy) showToastInUI(getActivity(), R.string.serverdata_error);
    }

}
