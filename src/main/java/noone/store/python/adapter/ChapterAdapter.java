/*
 * Feeds a ListView with chapter rows, each a simple_list_item_1 TextView showing its position and
 * the chapter name.
 */
package noone.store.python.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import noone.store.python.bean.ChapterItem;

/**
 * Shows the given list itself, so rows added to it later appear after notifyDataSetChanged.
 */
public class ChapterAdapter extends BaseAdapter {

    private Context context;
    private List<ChapterItem> chapters;

    public ChapterAdapter(Context context, List<ChapterItem> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is always one this adapter inflated from simple_list_item_1, so the cast
        // holds.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Numbering starts at 0, so the third row reads "2、" followed by its name, as in "2、循环".
        textView.setText(position + "、" + chapters.get(position).getName());
        return textView;
    }
}
