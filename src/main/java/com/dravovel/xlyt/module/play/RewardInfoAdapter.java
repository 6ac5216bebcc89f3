/*
 * Supplies a ListView with one row per anchor, showing a circular avatar, the anchor's name and up
 * to three balance lines chosen by money type. getView reuses inflated rows through a ViewHolder
 * stored as the row tag, so every view it touches is reset or rewritten on each call. The
 * constructor keeps the caller's list object itself, so later changes to that list appear once the
 * adapter is refreshed.
 */
package com.dravovel.xlyt.module.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.gift.RewardTotalBean;
import com.dravovel.xlyt.R;

import java.util.ArrayList;
import java.util.List;

public class RewardInfoAdapter extends BaseAdapter {

    private Context context;

    /**
     * The empty list is replaced by the constructor argument; a null argument makes getCount throw
     * a NullPointerException.
     */
    private List<RewardTotalBean.AnchorAccountListBean> list = new ArrayList<>();

    public RewardInfoAdapter(Context context, List<RewardTotalBean.AnchorAccountListBean> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.reward_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three balance lines are hidden first because a recycled row may still show lines
        // from an earlier anchor; only the money types present in this anchor's accounts are made
        // visible again.
        holder.tvRewardJf.setVisibility(View.GONE);
        holder.tvRewardRmb.setVisibility(View.GONE);
        holder.tvPunishJf.setVisibility(View.GONE);
        List<RewardTotalBean.ConBean> accountList = list.get(position).getAnchorAccountPo();
        // Each account of type JF, RMB or FJF fills its own line as "name：balance", other types
        // are ignored, and when two accounts share a type the later one wins. For example, an RMB
        // account named Cash with balance 8 sets the RMB line to "Cash：8".
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getMoneyType().equals("JF")) {
                holder.tvRewardJf.setVisibility(View.VISIBLE);
                holder.tvRewardJf.setText(accountList.get(i).getMoneyName() + "：" + accountList.get(i).getBalance());
            } else if (accountList.get(i).getMoneyType().equals("RMB")) {
                holder.tvRewardRmb.setVisibility(View.VISIBLE);
                holder.tvRewardRmb.setText(accountList.get(i).getMoneyName() + "：" + accountList.get(i).getBalance());
            } else if (accountList.get(i).getMoneyType().equals("FJF")) {
                holder.tvPunishJf.setVisibility(View.VISIBLE);
                holder.tvPunishJf.setText(accountList.get(i).getMoneyName() + "：" + accountList.get(i).getBalance());
            }
        }
        // The avatar is cropped to a circle, and the placeholder drawable shows until the image at
        // getAnchorImg() has loaded.
        YPic.with(context)
                .shape(YPic.Shape.CIRCLE)
                .into(holder.ivHost)
                .placeHolder(R.drawable.default_no)
                .load(list.get(position).getAnchorImg());
        holder.tvRewordHostName.setText(list.get(position).getAnchorName());
        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs once per inflated row and not on every
     * getView call.
     */
    class ViewHolder {
        private ImageView ivHost;
        private TextView tvRewordHostName;
        private TextView tvRewardJf;
        private TextView tvPunishJf;
        private TextView tvRewardRmb;

        public ViewHolder(View rootView) {
            ivHost = (ImageView) rootView.findViewById(R.id.iv_host);
            tvRewordHostName = (TextView) rootView.findViewById(R.id.tv_reward_host_name);
            tvRewardJf = (TextView) rootView.findViewById(R.id.tv_reward_jf);
            tvPunishJf = (TextView) rootView.findViewById(R.id.tv_punish_jf);
            tvRewardRmb = (TextView) rootView.findViewById(R.id.tv_reward_rmb);
        }
    }
}
