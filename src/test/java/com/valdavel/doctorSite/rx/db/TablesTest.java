/*
 * Initialises DBFlow against the Robolectric application before each test, then round-trips the
 * rx/db model classes through insert, query, update and delete. The last test first writes an
 * older DeptTable schema with plain SQLiteDatabase. Opening that file through DBFlow then upgrades
 * it to DeptDb.DB_VERSION while keeping its rows.
 */
package com.valdavel.doctorSite.rx.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rx/db tables saved and read through their generated adapters on a real SQLite file. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must run before any model call, because the generated table adapters are looked up
        // through FlowManager.
        FlowManager.init(FlowConfig.builder(context).build());
    }

    @Test
    public void resendMessageIsInsertedFoundUpdatedAndDeleted() {
        ReSendMessageTable message = new ReSendMessageTable();
        message.msgid = "m1";
        message.msgTag = "topic";
        message.msgContent = "hello";
        // A millisecond timestamp beyond int range shows that the long survives storage.
        message.msgSendTime = 1700000000123L;
        // insert returns the new row id, or -1 on failure.
        assertNotEquals(-1, message.insert());

        List<ReSendMessageTable> found = SQLite.select().from(ReSendMessageTable.class)
                .where(ReSendMessageTable_Table.msgTag.eq("topic")).queryList();
        assertEquals(1, found.size());
        assertEquals("hello", found.get(0).msgContent);
        assertEquals(1700000000123L, found.get(0).msgSendTime);

        found.get(0).msgContent = "edited";
        assertTrue(found.get(0).update());
        assertEquals("edited", SQLite.select().from(ReSendMessageTable.class)
                .where(ReSendMessageTable_Table.msgid.eq("m1")).querySingle().msgContent);

        assertTrue(found.get(0).delete());
        assertNull(SQLite.select().from(ReSendMessageTable.class).where(ReSendMessageTable_Table.msgid.eq("m1")).querySingle());
        // The row is already gone, so a second delete reports false.
        assertFalse(found.get(0).delete());
    }

    @Test
    public void preSendMessageKeepsItsFlagAndDeletesByKey() {
        PreSendMessageTable message = new PreSendMessageTable();
        message.id = "p1";
        message.msgTag = "tag";
        message.isSend = true;
        assertNotEquals(-1, message.insert());
        PreSendMessageTable other = new PreSendMessageTable();
        other.id = "p2";
        other.msgTag = "tag2";
        // A second row lets the test show that deleting by key leaves the other row in place.
        other.insert();

        PreSendMessageTable read = SQLite.select().from(PreSendMessageTable.class)
                .where(PreSendMessageTable_Table.msgTag.eq("tag")).querySingle();
        assertTrue(read.isSend);
        assertTrue(read.delete());
        assertEquals(1, SQLite.select().from(PreSendMessageTable.class).queryList().size());
        assertEquals("p2", SQLite.select().from(PreSendMessageTable.class).querySingle().id);
    }

    @Test
    public void drugHistoryIsFilteredOrderedAndLimited() {
        for (int i = 0; i < 12; i++) {
            DrugHistoryTable drug = new DrugHistoryTable();
            drug.id = "d" + i;
            drug.drug_name = "drug" + i;
            // Multiples of 3 get B, other even values get A, and the rest get C. So 0, 3, 6 and 9
            // are B; 2, 4, 8 and 10 are A; and 1, 5, 7 and 11 are C.
            drug.app_drug_type = i % 3 == 0 ? "B" : i % 2 == 0 ? "A" : "C";
            drug.add_time = 1000L + i;
            drug.insert();
        }
        List<DrugHistoryTable> list = SQLite.select().from(DrugHistoryTable.class)
                .where(DrugHistoryTable_Table.app_drug_type.eq("A"))
                .or(DrugHistoryTable_Table.app_drug_type.eq("C"))
                .limit(5)
                .orderBy(DrugHistoryTable_Table.add_time, false).queryList();
        assertEquals(5, list.size());
        assertEquals(Arrays.asList("drug11", "drug10", "drug8", "drug7", "drug5"),
                Arrays.asList(list.get(0).drug_name, list.get(1).drug_name, list.get(2).drug_name,
                        list.get(3).drug_name, list.get(4).drug_name));
        assertEquals(Long.valueOf(1011L), list.get(0).add_time);
    }

    @Test
    public void olderDeptDatabaseGetsTheMigratedColumnAndKeepsItsRows() {
        // Creates a version 1 file without the diag_id column and with one row. Closing it lets
        // DBFlow open it itself and run the upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("deptdb.db"), null);
        old.execSQL("CREATE TABLE `DeptTable`(`id` TEXT, `hos_code` TEXT, `dept_id` TEXT, `dept_name` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO `DeptTable` VALUES ('1', 'H', '10', 'old')");
        old.setVersion(1);
        old.close();

        // The old row survives the upgrade, and its new column reads null.
        DeptTable kept = SQLite.select().from(DeptTable.class).where(DeptTable_Table.id.eq("1")).querySingle();
        assertEquals("old", kept.dept_name);
        assertNull(kept.diag_id);

        DeptTable added = new DeptTable();
        added.id = "2";
        added.diag_id = "d7";
        assertTrue(added.save());
        assertEquals("d7", SQLite.select().from(DeptTable.class).where(DeptTable_Table.diag_id.eq("d7")).querySingle().diag_id);
        // user_version stores the schema version, which must now equal DeptDb.DB_VERSION.
        try (Cursor cursor = FlowManager.getWritableDatabaseForTable(DeptTable.class).rawQuery("PRAGMA user_version", null)) {
            cursor.moveToFirst();
            assertEquals(DeptDb.DB_VERSION, cursor.getInt(0));
        }
    }
}
