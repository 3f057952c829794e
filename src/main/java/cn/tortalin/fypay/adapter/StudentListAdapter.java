/*
 * Lists students in a RecyclerView, each row showing name, sex, student ID and a delete button.
 * Binding a row attaches an OnUnbindClickListener that holds that row's position. A click stores
 * the matching item in currentItem and opens a confirmation dialog whose two buttons share one
 * DeleteConfirmListener. When the positive button is pressed and a callback was registered through
 * setCallback, that listener hands currentItem to OnConfirmClickListener.onConfirm; otherwise it
 * only dismisses the dialog. The callback must therefore be set before the user confirms.
 */
package cn.tortalin.fypay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.view.BaseListAdapter;
import cn.tortalin.fypay.model.StudentModel;

import de.hdodenhof.circleimageview.CircleImageView;

import net.velbelix.android.views.CustomDialog;

/**
 * 孩子绑定界面学生列表Adapter
 */
public class StudentListAdapter extends BaseListAdapter<StudentModel> {

    private LayoutInflater mLayoutInflater;

    public StudentListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * Shared between the click listener and the dialog listener: it is written just before the
     * dialog opens and read when a button is pressed, so it refers to the row whose button was
     * clicked last.
     */
    private StudentModel currentItem = null;

    /**
     * Receives the student whose removal the user confirmed in the dialog.
     */
    public interface OnConfirmClickListener {
        void onConfirm(StudentModel item);
    }

    private OnConfirmClickListener callback = null;

    public StudentModel getItem(int position) {
        return getDataList().get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_child, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StudentModel item = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.txtItemName.setText(item.getName());
        viewHolder.txtItemSex.setText(item.getSex());
        viewHolder.txtItemId.setText(item.getStudentId());
        // A new listener is set on every bind, replacing the one left on a recycled row, so each
        // button reports the position it was last bound to.
        viewHolder.btnItemDelete.setOnClickListener(new OnUnbindClickListener(position));
    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Both dialog buttons route here, so which tells them apart; the negative button, or a
            // missing callback, only dismisses.
            if (StudentListAdapter.this.callback != null && DialogInterface.BUTTON_POSITIVE == which) {
                StudentListAdapter.this.callback.onConfirm(StudentListAdapter.this.currentItem);
            } else {
                dialog.dismiss();
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgItemAvator;
        private TextView txtItemName;
        private TextView txtItemSex;
        private TextView txtItemId;
        private Button btnItemDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            imgItemAvator = (CircleImageView) itemView.findViewById(R.id.activity_child_bind_item_avator);
            txtItemName = (TextView) itemView.findViewById(R.id.activity_child_bind_item_txt_name);
            txtItemSex = (TextView) itemView.findViewById(R.id.activity_child_bind_item_txt_sex);
            txtItemId = (TextView) itemView.findViewById(R.id.activity_child_bind_item_txt_id);
            btnItemDelete = (Button) itemView.findViewById(R.id.activity_child_bind_item_btn_delete);
        }
    }

    private class OnUnbindClickListener implements View.OnClickListener {

        private int position;

        OnUnbindClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The position is the one captured at bind time, and getItem resolves it against the
            // list as it stands at click time.
            StudentListAdapter.this.currentItem = getItem(this.position);
            StudentListAdapter.this.showConfirmDialog(R.string.activity_child_item_msg_delete, new DeleteConfirmListener());
        }
    }

    /**
     * 显示确认对话框
     *
     * @param pMessage 消息内容
     * @param pListener 回调接口
     */
    private void showConfirmDialog(int pMessage, DialogInterface.OnClickListener pListener) {

        // A fresh dialog is built for each click, and the same listener is set on both buttons.
        CustomDialog mCustomDialog = new CustomDialog(this.mContext);
        mCustomDialog.setTitle(R.string.app_name);
        mCustomDialog.setMessage(this.mContext.getString(pMessage));

        mCustomDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.mContext.getString(R.string.common_label_ok), pListener);

        mCustomDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.mContext.getString(R.string.common_label_cancel), pListener);

        mCustomDialog.setCancelable(true);

        mCustomDialog.show();
    }

    public void setCallback(OnConfirmClickListener callback) {
        this.callback = callback;
    }
}
