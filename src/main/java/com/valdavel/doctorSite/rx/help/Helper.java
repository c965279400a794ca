/*
 * Collects app-wide helpers on one lazily created instance. These cover DBFlow lookups, upserts
 * and purges for messages, pending and resend messages, drug history, failed prescriptions,
 * departments, PINs, disposal items and frequently used drugs, plus AES text encryption with
 * Base64, signed request headers, JSON request bodies, date and duration string conversion, and
 * soft keyboard, toast and dialog handling. Callers reach everything through getInstance, so the
 * cipher, key spec, shared dialog and toast belong to that one object and are shared by every
 * screen. Most upsert methods select a row by its key first, then either update or insert, and
 * count an insert as successful when insert() does not return -1.
 */
package com.valdavel.doctorSite.rx.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valdavel.doctorSite.MyApplication;
import com.valdavel.doctorSite.rx.bean.DrugListBean;
import com.valdavel.doctorSite.rx.dialog.BuilderDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.rx.db.DeptTable;
import com.valdavel.doctorSite.rx.db.DeptTable_Table;
import com.valdavel.doctorSite.rx.db.DisposalitemsTable;
import com.valdavel.doctorSite.rx.db.DisposalitemsTable_Table;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable_Table;
import com.valdavel.doctorSite.rx.db.FailRxListTable;
import com.valdavel.doctorSite.rx.db.FailRxListTable_Table;
import com.valdavel.doctorSite.rx.db.MessageTable;
import com.valdavel.doctorSite.rx.db.MessageTable_Table;
import com.valdavel.doctorSite.rx.db.PinTable;
import com.valdavel.doctorSite.rx.db.PinTable_Table;
import com.valdavel.doctorSite.rx.db.PreSendMessageTable;
import com.valdavel.doctorSite.rx.db.PreSendMessageTable_Table;
import com.valdavel.doctorSite.rx.db.ReSendMessageTable;
import com.valdavel.doctorSite.rx.db.ReSendMessageTable_Table;
import com.valdavel.doctorSite.rx.db.RxUseTable;
import com.valdavel.doctorSite.rx.db.RxUseTable_Table;
import com.google.gson.Gson;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Helper {
    /**
     * The single instance, created only inside getInstance; it is public and not volatile.
     */
    public static Helper helper;
    /**
     * Together with appID, this goes into every signed header map that getSign and getSignBody
     * build.
     */
    private final String version = "5.0.0";
    private final String appID = "YOUR_APP_ID";
    /**
     * Passed to SignUtil when the signature is computed, but never put into the returned header
     * map itself.
     */
    private final String APP_SECRET = "YOUR_APP_SECRET";
    public Toast toast;
    public String key = "AES_KEY_16_CHARS"; // 128 bit key
    public String initVector = "0000000000000000"; // 16 bytes IV
    public IvParameterSpec iv;
    public SecretKeySpec skeySpec;
    /**
     * Shared by encrypt and decrypt; each of them calls init with its own mode right before
     * doFinal, so no mode carries over between calls.
     */
    public Cipher cipher;
    public double totalPrice = 0.00;
    public double totalPrice_rxdemo = 0.00;

    /**
     * Private, so getInstance is the only way to get an object. The steps run in order, so a
     * failure at one step leaves every later field null. encrypt and decrypt then catch the
     * resulting exception and return null.
     */
    private Helper() {
        try {
            iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
            skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            // ECB with PKCS5 padding always pads to whole 16-byte blocks, so a 5-byte input
            // becomes 16 bytes of ciphertext.
            cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 单例模式 双重检查
     */
    public static Helper getInstance() {
        // First check skips the lock once the instance exists; the second check inside the lock
        // stops two threads that both saw null from constructing two objects.
        if (helper == null) {
            synchronized (Helper.class) {
                if (helper == null) {
                    helper = new Helper();
                }
            }
        }
        return helper;
    }

    /**
     * 由date转换成时间戳
     */

    public Long DatetoTime(String date, String format) {
        //格式化对象
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Stays 0 when parsing fails, so a return of 0 means either the epoch or a string that did
        // not match the format.
        long time = 0;
        synchronized (sdf) {
            try {
                // Parsed in the device's default time zone and locale, because the formatter is
                // built with only a pattern.
                time = sdf.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * 隐藏软键盘
     */
    public void HideSoftKeyBoardDialog(Activity activity) {
        try {
            // Catches and ignores every exception, including a null activity or a missing service.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so the keyboard is hidden only if it was
            // showing; if it was hidden, it opens.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
        }
    }

    /**
     * 药品实体转换
     */
    public DrugHistoryTable ListBeanToDrugHistoryTable(DrugListBean.ListBean bean) {
        // Builds a fresh history row from a server drug entry, field by field. The price string
        // goes through Double.parseDouble, so a null or non-numeric price throws out of this
        // method, and stock is stored as its string form.
        DrugHistoryTable dh = new DrugHistoryTable();
        dh.drug_name = bean.getDrug_name();
        dh.drug_code = bean.getDrug_code();
        dh.drug_common_name = bean.getDrug_common_name();
        dh.drug_price = Double.parseDouble(bean.getDrug_price());
        dh.drug_type_code = bean.getDrug_type_code();
        dh.drug_type_code_name = bean.getDrug_type_code_name();
        dh.hos_code = bean.getHos_code();
        dh.id = bean.getId();
        dh.drug_code = bean.getDrug_code();
        dh.stock = String.valueOf(bean.getStock());
        dh.pharmacy_unit = bean.getPharmacy_unit();
        dh.pinyin_mnemonic_code = bean.getPinyin_mnemonic_code();
        dh.prescribed_drug_flag = bean.getPrescribed_drug_flag();
        dh.prescribed_drug_flag_name = bean.getPrescribed_drug_flag_name();
        dh.route = bean.getRoute_name();
        dh.route_name = bean.getRoute_name();
        dh.single_dose_specification = bean.getSingle_dose_specification();
        dh.single_dose_unit = bean.getSingle_dose_unit();
        dh.single_maxdose = bean.getSingle_maxdose();
        dh.op_min_unit_name = bean.getOp_min_unit_name();
        dh.single_dose_unit_name = bean.getSingle_dose_unit_name();
        dh.specification = bean.getSpecification();
        dh.repository_unit_name = bean.getRepository_unit_name();
        dh.status = bean.getStatus();
        dh.taboo_flag = bean.getTaboo_flag();
        dh.taboo_flag_name = bean.getTaboo_flag_name();
        dh.update_time = bean.getUpdate_time();
        // Stamps the row with the current time so that the add_time-descending history queries
        // below list it first.
        dh.add_time = System.currentTimeMillis();
        dh.app_drug_type = bean.getApp_drug_type();
        dh.warehouse_code = bean.getWarehouse_code();
        dh.warehouse_name = bean.getWarehouse_name();
        //加入仓库库存
        dh.repo_pharmacy_scalce = bean.getRepo_pharmacy_scalce();
        return dh;
    }

    /**
     * 由时间戳转换成date
     */
    public String TimetoDate(long time, String format) {
        // Formats in the default time zone; for example, 0 with "HH:mm" gives the epoch's
        // wall-clock time for the device's zone, not always "00:00".
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        synchronized (sdf) {
            Date date = new Date(time);
            return sdf.format(date);
        }
    }

    /**
     * querySingle returns only the first row with this msgTag, so when tags repeat, a single row
     * is removed per call; the result is false when nothing matched.
     */
    public boolean deletePreSendMessage(String messageId) {
        boolean flag = false;
        PreSendMessageTable preSendMessageTable = SQLite.select().
                from(PreSendMessageTable.class).
                where(PreSendMessageTable_Table.msgTag.eq(messageId)).
                querySingle();
        if (preSendMessageTable != null) {
            flag = preSendMessageTable.delete();
        }
        return flag;
    }

    @SuppressLint("CheckResult")
    public String querybyMsgTag(String messageId) {
        // 查询数据
        PreSendMessageTable preSendMessageTable = SQLite.select().
                from(PreSendMessageTable.class).
                where(PreSendMessageTable_Table.msgTag.eq(messageId)).
                querySingle();
        // A missing row yields an empty string rather than null, so callers can't tell a missing
        // row from a row whose content is empty.
        if (preSendMessageTable != null) {
            return preSendMessageTable.content;
        }
        return "";
    }

    @SuppressLint("CheckResult")
    public boolean updateOrInsertPreSendMessage(PreSendMessageTable msg) {
        boolean flag = false;
        // 更新数据
        PreSendMessageTable preSendMessageTable = SQLite.select().
                from(PreSendMessageTable.class).
                where(PreSendMessageTable_Table.msgTag.eq(msg.msgTag)).
                querySingle();
        // For an existing tag, only content is replaced and isSend is reset to false, so the
        // message counts as unsent again; the other fields of msg are ignored.
        if (preSendMessageTable != null) {
            preSendMessageTable.isSend = false;
            preSendMessageTable.content = msg.content;
            return preSendMessageTable.update();
        } else {
            // 插入新的数据
            flag = msg.insert() != -1;
        }
        return flag;
    }

    /**
     * Removes every message row whose receiverId matches, not just one; the terminal count() call
     * runs the statement and its return value is dropped.
     */
    public void deleteByDoctorId(String doctorId) {
        SQLite.delete().
                from(MessageTable.class).
                where(MessageTable_Table.receiverId.eq(doctorId)).
                count();
    }

    /**
     * Adds up the count column of every row for this receiver, e.g. rows with counts 2 and 3 give
     * 5; no rows gives 0.
     */
    public int queryMessagelistByDoctorId(String doctorId) {
        int sum = 0;
        List<MessageTable> messageTables = SQLite.select().
                from(MessageTable.class).
                where(MessageTable_Table.receiverId.eq(doctorId)).
                queryList();
        if (messageTables != null && !messageTables.isEmpty()) {
            for (MessageTable messageTable : messageTables) {
                sum += messageTable.count;
            }
        }
        return sum;
    }

    @SuppressLint("CheckResult")
    public List<DrugHistoryTable> querylistbydrugType(String type) {
        // A comma-separated type such as "A,C" matches either of its first two codes, and any
        // further codes are ignored. Results are capped at 10 rows, newest add_time first.
        try {
            if (type.contains(",")) {
                // With "A," the split drops the trailing empty part and leaves only ["A"]. Reading
                // index 1 then throws, and the catch below repeats the query with the whole string
                // "A," as a single type.
                String[] indexs = type.split(",");
                List<DrugHistoryTable> listold = new ArrayList<>();
                List<DrugHistoryTable> listnew = SQLite.select().from(DrugHistoryTable.class).
                        where(DrugHistoryTable_Table.app_drug_type.eq(indexs[0])).
                        or(DrugHistoryTable_Table.app_drug_type.eq(indexs[1])).
                        limit(10).
                        orderBy(DrugHistoryTable_Table.add_time, false).queryList();
                // The rows are copied into a new ArrayList, so the caller gets a list separate
                // from the one the query returned.
                listold.addAll(listnew);
                return listold;
            } else {
                return SQLite.select().from(DrugHistoryTable.class).
                        where(DrugHistoryTable_Table.app_drug_type.eq(type)).
                        limit(10).
                        orderBy(DrugHistoryTable_Table.add_time, false).queryList();
            }
        } catch (Exception e) {
            // Also reached for a null type, because contains throws on null; the query then
            // compares app_drug_type with null.
            return SQLite.select().from(DrugHistoryTable.class).
                    where(DrugHistoryTable_Table.app_drug_type.eq(type)).
                    limit(10).
                    orderBy(DrugHistoryTable_Table.add_time, false).queryList();
        }
    }

    @SuppressLint("CheckResult")
    public List<DrugHistoryTable> querylistbydrugTypeandWarehouse(String type, String warehouse) {
        try {
            if (type.contains(",")) {
                String[] indexs = type.split(",");
                // The conditions are chained as first type AND warehouse OR second type AND
                // warehouse, so each type is limited to the given warehouse; as above, only the
                // first two codes count.
                return SQLite.select().from(DrugHistoryTable.class).
                        where(DrugHistoryTable_Table.app_drug_type.eq(indexs[0])).
                        and(DrugHistoryTable_Table.warehouse_code.eq(warehouse)).
                        or(DrugHistoryTable_Table.app_drug_type.eq(indexs[1])).and(DrugHistoryTable_Table.warehouse_code.eq(warehouse)).
                        limit(10).
                        orderBy(DrugHistoryTable_Table.add_time, false).queryList();
            } else {
                return SQLite.select().from(DrugHistoryTable.class).
                        where(DrugHistoryTable_Table.app_drug_type.eq(type), DrugHistoryTable_Table.warehouse_code.eq(warehouse)).orderBy(DrugHistoryTable_Table.add_time, false).
                        limit(10).
                        queryList();
            }
        } catch (Exception e) {
            // Fallback used when the split has fewer than two parts or anything above throws; it
            // treats the raw type string as one code.
            return SQLite.select().from(DrugHistoryTable.class).
                    where(DrugHistoryTable_Table.app_drug_type.eq(type), DrugHistoryTable_Table.warehouse_code.eq(warehouse)).
                    orderBy(DrugHistoryTable_Table.add_time, false).
                    limit(10).
                    queryList();
        }
    }

    @SuppressLint("CheckResult")
    public List<DrugHistoryTable> querylist() {
        // Picks the codes by Constant.DRUG_TYPE: "A" or "C" when it equals "西药", otherwise "B".
        // Unlike the methods above, there is no limit and no ordering.
        if ("西药".equals(Constant.DRUG_TYPE)) {
            return SQLite.select().from(DrugHistoryTable.class).
                    where(DrugHistoryTable_Table.app_drug_type.eq("A")).
                    or(DrugHistoryTable_Table.app_drug_type.eq("C")).queryList();
        } else {
            return SQLite.select().from(DrugHistoryTable.class).
                    where(DrugHistoryTable_Table.app_drug_type.eq("B")).queryList();
        }
    }

    //通过ID查询,更新添加时间
    @SuppressLint("CheckResult")
    public boolean querybyid(String id) {
        // Looks up by id only; any other fields the caller holds play no part.
        DrugHistoryTable drugHistoryTable = SQLite.select().
                from(DrugHistoryTable.class).
                where(DrugHistoryTable_Table.id.eq(id)).
                querySingle();
        if (drugHistoryTable != null) {
            drugHistoryTable.add_time = System.currentTimeMillis();
            drugHistoryTable.update();
        }
        // The meaning is inverted: true means no row exists yet (the caller may insert), false
        // means the row existed and its add_time was just moved to now.
        return drugHistoryTable == null;
    }

    @SuppressLint("CheckResult")
    public long insert(DrugHistoryTable d) {
        // Returns the raw insert result; the other methods here treat -1 as failure.
        return d.insert();
    }

    @SuppressLint("CheckResult")
    public boolean updateOrInsertByObj(MessageTable msg) {
        boolean flag = false;
        // 更新数据
        MessageTable messageTable = SQLite.select().
                from(MessageTable.class).
                where(MessageTable_Table.msgTag.eq(msg.msgTag)).
                querySingle();
        if (messageTable != null) {
            messageTable.count += 1;
            return messageTable.update();
        } else {
            flag = msg.insert() != -1;
        }
        return flag;
    }

    @SuppressLint("CheckResult")
    public boolean deleteByMsgTag(String msgTag) {
        // Deletes at most the first row with this tag and returns false when no row matched.
        MessageTable messageTable = SQLite.select().
                from(MessageTable.class).
                where(MessageTable_Table.msgTag.eq(msgTag)).
                querySingle();
        if (messageTable != null) {
            return messageTable.delete();
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public int queryByMsgTag(String msgTag) {
        // Returns the stored repeat count, or 0 when the tag has never been recorded.
        MessageTable messageTable = SQLite.select().
                from(MessageTable.class).
                where(MessageTable_Table.msgTag.eq(msgTag)).
                querySingle();
        if (messageTable == null) {
            return 0;
        } else {
            return messageTable.count;
        }
    }

    @SuppressLint("CheckResult")
    public List<ReSendMessageTable> querylbyTopic(String topic) {
        // The topic argument is compared with the msgTag column, and every matching row is
        // returned.
        return SQLite.select().from(ReSendMessageTable.class).where(ReSendMessageTable_Table.msgTag.eq(topic)).queryList();
    }

    @SuppressLint("CheckResult")
    public boolean deleteByTopicidandMsgid(String topic, String msgid) {
        // Both values must match (topic against msgTag and msgid against msgid) before the row is
        // deleted.
        ReSendMessageTable messageTable = SQLite.select().
                from(ReSendMessageTable.class).
                where(ReSendMessageTable_Table.msgTag.eq(topic), ReSendMessageTable_Table.msgid.eq(msgid)).
                querySingle();
        if (messageTable != null) {
            return messageTable.delete();
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public boolean addorupdateReSendMessage(ReSendMessageTable msg) {
        // Uses msgid as the only key. When a row exists, the passed object is written with
        // update() rather than the fetched row, so every field of msg replaces the stored one.
        boolean flag = false;
        // 更新数据
        ReSendMessageTable messageTable = SQLite.select().
                from(ReSendMessageTable.class).
                where(ReSendMessageTable_Table.msgid.eq(msg.msgid)).
                querySingle();
        if (messageTable != null) {
            return msg.update();
        } else {
            flag = msg.insert() != -1;
        }
        return flag;
    }

    @SuppressLint("CheckResult")
    public boolean delete(DrugHistoryTable d) {//根据id删除元素d
        // Only d.id is used for the lookup, and the fetched row, not d, is deleted.
        DrugHistoryTable t = SQLite.select().from(DrugHistoryTable.class).
                where(DrugHistoryTable_Table.id.eq(d.id)).querySingle();
        if (t == null) {
            return false;
        } else {
            return t.delete();
        }
    }

    @SuppressLint("CheckResult")
    public void deleteReSendMessage() {
        // Loads every resend row into memory and deletes those whose msgSendTime is more than
        // 864000000 ms (ten days) old. A row sent eleven days ago is 950400000 ms old and is
        // removed.
        List<ReSendMessageTable> tList = SQLite.select().from(ReSendMessageTable.class).queryList();
        if (tList != null) {
            for (ReSendMessageTable t : tList) {
                if (System.currentTimeMillis() - t.msgSendTime > 864000000) {
                    t.delete();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    public void deletePreSendMessage() {
        // Uses the same ten-day cutoff on preSendTime, and logs both timestamps at error level for
        // every row it checks, deleted or not.
        List<PreSendMessageTable> tList = SQLite.select().from(PreSendMessageTable.class).queryList();
        if (tList != null) {
            for (PreSendMessageTable t : tList) {
                Log.e("preSendTime", String.valueOf(t.preSendTime));
                Log.e("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
                if (System.currentTimeMillis() - t.preSendTime > 864000000)
                    t.delete();
            }
        }
    }

    /**
     * Despite the name, it returns a number: null or "" gives 0.0. Any other text goes to
     * Double.parseDouble, so "abc" or a blank string of spaces throws NumberFormatException.
     */
    public double isEmpty(String value) {
        if (value == null || value.isEmpty()) {
            return 0.0;
        } else {
            return Double.parseDouble(value);
        }
    }


    /**
     * Goes through toString and BigDecimal and then rounds half up to two places, so 2.345 gives
     * 2.35 and 2.344 gives 2.34. A value whose string form is not numeric throws
     * NumberFormatException.
     */
    public double objtoDouble(Object value) {
        if (value == null) {
            return 0.0;
        } else {
            BigDecimal bigDecimal = new BigDecimal(value.toString());
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * Lists each day from dBegin to dEnd as yyyy-MM-dd strings, always starting with dBegin's day.
     * If dEnd is not after dBegin, the list holds only that first day.
     */
    public List findDates(Date dBegin, Date dEnd) {
        List<String> lDate = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  //获取日期格式化对象
        lDate.add(sdf.format(dBegin));
        Calendar calBegin = Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间
        calBegin.setTime(dBegin);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(dEnd);
        // Each step adds one day while keeping dBegin's time of day, so that time decides the last
        // entry. With a start at 10:00 on day 1 and an end at 09:00 on day 3, the result is days 1
        // to 3. With an end at 11:00 on day 3, day 3 at 10:00 is still before the end, so day 4 is
        // added too.
        while (dEnd.after(calBegin.getTime())) {
            //根据日历的规则，为给定的日历字段添加或减去指定的时间量
            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            lDate.add(sdf.format(calBegin.getTime()));
        }
        return lDate;
    }

    /**
     * Upserts by id; when the row exists, the passed object itself is written with update().
     */
    public boolean inertFailRx(FailRxListTable failRxListTable) {
        boolean flag = false;
        // 更新数据
        FailRxListTable failRxListTableQuery = SQLite.select().
                from(FailRxListTable.class).
                where(FailRxListTable_Table.id.eq(failRxListTable.id)).
                querySingle();
        if (failRxListTableQuery != null) {
            return failRxListTable.update();
        } else {
            flag = failRxListTable.insert() != -1;
        }
        return flag;
    }


    /**
     * Returns every failed-prescription row with this msgTag, or an empty list.
     */
    public List<FailRxListTable> searchFailRx(String msgTag) {
        return SQLite.select().from(FailRxListTable.class).where(FailRxListTable_Table.msgTag.eq(msgTag)).queryList();
    }

    /**
     * Does nothing when no row has this id.
     */
    public void deleteFailRx(String id) {
        FailRxListTable failRxListTable = SQLite.select().from(FailRxListTable.class).where(FailRxListTable_Table.id.eq(id)).querySingle();
        if (failRxListTable != null)
            failRxListTable.delete();
    }

    /**
     * True only for Saturday and Sunday of the given calendar; nothing in the body throws despite
     * the declared exception.
     */
    public boolean checkHoliday(Calendar cal) throws Exception {
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? true : false;

    }

    public boolean insertorupdateDept(DeptTable t) {
        boolean flag = false;
        // A department row is identified by the dept_id and diag_id pair, so the same dept_id
        // under another diag_id is inserted as a new row.
        DeptTable deptTable = SQLite.select().
                from(DeptTable.class).
                where(DeptTable_Table.dept_id.eq(t.dept_id)).and(DeptTable_Table.diag_id.eq(t.diag_id)).
                querySingle();
        if (deptTable != null) {
            flag = t.update();
        } else {
            flag = t.insert() != -1;
        }
        return flag;
    }

    public boolean deleteDept(DeptTable t) {
        // The lookup is by id alone, and the fetched row is the one deleted.
        DeptTable drugHistoryTable = SQLite.select().from(DeptTable.class).where(DeptTable_Table.id.eq(t.id)).querySingle();
        if (drugHistoryTable == null) {
            return false;
        } else {
            return drugHistoryTable.delete();
        }
    }

    public long addPin(PinTable pinTable) {
        // Returns the raw insert result, -1 on failure as treated elsewhere here.
        return pinTable.insert();
    }

    public PinTable searchPinByuserID(String msgTag) {
        // The argument is matched against PinTable's id column; null is returned when no row
        // exists.
        return SQLite.select().from(PinTable.class).where(PinTable_Table.id.eq(msgTag)).querySingle();
    }

    public boolean updatePinByuserID(PinTable pinTable) {
        boolean flag = false;
        PinTable pinTableQuery = SQLite.select().
                from(PinTable.class).
                where(PinTable_Table.id.eq(pinTable.id)).
                querySingle();
        // For an existing id, only the pin value is copied onto the stored row; otherwise the
        // whole passed object is inserted.
        if (pinTableQuery != null) {
            pinTableQuery.pin = pinTable.pin;
            return pinTableQuery.update();
        } else {
            flag = pinTable.insert() != -1;
        }
        return flag;
    }

    /**
     * 解密方法
     */
    public String decrypt(String encrypted) {
        // Reverses encrypt: it Base64-decodes, AES-decrypts with the shared key, then builds a
        // String with the platform default charset. Any failure, such as bad Base64, wrong padding
        // or null input, is caught and returns null.
        try {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密方法
     */
    public String encrypt(String encrypted) {
        // Encodes the text with the platform default charset, pads it and encrypts it. A 5-byte
        // string gives one 16-byte block, which becomes 24 Base64 characters; a 16-byte string
        // gains a full padding block, giving 32 bytes and 44 characters.
        try {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] insert = encrypted.getBytes();
            byte[] bytes = cipher.doFinal(insert);
            // Base64.DEFAULT adds line breaks, including a trailing newline, so the result is not
            // a single bare token.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the signed header map, whose TreeMap keeps keys sorted. The body goes to SignUtil
     * only as a signing input and is not copied into the result.
     */
    public TreeMap<String, Object> getSign(TreeMap<String, Object> body) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("version", version);
        // The timestamp is the current time minus 300000 ms, i.e. five minutes earlier.
        treeMap.put("timestamp", System.currentTimeMillis() - 60 * 5 * 1000);
        treeMap.put("appid", appID);
        String sign = SignUtil.getSign(treeMap, body, null, APP_SECRET);
        // sign is added only after it is computed, so it never takes part in its own input.
        treeMap.put("sign", sign);
        return treeMap;
    }

    /**
     * Same header map as getSign, except that an empty map stands in as the body and the raw data
     * string is passed to SignUtil in its place.
     */
    public TreeMap<String, Object> getSignBody(String data) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("version", version);
        treeMap.put("timestamp", System.currentTimeMillis() - 60 * 5 * 1000);
        treeMap.put("appid", appID);
        String sign = SignUtil.getSign(treeMap, new TreeMap<>(), data, APP_SECRET);
        treeMap.put("sign", sign);
        return treeMap;
    }


    /**
     * True only for a null reference; an empty string or an empty collection counts as present.
     */
    public <T> boolean checkIsNull(T data) {
        if (data == null) {
            return true;
        }
        return false;
    }


    /**
     * 请求数据的公共部分
     *
     * @param bs_code 三方协议的接口编码
     * @param data    请求数据数据参数
     * @param <T>     序列化的泛型数据
     * @return TreeMap<String, Object>
     */
    public <T> TreeMap<String, Object> reqData(String bs_code, T data) {
        // The request map gets bs_code only when it is non-null, while reqData is always present.
        // It holds Gson's JSON text for data, or a null value when data is null; TreeMap accepts
        // null values.
        TreeMap<String, Object> body = new TreeMap<>();
        if (!checkIsNull(bs_code)) {
            body.put("bs_code", bs_code);
        }

        if (!checkIsNull(data)) {
            String reqData = new Gson().toJson(data);
            body.put("reqData", reqData);
        } else {
            body.put("reqData", null);
        }
        return body;
    }

    /**
     * 请求数据到body
     *
     * @param data 请求数据数据参数
     * @param <T>  序列化的泛型数据
     * @return 序列化后的字符串
     */
    public <T> String reqDataBody(T data) {
        // The map is only a holding step; the result is Gson's JSON text for data, or null when
        // data is null.
        TreeMap<String, Object> body = new TreeMap<>();
        if (!checkIsNull(data)) {
            String reqData = new Gson().toJson(data);
            body.put("object", reqData);
        } else {
            body.put("object", null);
        }
        return (String) body.get("object");
    }


    public void hideSoftKeyboard(Activity activity) {
        // Does nothing when no view in the activity has focus, because the window token comes from
        // the focused view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean checkIsOver(String date) {
        // Expects "yyyy-MM-dd HH:mm:ss" read with the CHINA locale; text that fails to parse
        // counts as already over.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long endTime;
        try {
            endTime = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        long t_endTime = System.currentTimeMillis();
        // Strictly before now means over, so an end time equal to the current millisecond is not
        // yet over.
        return endTime < t_endTime;
    }

    public boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the FLAG_DEBUGGABLE bit from the running app's ApplicationInfo; any exception
            // yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取当前日期 方法一
     */
    public String getCurDate(String format) {
        // Formats the current moment with the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        synchronized (sdf) {
            Date date = new Date();
            return sdf.format(date);
        }
    }

    /**
     * 获取当前日期（月份设为 i）
     */
    public String getDate(String format, int i) {
        // Returns the current date and time with only the month replaced by i, where Calendar
        // months start at 0.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        synchronized (sdf) {
            Date date = null;
            Calendar calender = Calendar.getInstance();
            // Calendar is lenient, so i = 12 gives January of the next year. Setting a 30-day
            // month on the 31st rolls over into the following month.
            calender.set(Calendar.MONTH, i);
            date = calender.getTime();
            return sdf.format(date);
        }
    }

    /**
     * Reverses getGapTime. "1时05分30秒" gives 1 hour, minute "5" and second "30", so 3600000 +
     * 300000 + 30000 = 3930000 ms.
     */
    public long getDatetoTime(String value) {
        /**
         * 将“时分秒”格式的字符串转换为毫秒数
         */
        int hour = 0;
        String minute;
        String second;
        if (value == null) {
            // Null, or text with none of the three markers, gives Long.MAX_VALUE. Text that has a
            // marker but not the full hour-minute-second layout throws from the splits or
            // parseInt.
            return Long.MAX_VALUE;
        } else if (!(value.contains("时") || value.contains("分") || value.contains("秒"))) {
            return Long.MAX_VALUE;
        }
        hour = Integer.parseInt(value.split("时")[0]);
        minute = value.split("时")[1].split("分")[0];
        // Drops one leading zero, so "05" becomes "5" and "00" becomes "0".
        if (minute.startsWith("0")) {
            minute = minute.substring(minute.indexOf("0") + 1);
        }
        second = value.split("时")[1].split("分")[1].split("秒")[0];
        if (second.startsWith("0")) {
            second = second.substring(second.indexOf("0") + 1);
        }
        // The sum is computed in int before widening to long, so it stays exact only up to 596
        // hours.
        return (hour * 60 * 60 * 1000 + Integer.parseInt(minute) * 60 * 1000 + Integer.parseInt(second) * 1000);
    }

    /**
     * Formats a millisecond span as hours, minutes and seconds with the same markers getDatetoTime
     * reads. Minutes and seconds are padded to two digits, while hours are not padded and may
     * exceed 24: 3930000 gives "1时05分30秒".
     */
    public String getGapTime(long mss) {
        String Time = "";
        long hours = mss / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        if (minutes < 10 && seconds < 10) {
            Time = hours + "时0" + minutes + "分0" + seconds + "秒";
        } else if (minutes < 10) {
            Time = hours + "时0" + minutes + "分" + seconds + "秒";
        } else if (seconds < 10) {
            Time = hours + "时" + minutes + "分0" + seconds + "秒";
        } else {
            Time = hours + "时" + minutes + "分" + seconds + "秒";
        }
        return Time;
    }

    /**
     * Does nothing for a null context. With no stored toast, a new one is shown from the
     * application context and not kept; otherwise the stored toast is cancelled, given the text
     * and shown again.
     */
    public void toast(Context context, String msg) {
        if (context != null) {
            if (toast == null) {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                toast.cancel();
                toast.setText(msg);
                toast.show();
            }
        }
    }

    /**
     * Resource-id form of the method above, with the same two branches.
     */
    public void toast(Context context, int msgId) {
        if (context != null) {
            if (toast == null) {
                Toast.makeText(context.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
            } else {
                toast.cancel();
                toast.setText(msgId);
                toast.show();
            }
        }
    }

    /**
     * 保存日志到日志文件
     */
    public void saveLogFile(String tag) {
        // Returns at once; the append runs on the shared normal thread pool.
        final String tagNew = tag;
        //子线程开启
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                BufferedWriter fw = null;
                try {
                    //true表示在文件末尾追加数据,gbk编码
                    fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(MyApplication.logFilePath, true), "GBK"));
                    // The trimmed tag ends with "\n", and newLine then adds another line
                    // separator, so entries are split by a blank line.
                    fw.write(tagNew.trim() + "\n");
                    fw.newLine();
                    fw.flush();
                    fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a write failure, the writer is closed if it was opened, and any close
                    // error is ignored.
                    try {
                        if (fw != null) {
                            fw.close();
                        }
                    } catch (IOException e1) {
                    }
                }
            }
        });

    }

    /**
     * 获取文件的大小
     */
    public long getFileSize(File f) {
        // Returns 0 for a missing file; otherwise the size comes from available() on a fresh
        // stream, an int widened to long.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("---size-", String.valueOf(size));
        return size;
    }

    /**
     * 插入度量
     */
    public boolean insertorupdateDisposalitems(DisposalitemsTable disposalitemsTable) {
        // 更新数据
        boolean flag = false;
        // Upserts by id; when the row exists, the passed object is written with update(), not the
        // fetched row.
        DisposalitemsTable disposalitems = SQLite.select().
                from(DisposalitemsTable.class).
                where(DisposalitemsTable_Table.id.eq(disposalitemsTable.id)).
                querySingle();
        if (disposalitems != null) {
            return disposalitemsTable.update();
        }
        // 插入新的数据
        else {
            flag = disposalitemsTable.insert() != -1;
        }
        return flag;
    }

    /**
     * 查询度量表
     */
    public List<DisposalitemsTable> searchDisposalitems() {
        // Returns every disposal row with no filter or ordering.
        return SQLite.select().from(DisposalitemsTable.class).queryList();
    }

    /**
     * 删除度量表
     */
    public boolean deleteDisposalitems(DisposalitemsTable disposalitemsTable) {
        // The delete is issued on the argument itself.
        DisposalitemsTable deleteoy = SQLite.select().from(DisposalitemsTable.class).where(DisposalitemsTable_Table.id.eq(disposalitemsTable.id)).querySingle();
        if (disposalitemsTable != null) {
            return disposalitemsTable.delete();
        }
        return false;
    }

    /**
     * 查询常用药品表
     */
    public List<RxUseTable> searchRxuse(String type) {
        // Returns every frequently used row of this code_type, in no set order.
        return SQLite.select().from(RxUseTable.class).where(RxUseTable_Table.code_type.eq(type)).queryList();
    }

    public List<RxUseTable> searchRxuse(String type, String warehouse) {
        // The warehouse argument is matched against app_value_code, and the newest add_time comes
        // first.
        return SQLite.select().from(RxUseTable.class)
                .where(RxUseTable_Table.code_type.eq(type), RxUseTable_Table.app_value_code.eq(warehouse))
                .orderBy(RxUseTable_Table.add_time, false).queryList();
    }

    /**
     * 更新常用药品表
     */
    public boolean updateRxuse(RxUseTable rxUseTable) {
        boolean flag = false;
        // Matches by id. For an existing row, the listed fields are copied and add_time is bumped;
        // show is not among them.
        RxUseTable rxUseTable1 = SQLite.select().
                from(RxUseTable.class)
                .where(RxUseTable_Table.id.eq(rxUseTable.id))
                .querySingle();
        if (rxUseTable1 != null) {
            rxUseTable1.userId = rxUseTable.userId;
            rxUseTable1.value_code = rxUseTable.value_code;
            rxUseTable1.value_name = rxUseTable.value_name;
            rxUseTable1.value_mnemonic_code = rxUseTable.value_mnemonic_code;
            rxUseTable1.type_name = rxUseTable.type_name;
            rxUseTable1.code_type = rxUseTable.code_type;
            rxUseTable1.app_value_code = rxUseTable.app_value_code;
            rxUseTable1.add_time = System.currentTimeMillis();
            return rxUseTable1.update();
        } else {
            // A missing id gets a fresh random UUID, replacing whatever id the caller set, before
            // the insert.
            rxUseTable.id = java.util.UUID.randomUUID().toString();
            flag = rxUseTable.insert() != -1;
        }
        return flag;
    }

    /**
     * 插入常用药品表
     */
    public boolean insertorupdateRxuse(RxUseTable rxUseTable) {
        boolean flag = false;
        // Here the key is the value_code and code_type pair, not id. This lets the same drug under
        // another type become a separate row.
        RxUseTable rxUseTable1 = SQLite.select().
                from(RxUseTable.class)
                .where(RxUseTable_Table.value_code.eq(rxUseTable.value_code), RxUseTable_Table.code_type.eq(rxUseTable.code_type))
                .querySingle();
        if (rxUseTable1 != null) {
            rxUseTable1.value_code = rxUseTable.value_code;
            rxUseTable1.value_mnemonic_code = rxUseTable.value_mnemonic_code;
            rxUseTable1.value_name = rxUseTable.value_name;
            rxUseTable1.code_type = rxUseTable.code_type;
            rxUseTable1.type_name = rxUseTable.type_name;
            rxUseTable1.app_value_code = rxUseTable.app_value_code;
            rxUseTable1.add_time = System.currentTimeMillis();
            // Unlike updateRxuse, this copies show and does not copy userId.
            rxUseTable1.show = rxUseTable.show;
            return rxUseTable1.update();
        } else {
            rxUseTable1 = rxUseTable;
            // A new row always gets a random UUID; its add_time is whatever the caller already
            // set.
            rxUseTable1.id = java.util.UUID.randomUUID().toString();
            flag = rxUseTable1.insert() != -1;
        }
        return flag;
    }

    /**
     * 插入常用药品表
     */
    public long insertRxuse(RxUseTable rxUseTable) {
        // Always inserts with a new random id, so calling twice with the same value_code creates
        // two rows.
        rxUseTable.id = java.util.UUID.randomUUID().toString();
        return rxUseTable.insert();
    }


    /**
     * 删除收藏药品
     */
    public boolean deleteRxuse(RxUseTable rxUseTable) {
        // Looks up by id and deletes the stored row; returns false when none exists.
        RxUseTable deleteoy = SQLite.select().from(RxUseTable.class).where(RxUseTable_Table.id.eq(rxUseTable.id)).querySingle();
        if (deleteoy != null) {
            return deleteoy.delete();
        }
        return false;
    }


    public List<DeptTable> searchDept(String hosCode, String diagId) {
        // Both hos_code and diag_id must match.
        return SQLite.select().from(DeptTable.class).where(DeptTable_Table.hos_code.eq(hosCode)).and(DeptTable_Table.diag_id.eq(diagId)).queryList();
    }

    /**
     * 显示软键盘
     */
    public void showInput(Context context, EditText editText) {
        //显示软键盘
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
    }


    /** The one loading/fail dialog the screens share through Helper; each new one replaces it. */
    public Dialog dialog;
    public List<Activity> activityList = new ArrayList<>();
    public List<Activity> activityDemoList = new ArrayList<>();

    private void dismissDialog() {
        // Dismisses only a dialog that is showing; the field keeps its reference either way.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void showLoading(Activity activity, String text) {
        // The previous dialog is dismissed before the activity check, so a finishing or null
        // activity still closes the old dialog but gets no new one.
        dismissDialog();
        if (activity == null || activity.isFinishing()) return;
        // Built with cancelable true, so the user can close this one, unlike showPost.
        dialog = new BuilderDialog.Builder(activity).setLoadingText(text).setCancelable(true).build();
    }

    /** Loading dialog while a form is posted; it cannot be cancelled by the user. */
    public void showPost(Activity activity, String text) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) return;
        dialog = new BuilderDialog.Builder(activity).setLoadingText(text).setCancelable(false).build();
    }

    public void showFailDialog(String title, String msg, Activity activity) {
        // Replaces any shared dialog the same way as showLoading, and also returns early for a
        // null or finishing activity.
        dismissDialog();
        if (activity == null || activity.isFinishing()) return;
        // show() returns the dialog, which is stored in the shared field; its single "确定" button
        // only dismisses it.
        dialog = new MaterialDialog.Builder(activity).title(title).content(msg).negativeText("确定")
                .onNegative((dialog1, which) -> dialog1.dismiss()).show();
    }
}
