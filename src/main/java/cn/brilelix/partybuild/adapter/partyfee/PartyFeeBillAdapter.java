/*
 * Shows a party fee bill list in which month summary rows and individual bill rows share one list.
 * getItemViewType reads each element's type field, and onCreateViewHolder inflates the month or
 * bill layout for that type. onBindViewHolder branches on the holder class to fill either the
 * month total and date, or the bill's payee, amount, time, photo and payment status. Tapping a
 * bill row opens the bill detail screen with its id.
 */
package cn.brilelix.partybuild.adapter.partyfee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.partyfee.PartyFeeBillDetailActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.partyfee.PartyFeeBillView;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 党费账单
 */
public class PartyFeeBillAdapter extends BaseAdapter {

    /**
     * The ordinals serve as view type values: TYPE_MONTH is 0 and TYPE_BILL is 1. Reordering the
     * constants changes the numbers RecyclerView receives.
     */
    protected enum ITEM_TYPE {
        TYPE_MONTH, //月份
        TYPE_BILL,  //item
    }

    /**
     * 类型为0的数据显示为月份汇总，其余为账单条目
     */
    @Override
    public int getItemViewType(int position) {
        PartyFeeBillView view = (PartyFeeBillView) mList.get(position);
        // A null element, or any type other than 0, is treated as a bill row.
        if (view != null && view.getType() == 0) {
            return PartyFeeBillAdapter.ITEM_TYPE.TYPE_MONTH.ordinal();
        } else {
            return PartyFeeBillAdapter.ITEM_TYPE.TYPE_BILL.ordinal();
        }

    }

    public PartyFeeBillAdapter(Context cxt, List list) {
        super(cxt, list);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == PartyFeeBillAdapter.ITEM_TYPE.TYPE_MONTH.ordinal()) {
            return new PartyFeeBillAdapter.ViewHolderMonth(inflateViewLayout(parent, R.layout.adapter_partyfee_month));
        } else {
            return new PartyFeeBillAdapter.ViewHolder(inflateViewLayout(parent, R.layout.adapter_partyfee_bill));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final PartyFeeBillView data = (PartyFeeBillView) mList.get(position);
        // The holder class follows the view type chosen in getItemViewType, so an element with
        // type 0 always reaches the month branch.
        if (holder instanceof PartyFeeBillAdapter.ViewHolder) {
            PartyFeeBillAdapter.ViewHolder viewHolder = (PartyFeeBillAdapter.ViewHolder) holder;
            if(data.getRecPhotoUri() != null) {
                showPic(data.getRecPhotoUri(), viewHolder.headPic);
            }

            viewHolder.name.setText(StringUtil.isNotNull(data.getRecName())?data.getRecName():"");
            // The amount is shown as an outflow, so an amount of 50 displays as -50.
            viewHolder.payFee.setText("-"+data.getAmount());
            if(StringUtil.isNotNull(data.getPayTime())) {
                viewHolder.time.setText(data.getPayTime());
            }else {
                viewHolder.time.setText("");
            }
            if(StringUtil.isNotNull(data.getRecPhotoUri())){
                showPic(data.getRecPhotoUri(),viewHolder.headPic);
            }
            // A new listener is attached on each bind, replacing the one from the item this holder
            // showed before. It captures this position's data, so the id passed under the key "id"
            // matches the tapped row.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cxt.openActivity(PartyFeeBillDetailActivity_.class, "id", data.getId());
                }
            });
            // Comparing from the literal side tolerates a null status. Any status other than
            // PaySuccess, null included, is shown as a failure in red.
            if("PaySuccess".equals(data.getOrderStatus())) {
                viewHolder.payFeeState.setText("支付成功");
                viewHolder.payFeeState.setTextColor(ContextCompat.getColor(cxt,R.color.color666));
            }else {
                viewHolder.payFeeState.setText("支付失败");
                viewHolder.payFeeState.setTextColor(ContextCompat.getColor(cxt,R.color.colorRed));
            }

        } else {
            PartyFeeBillAdapter.ViewHolderMonth viewHolderMonth = (PartyFeeBillAdapter.ViewHolderMonth) holder;
            // A monthly total of 120, for example, is shown as 总支出：¥120.
            viewHolderMonth.out.setText("总支出：¥"+data.getAmountTotalMonth());
            if(StringUtil.isNotNull(data.getOrderDateMonth())) {
                viewHolderMonth.time.setText(data.getOrderDateMonth());
            }else {
                viewHolderMonth.time.setText("");
            }
            viewHolderMonth.itemView.setBackgroundColor(cxt.getResources().getColor(R.color.bgcolor));
        }

    }

    /**
     * For strings of 7 or more characters, takes the characters at index 5 and 6. If that pair
     * contains 月, each occurrence of the pair in the whole string gets a 0 in front and that
     * result is returned; otherwise the input comes back unchanged. Shorter strings give an empty
     * string, and a null argument throws NullPointerException.
     */
    public String getMonth(String date) {
        String temp;
        String tempMonth;
        if (date.length() > 6) {
            temp = date;
            tempMonth = temp.substring(5, 7);
            if (tempMonth.contains("月")) {
                tempMonth = temp.replace(tempMonth,
                        "0" + tempMonth);
            } else {
                tempMonth = temp;
            }
        } else {
            tempMonth = "";
        }
        return tempMonth;
    }

    public class ViewHolderMonth extends RecyclerView.ViewHolder {
        TextView time, out, pay;

        public ViewHolderMonth(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            out = (TextView) itemView.findViewById(R.id.out);
            pay = (TextView) itemView.findViewById(R.id.pay);
        }

    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headPic;
        View layout;
        TextView name,time,payFee,payFeeState;
        public ViewHolder(View itemView) {
            super(itemView);
            headPic = (SimpleDraweeView) itemView.findViewById(R.id.headPic);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            payFee = (TextView) itemView.findViewById(R.id.payFee);
            payFeeState = (TextView) itemView.findViewById(R.id.payFeeState);
            layout = itemView.findViewById(R.id.layout);

        }
    }
}
