/*
 * Shows dictionary rows from a cursor in a RecyclerView list, highlighting in each word the
 * leading characters counted by the filter length and marking favorites with a star.
 * onBindViewHolder moves the shared cursor to the row's position, hands the holder to the base
 * adapter and asks it to bind, and WordsViewHolder.bindCursor then reads that row. Row and star
 * clicks go to the listener set through setOnItemClickListener, which has to be set before the
 * first click. setFilterLength should be called with the typed filter's length before rows are
 * rebound, so that the highlights match the search.
 */
package ru.alrania.slovar.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.alrania.slovar.R;
import ru.alrania.slovar.adapterutils.RecyclerViewCursorAdapter;
import ru.alrania.slovar.adapterutils.RecyclerViewCursorViewHolder;

public class WordsAdapter extends RecyclerViewCursorAdapter<WordsAdapter.WordsViewHolder>  {

    /**
     * Number of leading characters to highlight in each word; the default 0 gives an empty span,
     * so nothing is highlighted.
     */
    int lenght;
    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(long id);
        void onFavoriteButtonClick(long id, boolean isFavorite);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public WordsAdapter(Context context) {
        super(context);
        // Starts with no cursor and uses R.layout.item as the row layout; a cursor has to be
        // supplied before rows can be created or bound.
        setupCursorAdapter(null, 0, R.layout.item, false);
    }

    @Override
    public WordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // тут создаем нашу вьюху, которая лежит в holder
        View v = mCursorAdapter.newView(mContext, mCursorAdapter.getCursor(), parent);
        return new WordsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WordsViewHolder holder, int position) {
        // The cursor is shared by all rows, so it is moved to this position before binding;
        // otherwise the holder would read whatever row the cursor was last left on.
        mCursorAdapter.getCursor().moveToPosition(position);
        // устанавливаем данные в наш holder
        setViewHolder(holder);
        //передаем их в мой класс Adapter и там происходит
        //holder подключается к bindView
        mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
    }

    public void setFilterLength(int lenght){
        this.lenght = lenght;
    }

    public int getLenght(){
        return lenght;
    }

    // Наш ViewHolder для хорошей производительности
    public class WordsViewHolder extends RecyclerViewCursorViewHolder
            implements View.OnClickListener {

        public final TextView txtSimbol;
        public final TextView txtWord;
        public final TextView txtTranslate;
        public final ImageButton btnfavorite;
        /**
         * Raw favorites column text, kept so that onClick can report the state the row was bound
         * with.
         */
        String favorites;
        int id;

        public WordsViewHolder(View view) {
            super(view);
            txtSimbol = (TextView) view.findViewById(R.id.txtSimbol);
            txtWord = (TextView) view.findViewById(R.id.txtWord);
            txtTranslate = (TextView) view.findViewById(R.id.txtTranslate);
            btnfavorite = (ImageButton) view.findViewById(R.id.btnfavorite);

            view.setOnClickListener(this);
            btnfavorite.setOnClickListener(this);
        }

        @Override
        public void bindCursor(Cursor cursor) {
            this.id = cursor.getInt(cursor.getColumnIndex("_id"));
            this.favorites = cursor.getString(cursor.getColumnIndex("favorites"));
            final String word = cursor.getString(cursor.getColumnIndex("word"));
            final String translate = cursor.getString(cursor.getColumnIndex("translation"));
            // First letter of the word, upper-cased, shown as the row's initial.
            final String simbol = cursor.getString(cursor.getColumnIndex("word")).substring(0,1).toUpperCase();
            // Clamp the highlight to the word so setSpan stays in range: with filter length 5 and
            // the word "дом" (3 chars), l becomes 3 and the whole word is highlighted.
            int l = getLenght();
            if (l > word.length()){
                l = word.length();
            }
            // The background and text color spans cover the same range [0, l), so the matched
            // prefix shows as white on brown.
            Spannable spannable = new SpannableString(word);
            spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#964b00")),0,l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE),0,l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtWord.setText(spannable);
            txtSimbol.setText(simbol);
            txtTranslate.setText(translate);
            // The favorites column is read as text; only "1" gives the yellow star, and any other
            // value gives the outline star.
            if(favorites.equals("1")){
                btnfavorite.setImageResource(R.drawable.icon_star_yellow);
            }else{
                btnfavorite.setImageResource(R.drawable.icon_star_outline_black);
            }
        }

        @Override
        public void onClick(View v) {
            // One handler serves both the whole row and the star button; the button passes the
            // favorite state as it was at bind time, so the listener can flip it.
            if(v.getId() != R.id.btnfavorite)
                mItemClickListener.onItemClick(id);
            else{
                mItemClickListener.onFavoriteButtonClick(id,favorites.equals("1"));
            }
        }
    }
}
