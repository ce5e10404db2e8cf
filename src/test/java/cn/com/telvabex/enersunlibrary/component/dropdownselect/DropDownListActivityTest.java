/*
 * Tests DropDownListActivity in multi-select mode with two items passed under "datas". After
 * checking the first row, the test rebinds that same row view to the second item and then back to
 * the first through the adapter, as ListView recycling would. It confirms that the checkbox
 * follows the item, not the view. Pressing confirm then has to return RESULT_OK, with the chosen
 * values under "selected".
 */
package cn.com.telvabex.enersunlibrary.component.dropdownselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.component.dropdownselect.model.DropDownItem;
import cn.com.telvabex.enersunlibrary.viewmodel.SerializableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The multi-select picker keeps each row's check with its own item when rows are reused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropDownListActivityTest {

    @Test
    public void aReusedRowShowsItsOwnItemsCheckAndKeepsTheChoice() {
        SerializableList<DropDownItem> items = new SerializableList<DropDownItem>();
        // The result holds each chosen item's second constructor argument, so checking the first
        // item yields "b".
        items.setLis(Arrays.asList(new DropDownItem("篮球", "b"), new DropDownItem("足球", "f")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DropDownListActivity.class);
        intent.putExtra("datas", items);
        intent.putExtra("multiSelect", true);
        DropDownListActivity picker = Robolectric.buildActivity(DropDownListActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.lvSelect);
        // setup has laid out the list, so a row view exists at index 0; clicking its checkbox
        // selects the first item.
        View row = list.getChildAt(0);
        row.findViewById(R.id.cbItem).performClick();

        // The first row's view shows the second item, then the first again.
        View reused = list.getAdapter().getView(1, row, list);
        assertFalse(((CheckBox) reused.findViewById(R.id.cbItem)).isChecked());
        reused = list.getAdapter().getView(0, reused, list);
        assertTrue(((CheckBox) reused.findViewById(R.id.cbItem)).isChecked());

        // Confirming after the rebinds checks that they did not change the choice.
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        SerializableList<?> chosen = (SerializableList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selected");
        assertEquals(Arrays.asList("b"), chosen.getLis());
    }
}
