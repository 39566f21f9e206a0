/*
 * Adapts a list of employers for a Spinner, showing each employer's name in white at a size taken
 * from a dimension resource. The list is held by reference, so changes made to it show up once the
 * adapter is notified.
 */
package is.dorrezo.klukk.android.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.model.Employers;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

  private List<Employers> employers;
  private int layoutResourceId;
  private int textView;
  private Context context;
  private LayoutInflater mInflater;

  public CustomSpinnerAdapter(Context context, List<Employers> employers) {
    super();
    this.employers = employers;
    this.context = context;
    mInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return employers.size();
  }

  @Override
  public Employers getItem(int position) {
    return employers.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Item ids are the employers' own ids, so the spinner's selected item id is an employer id
    // rather than a position.
    return employers.get(position).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null){
      convertView=mInflater.inflate(R.layout.spinner_item_list, parent, false);
    }

    TextView itemName= (TextView) convertView.findViewById(R.id.spinner_employer_name);
    itemName.setText(employers.get(position).getName());
    itemName.setTextColor(context.getResources().getColor(R.color.txt_white));
    // getDimension gives pixels, so the size is set in pixels, not scaled again as sp.
    itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.spinner_text_size));
    return convertView;
  }
}
