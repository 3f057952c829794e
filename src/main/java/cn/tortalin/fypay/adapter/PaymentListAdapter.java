/*
 * Lists payment items for GeneralPayActivity. A row whose payItemMustBuy is "1" cannot be toggled.
 * Other rows flip their selected flag when tapped. A row whose hasList is "true" shows the name
 * and value of its chosen sub-item, and tapping the sub-item text opens a CustomListDialog to
 * choose one. Both kinds of change write straight into the shared models, redraw the list and post
 * GeneralPayActivity.SumEvent so the total can be recomputed.
 */
package cn.tortalin.fypay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.activity.GeneralPayActivity;
import cn.tortalin.fypay.base.view.BaseListAdapter;
import cn.tortalin.fypay.model.PaymentItemModel;
import cn.tortalin.fypay.model.PaymentModel;

import java.util.ArrayList;
import java.util.List;

import net.velbelix.android.AppApplication;
import net.velbelix.android.views.CustomListDialog;
import net.velbelix.android.views.CustomListItem;

public class PaymentListAdapter extends BaseListAdapter<PaymentModel> {

    private LayoutInflater mLayoutInflater;

    public PaymentListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_payment, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PaymentModel model = mDataList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.txtPaymentName.setText(model.getPayItemName());
        if ("true".equals(model.getSelected())) {
            holder.imgSelect.setImageResource(R.mipmap.icon_check_selected);
        } else {
            holder.imgSelect.setImageResource(R.mipmap.icon_check_unselect);
        }
        //'选中后的选项'
        holder.txtPaymentSubItem.setText(getSelectedItem(model));
        if ("true".equals(model.getHasList())) {
            // With a sub-item list, the displayed value comes from the chosen sub-item and is
            // empty until one is chosen; otherwise the row's own payItemValue is shown.
            holder.txtPaymentValue.setText(getSelectedValue(model));
        } else {
            holder.txtPaymentValue.setText(model.getPayItemValue());
        }
        //'判断是否为必缴项'
        if ("1".equals(model.getPayItemMustBuy())) {
            // Holders are recycled, so the listener is cleared explicitly; otherwise a mandatory
            // row could keep the toggle listener from an optional row bound earlier.
            holder.viewSelect.setOnClickListener(null);
        } else {
            holder.viewSelect.setOnClickListener(new OnSelectClickListener(position));
        }
        //'判断是否有下拉选项'
        if ("true".equals(model.getHasList())) {
            holder.subItemArrow.setVisibility(View.VISIBLE);
        } else {
            holder.subItemArrow.setVisibility(View.INVISIBLE);
        }
        // Attached to every row, even without a list; the listener itself returns early when there
        // are no sub-items.
        holder.txtPaymentSubItem.setOnClickListener(new OnSubSelectClickListener(position));

    }

    /**
     * Returns "" when there is no sub-item list and "请选择" when a list exists but nothing is
     * selected. Otherwise it returns the first selected name: for items A (false), B (true) and C
     * (true), the result is "B".
     */
    private String getSelectedItem(PaymentModel model) {
        String res = "";
        if (model.getItemList() != null && model.getItemList().size() > 0) {
            res = "请选择";
            for (int i = 0; i < model.getItemList().size(); i++) {
                if ("true".equals(model.getItemList().get(i).getSelected())) {
                    res = model.getItemList().get(i).getName();
                    break;
                }
            }
        }

        return res;
    }

    /**
     * Returns the value of the first selected sub-item, or "" when there is no list or nothing is
     * selected.
     */
    private String getSelectedValue(PaymentModel model) {
        String res = "";
        if (model.getItemList() != null && model.getItemList().size() > 0) {
            for (int i = 0; i < model.getItemList().size(); i++) {
                if ("true".equals(model.getItemList().get(i).getSelected())) {
                    res = model.getItemList().get(i).getValue();
                    break;
                }
            }
        }
        return res;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private View viewSelect;
        private ImageView imgSelect;
        private TextView txtPaymentName;
        private TextView txtPaymentValue;
        private TextView txtPaymentSubItem;
        private ImageView subItemArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            viewSelect = itemView.findViewById(R.id.list_item_payment_view_select);
            imgSelect = (ImageView) itemView.findViewById(R.id.list_item_payment_img_select);
            txtPaymentName = (TextView) itemView.findViewById(R.id.list_item_payment_name);
            txtPaymentValue = (TextView) itemView.findViewById(R.id.list_item_payment_value);
            txtPaymentSubItem = (TextView) itemView.findViewById(R.id.list_item_payment_sub_item);
            subItemArrow = (ImageView) itemView.findViewById(R.id.list_item_payment_sub_item_arrow);
        }
    }

    private class OnSubSelectClickListener implements View.OnClickListener {

        private int position;

        OnSubSelectClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mDataList.get(position).getItemList() == null || mDataList.get(position).getItemList().size() == 0) {
                return;
            }
            List<CustomListItem> items = new ArrayList<>();
            for (int i = 0; i < mDataList.get(position).getItemList().size(); i++) {
                // Each dialog entry carries the sub-item's uuid, which the click callback compares
                // against each uuid to find the chosen item.
                items.add(new CustomListItem(mDataList.get(position).getItemList().get(i).getName(), mDataList.get(position).getItemList().get(i).getUuid()));
            }
            CustomListDialog customListDialog = new CustomListDialog(mContext);
            customListDialog.init(items, new CustomListDialog.OnListItemClickListener() {
                @Override
                public void onItemClick(CustomListItem item) {
                    // Every sub-item whose uuid matches is set to "true" and all others to
                    // "false", so with unique uuids exactly one stays chosen. The parent row's own
                    // selected flag is left unchanged.
                    for (int i = 0; i < mDataList.get(position).getItemList().size(); i++) {
                        if (item.getId().equals(mDataList.get(position).getItemList().get(i).getUuid())) {
                            mDataList.get(position).getItemList().get(i).setSelected("true");
                        } else {
                            mDataList.get(position).getItemList().get(i).setSelected("false");
                        }
                    }
                    notifyDataSetChanged();
                    AppApplication.get().getEventBus().post(new GeneralPayActivity.SumEvent());
                }
            });
            customListDialog.show();
        }
    }

    private class OnSelectClickListener implements View.OnClickListener {
        private int position;

        OnSelectClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A missing or non-"true" flag counts as unselected, so the first tap on such a row
            // selects it.
            if ("true".equals(mDataList.get(position).getSelected())) {
                mDataList.get(position).setSelected("false");
            } else {
                mDataList.get(position).setSelected("true");
            }

            notifyDataSetChanged();
            AppApplication.get().getEventBus().post(new GeneralPayActivity.SumEvent());
        }
    }

}
