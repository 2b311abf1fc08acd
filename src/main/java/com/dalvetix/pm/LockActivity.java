/*
 * Lock screen with a numeric keypad that guards entry to the account list. onCreate first loads
 * the stored password from the Realm row that SetOrChangePwdActivity writes, or on first run hands
 * over to that setup screen instead. Each key press edits the input buffer and calls checkInput,
 * which fills the four indicator dots, leaves on a match and resets the buffer after a wrong
 * four-digit entry. Five wrong entries within one instance erase all accounts.
 */
package com.dalvetix.pm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetix.pm.model.Category;
import com.dalvetix.pm.util.AccountRepository;

import io.realm.Realm;

public class LockActivity extends AppCompatActivity implements View.OnClickListener {

    private Animation shakeAnimation;

    /**
     * Id of the Category row whose name field holds the lock password; SetOrChangePwdActivity uses
     * the same value, so the two must stay equal.
     */
    private int recordId = 110119120;

    //存放记录密码
    private String password;

    //用户输入
    private StringBuilder input = new StringBuilder("");

    //密码输入的小点
    private LinearLayout pointsLayout;
    private ImageView point1;
    private ImageView point2;
    private ImageView point3;
    private ImageView point4;

    private TextView num0;
    private TextView num1;
    private TextView num2;
    private TextView num3;
    private TextView num4;
    private TextView num5;
    private TextView num6;
    private TextView num7;
    private TextView num8;
    private TextView num9;
    private TextView deleteKey;

    /**
     * Disabled dots mark typed digits: a length of 2 disables point1 and point2 and leaves the
     * other two enabled. Lengths above 4 leave the dots as they were.
     */
    private void checkInput(String input) {
        if (input.length() == 0) {
            point1.setEnabled(true);
            point2.setEnabled(true);
            point3.setEnabled(true);
            point4.setEnabled(true);
        } else if (input.length() == 1) {
            point1.setEnabled(false);
            point2.setEnabled(true);
            point3.setEnabled(true);
            point4.setEnabled(true);
        } else if (input.length() == 2) {
            point1.setEnabled(false);
            point2.setEnabled(false);
            point3.setEnabled(true);
            point4.setEnabled(true);
        } else if (input.length() == 3) {
            point1.setEnabled(false);
            point2.setEnabled(false);
            point3.setEnabled(false);
            point4.setEnabled(true);
        } else if (input.length() == 4) {
            point1.setEnabled(false);
            point2.setEnabled(false);
            point3.setEnabled(false);
            point4.setEnabled(false);
        }

        // The match is tested after every key, not only at four digits, so the password is
        // accepted as soon as the buffer equals it.
        if (input.equals(password)) {
            // With an "isLock" extra only this screen closes, revealing whatever started it;
            // without the extra MainActivity is started before closing.
            if (getIntent().getStringExtra("isLock") != null) {
                finish();
            } else {
                startActivity(new Intent(LockActivity.this, MainActivity.class));
                finish();
            }
        }
        // A full wrong entry shakes the dot row, empties the buffer, re-enables all dots and
        // counts one failure.
        if (input.length() == 4 && !input.equals(password)) {
            pointsLayout.startAnimation(shakeAnimation);
            this.input = new StringBuilder("");
            point1.setEnabled(true);
            point2.setEnabled(true);
            point3.setEnabled(true);
            point4.setEnabled(true);
            // wrongCount lives on this instance, so it starts again at zero whenever the activity
            // is recreated.
            wrongCount++;
            // The test is for exactly 5, so the wipe runs on the fifth failure. After the wipe the
            // emptied main list is opened and this screen closes.
            if (wrongCount == 5) {
                AccountRepository.clearAccounts(this);
                Toast.makeText(this, "数据已全部清楚", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(LockActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Reads the "isFirst" flag from the "config" preferences; it stays at its default of true
     * until SetOrChangePwdActivity saves a first password.
     */
    private void loadPassword() {
        SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
        boolean isFirstRun = prefs.getBoolean("isFirst", true);
        if (isFirstRun) {
            startActivity(new Intent(LockActivity.this, SetOrChangePwdActivity.class));
            // finish() does not return, so onCreate still goes on to inflate the layout and bind
            // views for this closing instance.
            finish();
        } else {
            // The Realm comes from the default configuration set in MyApplication and is closed
            // once the name has been read into password.
            Realm realm = Realm.getDefaultInstance();
            Category lockRecord = realm.where(Category.class).equalTo("id", recordId).findFirst();
            password = lockRecord.getName();
            realm.close();
        }
    }

    /**
     * Binds the dot indicators and keypad; every key uses this activity as its click listener, so
     * onClick tells them apart by view id.
     */
    private void initViews() {
        shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.shake);
        pointsLayout = (LinearLayout) findViewById(R.id.all_point);
        point1 = (ImageView) findViewById(R.id.point_1);
        point2 = (ImageView) findViewById(R.id.point_2);
        point3 = (ImageView) findViewById(R.id.point_3);
        point4 = (ImageView) findViewById(R.id.point_4);
        num0 = (TextView) findViewById(R.id.num_0);
        num1 = (TextView) findViewById(R.id.num_1);
        num2 = (TextView) findViewById(R.id.num_2);
        num3 = (TextView) findViewById(R.id.num_3);
        num4 = (TextView) findViewById(R.id.num_4);
        num5 = (TextView) findViewById(R.id.num_5);
        num6 = (TextView) findViewById(R.id.num_6);
        num7 = (TextView) findViewById(R.id.num_7);
        num8 = (TextView) findViewById(R.id.num_8);
        num9 = (TextView) findViewById(R.id.num_9);
        deleteKey = (TextView) findViewById(R.id.num_delete);
        num0.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        deleteKey.setOnClickListener(this);
    }

    /**
     * When started with the "isLock" extra, back is swallowed, so the screen can only be left by
     * entering the password.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra("isLock") == null)
            super.onBackPressed();
    }

    /**
     * Failed four-digit attempts since this instance was created; checkInput compares it with 5.
     */
    int wrongCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.num_1:
                input.append("1");
                checkInput(input.toString());
                break;
            case R.id.num_2:
                input.append("2");
                checkInput(input.toString());
                break;
            case R.id.num_3:
                input.append("3");
                checkInput(input.toString());
                break;
            case R.id.num_4:
                input.append("4");
                checkInput(input.toString());
                break;
            case R.id.num_5:
                input.append("5");
                checkInput(input.toString());
                break;
            case R.id.num_6:
                input.append("6");
                checkInput(input.toString());
                break;
            case R.id.num_7:
                input.append("7");
                checkInput(input.toString());
                break;
            case R.id.num_8:
                input.append("8");
                checkInput(input.toString());
                break;
            case R.id.num_9:
                input.append("9");
                checkInput(input.toString());
                break;
            case R.id.num_0:
                input.append("0");
                checkInput(input.toString());
                break;
            // Delete on an empty buffer does nothing; otherwise the last digit is dropped and the
            // dots are redrawn.
            case R.id.num_delete:
                if (input.length() > 0) {
                    input.deleteCharAt(input.length() - 1);
                    checkInput(input.toString());
                }
                break;
        }
    }

    /**
     * loadPassword runs before setContentView, so on first run the redirect to the setup screen is
     * issued before this layout appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPassword();
        setContentView(R.layout.activity_lock);
        initViews();
    }
}
