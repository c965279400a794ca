/*
 * Presents image chat messages. It builds an EmImageChatView for a row, and on a bubble tap opens
 * EmShowBigImageActivity with the tapped message plus every message in the list whose msgFlag is
 * "2".
 */
package com.valdavel.doctorSite.hx.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.valdavel.doctorSite.hx.activity.EmShowBigImageActivity;
import com.valdavel.doctorSite.hx.model.EmMessage;
import com.valdavel.doctorSite.hx.weidget.EmChatView;
import com.valdavel.doctorSite.hx.weidget.EmImageChatView;

import java.util.ArrayList;

public class EmImagePresenter extends EmMessagePresenter {
    public ArrayList<EmMessage> emMessageArrayList;
    public ArrayList<EmMessage> relList = new ArrayList<>();

    public EmImagePresenter() {
        super();
    }


    @Override
    public EmChatView onCreateChatView(Context context, final EmMessage message, int position, BaseAdapter adapter, ArrayList<EmMessage> emMessageArrayList) {
        // Keeps the adapter's list so onBubbleClick can filter it; a tap before onCreateChatView
        // would find this field null.
        this.emMessageArrayList = emMessageArrayList;
        return new EmImageChatView(context, message, position, adapter, emMessageArrayList);
    }

    @Override
    public void onBubbleClick(final EmMessage message) {
        Intent intent = new Intent(getContext(), EmShowBigImageActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("msg", message);
        // relList is reused across taps, so it is cleared first to keep earlier selections from
        // accumulating.
        relList.clear();
        for (EmMessage emMessage : emMessageArrayList) {
            if (emMessage.msgFlag.equals("2")) {
                relList.add(emMessage);
            }
        }
        b.putParcelableArrayList("msgList", relList);
        intent.putExtras(b);
        // Replaces the component set by the Intent constructor with the same activity named by
        // package and class string, so both must be changed together.
        intent.setComponent(new ComponentName(getContext().getPackageName(), "com.valdavel.doctorSite.hx.activity." + "EmShowBigImageActivity"));
        getContext().startActivity(intent);

    }
}
