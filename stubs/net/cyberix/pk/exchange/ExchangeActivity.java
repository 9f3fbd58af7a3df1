// Stand-in for the exchange module, which is not part of this project: shows the user the hall sends and no offer.
package net.cyberix.pk.exchange;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import net.cyberix.pk.doudizhu.R;

/**
 * Exchange screen (extra uname); the exchange back end has no address in the code.
 */
public class ExchangeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange);
        ((TextView) findViewById(R.id.exchange_user)).setText(getIntent().getStringExtra("uname"));
        ((TextView) findViewById(R.id.exchange_text)).setText("兑换暂未开放");
    }
}
