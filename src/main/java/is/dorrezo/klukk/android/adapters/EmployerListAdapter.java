/*
 * Shows employers by name, one row each. Each row stores a holder in its tag, so the name view is
 * looked up only once per inflated row.
 */
package is.dorrezo.klukk.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.model.Employers;

import java.util.List;

public class EmployerListAdapter extends ArrayAdapter<Employers> {

    private Context context;
    private int layoutResourceId;
    private List<Employers> employer;
    private LayoutInflater mInflater;

    /**
     * The same list reference goes to ArrayAdapter and is kept here, so getCount and getItem read
     * the list that the superclass also manages.
     */
    public EmployerListAdapter(Context context, int textViewResourceId, List<Employers> employer) {
        super(context,textViewResourceId, employer);
        this.employer=employer;
        this.context = context;
        mInflater=LayoutInflater.from(context);
        this.layoutResourceId=textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Employers item = getItem(position);
        // New rows are inflated from R.layout.my_employers and get a fresh holder; recycled rows
        // reuse the holder in their tag, so only the name is bound again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_employers, parent, false);
            holder = new ViewHolder();
            holder.employerName = (TextView) convertView.findViewById(R.id.my_employer_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.employerName.setText(item.getName());
        return convertView;
    }

    @Override
    public int getCount() {
        return employer.size();
    }

    @Override
    public Employers getItem(int position) {
        return employer.get(position);
    }

    /**
     * Caches the name TextView that is found once per inflated row.
     */
    private final class ViewHolder {
        TextView employerName = null;
    }
}
