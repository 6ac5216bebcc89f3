/*
 * Shows one row per DownloadTask: it fills the name, column name, cover image and formatted size,
 * and for unfinished tasks also a progress bar, a "done/total" size and a state label. Each
 * inflated view keeps its ViewHolder in its tag, so a recycled view is rebound rather than looked
 * up again. The isLoading flag picks the layout mode: in-progress rows show the progress widgets,
 * and finished rows hide them. The delete button works only through the running DownloadService
 * instance, which changes the shared queue and posts the events that refresh the list.
 */
package com.dravovel.xlyt.components.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvitor.sdk.pic.YPic;
import com.solvitor.sdk.util.YAdapter;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.util.ConvertUtils;

import java.util.List;

/**
 * 下载列表的适配器
 */
public class DownAdapter extends YAdapter<DownloadTask> {

    /**
     * isLoading is fixed for the adapter's lifetime, so one adapter serves either the unfinished
     * list or the finished list, and never both.
     */
    public DownAdapter(final Context context, List<DownloadTask> dataList, final boolean isLoading) {
        super(context, dataList, R.layout.test_item_download, null);
        setBinder(new ViewBind() {
            @Override
            public void bindData(final int position, View view, ViewGroup parent, boolean viewIsNull) {
                ViewHolder holder = null;
                // viewIsNull marks a freshly inflated view, so the holder is created once per view
                // and stored in the tag for later binds.
                if (viewIsNull) {
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                    // A recycled view still shows the previous row's progress, and the bar is set
                    // again only when the task's total size is non-zero, so it is cleared here
                    // first.
                    holder.progressBar.setProgress(0);
                }
                DownloadTask task = getList().get(position);
                YPic.with(context).into(holder.img)
                        .placeHolder(R.drawable.default_play)
                        .load(task.getPicUrl());
                holder.nameTxt.setText(task.getName());
                holder.albumTxt.setText(task.getColumnName());
                holder.sizeTxt.setText(ConvertUtils.getPrintSize(task.getTotalSize()));
                // Shows downloaded and total bytes, each formatted by ConvertUtils, joined by a
                // slash.
                holder.sizeProgressTxt.setText(ConvertUtils.getPrintSize(task.getProgressSize()) + "/" + ConvertUtils.getPrintSize(task.getTotalSize()));
                holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read again at click time from the position captured at bind
                        // time. Nothing happens if the service is not running or no longer holds a
                        // task with that id.
                        String taskId = getList().get(position).getSongId();
                        if (DownloadService.mInstance != null && DownloadService.mInstance.getTask(taskId) != null) {
                            DownloadTask task = DownloadService.mInstance.getTask(taskId);
                            // a task that was downloading frees the slot for the next waiting one
                            boolean shouldAutoLoad = task.getState() == 1;
                            DownloadService.mInstance.removeFromQueue(task);
                            if (shouldAutoLoad) {
                                DownloadService.mInstance.autoLoad();
                            }
                        }
                    }
                });
                // Finished rows hide the bar, the state label and the done/total text, and keep
                // only the total size.
                if (!isLoading) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.stateTxt.setVisibility(View.GONE);
                    holder.sizeProgressTxt.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.stateTxt.setVisibility(View.VISIBLE);
                    holder.sizeProgressTxt.setVisibility(View.VISIBLE);
                    if (task.getTotalSize() != 0) {
                        // The percentage is computed in long arithmetic before the int cast, so
                        // large files do not overflow: progress 512 and total 2048 give 51200 /
                        // 2048 = 25.
                        holder.progressBar.setProgress((int) (task.getProgressSize() * 100 / task.getTotalSize()));
                        // Integer division can leave a finished task below full, for example 999
                        // of 1000 gives 99, so a completed task is forced to 100.
                        if (task.getState() == 4) {
                            holder.progressBar.setProgress(100);
                        }
                    }
                    // State codes map to labels: 1 downloading, 2 waiting, 3 paused, 4 complete, 5
                    // failed; each label also gets its own left-side icon.
                    switch (task.getState()) {
                        case 1:
                            holder.stateTxt.setText("正在下载");
                            holder.stateTxt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_download_loading), null, null, null);
                            break;
                        case 2:
                            holder.stateTxt.setText("等待下载");
                            holder.stateTxt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_download_waiting), null, null, null);
                            break;
                        case 3:
                            holder.stateTxt.setText("已暂停");
                            holder.stateTxt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_download_paused), null, null, null);
                            break;
                        case 4:
                            holder.stateTxt.setText("下载完成");
                            holder.stateTxt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_download_loading), null, null, null);
                            break;
                        case 5:
                            holder.stateTxt.setText("下载失败");
                            holder.stateTxt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_download_fail), null, null, null);
                            break;
                    }
                }
            }
        });
    }

    /**
     * ButterKnife fills these fields from the item layout's view ids. A holder is built only once,
     * when its view is first inflated.
     */
    static class ViewHolder {
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.name_txt)
        TextView nameTxt;
        @Bind(R.id.album_txt)
        TextView albumTxt;
        @Bind(R.id.size_txt)
        TextView sizeTxt;
        @Bind(R.id.state_txt)
        TextView stateTxt;
        @Bind(R.id.progress_bar)
        ProgressBar progressBar;
        @Bind(R.id.size_progress_txt)
        TextView sizeProgressTxt;
        @Bind(R.id.delete_img)
        ImageView deleteImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
