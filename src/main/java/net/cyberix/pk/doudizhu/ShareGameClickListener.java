/*
 * Shares the game by SMS on click. It launches a VIEW intent with the "vnd.android-dir/mms-sms"
 * type, which targets the messaging composer. The fixed promotional text is prefilled as
 * "sms_body".
 */
package net.cyberix.pk.doudizhu;

import android.content.Intent;
import android.view.View;

final class ShareGameClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    ShareGameClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("sms_body", "我在玩免费的手机版《赖子游戏中心_赖子斗地主》,指尖滑动的超炫感觉, 3D立体仿真游戏界面,底牌任务翻番,更有财富加倍,激情不断!http://download.example/down/cyberix_lzddz.apk");
        this.activity.startActivity(intent);
    }
}
