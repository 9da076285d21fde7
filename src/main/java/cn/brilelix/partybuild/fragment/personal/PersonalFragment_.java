/*
 * Adds view lookup, click wiring and thread dispatch to PersonalFragment. onCreate registers the
 * instance with its own notifier and onCreateView keeps the inflated root. onViewCreated then
 * fires the notifier, so onViewChanged assigns the view fields and click handlers. The UI-thread
 * methods are re-posted through UiThreadExecutor, and the background ones are queued on
 * BackgroundExecutor under the same ids that onDestroy cancels. The builder creates this subclass
 * so that all of this wiring applies.
 */
package cn.brilelix.partybuild.fragment.personal;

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

@SuppressWarnings("ALL")
public final class PersonalFragment_
        extends PersonalFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate so that the registration
        // lands on this fragment's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView stores a root and after onDestroyView clears it, so
        // lookups made then find nothing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_personal itself when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_personal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and the six bound views so that the old view tree is not kept after the
        // view is destroyed; the user data fields are left as they are.
        contentView_ = null;
        headPic = null;
        organName = null;
        toPartyInfo = null;
        name = null;
        switchUser = null;
        mTv_notice = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super runs first, so PersonalFragment binds archives and setting before the notifier
        // assigns the other fields and listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup for an id missing from the layout returns null, and that field then stays null.
        headPic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.head_pic));
        organName = ((TextView) hasViews.internalFindViewById(R.id.organName));
        toPartyInfo = ((TextView) hasViews.internalFindViewById(R.id.toPartyInfo));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        switchUser = ((TextView) hasViews.internalFindViewById(R.id.switch_user));
        mTv_notice = ((TextView) hasViews.internalFindViewById(R.id.tv_notice));
        // Views used only for clicks are kept in locals; each listener is set only when its view
        // exists, so a layout without one of these ids gets no handler for it.
        View view_organizeInfo = hasViews.internalFindViewById(R.id.organizeInfo);
        View view_msg = hasViews.internalFindViewById(R.id.msg);
        View view_log = hasViews.internalFindViewById(R.id.log);
        View view_rl_meeting = hasViews.internalFindViewById(R.id.rl_meeting);
        View view_password = hasViews.internalFindViewById(R.id.password);
        View view_about = hasViews.internalFindViewById(R.id.about);
        View view_ecode = hasViews.internalFindViewById(R.id.ecode);
        View view_logout = hasViews.internalFindViewById(R.id.logout);
        if (view_organizeInfo!= null) {
            view_organizeInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    organizeInfo();
                }
            });
        }
        if (view_msg!= null) {
            view_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    msg();
                }
            });
        }
        if (view_log!= null) {
            view_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    log();
                }
            });
        }
        if (view_rl_meeting!= null) {
            view_rl_meeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    meeting();
                }
            });
        }
        if (view_password!= null) {
            view_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    password();
                }
            });
        }
        if (view_about!= null) {
            view_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    about();
                }
            });
        }
        if (view_ecode!= null) {
            view_ecode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ecode();
                }
            });
        }
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout();
                }
            });
        }
        // switchUser is both a field and a click target, so its listener goes on the field
        // assigned above.
        if (switchUser!= null) {
            switchUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchUser();
                }
            });
        }
    }

    @Override
    protected void showView(final View v, final int isShow){
        // Hands the base call to UiThreadExecutor with zero delay, so background code such as the
        // request methods can use it; loadError below does the same.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() { PersonalFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError(){
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() { PersonalFragment_.super.loadError();
            }
        }, 0L);
    }

    @Override
    void showNoticeCount(final String servData) {
        // The parameter is final so that the Runnable can capture it; getNotice calls this from a
        // background thread and the base method then runs through the main-thread executor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() { PersonalFragment_.super.showNoticeCount(servData);
            }
        }, 0L);
    }

    @Override
    void parseMessages(final String servData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() { PersonalFragment_.super.parseMessages(servData);
            }
        }, 0L);
    }

    @Override
    protected void handleSwitchUserData(final String servData) {
        // Same dispatch for the switch reply, so that the dialog dismissal and store update in the
        // base method run through the main-thread executor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() { PersonalFragment_.super.handleSwitchUserData(servData);
            }
        }, 0L);
    }

    @Override
    void handleData(final String servData) {
        // The logout reply is handled the same way, so that opening login and finishing the
        // activity run through the main-thread executor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() { PersonalFragment_.super.handleData(servData);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // Queued under the id "getVolNums4System", the same id given in the base method's
        // annotation.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getVolNums4System", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler instead of
                    // being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getNotice() {
        // Uses the id "getNotice", which onDestroy cancels with interruption.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getNotice", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalFragment_.super.getNotice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void switchUserToServer() {
        // Its id matches the one onDestroy cancels, so a pending switch request is dropped when
        // the fragment is destroyed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PersonalFragment_switchUserToServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalFragment_.super.switchUserToServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void logoff() {
        // The logoff task also uses the id that onDestroy cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("PersonalFragment_logoff", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalFragment_.super.logoff();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PersonalFragment> {


        @Override
        public PersonalFragment build() {
            // Returns the subclass, typed as PersonalFragment, with the arguments the builder
            // collected.
            PersonalFragment_ fragment_ = new PersonalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
