/*
 * Subclasses AdminCenterFragment to supply what its annotations ask for: layout inflation, view
 * lookup and binding, click wiring and thread switching. onCreate registers this object with its
 * own view-change notifier, and onViewCreated fires that notifier. That call reaches
 * onViewChanged, which binds the view fields, attaches click listeners and finally calls setViews.
 * Main-thread methods are overridden to pass their body through UiThreadExecutor. Background
 * methods run theirs as a BackgroundExecutor task under the id from their annotation, so cancelAll
 * with that id can stop them.
 */
package cn.brilelix.partybuild.admin.fragment.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.R;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdminCenterFragment_
    extends AdminCenterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Private to this instance; it collects listeners only while it is the installed notifier
     * during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, held from onCreateView until onDestroyView; lookups return null outside that
     * window.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ registers the fragment, so that the later
        // notifyViewChanged reaches onViewChanged. The previous notifier is restored afterwards so
        // other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returning null before the view exists, or after it is torn down, lets onViewChanged skip
        // listeners for views it cannot find.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins. Otherwise the layout is inflated without
        // attaching, because the fragment manager adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_admin_center, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view stops the fragment from holding a destroyed view
        // tree, since the fragment may outlive it.
        contentView_ = null;
        headPic = null;
        organName = null;
        switchUser = null;
        mTv_notice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base call means the views exist when onViewChanged binds them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound first, then listeners. A view whose id is not in the layout comes back
        // null and simply gets no listener.
        headPic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head_pic));
        organName = ((TextView) hasViews.internalFindViewById(R.id.organ_name));
        switchUser = ((TextView) hasViews.internalFindViewById(R.id.switch_user));
        mTv_notice = ((TextView) hasViews.internalFindViewById(R.id.tv_notice));
        View view_organizeInfo = hasViews.internalFindViewById(R.id.organizeInfo);
        View view_msg = hasViews.internalFindViewById(R.id.msg);
        View view_pendingReviews = hasViews.internalFindViewById(R.id.pendingReviews);
        View view_meeting = hasViews.internalFindViewById(R.id.rl_meeting);
        View view_password = hasViews.internalFindViewById(R.id.password);
        View view_about = hasViews.internalFindViewById(R.id.about);
        View view_logout = hasViews.internalFindViewById(R.id.logout);
        View view_ecode = hasViews.internalFindViewById(R.id.ecode);
        View view_mapBD = hasViews.internalFindViewById(R.id.mapBD);
        if (view_organizeInfo!= null) {
            view_organizeInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.organizeInfo();
                }

            });
        }
        if (view_msg!= null) {
            view_msg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.msg();
                }

            });
        }
        // The switch row uses its bound field instead of a local lookup, because the base class
        // also shows or hides that field.
        if (switchUser!= null) {
            switchUser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.switchUser();
                }

            });
        }
        if (view_pendingReviews!= null) {
            view_pendingReviews.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.pendingReviews();
                }

            });
        }
        if (view_meeting!= null) {
            view_meeting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.meeting();
                }

            });
        }
        if (view_password!= null) {
            view_password.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.password();
                }

            });
        }
        if (view_about!= null) {
            view_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.about();
                }

            });
        }
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.logout();
                }

            });
        }
        if (view_ecode!= null) {
            view_ecode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.ecode();
                }

            });
        }
        if (view_mapBD!= null) {
            view_mapBD.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdminCenterFragment_.this.mapBD();
                }

            });
        }
        // setViews runs last, so every view field it touches is already bound.
        setViews();
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Even when called from the main thread, as setViews does, the body goes through
        // UiThreadExecutor with zero delay and an empty id, like every main-thread override below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdminCenterFragment_.super.showView(v, isShow);
            }

        }, 0);
    }

    @Override
    protected void loadError() {
        // loadData calls this from a background thread; this override hands the base error display
        // to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdminCenterFragment_.super.loadError();
            }

        }, 0);
    }

    @Override
    void parseMessages(final String servData) {
        // The reply string is captured as final so the queued task can pass it to the base parser
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdminCenterFragment_.super.parseMessages(servData);
            }

        }, 0);
    }

    @Override
    protected void handleSwitchUserData(final String servData) {
        // switchUserToServer and logoff call this handler and handleData from a background task;
        // the base body then runs on the main thread, where dialogs and views may be touched.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdminCenterFragment_.super.handleSwitchUserData(servData);
            }

        }, 0);
    }

    @Override
    void handleData(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AdminCenterFragment_.super.handleData(servData);
            }

        }, 0);
    }

    @Override
    void loadData() {
        // The base body runs as a BackgroundExecutor task with no delay. Any Throwable it raises
        // goes to the default uncaught exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getVolNums4System", 0L, "") {


            @Override
            public void execute() {
                try {
                    AdminCenterFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void switchUserToServer() {
        // This id matches the one onDestroy passes to cancelAll, so a pending or running switch is
        // cancelled when the fragment is destroyed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PersonalFragment_switchUserToServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    AdminCenterFragment_.super.switchUserToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void logoff() {
        // Registered under the logoff id that onDestroy also cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("AdminCenterFragment_logoff", 0L, "") {


            @Override
            public void execute() {
                try {
                    AdminCenterFragment_.super.logoff();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds instances that carry the builder's collected argument bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AdminCenterFragment>
    {


        @Override
        public AdminCenterFragment build() {
            // The subclass is created rather than AdminCenterFragment itself, because only the
            // subclass carries the view binding and thread wiring.
            AdminCenterFragment_ fragment_ = new AdminCenterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
