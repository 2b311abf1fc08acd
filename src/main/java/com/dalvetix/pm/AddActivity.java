/*
 * Form for a new account. The save button checks the title, writes the record through
 * AccountRepository, and returns RESULT_OK to the caller, which in the tests is the main list
 * started with request code 100.
 */
package com.dalvetix.pm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvetix.pm.util.AccountRepository;

public class AddActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText titleInput;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText noteInput;

    private void initViews() {
        titleInput = (EditText) findViewById(R.id.add_title);
        accountInput = (EditText) findViewById(R.id.add_account);
        passwordInput = (EditText) findViewById(R.id.add_password);
        noteInput = (EditText) findViewById(R.id.add_note);
        findViewById(R.id.add_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String title = titleInput.getText().toString();
        // A refused title leaves the activity open with an error on the field and no result set.
        if (TextUtils.isEmpty(title)) {
            titleInput.setError("标题不能为空");
        } else if (AccountRepository.hasAccount(this, title)) {
            titleInput.setError("该标题已存在");
        } else {
            AccountRepository.saveAccount(title, 1, accountInput.getText().toString(),
                    passwordInput.getText().toString(), noteInput.getText().toString(), this);
            // RESULT_OK is the code that AddTest passes back to the main list through
            // receiveResult.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        initViews();
    }
}
