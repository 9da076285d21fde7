/*
 * Lists service expertise items, each with a checkbox, and keeps the ticked ones keyed by row
 * position. Tapping a row toggles it in the map and updates its checkbox, and binding reads the
 * map so recycled rows show the right state. getIntegerItemsBeanHashMap turns the map into
 * Parcelable Entry objects in position order. Entry writes and reads the position, name and code
 * through a Parcel.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.ServiceExpertise;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 服务专长多选列表：点一行勾选或取消；选中的项按位置记在 map 里。
 */
public class ServiceExpertiseAdapter extends BaseAdapter {

    /**
     * A TreeMap, so iteration runs by ascending position; its keys refer to positions in the
     * current list.
     */
    private final Map<Integer, ServiceExpertise> mIntegerItemsBeanHashMap = new TreeMap<>();

    public ServiceExpertiseAdapter(Context cxt, List<ServiceExpertise> list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_service_expertise));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ServiceExpertise expertise = (ServiceExpertise) mList.get(position);
        final ViewHolder vh = (ViewHolder) holder;
        vh.name.setText(expertise.getName());
        vh.check.setChecked(mIntegerItemsBeanHashMap.containsKey(position));
        vh.itemView.setOnClickListener(v -> {
            // remove returns null when the row wasn't ticked, so one tap adds it and the next
            // removes it: tapping row 2 twice leaves the map as it was.
            if (mIntegerItemsBeanHashMap.remove(position) == null) {
                mIntegerItemsBeanHashMap.put(position, expertise);
            }
            vh.check.setChecked(mIntegerItemsBeanHashMap.containsKey(position));
        });
    }

    /**
     * The checked entries in list order, as an ArrayList of Parcelable entries.
     */
    public List<Entry> getIntegerItemsBeanHashMap() {
        // A new list is built on each call, so later toggles don't change a list already handed
        // out.
        List<Entry> entries = new ArrayList<>();
        for (Map.Entry<Integer, ServiceExpertise> e : mIntegerItemsBeanHashMap.entrySet()) {
            entries.add(new Entry(e.getKey(), e.getValue()));
        }
        return entries;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox check;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            check = v.findViewById(R.id.check);
        }
    }

    /**
     * One checked expertise and its position in the list.
     */
    public static class Entry implements Parcelable {
        private final int key;
        private final ServiceExpertise value;

        public Entry(int key, ServiceExpertise value) {
            this.key = key;
            this.value = value;
        }

        protected Entry(Parcel in) {
            key = in.readInt();
            // Reads back in the order writeToParcel wrote: the int key, then the two strings
            // passed to the ServiceExpertise constructor.
            value = new ServiceExpertise(in.readString(), in.readString());
        }

        public ServiceExpertise getValue() {
            return value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(key);
            dest.writeString(value.getName());
            dest.writeString(value.getCode());
        }

        @Override
        public int describeContents() {
            // 0 because the entry holds no file descriptors.
            return 0;
        }

        public static final Creator<Entry> CREATOR = new Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in);
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }
}
