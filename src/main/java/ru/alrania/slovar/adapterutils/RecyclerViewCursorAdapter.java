/*
 * Subclasses must call setupCursorAdapter before swapCursor or getItemCount, since both use
 * mCursorAdapter directly. They must also call setViewHolder before CursorAdapter.bindView runs,
 * because bindView ignores its view and binds whichever holder was set last. swapCursor replaces
 * the cursor, and the RecyclerView then rebinds every row.
 */
package ru.alrania.slovar.adapterutils;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * RecyclerView adapter over a CursorAdapter: the CursorAdapter inflates the rows and keeps the
 * cursor, and the holder last given to setViewHolder binds the cursor's current row.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerViewCursorViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected CursorAdapter mCursorAdapter;
    private VH mViewHolder;

    public RecyclerViewCursorAdapter(Context context) {
        mContext = context;
    }

    protected void setupCursorAdapter(Cursor cursor, int flags, final int resource, boolean autoRequery) {
        if (autoRequery) {
            // Adds auto-requery to whatever flags the caller passed.
            flags |= CursorAdapter.FLAG_AUTO_REQUERY;
        }
        mCursorAdapter = new CursorAdapter(mContext, cursor, flags) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(resource, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // The view argument is not used. The row lands in the holder from the latest
                // setViewHolder call.
                mViewHolder.bindCursor(cursor);
            }
        };
    }

    protected void setViewHolder(VH holder) {
        mViewHolder = holder;
    }

    public void swapCursor(Cursor cursor) {
        mCursorAdapter.swapCursor(cursor);
        // CursorAdapter notifies only its own observers, so the RecyclerView is told separately
        // that all rows may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // CursorAdapter counts 0 while it has no valid cursor, for example after swapCursor(null).
        return mCursorAdapter.getCount();
    }
}
