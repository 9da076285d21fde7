package cn.brilelix.partybuild.admin.adapter.volun;

import android.content.Context;

import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.VoluServiceContainerAdapter;

import java.util.List;

/**
 * The administrators' volunteer-service home: the same sections as the members' (numbers, menu,
 * activity sections); a tap on a number or a menu entry goes to the listener given here.
 */
public class SysVoluServiceContainerAdapter extends VoluServiceContainerAdapter {

    public SysVoluServiceContainerAdapter(Context cxt, List list, BaseAdapter.AdapterItemClickListen listener) {
        super(cxt, list);
        setAdapterItemClickListen(listener);
    }
}
