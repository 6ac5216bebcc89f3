/*
 * Adapts a list of anchors for a RecyclerView, inflating one item per anchor with a round picture
 * and a name. Tapping an item opens AnchorInfoDetailActivity with that anchor's id. The list is
 * held as given and never changed here.
 */
package com.dravovel.xlyt.module.single;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.anchor.info.AnchorInfoDetailActivity;

import java.util.List;

/**
 * The album's anchors in a horizontal strip; a tap opens the anchor's page.
 */
public class AlbumMoreAdapter extends RecyclerView.Adapter<AlbumMoreAdapter.Holder> {

    /**
     * Used to inflate items, load pictures and start the detail page, so it must be able to start
     * activities.
     */
    private Context context;
    /**
     * May be null; getItemCount then reports no items.
     */
    private List<AnchorpersonListEntity> list;

    public AlbumMoreAdapter(Context context, List<AnchorpersonListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.anchor_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener created below can capture this row's anchor.
        final AnchorpersonListEntity anchor = list.get(position);
        holder.name.setText(anchor.getAnchorpersonName());
        // The picture is cropped to a circle, and a placeholder shows while it loads.
        YPic.with(context).shape(YPic.Shape.CIRCLE).into(holder.pic).placeHolder(R.drawable.default_no).load(anchor.getAnchorpersonPic());
        // A new listener is set on each bind, so a recycled view always opens the anchor it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnchorInfoDetailActivity.class);
                intent.putExtra("anchorId", anchor.getAnchorpersonId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty strip instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the picture and name views once, when the item view is created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.iv_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
