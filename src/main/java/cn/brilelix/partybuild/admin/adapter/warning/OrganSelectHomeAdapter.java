/*
 * Fills the two-section picker from OrganContainer elements. Row 0 shows a horizontal strip of
 * organizations in style 1. Each later row shows a vertical list in style 2 under a fixed title.
 * Both nested adapters are built fresh on each bind and get this adapter's own item-click
 * listener, so a tap in either strip reaches the same listener.
 */
package cn.brilelix.partybuild.admin.adapter.warning;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.admin.data.OrganizationModel;
import cn.brilelix.partybuild.admin.data.warning.OrganContainer;

import java.util.List;

public class OrganSelectHomeAdapter extends OrganBaseAdapter {
    /**
     * Both fields are overwritten on every bind, so they refer to the most recently bound nested
     * adapters.
     */
    public OrganSelectChildViewAdapter mParAdapter;
    public OrganSelectChildViewAdapter mChildAdapter;

    public OrganSelectHomeAdapter(Context cxt, List list) {
        super(cxt, list);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int  position) {
        // Each row reads its list from getHasSelected, whichever section the row is in.
        OrganContainer model = (OrganContainer) mList.get(position);
        if(holder instanceof OrganBaseAdapter.ViewHolder1){
            setViewHolder1Value((OrganBaseAdapter.ViewHolder1) holder,model.getHasSelected());
        }else if(holder instanceof OrganBaseAdapter.ViewHolder2){
            setViewHolder2Value((OrganBaseAdapter.ViewHolder2) holder,model.getHasSelected());
        }
    }

    private void setViewHolder2Value(OrganBaseAdapter.ViewHolder2 vh, List<OrganizationModel> childList) {
        LinearLayoutManager manager = new LinearLayoutManager(OrganSelectHomeAdapter.this.cxt);
        vh.recy.setLayoutManager(manager);
        mChildAdapter=new OrganSelectChildViewAdapter(OrganSelectHomeAdapter.this.cxt,childList,2);
        // The listener held at bind time is handed to the new nested adapter.
        mChildAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
        vh.recy.setAdapter(mChildAdapter);
        vh.title.setText("继续选择");
    }

    private void setViewHolder1Value( OrganBaseAdapter.ViewHolder1 vh, List<OrganizationModel> parList) {
        // A null list returns early and leaves the holder's earlier layout manager and adapter in
        // place.
        if(parList == null)return;
        LinearLayoutManager manager = new LinearLayoutManager(OrganSelectHomeAdapter.this.cxt);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vh.recy.setLayoutManager(manager);
        mParAdapter=new OrganSelectChildViewAdapter(OrganSelectHomeAdapter.this.cxt,parList,1);
        mParAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
        vh.recy.setAdapter(mParAdapter);
        // Scrolls to the last entry so the end of the strip is visible. For three entries it
        // scrolls to index 2.
        vh.recy.scrollToPosition(parList.size()-1);
    }
}
