/*
 * Shows each Image in a list as an 84x84 thumbnail loaded from its file path, with a delete
 * control on every row. The adapter keeps the very list object its caller passed in, so a delete
 * also shortens the caller's list. After a removal the whole list is redrawn and the optional
 * IdeleteImage listener is told, so the host can react to the new size.
 */
package com.dravovel.xlyt.module.play.reply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvitor.sdk.pic.YPic;
import com.dravovel.xlyt.R;

import java.io.File;
import java.util.List;

/**
 * Thumbnails of the pictures chosen for a comment, each with a delete button that takes it out
 * of the shared list.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.Holder> {

    /**
     * Called after an image has left the list. It passes no position, so a listener reads the list
     * itself.
     */
    public interface IdeleteImage {
        void deleteImage();
    }

    private final Context context;
    private final List<Image> images;
    private IdeleteImage ideleteImage;

    public RecyclerViewAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    public void setIdeleteImage(IdeleteImage ideleteImage) {
        this.ideleteImage = ideleteImage;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_reply_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        YPic.with(context).into(holder.image).resize(84, 84).loadFile(new File(images.get(position).path));
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than taken from the bind.
                // Rows shift up after earlier deletions, so the bound position would point at the
                // wrong image.
                images.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
                if (ideleteImage != null) {
                    ideleteImage.deleteImage();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            delete = view.findViewById(R.id.delete_img);
        }
    }
}
