/*
 * Form screen that collects a status text and a category and passes both to the inherited
 * addStatus once neither field is empty.
 */
package com.beldenia.statusmessages;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

public class add_status extends StatusMessagesDrawerActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_status);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        Button addStatusBtn = (Button) findViewById(R.id.BT_add_note);
        addStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are looked up on each tap. An empty field stops the save with a
                // toast, though whitespace-only input passes this check.
                EditText bodyET = (EditText) findViewById(R.id.ET_add_note_status_message);
                EditText categoryET = (EditText) findViewById(R.id.ET_add_note_category);

                if(bodyET.getText().toString().equals("") || categoryET.getText().toString().equals("")) {
                    Toast.makeText(context, "Make sure all the required fields are filled.", Toast.LENGTH_LONG).show();
                } else {
                    // The category is passed before the body text.
                    addStatus(context, categoryET.getText().toString(),bodyET.getText().toString());
                }
            }
        });
    }
}
