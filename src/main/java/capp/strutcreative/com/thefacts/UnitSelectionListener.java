package capp.strutcreative.com.thefacts;

/**
 * The host of UnitListFragment implements this.
 */
public interface UnitSelectionListener {
	void onUnitSelected(String unitNumber);
	void onPageSelected(String unitNumber, String pageIndex);
}
