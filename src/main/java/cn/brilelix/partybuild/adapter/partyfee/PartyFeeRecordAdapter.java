/*
 * Shows a list of party fee records, giving each row one of three layouts based on the record's
 * pay type string. getItemViewType maps the pay type to an ITEM_TYPE ordinal, and
 * onCreateViewHolder turns that ordinal into a layout and holder. onBindViewHolder then fills the
 * holder, choosing by the holder's class. For the holder that serves two types, it works out the
 * view type again. Records come from mList in BaseAdapter and are cast to PartyFeeRecord, so every
 * element must be of that type.
 */
package cn.brilelix.partybuild.adapter.partyfee;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.partyfee.PartyFeeRecord;
import cn.brilelix.partybuild.util.DateUtil;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

public class PartyFeeRecordAdapter extends BaseAdapter {

    public PartyFeeRecordAdapter(Context context, List list) {
        super(context, list);
    }
    @Override
    public int getItemViewType(int position) {
        PartyFeeRecord partyFeeRecord = (PartyFeeRecord) mList.get(position);
        // Each check tests for null before calling equals, so a record with no pay type skips
        // every branch and ends at WDDATE.
        if (partyFeeRecord.getPayType()!=null&&partyFeeRecord.getPayType().equals("PAY_SELF"))//自行缴纳
            return ITEM_TYPE.PAY_SELF.ordinal();
        if (partyFeeRecord.getPayType()!=null&&partyFeeRecord.getPayType().equals("PAY_OVER"))//已缴逾期
            return ITEM_TYPE.PAY_OVER.ordinal();
        // "PAY_CURMONTH" and "PAY_HASCURMONTH" share one view type, and onBindViewHolder later
        // tells them apart by the raw pay type string.
        if (partyFeeRecord.getPayType()!=null&&(partyFeeRecord.getPayType().equals("PAY_CURMONTH")||partyFeeRecord.getPayType().equals("PAY_HASCURMONTH")))//未缴当月
            return ITEM_TYPE.PAY_CURMONTH.ordinal();
        if (partyFeeRecord.getPayType()!=null&&partyFeeRecord.getPayType().equals("PAY_NONE"))
            return ITEM_TYPE.WDDATE.ordinal();
        // Any unrecognized pay type, for example an empty string, gets the WDDATE type and so the
        // "un" layout.
        return ITEM_TYPE.WDDATE.ordinal();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // PAY_OVER and PAY_SELF both inflate the "has" layout into ViewHolderHAS, so their
        // differences are applied only during binding.
        if (viewType ==  ITEM_TYPE.PAY_OVER.ordinal())
            return new ViewHolderHAS(inflateViewLayout(parent, R.layout.adapter_partyfee_record_has));
         if (viewType == ITEM_TYPE.PAY_CURMONTH.ordinal())
             return new ViewHolderSHOULD(inflateViewLayout(parent, R.layout.adapter_partyfee_record_shoud));

        if (viewType == ITEM_TYPE.PAY_SELF.ordinal())
            return new ViewHolderHAS(inflateViewLayout(parent, R.layout.adapter_partyfee_record_has));
         // Every remaining type, WDDATE included, ends here with the "un" layout.
         return new ViewHolderUN(inflateViewLayout(parent, R.layout.adapter_partyfee_record_un));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PartyFeeRecord data= (PartyFeeRecord) mList.get(position);
        // Branches on the holder's class rather than the view type, so the ViewHolderHAS branch
        // must recompute the type to know which of its two cases applies.
        if(holder instanceof ViewHolderUN){
            ViewHolderUN viewHolderUN= (ViewHolderUN) holder;
            // The month text is cleared when there is no pay month, so a recycled row does not
            // keep the month of its previous record.
            if(StringUtil.isNotNull(data.getPayMonth())){
                viewHolderUN.monthUN.setText(DateUtil.getMonth(data.getPayMonth()));
            }else {
                viewHolderUN.monthUN.setText("");
            }
            if (data.getPayType()!=null&&data.getPayType().equals("PAY_NONE"))
                viewHolderUN.line.setVisibility(View.VISIBLE);
            else
                viewHolderUN.line.setVisibility(View.VISIBLE);
        }else if(holder instanceof ViewHolderHAS){
            ViewHolderHAS viewHolderHAS= (ViewHolderHAS) holder;
            if(StringUtil.isNotNull(data.getPayMonth())){
                viewHolderHAS.monthHAS.setText(DateUtil.getMonth(data.getPayMonth()));
            }else {
                viewHolderHAS.monthHAS.setText("");
            }
            // Overdue rows hide the amount and show the month in red with the line visible.
            if (getItemViewType(position) == ITEM_TYPE.PAY_OVER.ordinal()) {
                viewHolderHAS.feeHAS.setVisibility(View.GONE);
                viewHolderHAS.monthHAS.setTextColor(Color.RED);
                viewHolderHAS.line.setVisibility(View.VISIBLE);
            }
            // Holders are recycled between overdue and self-paid rows, so this branch resets fee
            // visibility, month colour and line visibility explicitly rather than relying on
            // layout defaults.
            if (getItemViewType(position) == ITEM_TYPE.PAY_SELF.ordinal()) {
                // String concatenation builds the text, so an amount of 20 shows as "¥20".
                viewHolderHAS.feeHAS.setText("¥"+data.getAmount());
                viewHolderHAS.feeHAS.setVisibility(View.VISIBLE);
                viewHolderHAS.monthHAS.setTextColor(Color.parseColor("#333333"));
                viewHolderHAS.line.setVisibility(View.GONE);
            }
        }else {
            // Reached only by ViewHolderSHOULD, which onCreateViewHolder creates only for the
            // PAY_CURMONTH view type.
            ViewHolderSHOULD viewHolderSHOULD= (ViewHolderSHOULD) holder;
            if(StringUtil.isNotNull(data.getPayMonth())){
                viewHolderSHOULD.monthHAS.setText(DateUtil.getMonth(data.getPayMonth()));
            }else {
                viewHolderSHOULD.monthHAS.setText("");
            }
            // "PAY_HASCURMONTH" shows the amount and hides the line, while plain "PAY_CURMONTH"
            // hides the amount and shows the line.
            if(StringUtil.isNotNull(data.getPayType())&&data.getPayType().equals("PAY_HASCURMONTH")){
                viewHolderSHOULD.feeHAS.setText("¥"+data.getAmount());
                viewHolderSHOULD.feeHAS.setVisibility(View.VISIBLE);
                viewHolderSHOULD.line.setVisibility(View.GONE);
            }else {
                viewHolderSHOULD.feeHAS.setVisibility(View.GONE);
                viewHolderSHOULD.line.setVisibility(View.VISIBLE);
            }
        }

    }
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
    class ViewHolderUN extends RecyclerView.ViewHolder{
        TextView monthUN;
        View line;
        public ViewHolderUN(View itemView) {
            super(itemView);
            monthUN= (TextView) itemView.findViewById(R.id.monthUN);
            line=itemView.findViewById(R.id.line);
        }
    }
    /**
     * Shared by overdue and self-paid rows, so its fields are rebound for both cases.
     */
    class ViewHolderHAS extends RecyclerView.ViewHolder{
        TextView monthHAS;
        TextView feeHAS;
        View line;
        public ViewHolderHAS(View itemView) {
            super(itemView);
            monthHAS= (TextView) itemView.findViewById(R.id.monthHAS);
            feeHAS= (TextView) itemView.findViewById(R.id.feeHAS);
            line=itemView.findViewById(R.id.line);
        }
    }
    class ViewHolderSHOULD extends RecyclerView.ViewHolder{
        TextView monthHAS;
        TextView feeHAS;
        View line;
        public ViewHolderSHOULD(View itemView) {
            super(itemView);
            monthHAS= (TextView) itemView.findViewById(R.id.monthHAS);
            line=itemView.findViewById(R.id.line);
            feeHAS= (TextView) itemView.findViewById(R.id.feeHAS);
        }
    }
    /**
     * View type ids are these constants' ordinals, so reordering them changes the ids;
     * getItemViewType returns only PAY_SELF, PAY_OVER, PAY_CURMONTH or WDDATE.
     */
    protected enum ITEM_TYPE {PAY_SELF,PAY_OVER, PAY_CURMONTH,WDDATE,PAY_NONE,PAY_HASCURMONTH}
}
