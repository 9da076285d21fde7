/*
 * Shows each PromiseItemModel as a group of an ExpandableListView, whose heading is its ordinal
 * and whose single child lists the item's name, category, classification, deadline and measure.
 * getChildrenCount is always 1, and getGroup and getChild return the same list entry, so expanding
 * a group only reveals the detail view for that item. getGroupView stores the parent's Context in
 * a field that getChildView then uses for inflation, so a child view relies on a group view having
 * been built first. Both view methods ignore convertView and inflate a new view on every call.
 */
package cn.brilelix.partybuild.ui.promise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.ui.promise.data.PromiseItemModel;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 承诺事项  可折叠 List Adapter
 *
 */

public class PromiseExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Stored as given, not copied, so the group count and contents follow that list.
     */
    private               List<     PromiseItemModel> mList;
    /**
     * Only set inside getGroupView, so it is null until the first group view has been built.
     */
    private               Context   context;

    public PromiseExpandListAdapter(List<PromiseItemModel> mList) {
        this.mList = mList;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        context = parent.getContext();

        // Inflated with a null root, so the layout params of the XML root are not resolved against
        // the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_promise_item_title, null,false);
        GroupViewHolder viewHolder = new GroupViewHolder();
        viewHolder.title = view.findViewById(R.id.title);

        // Groups 0 to 5 get the ordinals one to six and group 6 gets the plain heading; no branch
        // runs for group 7 or later, so those keep whatever title text the inflated layout
        // provides.
        if (groupPosition == 0){
            viewHolder.title.setText("承诺事项一");
        }else if (groupPosition == 1){
            viewHolder.title.setText("承诺事项二");
        }else if (groupPosition == 2){
            viewHolder.title.setText("承诺事项三");
        }else if (groupPosition == 3){
            viewHolder.title.setText("承诺事项四");
        }else if (groupPosition == 4){
            viewHolder.title.setText("承诺事项五");
        }else if (groupPosition == 5){
            viewHolder.title.setText("承诺事项六");
        }else if (groupPosition == 6){
            viewHolder.title.setText("承诺事项");
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_promise_item_content, null,false);
        ChildViewHolder viewHolder = new ChildViewHolder();

        // The child always shows its own group's item, since each group has exactly one child.
        final PromiseItemModel model = mList.get(groupPosition);

        viewHolder. name =  view.findViewById(R.id.name);
        viewHolder. category =  view.findViewById(R.id.category);
        viewHolder. classification =  view.findViewById(R.id.classification);
        viewHolder. timeLimit =  view.findViewById(R.id.timeLimit);
        viewHolder. measure =  view.findViewById(R.id.measure);

        // Each line is written only when its field passes the check, otherwise the new layout's
        // text stays. Category and classification are tested on their code fields but display the
        // matching Str fields.
        if (StringUtil.isNotEmpty(model.getPromiseItem())){
            viewHolder.name.setText("事项名称:  " + model.getPromiseItem());
        }

        if (StringUtil.isNotEmpty(model.getPromiseCategory())){
            viewHolder.category.setText("分       类:  " + model.getPromiseCategoryStr());
        }

        if (StringUtil.isNotEmpty(model.getPromiseClassify())){
            viewHolder.classification.setText("类       别:  " + model.getPromiseClassifyStr() );
        }

        if (StringUtil.isNotEmpty(model.getFinishDate())){
            viewHolder.timeLimit.setText("承诺时限：  " + model.getFinishDate() );
        }

        if (StringUtil.isNotEmpty(model.getPerformWay())){
            viewHolder.measure.setText( model.getPerformWay() );
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ChildViewHolder {
        TextView name,category,classification,timeLimit,measure;
    }

    public class GroupViewHolder{
        TextView title;
    }

}
