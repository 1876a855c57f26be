/*
 * Maps the checked radio button to an engine name and stores it in the engine_style preferences
 * under the key engine_style.
 */
package com.example.search;

import android.content.Context;
import android.widget.RadioGroup;

import launcher.launcher.note.R;

/**
 * Saves the picked search engine under the name that restoreEngineSelection and performSearch read.
 */
class EngineCheckedListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * BUTTONS and ENGINES are parallel: the button at index i selects the name at index i, so both
     * must change together.
     */
    private static final int[] BUTTONS = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6};
    private static final String[] ENGINES = {"google", "bing", "yahoo", "yandex", "duckduckgo", "baidu"};

    private final SearchActivity activity;

    EngineCheckedListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not in BUTTONS writes nothing and leaves the last saved engine.
        for (int i = 0; i < BUTTONS.length; i++) {
            if (BUTTONS[i] == checkedId) {
                activity.getSharedPreferences("engine_style", Context.MODE_PRIVATE).edit()
                        .putString("engine_style", ENGINES[i]).apply();
            }
        }
    }
}
