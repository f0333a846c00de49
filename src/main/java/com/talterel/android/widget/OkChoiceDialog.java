/*
 * Wraps a full-screen Dialog that lists choices as tappable text rows above a cancel button.
 * Callers build it, may set a title, cancel text and listeners, fill the rows with setDialogMsg,
 * then call show. Tapping a row passes its index to the item listener; tapping cancel notifies the
 * cancel listener. Either tap dismisses the dialog. Listeners are read at click time, so they may
 * be set before or after the rows are added.
 */
package com.talterel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.model.MessageObject;

import java.util.List;

/**
 * 带有选择枚举的Dialog
 */

public class OkChoiceDialog implements View.OnClickListener{

    private Context context;
    private Dialog mDialog;
    private OnCancelClickedListener mCancelClickedListener;

    private OnItemClickedListener mItemClickedListener;



    /**
     * Stretches the window to match the parent in both directions; the layout must contain
     * dlg_cancel, or wiring its click listener throws NullPointerException.
     */
    public OkChoiceDialog(Context context) {
        this.context = context;
        mDialog = new Dialog(context, R.style.theme_dialog);
        mDialog.setContentView(R.layout.yjs_content_choice_dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(params);
        // Back press or an outside touch can also close the dialog; that path does not go through
        // onClick, so the cancel listener is not called.
        mDialog.setCancelable(true);

        findViewById(R.id.dlg_cancel).setOnClickListener(this);
    }

    public void setOnCancelClickedListener(OnCancelClickedListener listener) {
        this.mCancelClickedListener = listener;
    }

    public void setOnChoiceItemClickListener(OnItemClickedListener listener) {
        this.mItemClickedListener = listener;
    }



    @Override
    public void onClick(View v) {
        // The dialog is dismissed on every click routed here, whether or not a cancel listener is
        // set.
        if (v.getId() == R.id.dlg_cancel && mCancelClickedListener != null)
            mCancelClickedListener.onCancelClicked();
        mDialog.dismiss();
    }


    /**
     * The title view becomes visible only when a title is set here.
     */
    public void setTitle(String title) {
        TextView text = (TextView) findViewById(R.id.dlg_tv_title);
        text.setVisibility(View.VISIBLE);
        text.setText(title);
    }


    public void setCancelButtonText(String text) {
        TextView tv = (TextView) findViewById(R.id.dlg_cancel);
        tv.setText(text);
    }

    /**
     * Clears old rows first, so repeated calls replace the list instead of appending to it. Each
     * row's listener keeps its index; for {"A", "B"}, tapping "B" reports position 1.
     */
    public void setDialogMsg(String[] msgs) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.choice_layout);
        layout.removeAllViews();
        for (int i=0;i<msgs.length;i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.yjs_content_choice_dialog_item, null);
            TextView choice = (TextView) view.findViewById(R.id.choice_text);
            choice.setText(msgs[i]);
            choice.setOnClickListener(new OnItemClickListener(i));
            layout.addView(view);
        }
    }

    /**
     * Same as the array version, but each row's text comes from getmMsg and the reported index is
     * the item's list position.
     */
    public void setDialogMsg(List<MessageObject> msgs) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.choice_layout);
        layout.removeAllViews();
        for (int i = 0; i<msgs.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.yjs_content_choice_dialog_item, null);
            TextView choice = (TextView) view.findViewById(R.id.choice_text);
            choice.setText(msgs.get(i).getmMsg());
            choice.setOnClickListener(new OnItemClickListener(i));
            layout.addView(view);
        }
    }



    /**
     * Binds one row to its fixed index; it reports that index only when an item listener is set,
     * then always dismisses the dialog.
     */
    private class OnItemClickListener implements View.OnClickListener {

        private int pos;
        public OnItemClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (mItemClickedListener != null) {
                mItemClickedListener.onItemClicked(pos);
            }
            mDialog.dismiss();
        }
    }


    /**
     * Looks views up in the dialog's content view rather than in any activity.
     */
    private View findViewById(int id) {
        return mDialog.findViewById(id);
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public static interface OnCancelClickedListener {
        public void onCancelClicked();
    }

    public interface OnItemClickedListener {
        public void onItemClicked(int position);
    }
}
