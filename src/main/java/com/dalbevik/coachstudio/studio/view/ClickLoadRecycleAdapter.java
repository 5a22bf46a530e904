/*
 * Adds a click-to-load footer row after a subclass's items in a RecyclerView. The last position is
 * tagged FOOTVIEW and built and bound here, while every other position is passed to the abstract
 * onCreateHolder and onBindHolder. Tapping the footer shows its progress bar and calls the
 * registered listener. The caller then calls onLoadFinish, which uses the onLoadManager captured
 * at the latest footer bind to restore the idle state.
 */
package com.dalbevik.coachstudio.studio.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;

public abstract class ClickLoadRecycleAdapter extends RecyclerView.Adapter {

    /**
     * View type of the footer. A subclass's getViewType must not return this value, or its rows
     * would be built as footers.
     */
    private final int FOOTVIEW = 1000;
    /**
     * Read only when the footer holder is created, so setIsFalls must be called before the first
     * layout to take effect.
     */
    private boolean isFalls = false;
    private boolean isShow = true;
    /**
     * Replaced on every footer bind, so it drives the most recently bound footer holder. It stays
     * null until the footer has been bound once.
     */
    private onLoadManager manager;
    private onClickLoadListener loadListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == FOOTVIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_footer, null);

            // In a staggered grid the footer spans all columns, one row high
            if(isFalls)
            {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
            }
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = onCreateHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder of the nested ViewHolder type is treated as the footer, so subclass holders
        // must not extend it.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Each bind resets the footer to its idle state: visibility comes from the last
            // onShowLoad flag, the progress bar is hidden and the idle text is shown.
            if (isShow) viewHolder.view.setVisibility(View.VISIBLE);
            else viewHolder.view.setVisibility(View.GONE);
            viewHolder.pull_to_refresh_load_progress.setVisibility(View.GONE);
            viewHolder.pull_to_refresh_loadmore_text.setText("点击加载更多...");
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing until a listener is registered; with one, the footer
                    // switches to the loading state before Load runs.
                    if (loadListener != null) {
                        viewHolder.pull_to_refresh_load_progress.setVisibility(View.VISIBLE);
                        viewHolder.pull_to_refresh_loadmore_text.setText("加载中...");
                        loadListener.Load();
                    }
                }
            });
            manager = new onLoadManager() {
                @Override
                public void finish() {
                    viewHolder.pull_to_refresh_load_progress.setVisibility(View.GONE);
                    viewHolder.pull_to_refresh_loadmore_text.setText("点击加载更多...");
                }

                @Override
                public void Show(boolean isShow) {
                    if (isShow) viewHolder.view.setVisibility(View.VISIBLE);
                    else viewHolder.view.setVisibility(View.GONE);
                }
            };
        } else {
            onBindHolder(holder, position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar pull_to_refresh_load_progress;
        private TextView pull_to_refresh_loadmore_text;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            this.pull_to_refresh_load_progress = (ProgressBar) itemView.findViewById(R.id.pull_to_refresh_load_progress);
            this.pull_to_refresh_loadmore_text = (TextView) itemView.findViewById(R.id.pull_to_refresh_loadmore_text);
        }
    }

    public interface onLoadManager {
        public void finish();

        public void Show(boolean isShow);
    }

    public interface onClickLoadListener {
        public void Load();
    }

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getCount();

    @Override
    public int getItemCount() {
        // One extra row for the footer: when getCount() returns 5 there are 6 rows, and position 5
        // is the footer.
        return getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == (getItemCount() - 1)) return FOOTVIEW;
        return getViewType(position);
    }

    /**
     * The base adapter returns 0, so by default every item shares one view type; override this for
     * multiple item layouts.
     */
    public int getViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setIsFalls(boolean isFalls)
    {
        this.isFalls = isFalls;
    }

    /**
     * Applied at the next footer bind, not to a footer already on screen.
     */
    public void onShowLoad(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Does nothing if the footer has never been bound.
     */
    public void onLoadFinish() {
        if (manager != null) manager.finish();
    }


    public void setOnClickLoadListener(onClickLoadListener loadListener) {
        this.loadListener = loadListener;
    }

}
