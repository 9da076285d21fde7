/*
 * Shows a member's party fee payment details with a header on top. Position 0 always uses the
 * header layout and displays a total, and every later position uses the item layout with amount,
 * name and remark. Both kinds read ShouldPayMoneySearch elements from the same list. The first
 * element therefore serves as the header, and its getTotal carries the sum.
 */
package cn.brilelix.partybuild.adapter.partyfee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.partyfee.ShouldPayMoneySearch;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 党员详情adapter
 */
public class PartyFeePayDetailAdapter extends BaseAdapter {

    protected enum ITEM_TYPE {
        TYPE_HEAD,  //头部
        TYPE_ITEM   //Item
    }
    /**
     * 第一项为头部，其余为条目
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        // The choice depends only on position, not on the data. An empty list shows no header, and
        // a one-element list shows only the header.
        if (0 == position) {
            type = ITEM_TYPE.TYPE_HEAD.ordinal();
        } else {
            type = ITEM_TYPE.TYPE_ITEM.ordinal();
        }
        return type;
    }
    public PartyFeePayDetailAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == ITEM_TYPE.TYPE_HEAD.ordinal()){
                return new PartyFeePayDetailAdapter.ViewHolderUN(inflateViewLayout(parent, R.layout.adapter_partyfee_detail_head));
            }else {
                return new PartyFeePayDetailAdapter.ViewHolderHAS(inflateViewLayout(parent, R.layout.activity_partyfee_detail_item));
            }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ShouldPayMoneySearch model = (ShouldPayMoneySearch) mList.get(position);
        // The holder type matches the layout chosen for the position, so position 0 always reaches
        // this branch.
        if (holder instanceof PartyFeePayDetailAdapter.ViewHolderUN) {
            PartyFeePayDetailAdapter.ViewHolderUN viewHolder = (PartyFeePayDetailAdapter.ViewHolderUN)holder;
            // An empty or null total is displayed as 0 instead of leaving the header blank.
            if(StringUtil.isNotNull(model.getTotal())) {
                viewHolder.txtMoney.setText(model.getTotal());
            }else {
                viewHolder.txtMoney.setText("0");
            }



        }else if(holder instanceof ViewHolderHAS){
            PartyFeePayDetailAdapter.ViewHolderHAS viewHolder = (PartyFeePayDetailAdapter.ViewHolderHAS) holder;
            // A payMoney of 30, for example, displays as 30元.
            viewHolder.txtMoney.setText(model.getPayMoney()+"元");
            if(StringUtil.isNotNull(model.getMemName())) {
                viewHolder.txtName.setText(model.getMemName());
            }else {
                viewHolder.txtName.setText("");
            }
            if(StringUtil.isNotNull(model.getRemark())) {
                // The txtTime view shows the remark. A missing remark clears it, so recycled rows
                // do not keep old text.
                viewHolder.txtTime.setText(model.getRemark());
            }else {
                viewHolder.txtTime.setText("");
            }

        }



    }

    @Override
    public int getItemCount() {

        return super.getItemCount();
    }

    /**
     * Header holder. Its txtMoney id resolves within the header layout, separate from the item
     * layout's view with the same id.
     */
    class ViewHolderUN extends RecyclerView.ViewHolder {
        TextView txtMoney;
        public ViewHolderUN(View itemView) {
            super(itemView);
            txtMoney = (TextView) itemView.findViewById(R.id.txtMoney);
        }
    }
    class ViewHolderHAS extends RecyclerView.ViewHolder {
        TextView txtTime, txtName, txtMoney;
        public ViewHolderHAS(View itemView) {
            super(itemView);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtMoney = (TextView) itemView.findViewById(R.id.txtMoney);
        }
    }
}
