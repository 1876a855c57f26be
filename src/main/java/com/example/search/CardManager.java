/*
 * Lets the user reorder the search screen's sections and show or hide each one, editing in place
 * the string list that came in the launching intent. onCreate takes the list and draws one row for
 * each entry. A row's checkbox rewrites its entry with or without the hidden marker, and its up
 * and down buttons swap it with a neighbour and redraw every row. On back, the entries are written
 * in their current order to the card preferences, and the same list is returned as the activity
 * result.
 */
package com.example.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import launcher.launcher.note.R;

/**
 * Orders the search screen's cards and shows or hides each. Leaving it saves the order, as
 * SearchActivity reads it when it opens, and hands it back.
 */
public class CardManager extends AppCompatActivity {
    // SearchActivity's card order: "N" shows section N, "N|GONE" hides it.
    private ArrayList<String> list;
    /**
     * Emptied and refilled by showCards on every redraw, so rows never outlive one pass.
     */
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_manager);
        list = getIntent().getStringArrayListExtra("list");
        rows = findViewById(R.id.card_list);
        showCards();
    }

    private void showCards() {
        rows.removeAllViews();
        String[] names = getResources().getStringArray(R.array.card_names);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            // The text before the first bar is the section number, e.g. "3|GONE" gives "3". It
            // must parse as an int that indexes card_names.
            final String section = list.get(i).split("\\|")[0];
            View row = getLayoutInflater().inflate(R.layout.card_item, rows, false);
            CheckBox shown = row.findViewById(R.id.card_shown);
            shown.setText(names[Integer.parseInt(section)]);
            // Any bar counts as hidden, so "3" starts checked and "3|GONE" starts unchecked.
            shown.setChecked(!list.get(i).contains("|"));
            shown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    list.set(index, checked ? section : section + "|GONE");
                }
            });
            View.OnClickListener mover = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captured its row's index at draw time. A move past the first
                    // or last row therefore does nothing.
                    int to = v.getId() == R.id.card_up ? index - 1 : index + 1;
                    if (to >= 0 && to < list.size()) {
                        Collections.swap(list, index, to);
                        // After a swap the captured indices are stale, so all rows are rebuilt to
                        // give every listener its new index.
                        showCards();
                    }
                }
            };
            row.findViewById(R.id.card_up).setOnClickListener(mover);
            row.findViewById(R.id.card_down).setOnClickListener(mover);
            rows.addView(row);
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = getSharedPreferences("card", MODE_PRIVATE).edit();
        for (int i = 0; i < list.size(); i++) {
            // Keys start at 1: the first entry goes to v1, the second to v2.
            editor.putString("v" + (i + 1), list.get(i));
        }
        editor.apply();
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("list", list));
        super.onBackPressed();
    }
}
