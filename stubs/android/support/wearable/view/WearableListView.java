// Stand-in for the Wear support library's WearableListView, which no registry serves: a vertical
// RecyclerView whose row taps go to a ClickListener with that row's holder. The row last scrolled to
// is the central one, shown activated.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableListView extends RecyclerView {

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /**
         * This stub never calls this method. The library's list calls it for a tap above the first
         * row.
         */
        void onTopEmptyRegionClick();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    private ClickListener clickListener;
    private int centralPosition = NO_POSITION;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setActivated(getChildAdapterPosition(view) == centralPosition);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        if (clickListener != null) {
                            clickListener.onClick((ViewHolder) getChildViewHolder(row));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    @Override
    public void scrollToPosition(int position) {
        // Here the central row is only the position last passed to this method, and it is applied
        // to rows as they attach. The library's list instead derives the central row from the
        // scroll position.
        centralPosition = position;
        super.scrollToPosition(position);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }
}
