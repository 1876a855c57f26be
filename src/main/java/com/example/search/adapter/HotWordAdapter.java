/*
 * Shows each hotword's text in an item_text cell, which is cast straight to TextView. Taps go to
 * the listener set on ItemAdapter.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.search.model.HotWordInfo;

import java.util.List;

import launcher.launcher.note.R;

public class HotWordAdapter extends ItemAdapter<HotWordInfo> {
    public HotWordAdapter(Context context, List<HotWordInfo> hotwords) {
        super(context, hotwords, R.layout.item_text);
    }

    @Override
    void bind(View view, HotWordInfo hotword) {
        ((TextView) view).setText(hotword.word);
    }
}
