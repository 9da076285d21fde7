package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with an OK button and, when made visible, a cancel button. OK calls the listener.
 */
public class MsgDialog {

    public interface CKOnOKListener {
        void onOk();
    }

    private final Context context;
    private int cancelButtonVisible = View.GONE;

    public MsgDialog(Context context) {
        this.context = context;
    }

    /**
     * @param visible View.VISIBLE shows the cancel button; it is hidden by default
     */
    public void setCancelButtonVisible(int visible) {
        cancelButtonVisible = visible;
    }

    /**
     * @param title    shown above the message when not null
     * @param onCancel called when the dialog is cancelled or the cancel button is tapped, if not null
     */
    public AlertDialog show(String cancelText, String okText, String message, String title,
                            DialogInterface.OnCancelListener onCancel, final CKOnOKListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(okText, (dialog, which) -> {
                    dialog.dismiss();
                    if (onOk != null) onOk.onOk();
                });
        if (title != null) builder.setTitle(title);
        if (cancelButtonVisible == View.VISIBLE) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                dialog.dismiss();
                if (onCancel != null) onCancel.onCancel(dialog);
            });
        }
        if (onCancel != null) builder.setOnCancelListener(onCancel);
        return builder.show();
    }
}
