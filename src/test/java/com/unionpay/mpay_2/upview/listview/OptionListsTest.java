/*
 * Robolectric tests of the option-list widgets: the single-select and multi-select views, each a
 * header row above an OptionListView, and the list's rows themselves. Test data has one option per
 * given type, and helpers read the text a row shows, its remove button and the corner radii of its
 * normal background.
 */
package com.unionpay.mpay_2.upview.listview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.pboctransaction.model.ListItem;
import com.unionpay.uppay.PayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionListsTest {
	Context context = RuntimeEnvironment.getApplication();
	List<String> heard = new ArrayList<String>();

	static PayData payData(int... types) {
		PayData data = new PayData();
		data.optionItems = new ArrayList<ListItem>();
		for (int i = 0; i < types.length; i++) {
			data.optionItems.add(new ListItem("card " + i, types[i]));
		}
		// The same list object, so removals made through editableItems also change optionItems.
		data.editableItems = data.optionItems;
		return data;
	}

	/** The text a row or header shows. */
	static String title(View row) {
		ViewGroup group = (ViewGroup) row;
		for (int i = 0; i < group.getChildCount(); i++) {
			// The first TextView child is taken as the row's text.
			if (group.getChildAt(i) instanceof TextView) return ((TextView) group.getChildAt(i)).getText().toString();
		}
		return null;
	}

	/** The remove button of a row: the image tagged with the row's position, if the row has one. */
	static ImageView removeButton(View row) {
		// The remove button is in the row's first child group and carries the row's tag, its
		// position.
		View icons = ((ViewGroup) row).getChildAt(0);
		if (icons instanceof ViewGroup) {
			View button = ((ViewGroup) icons).findViewWithTag(row.getTag());
			if (button instanceof ImageView) return (ImageView) button;
		}
		return null;
	}

	@Test
	public void singleSelectShowsOptionZeroTogglesItsListAndReportsTheRow() {
		final List<View> toggled = new ArrayList<View>();
		SingleSelectView view = new SingleSelectView(context, payData(1, 1, 1), new SingleSelectView.SelectionListener() {
			public void onToggled(View listView) { toggled.add(listView); }
			public void onItemSelected(int position) { heard.add("selected " + position); }
		});
		View header = view.getChildAt(0);
		OptionListView list = (OptionListView) view.getChildAt(1);
		assertEquals("card 0", title(header));
		// The list starts hidden, and the header shows option 0.
		assertEquals(View.GONE, list.getVisibility());

		header.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// While the list is open, the header shows no text.
		assertEquals("", title(header));
		header.performClick();
		assertEquals(View.GONE, list.getVisibility());
		// Each toggle passes the list view to the listener.
		assertEquals(Arrays.asList(list, list), toggled);

		// A tap reports the row's position from its tag; the header changes only when bindTitle is
		// called.
		list.getChildAt(2).performClick();
		assertEquals(Arrays.asList("selected 2"), heard);
		view.bindTitle(2);
		assertEquals("card 2", title(header));
	}

	@Test
	public void multiSelectChoosesRemovesAndKeepsTheSelection() {
		// Only type-0 rows get a remove button, so row 1 has none.
		PayData data = payData(0, 1, 0, 0);
		MultiSelectView view = new MultiSelectView(context, data, position -> heard.add("remove " + position));
		View header = view.getChildAt(0);
		OptionListView list = (OptionListView) view.getChildAt(1);
		assertEquals(0, data.selectedIndex);
		assertEquals("card 0", title(header));

		header.performClick();
		list.getChildAt(2).performClick();
		// Choosing a row stores its index, closes the list and puts the row's text in the header.
		assertEquals(2, data.selectedIndex);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("card 2", title(header));

		ImageView remove = removeButton(list.getChildAt(3));
		// The remove icon is scaled to Dimens.imageSize pixels wide.
		assertEquals(Dimens.imageSize, ((BitmapDrawable) remove.getBackground()).getBitmap().getWidth());
		// The click only reports the position; the row stays until removeItem, which is why four
		// rows remain before the next step.
		remove.performClick();
		assertEquals(null, removeButton(list.getChildAt(1)));
		assertEquals(Arrays.asList("remove 3"), heard);

		view.removeItem(0);	// before the selection: it moves down with its item
		// Selection 2 shifts to 1 when row 0 goes, and still names card 2.
		assertEquals(1, data.selectedIndex);
		assertEquals(3, list.getChildCount());
		assertEquals("card 2", data.editableItems.get(data.selectedIndex).getDisplayText());
		view.removeItem(1);	// the selected one: back to the first
		assertEquals(0, data.selectedIndex);
		assertEquals(2, list.getChildCount());
		view.removeItem(1);
		view.removeItem(0);
		// An emptied list has selection -1.
		assertEquals(-1, data.selectedIndex);
		assertEquals(0, list.getChildCount());
		header.performClick();
		header.performClick();	// closing the emptied list
		// With nothing selected, the header stays blank after the list closes.
		assertEquals("", title(header));
	}

	static float[] corners(View row) {
		StateListDrawable background = (StateListDrawable) row.getBackground();
		// The default state is added last by DrawableUtils.selector, so the last entry holds the
		// normal drawable.
		GradientDrawable normal = (GradientDrawable) background.getStateDrawable(background.getStateCount() - 1);
		// The normal row colour, the same value that DrawableUtils.roundedBackground uses when not
		// selected.
		assertEquals(-12607521, normal.getColor().getDefaultColor());
		return normal.getCornerRadii();
	}

	@Test
	public void rowsGetTheirPositionAndTheBackgroundOfTheirPlace() {
		OptionListView list = new OptionListView(context, payData(1, 1, 1).optionItems, null);
		list.refresh();
		float r = 10f;
		assertEquals(Integer.valueOf(1), list.getChildAt(1).getTag());
		// Radii come in pairs per corner, clockwise from the top left: the first row rounds the
		// top two corners (flags 3), a middle row none, and the last row the bottom two (flags
		// 12).
		assertArrayEquals(new float[] {r, r, r, r, 0, 0, 0, 0}, corners(list.getChildAt(0)), 0f);
		assertArrayEquals(new float[] {0, 0, 0, 0, 0, 0, 0, 0}, corners(list.getChildAt(1)), 0f);
		assertArrayEquals(new float[] {0, 0, 0, 0, r, r, r, r}, corners(list.getChildAt(2)), 0f);

		OptionListView single = new OptionListView(context, payData(1).optionItems, null);
		single.refresh();
		// A lone row is rounded on all four corners, flags 15.
		assertArrayEquals(new float[] {r, r, r, r, r, r, r, r}, corners(single.getChildAt(0)), 0f);
		StateListDrawable background = (StateListDrawable) single.getChildAt(0).getBackground();
		// Pressed and selected share one drawable, because selector adds the same one for both
		// states.
		assertSame(background.getStateDrawable(0), background.getStateDrawable(1));
	}
}
