/*
 * Serves as the base for the ranking adapters in this package. It inflates adapter_love_list rows
 * and defines the public ViewHolder with rank number, head picture, name and time views that
 * subclasses fill. Its onBindViewHolder writes only the rank number, and each subclass calls it
 * through super before binding its own fields.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice.love;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LoveListBaseAdapter extends BaseAdapter {


    public LoveListBaseAdapter(Context context, List list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  new ViewHolder(inflateViewLayout(parent, R.layout.adapter_love_list));

    }





    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Other holder types, such as a subclass's grid row, are skipped so no cast is tried on
        // them. The shown rank is the position plus 3, e.g. position 0 shows "3" and position 5
        // shows "8".
        if (holder instanceof ViewHolder){
            ((ViewHolder)holder).num.setText(position+3+"");

        }
    }


    /**
     * Fields are public so subclasses, including grid adapters that inflate a different layout,
     * can fill them directly; a view missing from a layout leaves its field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView num;
        public SimpleDraweeView headPic;
        public TextView name;
        public TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.num);
            headPic = itemView.findViewById(R.id.head_pic);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }
    }
}
