/*
 * Database row that pairs an id key with a pin string.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PinTable extends BaseModel {
    public String id;

    public String pin;
}
