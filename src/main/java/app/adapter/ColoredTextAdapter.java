/*
 * Shows an array of strings as single-line list rows with the text drawn in the app's dark grey
 * color. In getView, each row is built from the platform's simple list item layout and filled with
 * the string at that position.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galvibex.android.app.R;

public class ColoredTextAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final String[] items;


    public ColoredTextAdapter(Activity aContext, String[] items) {
        super(aContext, android.R.layout.simple_list_item_1, items);

        this.activity = aContext;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is never reused.
        View rowView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null, true);

        TextView textView = rowView.findViewById(android.R.id.text1);
        textView.setTextColor(ContextCompat.getColor(activity,R.color.grey_dark));
        textView.setText(items[position]);

        return rowView;
    }
}
