/*
 * Builds a RecyclerView inside a bare Robolectric activity, attaches AddDrugHistoryAdapter, and
 * forces a layout pass so view holders exist. It then checks row text, the position a tap reports,
 * and the switch between the empty view and data rows. Each test makes its own activity and
 * adapter, so nothing is shared between them.
 */
package com.valdavel.doctorSite.rx.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The drug history list as addDrugActivity shows it: one row per stored drug, a tap picks it. */
@RunWith(RobolectricTestRunner.class)
public class AddDrugHistoryAdapterTest {
    /**
     * Sets only drug_name, because that is the only field the row's tv_name text is checked
     * against.
     */
    private static DrugHistoryTable drug(String name) {
        DrugHistoryTable drug = new DrugHistoryTable();
        drug.drug_name = name;
        return drug;
    }

    /**
     * Measures and lays out at an exact 1080x1920 size, because RecyclerView creates and binds
     * child holders only during layout. Without this, findViewHolderForAdapterPosition returns
     * null. It is called again after the data changes so the new rows get bound.
     */
    private static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
    }

    @Test
    public void rowsShowTheDrugNamesAndATapNamesTheRowBelowTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
        List<DrugHistoryTable> drugs = new ArrayList<>();
        drugs.add(drug("aspirin"));
        drugs.add(drug("ibuprofen"));
        AddDrugHistoryAdapter adapter = new AddDrugHistoryAdapter(R.layout.item_add_drug_zy, drugs);
        // The header takes adapter position 0, which moves the two drugs to adapter positions 1
        // and 2 and gives getItemCount 3.
        adapter.addHeaderView(new TextView(activity));
        Object[] clicked = new Object[2];
        // The reported position counts data rows, not the header. Tapping adapter position 2
        // reports 1, which indexes getData() to the second drug. An array holds the results
        // because the lambda can only capture effectively final locals.
        adapter.setOnItemClickListener((a, view, position) -> {
            clicked[0] = position;
            clicked[1] = a.getData().get(position);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        layout(recyclerView);

        assertEquals(3, adapter.getItemCount());
        View second = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("aspirin", ((TextView) recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_name)).getText().toString());
        assertEquals("ibuprofen", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());

        // The click only reaches the listener because the layout pass bound this holder.
        second.performClick();
        assertEquals(1, clicked[0]);
        assertSame(drugs.get(1), clicked[1]);
    }

    @Test
    public void newDataReplacesTheRowsAndAnEmptyListShowsTheEmptyView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
        AddDrugHistoryAdapter adapter = new AddDrugHistoryAdapter(R.layout.item_add_drug_zy, new ArrayList<>());
        TextView empty = new TextView(activity);
        // With an empty list and an empty view, the adapter reports one item, and the empty view
        // sits inside that row's ViewGroup. That is why the check reads child 0 of child 0.
        adapter.setEmptyView(empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        layout(recyclerView);
        assertEquals(1, adapter.getItemCount());
        assertSame(empty, ((android.view.ViewGroup) recyclerView.getChildAt(0)).getChildAt(0));

        List<DrugHistoryTable> drugs = new ArrayList<>();
        drugs.add(drug("amoxicillin"));
        // Replaces the whole list; laying out again then drops the empty row and binds the single
        // drug row, leaving one child.
        adapter.setNewData(drugs);
        layout(recyclerView);
        assertEquals(1, recyclerView.getChildCount());
        assertEquals("amoxicillin", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
