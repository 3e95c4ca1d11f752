/*
 * Offers a fixed choice of six word limits in a drop-down, preselects the limit stored in
 * PrefManager and writes each new choice back to it.
 */
package com.galrenor.dict.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galrenor.dict.PrefManager;
import com.galrenor.dict.R;

import java.util.ArrayList;
import java.util.List;

public class WordLimitSpinner extends LinearLayout {
    public WordLimitSpinner(Context context) {
        this(context, null);
    }

    public WordLimitSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WordLimitSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.word_layout_spinner, this);

        // Positions in this list match the adapter's rows, so a spinner position maps back to its
        // limit by index.
        final List<Integer> spinnerArray = new ArrayList<>();
        spinnerArray.add(250);
        spinnerArray.add(300);
        spinnerArray.add(400);
        spinnerArray.add(550);
        spinnerArray.add(700);
        spinnerArray.add(850);
        Spinner spinner = (Spinner) findViewById(R.id.wlSpinner);
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // indexOf finds the stored value's position: a stored 400 selects position 2, and a value
        // not in the list gives -1.
        spinner.setSelection(spinnerArray.indexOf(PrefManager.getWordsLimit()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the limit at the chosen position, so position 4 stores 700.
                PrefManager.setWordsLimit(spinnerArray.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
