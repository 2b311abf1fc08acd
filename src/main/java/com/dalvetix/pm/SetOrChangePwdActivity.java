/*
 * Screen that sets the lock password on first run or changes it later. The password is stored as
 * the name of a Category row with the same fixed id that LockActivity reads. On first run it also
 * replaces all accounts with sample data, opens MainActivity and clears the "isFirst" flag, so
 * later launches go to the lock screen.
 */
package com.dalvetix.pm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetix.pm.model.Category;
import com.dalvetix.pm.util.AccountRepository;

import io.realm.Realm;

public class SetOrChangePwdActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tipView;
    private EditText pwdInput;
    private Button confirmButton;
    private boolean isFirstRun;
    /**
     * Must equal LockActivity's recordId, or the lock screen will read a different row.
     */
    private int recordId = 110119120;
    SharedPreferences prefs;

    private void initViews() {
        tipView = (TextView) findViewById(R.id.tv_first);
        // Only when changing an existing password is the tip swapped for the tip_set_lock string
        // at 15sp.
        if (!isFirstRun) {
            tipView.setText(getResources().getString(R.string.tip_set_lock));
            tipView.setTextSize(15);
        }
        pwdInput = (EditText) findViewById(R.id.pwd_hint);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = pwdInput.getText().toString();
        // An empty entry is refused with an error and a shake, and nothing is written.
        if (TextUtils.isEmpty(password)) {
            pwdInput.setError("密码不能为空");
            Animation shake = AnimationUtils.loadAnimation(this,R.anim.shake);
            pwdInput.startAnimation(shake);
        } else {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // First run creates the row and sets its id; later runs update the existing row found
            // by that id, both inside one transaction.
            if (isFirstRun) {
                Category lockRecord = realm.createObject(Category.class);
                lockRecord.setId(recordId);
                lockRecord.setName(password);
            } else {
                Category lockRecord = realm.where(Category.class).equalTo("id", recordId).findFirst();
                lockRecord.setName(password);
            }
            realm.commitTransaction();
            realm.close();
            Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
            // The flag is cleared only after the password row is committed, and commit() writes
            // synchronously, so a later LockActivity sees both.
            if (isFirstRun){
                AccountRepository.clearAccounts(SetOrChangePwdActivity.this);
                AccountRepository.insertSampleAccounts(SetOrChangePwdActivity.this);
                startActivity(new Intent(SetOrChangePwdActivity.this, MainActivity.class));
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isFirst", false);
                editor.commit();
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isFirstRun is read once here, before initViews uses it to choose the tip.
        prefs = getSharedPreferences("config", MODE_PRIVATE);
        isFirstRun = prefs.getBoolean("isFirst", true);
        setContentView(R.layout.activity_lock_set);
        initViews();
    }
}
