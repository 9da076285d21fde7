/*
 * Subclass of ColumnFragment that binds its views and then hands control to setViews. onCreate
 * registers this fragment on its own view notifier, onCreateView inflates fragment_column when the
 * parent gives no view, and onViewCreated fires the notifier, so onViewChanged looks up the three
 * grids and two labels, wires the edit click and calls setViews. onDestroyView drops those view
 * references, and builder() makes new instances that carry arguments.
 */
package cn.brilelix.partybuild.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColumnFragment_ extends ColumnFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in only around init_, so the registration lands
        // on it, and the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, since contentView_ is unset
        // then.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflator, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflator.inflate(R.layout.fragment_column, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views so the fragment keeps none of the destroyed hierarchy; the adapters and
        // lists held by ColumnFragment stay.
        contentView_ = null;
        mainColumn = null;
        memberColumn = null;
        workColumn = null;
        edit = null;
        remind = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ColumnFragment_.FragmentBuilder_ builder() {
        return new ColumnFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainColumn = (RecyclerView) hasViews.internalFindViewById(R.id.main_column);
        memberColumn = (RecyclerView) hasViews.internalFindViewById(R.id.member_column);
        workColumn = (RecyclerView) hasViews.internalFindViewById(R.id.work_column);
        edit = (TextView) hasViews.internalFindViewById(R.id.edit);
        remind = (TextView) hasViews.internalFindViewById(R.id.remind);
        // The click is wired only when the label is found in the layout.
        if (edit != null) {
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ColumnFragment_.this.edit();
                }
            });
        }
        // setViews runs last, after every view field is set, because it uses the grids at once.
        setViews();
    }

    @Override
    protected void showView(final View v, final int isShow) {
        // Hands the call to the UI thread executor with no delay, so it can be called from any
        // thread; loadError does the same.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ColumnFragment_.super.showView(v, isShow);
            }
        }, 0L);
    }

    @Override
    protected void loadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ColumnFragment_.super.loadError();
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ColumnFragment_.FragmentBuilder_, ColumnFragment> {

        @Override
        public ColumnFragment build() {
            // The builder returns this subclass, so fragments it builds get the view binding
            // above.
            ColumnFragment_ fragment_ = new ColumnFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
