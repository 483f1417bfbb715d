/*
 * Keeps two outside views in step with whether the adapter has items, hiding the list itself when
 * the adapter is empty. setAdapter moves the observer to the new adapter and runs it at once so
 * the views match right away.
 */
package com.ValteRix.bluetoothmicloudspeaker.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewProgressEmptySupport extends RecyclerView {
    /**
     * The observer changes nothing until both emptyView and emptyMessageView have been assigned.
     */
    public View emptyView;
    public View emptyMessageView;
    public ProgressBar progressView;

    // Shows the empty views and hides the list while the adapter has no items, and the reverse otherwise
    public AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        // Only onChanged is overridden, so item-range notifications leave the views as they are.
        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            // With no adapter, or either view unset, all visibilities stay unchanged.
            if (adapter != null && emptyView != null && emptyMessageView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyMessageView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                emptyMessageView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the old adapter, so it is registered on one adapter at a time.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.adapterObserver);
        }
        // Registering does not call onChanged, so this call sets the views for the new adapter's
        // current count.
        this.adapterObserver.onChanged();
    }

    public RecyclerViewProgressEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressView(ProgressBar progressView) {
        this.progressView = progressView;
    }
}
