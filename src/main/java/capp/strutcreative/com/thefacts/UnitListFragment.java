/*
 * Builds the unit list screen by hand. It reads every unit from ContentDatabase and the last
 * update date from the stored AppData. For each unit it inflates a row, colours it by position and
 * wires it to open that unit's default page through the host activity. The host is cast to
 * UnitSelectionListener in onAttach and dropped in onDetach.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.strutcreative.capp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists every unit in the left pane. A tap opens the unit's title screen through the host's
 * UnitSelectionListener.
 */
public class UnitListFragment extends Fragment {

	private UnitSelectionListener listener;

	public static UnitListFragment newInstance() {
		return new UnitListFragment();
	}

	public UnitListFragment() { }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unit_list, container, false);

		List<UnitData> units = ContentDatabase.getInstance(getActivity()).getAllUnits();
		// If nothing was saved yet, or the file cannot be read, this returns a new empty AppData.
		AppData appData = ContentHelper.loadAppData(getActivity());

		TextView textViewLastUpdate = (TextView) view.findViewById(R.id.textViewLastUpdate);
		// Today's date is used when the stored value does not parse as yyyy-MM-dd. The result is
		// shown as day, short month name and year.
		Date lastUpdateDate = new Date();
		try {
			lastUpdateDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).parse(appData.getLastUpdate());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		textViewLastUpdate.setText(getString(R.string.last_updated) + new SimpleDateFormat("dd MMM yyyy", Locale.CANADA).format(lastUpdateDate));

		LinearLayout unitList = (LinearLayout) view.findViewById(R.id.popup_unit_container);
		for (int i = 0; i < units.size(); i++) {
			// Each row is inflated with no parent and added to the container below.
			View unitItem = inflater.inflate(R.layout.unit_item, null);

			RelativeLayout buttonUnitItem = (RelativeLayout) unitItem.findViewById(R.id.buttonUnitItem);
			// This is copied into a final local so the click listener below can capture it.
			final String unitNumber = units.get(i).getUnitNumber();
			buttonUnitItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The tap goes to onPageSelected with the unit's default page key, not to
					// onUnitSelected.
					listener.onPageSelected(unitNumber, "DEFAULT_PAGE_INDEX");
				}
			});
			// Row 0 is gray. After that the colour depends on i % 4: 1 red, 2 blue, 3 green, 4
			// purple, 5 red again, and so on.
			if (i == 0) {
				buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_gray);
			} else if (i % 4 == 0) {
				buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_purple);
			} else if (i % 4 == 1) {
				buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_red);
			} else if (i % 4 == 2) {
				buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_blue);
			} else {
				buttonUnitItem.setBackgroundResource(R.drawable.selector_unit_button_green);
			}

			TextView textViewUnitDescription = (TextView) unitItem.findViewById(R.id.textViewUnitDescription);
			textViewUnitDescription.setText(units.get(i).getDescription());

			TextView textViewUnitTitle = (TextView) unitItem.findViewById(R.id.textViewUnitTitle);
			// The first row shows only its title. Other rows get the unit string plus the number,
			// for example the unit string + "2: " + the title, all in upper case.
			if (i == 0) {
				textViewUnitTitle.setText(units.get(i).getTitle().toUpperCase());
			} else {
				textViewUnitTitle.setText((getString(R.string.unit) + unitNumber + ": " + units.get(i).getTitle()).toUpperCase());
			}

			unitList.addView(unitItem);
		}

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This throws ClassCastException if the host activity does not implement
		// UnitSelectionListener.
		listener = (UnitSelectionListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
}
