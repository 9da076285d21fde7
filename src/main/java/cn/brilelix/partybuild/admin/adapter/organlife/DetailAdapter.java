/*
 * Shows an organisation's details as a list of collapsible groups, one per OrganDetailGroup. Each
 * group's type string picks a view type, and each view type has its own holder and layout. The
 * SparseBooleanArray isSelected, keyed by adapter position, records which groups are expanded;
 * tapping a header flips one entry and redraws everything. "property" groups fill a two-column
 * inner grid, "list" groups fill an inner list through DetailListItemAdapter, and "member" groups
 * build HTML text from member counts.
 */
package cn.brilelix.partybuild.admin.adapter.organlife;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.StringAdapter;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.organlife.OrganDetailGroup;
import cn.brilelix.partybuild.admin.data.organlife.OrganMemberInfo;
import cn.brilelix.partybuild.admin.data.organlife.OrganPerson;
import cn.brilelix.partybuild.admin.data.organlife.PropertyData;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class DetailAdapter extends BaseAdapter {
    /**
     * Maps adapter position to expanded (true) or collapsed. Positions with no entry read as
     * false, so every group starts collapsed.
     */
    private SparseBooleanArray isSelected = new SparseBooleanArray();

    public DetailAdapter(Context cxt, List beans) {
        super(cxt, beans);
    }

    /**
     * Matches the group's type string against four fixed words, including the spelling "comman".
     * Any other value, or null, falls back to the common type instead of failing.
     */
    @Override
    public int getItemViewType(int position) {
        if ("comman".equals(((OrganDetailGroup) mList.get(position)).getType())) {
            return ITEM_TYPE.COMMON_TYPE.ordinal();
        } else if ("property".equals(((OrganDetailGroup) mList.get(position)).getType())) {
            return ITEM_TYPE.PROPERTY_TYPE.ordinal();
        } else if ("list".equals(((OrganDetailGroup) mList.get(position)).getType())) {
            return ITEM_TYPE.LIST_TYPE.ordinal();
        } else if ("member".equals(((OrganDetailGroup) mList.get(position)).getType())) {
            return ITEM_TYPE.MEMBER_TYPE.ordinal();
        }
        return ITEM_TYPE.COMMON_TYPE.ordinal();
    }

    /**
     * "member" groups reuse the common layout, because ViewHolderMember looks up the same
     * info_desc view as ViewHolderCommon. Unknown view types also get a common holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.COMMON_TYPE.ordinal()) {
            return new ViewHolderCommon(inflateViewLayout(parent, R.layout.adapter_organ_detail_common));
        } else if (viewType == ITEM_TYPE.PROPERTY_TYPE.ordinal()) {
            return new ViewHolderProperty(inflateViewLayout(parent, R.layout.adapter_organ_detail_property));
        } else if (viewType == ITEM_TYPE.LIST_TYPE.ordinal()) {
            return new ViewHolderList(inflateViewLayout(parent, R.layout.adapter_organ_detail_list));
        } else if (viewType == ITEM_TYPE.MEMBER_TYPE.ordinal()) {
            return new ViewHolderMember(inflateViewLayout(parent, R.layout.adapter_organ_detail_common));
        }
        return new ViewHolderCommon(inflateViewLayout(parent, R.layout.adapter_organ_detail_common));
    }

    /**
     * Every holder extends ViewHolderHeader, so the header part is bound the same way first. The
     * instanceof chain then fills the body of the matching kind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrganDetailGroup bean = (OrganDetailGroup) mList.get(position);
        final ViewHolderHeader viewHolder = (ViewHolderHeader) holder;

        // 展开时显示内容和收起图标，否则隐藏内容并显示展开图标
        if (isSelected.get(position)) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.open.setImageResource(R.drawable.minus_red);
        } else {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.open.setImageResource(R.drawable.add_gray);
        }

        viewHolder.title.setText(bean.getName());
        viewHolder.headRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read before the reset loop. Tapping an expanded group therefore
                // collapses it, and tapping a collapsed one expands it. The loop writes false for
                // keys 0 to size-1, and the size grows as it goes until every existing key is
                // covered, so other expanded groups close. notifyDataSetChanged then redraws all
                // rows with the new icons.
                boolean newValue = !isSelected.get(position);
                for (int i = 0; i < isSelected.size(); i++) {
                    isSelected.put(i, false);
                }
                isSelected.put(position, newValue);
                notifyDataSetChanged();
            }
        });

        if (viewHolder instanceof ViewHolderCommon) {
            ViewHolderCommon infoHolder = (ViewHolderCommon) viewHolder;

            // An empty or missing info string shows the placeholder 无 instead of an empty body.
            if (StringUtil.isNotEmpty(bean.getInfo())) {
                showHtmlText(infoHolder.infoDesc, bean.getInfo());
            } else {
                infoHolder.infoDesc.setText("无");
            }
        } else if (viewHolder instanceof ViewHolderProperty) {
            ViewHolderProperty infoHolder = (ViewHolderProperty) viewHolder;
            // getPropertyData is used without a null check, so a "property" group needs a
            // PropertyData.
            PropertyData propertyData = bean.getPropertyData();

            // The warning line is hidden when there is no warning text, so a recycled row does not
            // keep an old warning.
            if (StringUtil.isNotEmpty(propertyData.getWarn())) {
                infoHolder.warn.setVisibility(View.VISIBLE);
                infoHolder.warn.setText(propertyData.getWarn());
            } else {
                infoHolder.warn.setVisibility(View.GONE);
            }

            // The inner list gets an adapter only when there are properties, shown in two columns;
            // otherwise its adapter is cleared, so a recycled row shows no other group's ones.
            if (propertyData.getOrganPropertys() != null && !propertyData.getOrganPropertys().isEmpty()) {
                infoHolder.recy.setLayoutManager(new GridLayoutManager(cxt, 2));
                infoHolder.recy.setAdapter(new StringAdapter(cxt, propertyData.getOrganPropertys()) {
                    @Override
                    protected int getLayoutId() {
                        return R.layout.adapter_organ_detail_property_list;
                    }
                });
            } else {
                infoHolder.recy.setAdapter(null);
            }
        } else if (viewHolder instanceof ViewHolderList) {
            ViewHolderList infoHolder = (ViewHolderList) viewHolder;
            List<OrganPerson> list = bean.getOrganPeoples();

            // Same reuse rule as the property grid: a null or empty people list clears the inner
            // adapter.
            if (list != null && !list.isEmpty()) {
                infoHolder.recy.setLayoutManager(new LinearLayoutManager(cxt));
                infoHolder.recy.setAdapter(new DetailListItemAdapter(cxt, list));
            } else {
                infoHolder.recy.setAdapter(null);
            }
        } else if (viewHolder instanceof ViewHolderMember) {
            ViewHolderMember infoHolder = (ViewHolderMember) viewHolder;
            // A "member" group without member info shows no text. Each count is coloured and the
            // result is rendered as HTML.
            OrganMemberInfo info = bean.getMemberInfo();
            if (info == null) {
                infoHolder.infoDesc.setText("");
                return;
            }

            // Builds the text by concatenation. For example, totals 30, 12, 4, 3 and 2 read as
            // 党员总数30名，其中女性12名，入党积极分子4名, then a newline and 预备党员3名，流动党员2名, each number wrapped by
            // getColorText in the same colour.
            String text = "";
            text += "党员总数" + getColorText(info.getTotalNum(), "#f54343");
            text += "名，其中女性";
            text += getColorText(info.getFemailNum(), "#f54343");
            text += "名，入党积极分子";
            text += getColorText(info.getActivityMemberNum(), "#f54343");
            text += "名";
            text += "\n";
            text += "预备党员";
            text += getColorText(info.getPreparNum(), "#f54343");
            text += "名，流动党员";
            text += getColorText(info.getFlowNum(), "#f54343");
            text += "名";

            showHtmlText(infoHolder.infoDesc, text);
        }
    }


    /**
     * Its ordinal values are the view type numbers, so reordering the constants changes the
     * numbers but not the mapping, because both methods go through ordinal.
     */
    protected enum ITEM_TYPE {
        COMMON_TYPE, PROPERTY_TYPE, LIST_TYPE, MEMBER_TYPE,
    }

    /**
     * Holds the header views that all four group layouts share: title, the clickable header root,
     * the collapsible body and the expand icon.
     */
    protected class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView title;
        public View headRoot;
        public View contentLayout;
        public ImageView open;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            contentLayout = itemView.findViewById(R.id.content_layout);
            headRoot = itemView.findViewById(R.id.head_root);
            open = (ImageView) itemView.findViewById(R.id.open);
        }
    }

    protected class ViewHolderCommon extends ViewHolderHeader {
        public TextView infoDesc;

        public ViewHolderCommon(View itemView) {
            super(itemView);
            infoDesc = (TextView) itemView.findViewById(R.id.info_desc);
        }
    }

    protected class ViewHolderProperty extends ViewHolderHeader {
        public TextView warn;
        public RecyclerView recy;

        public ViewHolderProperty(View itemView) {
            super(itemView);
            warn = (TextView) itemView.findViewById(R.id.warn);
            recy = (RecyclerView) itemView.findViewById(R.id.recy);
        }
    }

    protected class ViewHolderList extends ViewHolderHeader {
        public RecyclerView recy;

        public ViewHolderList(View itemView) {
            super(itemView);
            recy = (RecyclerView) itemView.findViewById(R.id.recy);
        }
    }

    /**
     * Has the same views as ViewHolderCommon but is a separate class, so the instanceof chain in
     * onBindViewHolder can tell member groups apart.
     */
    protected class ViewHolderMember extends ViewHolderHeader {
        public TextView infoDesc;

        public ViewHolderMember(View itemView) {
            super(itemView);
            infoDesc = (TextView) itemView.findViewById(R.id.info_desc);
        }
    }


    public SparseBooleanArray getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the expansion map and redraws all rows, so callers can restore or reset which
     * groups are open.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

}
