package net.cyberix.pk.doudizhu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

/**
 * Feedback form (extra username); FeedbackSubmitThread sends it.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
    String username;
    EditText contentEdit;
    EditText telEdit;
    ProgressDialog progressDialog;
    final Handler handler = new FeedbackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        username = getIntent().getStringExtra("username");
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        telEdit = (EditText) findViewById(R.id.feedback_tel);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new FeedbackSubmitThread(this).start();
    }

    void showProgress(String message) {
        progressDialog = ProgressDialog.show(this, null, message);
    }

    void dismissProgress() {
        progressDialog = null;
    }

    /** 0 = ok, 1 = empty. */
    static byte checkContent(String content) {
        return (byte) (content.length() == 0 ? 1 : 0);
    }
}
