/*
 * Lists custom payment items, each with a name, a value and a check icon. Tapping a row's select
 * area flips that item's selected flag between the strings "true" and "false" in the shared model,
 * redraws the whole list and posts a CustomPayActivity.SumEvent on the application event bus.
 * Subscribers read the already-updated flags.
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
import cn.tortalin.fypay.activity.CustomPayActivity;
import cn.tortalin.fypay.base.view.BaseListAdapter;
import cn.tortalin.fypay.model.CustomPayItemModel;

import net.velbelix.android.AppApplication;

public class CustomPayItemListAdapter extends BaseListAdapter<CustomPayItemModel> {

    private LayoutInflater mLayoutInflater;

    public CustomPayItemListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_custom_pay_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomPayItemModel model = mDataList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.txtPaymentName.setText(model.getName());
        // Only the exact string "true" counts as selected; null or any other value shows the
        // unselected icon.
        if ("true".equals(model.getSelected())) {
            holder.imgSelect.setImageResource(R.mipmap.icon_check_selected);
        } else {
            holder.imgSelect.setImageResource(R.mipmap.icon_check_unselect);
        }
        holder.txtPaymentValue.setText(model.getItemValue());
        // A new listener is made on every bind and captures the position at that moment. Because
        // each toggle calls notifyDataSetChanged, every row is rebound and its captured position
        // refreshed.
        holder.viewSelect.setOnClickListener(new OnSelectClickListener(position));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private View viewSelect;
        private ImageView imgSelect;
        private TextView txtPaymentName;
        private TextView txtPaymentValue;

        public ViewHolder(View itemView) {
            super(itemView);
            viewSelect = itemView.findViewById(R.id.list_item_custom_pay_item_view_select);
            imgSelect = (ImageView) itemView.findViewById(R.id.list_item_custom_pay_item_img_select);
            txtPaymentName = (TextView) itemView.findViewById(R.id.list_item_custom_pay_item_name);
            txtPaymentValue = (TextView) itemView.findViewById(R.id.list_item_custom_pay_item_value);
        }
    }

    private class OnSelectClickListener implements View.OnClickListener {
        private int position;

        OnSelectClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if ("true".equals(mDataList.get(position).getSelected())) {
                mDataList.get(position).setSelected("false");
            } else {
                mDataList.get(position).setSelected("true");
            }

            // The list is refreshed and the event posted only after the flag has changed, so
            // anything handling SumEvent sees the new selection.
            notifyDataSetChanged();
            AppApplication.get().getEventBus().post(new CustomPayActivity.SumEvent());
        }
    }

}
