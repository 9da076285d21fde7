/*
 * Shared base for the app's RecyclerView adapters. It holds the host activity and the backing
 * list, which subclasses read directly, and reports the list size as the item count. Its default
 * bind gives every row a selector background and a click that passes that row's list item to the
 * registered listener, so subclasses should call it from their own bind. It also provides helpers
 * for inflating rows, loading images with Fresco and showing HTML text. The drag and swipe hooks
 * do nothing by default.
 */
package cn.brilelix.partybuild.adapter.base;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.helper.ItemTouchHelperAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    protected BaseActivity cxt;
    protected List<T> mList;

    public BaseAdapter(Context cxt, List<T> list) {
        // The context must be a BaseActivity, or this cast throws ClassCastException; it is later
        // used for isShowPic and for loading drawables.
        this.cxt = (BaseActivity) cxt;
        this.mList = list;
    }

    /**
     * Passing the parent supplies layout params, and attachToRoot false leaves attaching the row
     * to RecyclerView.
     */
    protected View inflateViewLayout(ViewGroup viewGroup, int layout) {
        return LayoutInflater.from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);
    }

    protected AdapterItemClickListen mAdapterItemClickListen;

    public void setAdapterItemClickListen(AdapterItemClickListen mAdapterItemClickListen) {
        this.mAdapterItemClickListen = mAdapterItemClickListen;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the count is read straight from it.
        return mList.size();
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Returning false reports that no move was done; subclasses that support dragging override
     * this.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    /**
     * 展示图片，相对地址补全为服务器地址
     *
     * @param picUrl
     * @param pic
     */
    protected void showPic(String picUrl, SimpleDraweeView pic) {
        if (cxt.isShowPic() && picUrl != null) {
            // Any URL not starting with "http" is treated as relative and prefixed with the
            // server base address.
            if (!picUrl.startsWith("http"))
                picUrl = "https://partybuild.example/" + picUrl;
            pic.setImageURI(Uri.parse(picUrl));
        } else
            pic.setImageURI(Uri.parse("https://partybuild.example/"));
    }

    /**
     * 展示远程图片，包括旋转和gif
     *
     * @param url
     * @param draweeView
     * @param width      宽度
     * @param height     高度
     */
    protected void load(Uri url, SimpleDraweeView draweeView, int width, int height) {
        // Resize options make Fresco decode at most width by height, progressive rendering shows
        // partial JPEGs while loading, and auto-rotate applies the image's orientation metadata.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(url)
                .setResizeOptions(new ResizeOptions(width, height))
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController((PipelineDraweeController) controller);
    }

    /**
     * 展示html文本
     *
     * @param textView
     * @param value
     */
    protected void showHtmlText(TextView textView, String value) {
        // API 24 and above use the overload that takes flags; older releases only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            textView.setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT));
        else
            textView.setText(Html.fromHtml(value));
    }


    /**
     * 根据后台文本添加颜色（返回修改后的）
     *
     * @param value
     * @param color
     * @return
     */
    protected Object getColorText(Object value, String color) {
        // Wraps the value in a font tag for showHtmlText, with the color left unquoted; for
        // example value 5 and color "#ff0000" give "<font color=#ff0000>5</font>".
        return "<font color=" + color + ">" + value + "</font>";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        v.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.common_text_click_selector));
        // The lambda keeps the position from bind time and reads the item from mList only when the
        // row is clicked.
        v.itemView.setOnClickListener(view -> {
            if (mAdapterItemClickListen != null)
                mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
        });
    }

    // 条目点击监听
    public interface AdapterItemClickListen<T> {
        void onAdapterItemClickListen(T item);
    }

    public interface DelActionListener {
        void onDelActionListener(int position);
    }
}
