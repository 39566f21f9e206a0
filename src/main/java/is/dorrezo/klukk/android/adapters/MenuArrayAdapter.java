/*
 * Supplies menu rows from a list of strings and colors each label by the stored klukk status. Rows
 * are recycled through convertView, and each row's text and color are set again on every bind.
 */
package is.dorrezo.klukk.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.Persistence;

import java.util.List;

public class MenuArrayAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;


    public MenuArrayAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they mean nothing beyond the current list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            // Inflated with a null parent, so the root layout_ attributes of menu_list are not
            // applied.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.menu_list, null);

        }
        // set name
        TextView itemText = (TextView)rowView.findViewById(R.id.item_text);
        itemText.setText(items.get(position));
        // The status is read from Persistence on every bind, so a changed status recolors rows
        // only when the list redraws them. KLUKKED_OUT selects the red selector, and any other
        // value selects the green one.
        String status=Persistence.getKlukkStatus(context);
        if (status.equals(Constants.KLUKKED_OUT))
            itemText.setTextColor(context.getResources().getColorStateList(R.color.red_selector));
        else
            itemText.setTextColor(context.getResources().getColorStateList(R.color.green_selector));


        return rowView;
    }

}
