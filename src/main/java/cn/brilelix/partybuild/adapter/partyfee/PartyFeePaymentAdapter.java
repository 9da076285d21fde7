/*
 * Lists party members who can pay a fee. Each row shows the member's photo and name, and its pay
 * button opens the payment screen for that member's id.
 */
package cn.brilelix.partybuild.adapter.partyfee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.partyfee.PartyFeePayActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.partyfee.PartyMemberModel;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 党费缴纳
 */
public class PartyFeePaymentAdapter extends BaseAdapter {


    public PartyFeePaymentAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PartyFeePaymentAdapter.ViewHolder(inflateViewLayout(parent, R.layout.adapter_partyfee_payment));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final PartyMemberModel partyMemberModel = (PartyMemberModel) mList.get(position);
        PartyFeePaymentAdapter.ViewHolder viewHolder = (PartyFeePaymentAdapter.ViewHolder)holder;
        showPic(partyMemberModel.getPhotoUri(), viewHolder.headPic);
        // A missing name clears the field, so a reused holder does not keep the previous member's
        // name.
        if(StringUtil.isNotNull(partyMemberModel.getName())) {
            viewHolder.name.setText(partyMemberModel.getName());
        }else {
            viewHolder.name.setText("");
        }
        // The listener is replaced on each bind. The final local lets it capture the member bound
        // at this position, whose id is written to the debug log and then passed to
        // PartyFeePayActivity_ under the key "id".
        viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loger.d("qyn"+"onBindViewHolder" + partyMemberModel.getId());
                cxt.openActivity(PartyFeePayActivity_.class, "id", partyMemberModel.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();

    }
    /**
     * Non-static inner class holding the three views of adapter_partyfee_payment. They are looked
     * up once per holder, so binding needs no further findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView headPic;
        TextView name,payButton;
        public ViewHolder(View view){
            super(view);
            headPic = (SimpleDraweeView) view.findViewById(R.id.headPic);
            name = (TextView) view.findViewById(R.id.name);
            payButton = (TextView) view.findViewById(R.id.payButton);
        }
    }
}
