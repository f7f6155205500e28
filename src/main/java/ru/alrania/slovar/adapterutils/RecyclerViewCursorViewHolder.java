package ru.alrania.slovar.adapterutils;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base ViewHolder which bind cursor
 */
public abstract class RecyclerViewCursorViewHolder extends RecyclerView.ViewHolder {

    /**
     * Subclasses fill their views from whichever row the cursor is on when bindCursor is called.
     */
    public RecyclerViewCursorViewHolder(View itemView) {
        super(itemView);
    }

    // Binds the cursor's current row to this holder's views
    public abstract void bindCursor(Cursor cursor);
}
