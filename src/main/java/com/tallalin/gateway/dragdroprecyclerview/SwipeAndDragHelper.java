package com.tallalin.gateway.dragdroprecyclerview;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports each move step to the contract live during a drag. When the drag ends it reports the
 * move once more as a single from/to pair.
 */
public class SwipeAndDragHelper extends ItemTouchHelper.Callback {

    private SwipeAndDragHelper.ActionCompletionContract contract;
    private int  dragFrom = -1;
    private int  dragTo = -1;

    public SwipeAndDragHelper(ActionCompletionContract contract)
    {
        this.contract = contract;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {

        // Section headers can be neither dragged nor swiped
        if (viewHolder instanceof SectionHeaderViewHolder) {
            return 0;
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        // Moves onto position 0 are neither recorded nor passed to the contract.
        if(target.getAdapterPosition()>0){
            // The start is kept from the drag's first step; the end is overwritten on every step.
            if (dragFrom == -1)
                dragFrom = source.getAdapterPosition();
            dragTo = target.getAdapterPosition();
            contract.onViewMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
    {
        contract.onViewSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // Fades the row with swipe distance. On a list 1000 px wide, a dX of 250 or -250 gives
            // an alpha of 0.75.
            float alpha = 1.0f - Math.abs(dX) / (float) recyclerView.getWidth();

            viewHolder.itemView.setAlpha(alpha);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Long press never starts a drag. A caller must start it through ItemTouchHelper.startDrag.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Swipes likewise start only through ItemTouchHelper.startSwipe.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {

        super.onSelectedChanged(viewHolder, actionState);
        // The final move is reported only when the touch is released and the position has changed.
        // The reset stops a later idle state from reporting it again, and the next drag from
        // starting at this one's origin.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
                contract.onViewMoved(dragFrom, dragTo);
            }
            dragFrom = dragTo = -1;
        }
    }
    /**
     * onViewMove is called for every intermediate step. onViewMoved is called once per finished
     * drag.
     */
    public interface ActionCompletionContract {

        void onViewMoved(int oldPosition, int newPosition);
        void onViewMove(int oldPosition, int newPosition);
        void onViewSwiped(int position);
    }
}
