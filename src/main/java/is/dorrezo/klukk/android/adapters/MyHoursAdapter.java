/*
 * Lists clock-in records as rows that show the day, the employer, the worked duration, and
 * modified and sick markers. getView parses each record's in and out timestamps to work out the
 * duration. Each row's edit icon or edit area opens EditHoursFragment in the host activity's
 * content frame, passing the record's fields as arguments. refill swaps the contents of the list
 * shared with ArrayAdapter and tells the view to rebind.
 */
package is.dorrezo.klukk.android.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.fragments.EditHoursFragment;
import is.dorrezo.klukk.android.model.klukk.Klukk;
import is.dorrezo.klukk.android.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MyHoursAdapter extends ArrayAdapter<Klukk> {

  private List<Klukk> klukks;
  private Context context;
  private int layoutResourceId;
  private LayoutInflater mInflater;

  /**
   * klukks is the same list passed to ArrayAdapter, so refill's in-place clear and addAll change
   * what both read.
   */
  public MyHoursAdapter(Context context, int layoutResourceId, List<Klukk> klukks) {
    super(context, layoutResourceId, klukks);
    this.klukks = klukks;
    this.context = context;
    mInflater = LayoutInflater.from(context);
    this.layoutResourceId = layoutResourceId;
  }


  /**
   * Replaces the contents in place while keeping the same list reference; notifyDataSetChanged
   * makes the ListView rebind its visible rows.
   */
  public void refill(List<Klukk> klukks) {
    this.klukks.clear();
    this.klukks.addAll(klukks);
    this.notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    final Klukk myKlukk = getItem(position);
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.hour_list_item, parent, false);
      holder = new ViewHolder();
      holder.date = (TextView) convertView.findViewById(R.id.hours_time);
      holder.name = (TextView) convertView.findViewById(R.id.hours_company);
      holder.hourAmount = (TextView) convertView.findViewById(R.id.hours_no);
      holder.modifiedIcon = (ImageView) convertView.findViewById(R.id.modify_icon);
      holder.sickIcon = (ImageView) convertView.findViewById(R.id.sick_icon);
      holder.editHourLayout = (LinearLayout) convertView.findViewById(R.id.edit_hour_layout);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Both times are parsed with this pattern in the default zone. A mismatch throws
    // ParseException and leaves the duration and date empty.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      Date klukkInTime = dateFormat.parse(myKlukk.getKlukkIn());
      Date klukkOutTime = dateFormat.parse(myKlukk.getKlukkOut());
      // Example: an in time of 08:05:00 and an out time of 16:30:00 differ by 30300000 ms, which
      // the UTC calendar reads as HOUR_OF_DAY 8 and MINUTE 25. Only those two fields are read, so
      // 26 hours would show as 2 hours.
      long differenceTime = (klukkOutTime.getTime() - klukkInTime.getTime());
      // Read the duration as hours and minutes, independent of the device's time zone
      Calendar c=Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      c.setTimeInMillis(differenceTime);
      int diffHours=c.get(Calendar.HOUR_OF_DAY);
      int diffMinutes=c.get(Calendar.MINUTE);
      String diffH=String.valueOf(diffHours);
      String diffM=String.valueOf(diffMinutes);
      // Hours below 10 get a leading space and minutes below 10 a leading zero, so 8 h 5 min shows
      // as " 8:05" and the colons line up.
      if(diffHours<10)
        diffH=" "+diffHours;
      if(diffMinutes<10)
        diffM="0"+diffMinutes;
      holder.hourAmount.setText(diffH + ":" + diffM);
      // The row's date comes from the clock-in time only.
      holder.date.setText(Utils.getDay(klukkInTime));
    } catch (ParseException e) {
      e.printStackTrace();
      // A recycled row would otherwise keep the previous record's hours and date.
      holder.hourAmount.setText("");
      holder.date.setText("");
    }
    // Set outside the try, so the employer name still shows when the timestamps fail to parse.
    holder.name.setText(myKlukk.getEmployer());

    // Both branches set a drawable, so a recycled row never keeps the previous record's icons; a
    // null drawable hides the sick marker.
    if (myKlukk.isModified())
      holder.modifiedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.modified_icon));
    else holder.modifiedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.modify_icon));
    if (myKlukk.isWasSick())
      holder.sickIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sick_icon));
    else holder.sickIcon.setImageDrawable(null);

    // Listeners are set again on every bind and capture this row's record, so a recycled row edits
    // the record it now shows. The cast requires the context to be a FragmentActivity that has a
    // content_frame container, and the back-stack entry lets Back return to the list.
    holder.modifiedIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EditHoursFragment editHoursFragment = new EditHoursFragment();
        Bundle args = new Bundle();
        args.putSerializable("hour_detail_in", myKlukk.getKlukkIn());
        args.putSerializable("hour_detail_out", myKlukk.getKlukkOut());
        args.putBoolean("was_sick", myKlukk.isWasSick());
        args.putInt("klukk_id", myKlukk.getId());
        args.putInt("employer_id", myKlukk.getEmployerId());
        args.putString("employer", myKlukk.getEmployer());
        editHoursFragment.setArguments(args);
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager()
            .beginTransaction();
        transaction.replace(R.id.content_frame,
            editHoursFragment);
        transaction.addToBackStack(null);
        transaction.commit();
      }
    });
    // Taps on the whole edit area are forwarded to the icon's listener.
    holder.editHourLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        holder.modifiedIcon.performClick();
      }
    });
    //Get pixel height of clock image to
    //get information of screen density
    float pixelHeight = context.getResources().getDrawable(R.drawable.clock_dial).getIntrinsicHeight();
    // The dial height is the same for every row. Below 500 the small max width applies, above 1100
    // the large one, and in between the layout's own max width stays.
    if (pixelHeight < 500)
      holder.name.setMaxWidth((int) context.getResources().getDimension(R.dimen.small_max_width));
    if(pixelHeight > 1100)
      holder.name.setMaxWidth((int) context.getResources().getDimension(R.dimen.large_max_width));
    return convertView;
  }

  @Override
  public int getCount() {
    return klukks.size();
  }

  @Override
  public Klukk getItem(int position) {
    return klukks.get(position);
  }

  /**
   * Holds a row's views, found once at inflation and stored as that row's tag.
   */
  private final class ViewHolder {

    TextView date = null;
    TextView name = null;
    TextView hourAmount = null;
    ImageView sickIcon = null;
    ImageView modifiedIcon = null;
    LinearLayout editHourLayout = null;
  }


}
