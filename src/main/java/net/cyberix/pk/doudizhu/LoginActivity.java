package net.cyberix.pk.doudizhu;

import java.util.Map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.app.prefs.sync.SyncPreferences;

import net.cyberix.pk.prefs.PrefsStore;
import net.cyberix.pk.render.TableFlags;
import net.cyberix.pk.util.Codec;

/**
 * Launcher: account login (remembered password from "uInfo"), or a trial guest account.
 * Loads the music/sound switches the hall saved in "record".
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    static LoginActivity instance;

    ProgressDialog progressDialog;
    boolean registering = false;
    String userId;
    String password;
    String responseText;
    /** The saved flag + double-MD5 password of the last account; used while the field stays empty. */
    String savedPwd;
    EditText accountEdit;
    EditText passwordEdit;
    CheckBox rememberBox;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                Toast.makeText(LoginActivity.this, "试玩帐号注册失败,请稍后再试", Toast.LENGTH_LONG).show();
            } else if (msg.what == 200) {
                Toast.makeText(LoginActivity.this, responseText, Toast.LENGTH_LONG).show();
            } else if (msg.what == 201) {
                Toast.makeText(LoginActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.login);
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        rememberBox = (CheckBox) findViewById(R.id.login_remember);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_try).setOnClickListener(this);
        findViewById(R.id.login_modify_mobile).setOnClickListener(this);

        Map record = new PrefsStore(this).getAllPrefs("record");
        TableFlags.musicOn = !Boolean.FALSE.equals(record.get("music"));
        TableFlags.soundOn = !Boolean.FALSE.equals(record.get("sound"));

        new SyncPreferences(this, "cyberixJJ", "uInfo"); // refills a cleared "uInfo" from external storage
        PrefsStore uInfo = new PrefsStore(this);
        String last = uInfo.getString("lastname", "uInfo");
        if (last != null) {
            accountEdit.setText(last);
            String pwd = uInfo.getString(last, "uInfo");
            if (pwd != null && pwd.length() > 1) {
                savedPwd = pwd;
                rememberBox.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_try) {
            if (!registering) {
                progressDialog = ProgressDialog.show(this, null, "正在注册试玩帐号,请稍候...");
                new RegisterTrialThread(this).start();
            }
            return;
        }
        if (v.getId() == R.id.login_modify_mobile) {
            new ModifyMobileThread(this).start();
            return;
        }
        String name = accountEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString();
        String userpwd;
        if (pwd.length() == 0 && savedPwd != null && name.equals(new PrefsStore(this).getString("lastname", "uInfo"))) {
            userpwd = savedPwd;
        } else if (name.length() == 0 || pwd.length() == 0) {
            Toast.makeText(this, "请输入帐号和密码", Toast.LENGTH_SHORT).show();
            return;
        } else {
            userpwd = '0' + Codec.encode(Codec.encode(pwd));
        }
        Intent intent = new Intent(this, PhoneMajiongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("username", name);
        intent.putExtra("userpwd", userpwd);
        intent.putExtra("try", false);
        intent.putExtra("tryaccount", userpwd.charAt(0));
        intent.putExtra("rember", rememberBox.isChecked());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    static void dismissLoading(LoginActivity activity) {
        activity.progressDialog = null;
    }

    /** Called by RegisterTrialThread before it starts the hall with the new trial account. */
    static void onLoginSuccess(LoginActivity activity) {
        activity.savedPwd = null;
    }

    /** Keeps a registered trial account as the last account. */
    static void saveAccount(Context context, String uid, String pwd) {
        SyncPreferences store = new SyncPreferences(context, "cyberixJJ", "uInfo");
        store.putStringValue(uid, '1' + Codec.encode(Codec.encode(pwd)));
        store.putStringValue("lastname", uid);
        store.commit();
    }
}
