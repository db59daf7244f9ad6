/*
 * Row click in the units popup. It dismisses the popup with its dismiss listener removed, so
 * unitsPopupDismissed is not set. It then selects the unit at the stored position by its unit
 * number.
 */
package capp.strutcreative.com.thefacts;

import android.view.View;

import java.util.List;

class UnitClickListener implements View.OnClickListener {
  final MainActivity activity;
  
  final List<UnitData> units;
  final int position;
  
  UnitClickListener (MainActivity activity, List<UnitData> units, int position) {
    this.activity = activity;
    
    this.units = units;
    this.position = position;
  }
  
  public void onClick(View view) {
    activity.unitsPopup.setOnDismissListener(null);
    activity.unitsPopup.dismiss();
    activity.onItemSelected(units.get(position).getUnitNumber());
  }
}
