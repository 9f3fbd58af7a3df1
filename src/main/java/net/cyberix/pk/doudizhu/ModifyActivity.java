package net.cyberix.pk.doudizhu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.cyberix.pk.util.Codec;

/**
 * Nickname and password change of a trial account (extras name, nickname, pwd).
 */
public class ModifyActivity extends Activity implements View.OnClickListener {
    ProgressDialog progressDialog;
    TextView nicknameText;
    String nickname;
    ImageView validImage;
    EditText passwordEdit;
    String name;
    String pwd;
    final Handler handler = new ModifyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify);
        name = getIntent().getStringExtra("name");
        nickname = getIntent().getStringExtra("nickname");
        pwd = getIntent().getStringExtra("pwd");
        ((TextView) findViewById(R.id.modify_name)).setText(name);
        nicknameText = (TextView) findViewById(R.id.modify_nickname);
        validImage = (ImageView) findViewById(R.id.modify_valid);
        passwordEdit = (EditText) findViewById(R.id.modify_password);
        findViewById(R.id.modify_check).setOnClickListener(this);
        findViewById(R.id.modify_submit).setOnClickListener(this);
        handler.sendEmptyMessage(nickname != null ? 1 : 2);
    }

    @Override
    public void onClick(View v) {
        final String nick = nicknameText.getText().toString().trim();
        final String newPwd = passwordEdit.getText().toString();
        final boolean check = v.getId() == R.id.modify_check;
        progressDialog = ProgressDialog.show(this, null, "正在提交,请稍候...");
        new Thread() {
            @Override
            public void run() {
                if (check) {
                    handler.sendEmptyMessage(ProfileBackend.isNicknameFree(name, nick) ? 5 : 6);
                } else if (ProfileBackend.modify(name, pwd, nick, newPwd.length() > 0 ? newPwd : pwd)) {
                    nickname = nick;
                    if (newPwd.length() > 0) pwd = Codec.encode(Codec.encode(newPwd));
                    handler.sendEmptyMessage(3);
                    Handler hall = ((MyApp) getApplication()).getHandler();
                    if (hall != null) {
                        Message m = new Message();
                        m.what = 200;
                        m.arg1 = 1;
                        m.obj = nick;
                        hall.sendMessage(m);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    static void dismissLoading(ModifyActivity activity) {
        activity.progressDialog = null;
    }
}
