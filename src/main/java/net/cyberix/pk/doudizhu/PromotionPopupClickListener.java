/*
 * Click handler that toggles the promotion popup. It does anything only while the activity is
 * active and tuiguangPopup exists; a hidden popup is shown over tuiguangView, and a showing popup
 * is dismissed.
 */
package net.cyberix.pk.doudizhu;

import android.view.View;
import net.cyberix.pk.util.AppLog;

final class PromotionPopupClickListener implements View.OnClickListener {
    final PhoneMajiongActivity activity;

    PromotionPopupClickListener(PhoneMajiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.isActive && this.activity.tuiguangPopup != null) {
            if (!this.activity.tuiguangPopup.isShowing()) {
                AppLog.log("推广按钮！");
                this.activity.tuiguangPopup.showAtLocation(this.activity.tuiguangView, 17, 0, 0);
                // Returning here keeps the show from being followed by the dismiss below.
                return;
            }
            this.activity.tuiguangPopup.dismiss();
        }
    }
}
