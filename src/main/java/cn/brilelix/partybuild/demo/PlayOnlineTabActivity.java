/*
 * Shows a live-preview screen with one tab per channel passed in the extra. After the views are
 * bound, setViews builds the tabs, adds the selection listener and shows the first channel. From
 * then on, play refreshes the name, the state texts and the window for whichever channel is
 * selected. Only onTabSelected acts, so choosing the current tab again changes nothing.
 */
package cn.brilelix.partybuild.demo;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import com.android.business.entity.ChannelInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 实时预览: one tab per channel given in "channel_info_list"; the chosen channel plays in the
 * window, with its name and online state below. An offline channel does not play.
 */
@EActivity(R.layout.activity_play_online_tab)
public class PlayOnlineTabActivity extends ToolBarBaseActivity {
    @Extra("channel_info_list")
    ArrayList<ChannelInfo> channelInfoList;
    @ViewById
    TabLayout tabLayout;
    @ViewById
    View playWindow;
    @ViewById
    TextView playState;
    @ViewById
    TextView channelName;
    @ViewById
    TextView channelState;

    @AfterViews
    void setViews() {
        setBarTitle(getString(R.string.surv_play_title), Gravity.CENTER);
        // With no channels there is nothing to show, and get(0) below would throw, so the screen
        // closes at once.
        if (channelInfoList == null || channelInfoList.isEmpty()) {
            finish();
            return;
        }
        for (ChannelInfo channel : channelInfoList) {
            tabLayout.addTab(tabLayout.newTab().setText(channel.getName()));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes channelInfoList directly. This works because the tabs
                // were added in the list's order.
                play(channelInfoList.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is added after the tabs, so no selection event has shown the first channel;
        // it is played directly here.
        play(channelInfoList.get(0));
    }

    private void play(ChannelInfo channel) {
        // Any state other than Online counts as offline, which shows the offline texts and leaves
        // the window inactive.
        boolean online = channel.getState() == ChannelInfo.ChannelState.Online;
        channelName.setText(channel.getName());
        channelState.setText(online ? R.string.surv_state_online : R.string.surv_state_offline);
        playState.setText(getString(online ? R.string.surv_playing : R.string.surv_offline_no_play, channel.getName()));
        // The window's activated state carries whether the channel plays: on when online, off when
        // offline.
        playWindow.setActivated(online);
    }
}
