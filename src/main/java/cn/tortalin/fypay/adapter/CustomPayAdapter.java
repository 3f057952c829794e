/*
 * A RecyclerView adapter that shows each CustomPayModel's name in a row inflated from
 * list_item_custom_pay. The data list and context it uses are fields inherited from
 * BaseListAdapter.
 */
package cn.tortalin.fypay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.view.BaseListAdapter;
import cn.tortalin.fypay.model.CustomPayModel;

public class CustomPayAdapter extends BaseListAdapter<CustomPayModel> {
    private LayoutInflater mLayoutInflater;

    public CustomPayAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because the RecyclerView attaches the view itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.list_item_custom_pay, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position indexes mDataList directly, so the list must not shrink between notifying
        // the adapter and binding.
        CustomPayModel model = mDataList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.txtPaymentName.setText(model.getName());
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPaymentName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPaymentName = (TextView) itemView.findViewById(R.id.list_item_custom_pay_name);
        }
    }
}
