/*
 * Runs a safe-box dialog over a single inflated layout that holds a main menu and four form
 * panels: open a safe, change its password, deposit and withdraw. Every view is sized from
 * dimension resources multiplied by GameConfig's scale factors. Clicks swap panels through
 * showPanel and check the input. A valid form becomes a command-850 Packet sent through the
 * activity, followed by a non-cancelable progress dialog and a started Countdown. The countdown's
 * onTimer and the public entry points onSafeStateChanged and dealSafeBoxMsg post codes to the
 * dialog's own MessageHandler, and dealSafeBoxMsg then calls refreshView, which rebuilds the main
 * menu from hasSafe, savedMoney and the activity's player.
 */
package com.game.handler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.doudizhu.PhoneMajiongActivity;
import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Codec;
import net.cyberix.pk.util.Countdown;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.SafeBoxListener;
import net.cyberix.pk.render.Packet;

/**
 * Acts as both the click listener for every button and the SafeBoxListener registered on its own
 * Countdown, so timer callbacks and clicks all arrive on this one object and share its fields.
 */
public final class SafeBoxDialog extends Dialog implements View.OnClickListener,
        SafeBoxListener {
    /**
     * Holds at most one progress dialog at a time; it is null whenever none is showing, which
     * dismissProgress relies on.
     */
    private ProgressDialog progressDialog;

    private RelativeLayout rootLayout;
    /**
     * Container for the menu; openPanel and setPanel inside it are alternative button sets, and
     * refreshView shows exactly one of them depending on whether a safe exists.
     */
    private RelativeLayout mainPanel;
    private RelativeLayout openPanel;
    private RelativeLayout setPanel;
    private RelativeLayout openBoxPanel;
    private RelativeLayout setPwdPanel;
    private RelativeLayout safeMoneyPanel;
    private RelativeLayout getMoneyPanel;
    /**
     * Overwritten at the end of the constructor, so every message sent by this class goes to the
     * MessageHandler built around this dialog.
     */
    private Handler handler;
    /**
     * Started after each request is sent; its onTimer callback is where a request that got no
     * result is reported.
     */
    private Countdown controller;
    /**
     * The amount refreshView writes into moneyText; it is taken from the onSafeStateChanged
     * argument or from activity.player.safeBoxCoins.
     */
    long savedMoney;
    /**
     * True while the menu is showing; the close button dismisses the dialog only in that state and
     * otherwise acts as a back button to the menu.
     */
    private boolean inMainPanel = true;
    /**
     * Once set true it stays true in the shown code: onSafeStateChanged's else branch only
     * refreshes savedMoney when it is already true.
     */
    private boolean hasSafe = false;
    /**
     * Shared by all four confirm buttons, so a click on any confirm within 1500 ms of the last
     * accepted confirm click is ignored, even on a different panel.
     */
    private long lastClickTime = 0;
    TextView moneyText;
    /**
     * The constructor's Activity argument cast down; the dialog reads player coins, token and
     * hasSafeBox from it and sends packets through it.
     */
    PhoneMajiongActivity activity;

    private ImageButton closeButton;
    private ImageButton openButton;
    /**
     * The buttons ending in 1 belong to openPanel, shown before a safe exists. The buttons ending
     * in 2, together with setButton, belong to setPanel, shown once it does.
     */
    private ImageButton safeMoneyButton1, getMoneyButton1, setButton,
            safeMoneyButton2, getMoneyButton2;

    private TextView openBoxTxt1, openBoxTxt2, openBoxTip;
    private EditText openBoxEdit1, openBoxEdit2;
    private ImageButton openBoxConfirm;

    private TextView setPwdTxt1, setPwdTxt2, setPwdTxt3;
    private EditText setPwdEdit1, setPwdEdit2, setPwdEdit3;
    private ImageButton setPwdConfirm;

    private TextView safeMoneyTxt;
    private EditText safeMoneyEdit;
    private ImageButton safeMoneyConfirm;

    private TextView getMoneyTxt1, getMoneyTxt2;
    private EditText getMoneyEdit1, getMoneyEdit2;
    private ImageButton getMoneyConfirm;

    /**
     * Builds the whole view tree once and lays it out; afterwards the dialog is reused, and
     * refreshView resets its state each time the menu is rebuilt.
     */
    public SafeBoxDialog(Activity context, Handler handler) {
        super(context, R.style.Theme_dialog);
        setCancelable(true);
        this.handler = handler;
        // The context must be a PhoneMajiongActivity; any other Activity makes this cast throw
        // ClassCastException during construction.
        this.activity = (PhoneMajiongActivity) context;

        controller = new Countdown();
        controller.setListener(this);
        // onTimer compares its code against 10, the same value set here; resetController restores
        // both values after every stop.
        controller.event = 10;
        controller.warnLimit = 8;

        rootLayout = (RelativeLayout) RelativeLayout.inflate(
                this.activity, R.layout.safebox, null);
        setContentView(rootLayout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Window size is a fixed 753 by 529 design size scaled per axis and truncated by the int
        // cast, e.g. scaleX 1.5 gives 1129.5, stored as 1129 pixels wide.
        layoutParams.width = (int) (GameConfig.scaleX * 753);
        layoutParams.height = (int) (GameConfig.scaleY * 529);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        closeButton = (ImageButton) rootLayout
                .findViewById(R.id.safebox_close);
        closeButton.setOnClickListener(this);
        moneyText = (TextView) rootLayout.findViewById(R.id.safebox_title_money);
        mainPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main);
        // Initial state is the menu with openPanel showing and setPanel hidden; refreshView can
        // flip these once it knows whether a safe exists.
        mainPanel.setVisibility(View.VISIBLE);

        openPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main_open);
        openPanel.setVisibility(View.VISIBLE);

        openButton = (ImageButton) rootLayout.findViewById(R.id.safebox_open);
        safeMoneyButton1 = (ImageButton) rootLayout
                .findViewById(R.id.safebox_safemoney1);
        getMoneyButton1 = (ImageButton) rootLayout
                .findViewById(R.id.safebox_getmoney1);
        openButton.setOnClickListener(this);
        safeMoneyButton1.setOnClickListener(this);
        getMoneyButton1.setOnClickListener(this);

        setPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_main_set);
        // setPanel sits at the same spot as openPanel; only one of the two is ever made visible by
        // refreshView.
        setPanel.setVisibility(View.INVISIBLE);
        setButton = (ImageButton) rootLayout.findViewById(R.id.safebox_set);
        safeMoneyButton2 = (ImageButton) rootLayout
                .findViewById(R.id.safebox_safemoney2);
        getMoneyButton2 = (ImageButton) rootLayout
                .findViewById(R.id.safebox_getmoney2);
        setButton.setOnClickListener(this);
        safeMoneyButton2.setOnClickListener(this);
        getMoneyButton2.setOnClickListener(this);

        openBoxPanel = (RelativeLayout) rootLayout
                .findViewById(R.id.safebox_openbox_main);
        // All four form panels start hidden; showPanel is the only shown code that makes them
        // visible.
        openBoxPanel.setVisibility(View.INVISIBLE);
        this.openBoxTxt1 = (TextView) rootLayout
                .findViewById(R.id.safebox_openbox_txt1);
        openBoxEdit1 = (EditText) rootLayout
                .findViewById(R.id.safebox_openbox_edt1);
        openBoxTxt2 = (TextView) rootLayout
                .findViewById(R.id.safebox_openbox_txt2);
        openBoxEdit2 = (EditText) rootLayout
                .findViewById(R.id.safebox_openbox_edt2);
        this.openBoxTip = (TextView) rootLayout
                .findViewById(R.id.safebox_openbox_tip);
        openBoxConfirm = (ImageButton) rootLayout
                .findViewById(R.id.safebox_openbox_confirm);
        openBoxConfirm.setOnClickListener(this);

        setPwdPanel = (RelativeLayout) rootLayout.findViewById(R.id.safebox_setpwd_main);
        setPwdPanel.setVisibility(View.INVISIBLE);
        setPwdTxt1 = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt1);
        setPwdEdit1 = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt1);
        setPwdTxt2 = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt2);
        setPwdEdit2 = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt2);
        setPwdTxt3 = (TextView) rootLayout.findViewById(R.id.safebox_setpwd_txt3);
        setPwdEdit3 = (EditText) rootLayout.findViewById(R.id.safebox_setpwd_edt3);
        setPwdConfirm = (ImageButton) rootLayout
                .findViewById(R.id.safebox_setpwd_confirm);
        setPwdConfirm.setOnClickListener(this);

        safeMoneyPanel = (RelativeLayout) rootLayout
                .findViewById(R.id.safebox_safemoney_main);
        safeMoneyPanel.setVisibility(View.INVISIBLE);
        safeMoneyTxt = (TextView) rootLayout
                .findViewById(R.id.safebox_safemoney_txt1);
        safeMoneyEdit = (EditText) rootLayout
                .findViewById(R.id.safebox_safemoney_edt1);
        safeMoneyConfirm = (ImageButton) rootLayout
                .findViewById(R.id.safebox_safemoney_confirm);
        safeMoneyConfirm.setOnClickListener(this);

        getMoneyPanel = (RelativeLayout) rootLayout
                .findViewById(R.id.safebox_getmoney_main);
        getMoneyPanel.setVisibility(View.INVISIBLE);
        getMoneyTxt1 = (TextView) rootLayout
                .findViewById(R.id.safebox_getmoney_txt1);
        getMoneyEdit1 = (EditText) rootLayout
                .findViewById(R.id.safebox_getmoney_edt1);
        getMoneyTxt2 = (TextView) rootLayout
                .findViewById(R.id.safebox_getmoney_txt2);
        getMoneyEdit2 = (EditText) rootLayout
                .findViewById(R.id.safebox_getmoney_edt2);
        getMoneyConfirm = (ImageButton) rootLayout
                .findViewById(R.id.safebox_getmoney_confirm);
        getMoneyConfirm.setOnClickListener(this);

        Resources res = activity.getResources();
        RelativeLayout.LayoutParams layoutParams_mode;

        {
            // Scale every child to the screen
            layoutParams_mode = (RelativeLayout.LayoutParams) (closeButton
                    .getLayoutParams());
            // Each LayoutParams object is changed in place before the dialog is shown, so the new
            // sizes and margins apply when the views are first laid out.
            layoutParams_mode.width = (int) (res
                    .getDimension(R.dimen.btn_close_width) * GameConfig.scaleX);
            layoutParams_mode.height = (int) (res
                    .getDimension(R.dimen.btn_close_height) * GameConfig.scaleY);

            layoutParams_mode = (RelativeLayout.LayoutParams) (moneyText
                    .getLayoutParams());
            layoutParams_mode.setMargins((int) (res
                            .getDimension(R.dimen.txtcoin_left) * GameConfig.scaleX),
                    (int) (res.getDimension(R.dimen.txtcoin_top) * GameConfig.scaleY),
                    0, 0);

            // All six menu buttons share one width, height and left margin; only their top margins
            // differ.
            int btn_main_width = (int) (res
                    .getDimension(R.dimen.btn_main_width) * GameConfig.scaleX);
            int btn_main_height = (int) (res
                    .getDimension(R.dimen.btn_main_height) * GameConfig.scaleY);
            int btn_main_left = (int) (res
                    .getDimension(R.dimen.btn_main_left) * GameConfig.scaleX);

            layoutParams_mode = (RelativeLayout.LayoutParams) (openButton
                    .getLayoutParams());
            layoutParams_mode.width = btn_main_width;
            layoutParams_mode.height = btn_main_height;
            layoutParams_mode.setMargins(
                    btn_main_left,
                    (int) (res.getDimension(R.dimen.btn_main_top1) * GameConfig.scaleY),
                    0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (safeMoneyButton1
                    .getLayoutParams());
            layoutParams_mode.width = btn_main_width;
            layoutParams_mode.height = btn_main_height;
            layoutParams_mode.setMargins(
                    btn_main_left,
                    (int) (res.getDimension(R.dimen.btn_main_top2) * GameConfig.scaleY),
                    0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (getMoneyButton1
                    .getLayoutParams());
            layoutParams_mode.width = btn_main_width;
            layoutParams_mode.height = btn_main_height;
            layoutParams_mode.setMargins(
                    btn_main_left,
                    (int) (res.getDimension(R.dimen.btn_main_top3) * GameConfig.scaleY),
                    0, 0);

            // setButton takes the third row, and the two setPanel money buttons below take rows
            // one and two. On setPanel the order is therefore deposit, withdraw, set password,
            // while openPanel shows open, deposit, withdraw.
            layoutParams_mode = (RelativeLayout.LayoutParams) (setButton
                    .getLayoutParams());
            layoutParams_mode.width = btn_main_width;
            layoutParams_mode.height = btn_main_height;
            layoutParams_mode.setMargins(
                    btn_main_left,
                    (int) (res.getDimension(R.dimen.btn_main_top3) * GameConfig.scaleY),
                    0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (safeMoneyButton2
                    .getLayoutParams());
            layoutParams_mode.width = btn_main_width;
            layoutParams_mode.height = btn_main_height;
            layoutParams_mode.setMargins(
                    btn_main_left,
                    (int) (res.getDimension(R.dimen.btn_main_top1) * GameConfig.scaleY),
                    0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (getMoneyButton2
                    .getLayoutParams());
            layoutParams_mode.width = btn_main_width;
            layoutParams_mode.height = btn_main_height;
            layoutParams_mode.setMargins(
                    btn_main_left,
                    (int) (res.getDimension(R.dimen.btn_main_top2) * GameConfig.scaleY),
                    0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (openBoxTxt1
                    .getLayoutParams());
            // Every form follows the same grid: labels at txt_left1, edit fields at txt_left2, and
            // each label and its field share one scaled top margin so they line up on a row.
            int txt_left1 = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.scaleX);
            int txt_open_top1 = (int) (res.getDimension(R.dimen.txt_open_top1) * GameConfig.scaleY);
            layoutParams_mode.setMargins(txt_left1, txt_open_top1, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (openBoxEdit1
                    .getLayoutParams());
            int edt_width = (int) (res.getDimension(R.dimen.edt_width) * GameConfig.scaleX);
            int edt_height = (int) (res.getDimension(R.dimen.edt_height) * GameConfig.scaleY);
            layoutParams_mode.width = edt_width;
            layoutParams_mode.height = edt_height;
            layoutParams_mode
                    .setMargins(
                            (int) (res.getDimension(R.dimen.txt_left2) * GameConfig.scaleX),
                            txt_open_top1, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (openBoxTxt2
                    .getLayoutParams());
            // Recomputes the same scaled value as before; the result is unchanged because the
            // resource and scale are the same.
            txt_left1 = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.scaleX);
            int txt_open_top2 = (int) (res.getDimension(R.dimen.txt_open_top2) * GameConfig.scaleY);
            layoutParams_mode.setMargins(txt_left1, txt_open_top2, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (openBoxEdit2
                    .getLayoutParams());
            layoutParams_mode.width = edt_width;
            layoutParams_mode.height = edt_height;
            layoutParams_mode
                    .setMargins(
                            (int) (res.getDimension(R.dimen.txt_left2) * GameConfig.scaleX),
                            txt_open_top2, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (openBoxTip
                    .getLayoutParams());
            int txt_open_top3 = (int) (res.getDimension(R.dimen.txt_open_top3) * GameConfig.scaleY);
            layoutParams_mode.setMargins(0, txt_open_top3, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (openBoxConfirm
                    .getLayoutParams());
            // The open and password forms place their confirm button at btn_confirm_top1; the
            // deposit and withdraw forms below use btn_confirm_top2.
            int btn_confirm_width = (int) (res
                    .getDimension(R.dimen.btn_confirm_width) * GameConfig.scaleX);
            int btn_confirm_height = (int) (res
                    .getDimension(R.dimen.btn_confirm_height) * GameConfig.scaleY);
            layoutParams_mode.width = btn_confirm_width;
            layoutParams_mode.height = btn_confirm_height;
            layoutParams_mode.setMargins(
                    (int) (res.getDimension(R.dimen.btn_confirm_left) * GameConfig.scaleX),
                    (int) (res.getDimension(R.dimen.btn_confirm_top1) * GameConfig.scaleY),
                    0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (setPwdTxt1
                    .getLayoutParams());
            txt_left1 = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.scaleX);
            int txt_set_top1 = (int) (res.getDimension(R.dimen.txt_set_top1) * GameConfig.scaleY);
            layoutParams_mode.setMargins(txt_left1, txt_set_top1, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (setPwdEdit1
                    .getLayoutParams());
            edt_width = (int) (res.getDimension(R.dimen.edt_width) * GameConfig.scaleX);
            edt_height = (int) (res.getDimension(R.dimen.edt_height) * GameConfig.scaleY);
            layoutParams_mode.width = edt_width;
            layoutParams_mode.height = edt_height;
            layoutParams_mode
                    .setMargins(
                            (int) (res.getDimension(R.dimen.txt_left2) * GameConfig.scaleX),
                            txt_set_top1, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (setPwdTxt2
                    .getLayoutParams());
            txt_left1 = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.scaleX);
            int txt_set_top2 = (int) (res.getDimension(R.dimen.txt_set_top2) * GameConfig.scaleY);
            layoutParams_mode.setMargins(txt_left1, txt_set_top2, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (setPwdEdit2
                    .getLayoutParams());
            layoutParams_mode.width = edt_width;
            layoutParams_mode.height = edt_height;
            layoutParams_mode
                    .setMargins(
                            (int) (res.getDimension(R.dimen.txt_left2) * GameConfig.scaleX),
                            txt_set_top2, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (setPwdTxt3
                    .getLayoutParams());
            txt_left1 = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.scaleX);
            int txt_set_top3 = (int) (res.getDimension(R.dimen.txt_set_top3) * GameConfig.scaleY);
            layoutParams_mode.setMargins(txt_left1, txt_set_top3, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (setPwdEdit3
                    .getLayoutParams());
            layoutParams_mode.width = edt_width;
            layoutParams_mode.height = edt_height;
            layoutParams_mode
                    .setMargins(
                            (int) (res.getDimension(R.dimen.txt_left2) * GameConfig.scaleX),
                            txt_set_top3, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (setPwdConfirm
                    .getLayoutParams());
            btn_confirm_width = (int) (res.getDimension(R.dimen.btn_confirm_width) * GameConfig.scaleX);
            btn_confirm_height = (int) (res.getDimension(R.dimen.btn_confirm_height) * GameConfig.scaleY);
            layoutParams_mode.width = btn_confirm_width;
            layoutParams_mode.height = btn_confirm_height;
            layoutParams_mode.setMargins(
                    (int) (res.getDimension(R.dimen.btn_confirm_left) * GameConfig.scaleX),
                    (int) (res.getDimension(R.dimen.btn_confirm_top1) * GameConfig.scaleY),
                    0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (safeMoneyTxt
                    .getLayoutParams());
            txt_left1 = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.scaleX);
            int txt_safe_top = (int) (res.getDimension(R.dimen.txt_safe_top) * GameConfig.scaleY);
            layoutParams_mode.setMargins(txt_left1, txt_safe_top, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (safeMoneyEdit
                    .getLayoutParams());
            edt_width = (int) (res.getDimension(R.dimen.edt_width) * GameConfig.scaleX);
            edt_height = (int) (res.getDimension(R.dimen.edt_height) * GameConfig.scaleY);
            layoutParams_mode.width = edt_width;
            layoutParams_mode.height = edt_height;
            layoutParams_mode
                    .setMargins(
                            (int) (res.getDimension(R.dimen.txt_left2) * GameConfig.scaleX),
                            txt_safe_top, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (safeMoneyConfirm
                    .getLayoutParams());
            btn_confirm_width = (int) (res.getDimension(R.dimen.btn_confirm_width) * GameConfig.scaleX);
            btn_confirm_height = (int) (res.getDimension(R.dimen.btn_confirm_height) * GameConfig.scaleY);
            layoutParams_mode.width = btn_confirm_width;
            layoutParams_mode.height = btn_confirm_height;
            layoutParams_mode.setMargins(
                    (int) (res.getDimension(R.dimen.btn_confirm_left) * GameConfig.scaleX),
                    (int) (res.getDimension(R.dimen.btn_confirm_top2) * GameConfig.scaleY),
                    0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (getMoneyTxt1
                    .getLayoutParams());
            txt_left1 = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.scaleX);
            int txt_get_top1 = (int) (res.getDimension(R.dimen.txt_get_top1) * GameConfig.scaleY);
            layoutParams_mode.setMargins(txt_left1, txt_get_top1, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (getMoneyEdit1
                    .getLayoutParams());
            edt_width = (int) (res.getDimension(R.dimen.edt_width) * GameConfig.scaleX);
            edt_height = (int) (res.getDimension(R.dimen.edt_height) * GameConfig.scaleY);
            layoutParams_mode.width = edt_width;
            layoutParams_mode.height = edt_height;
            layoutParams_mode
                    .setMargins(
                            (int) (res.getDimension(R.dimen.txt_left2) * GameConfig.scaleX),
                            txt_get_top1, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (getMoneyTxt2
                    .getLayoutParams());
            txt_left1 = (int) (res.getDimension(R.dimen.txt_left1) * GameConfig.scaleX);
            int txt_get_top2 = (int) (res.getDimension(R.dimen.txt_get_top2) * GameConfig.scaleY);
            layoutParams_mode.setMargins(txt_left1, txt_get_top2, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (getMoneyEdit2
                    .getLayoutParams());
            layoutParams_mode.width = edt_width;
            layoutParams_mode.height = edt_height;
            layoutParams_mode
                    .setMargins(
                            (int) (res.getDimension(R.dimen.txt_left2) * GameConfig.scaleX),
                            txt_get_top2, 0, 0);

            layoutParams_mode = (RelativeLayout.LayoutParams) (getMoneyConfirm
                    .getLayoutParams());
            btn_confirm_width = (int) (res.getDimension(R.dimen.btn_confirm_width) * GameConfig.scaleX);
            btn_confirm_height = (int) (res.getDimension(R.dimen.btn_confirm_height) * GameConfig.scaleY);
            layoutParams_mode.width = btn_confirm_width;
            layoutParams_mode.height = btn_confirm_height;
            layoutParams_mode.setMargins(
                    (int) (res.getDimension(R.dimen.btn_confirm_left) * GameConfig.scaleX),
                    (int) (res.getDimension(R.dimen.btn_confirm_top2) * GameConfig.scaleY),
                    0, 0);
        }
        // The dialog posts to its own handler, not the one passed in
        this.handler = new MessageHandler(this);
    }

    // Hides every panel and shows only the given one
    private void showPanel(RelativeLayout panel) {
        // openPanel and setPanel are not touched here; their visibility is managed only by
        // refreshView, so they keep whatever state it last set.
        mainPanel.setVisibility(View.INVISIBLE);
        openBoxPanel.setVisibility(View.INVISIBLE);
        setPwdPanel.setVisibility(View.INVISIBLE);
        safeMoneyPanel.setVisibility(View.INVISIBLE);
        getMoneyPanel.setVisibility(View.INVISIBLE);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when every character equals its neighbour, for example "aaaaaa" is true and
     * "aaaaab" is false. An empty string or a single character also returns true.
     */
    private static boolean isSameChars(String text) {
        int len = text.length();
        if (0 == len)
            return true;

        // Comparing each adjacent pair is enough: if all neighbours match, every character equals
        // the first.
        for (int i = 0; i < len - 1; i++) {
            if (text.charAt(i) != text.charAt(i + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces any progress dialog already showing, so a second request never stacks two spinners.
     */
    private void showProgress(String message) {
        dismissProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch can close it; it disappears only when dismissProgress
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Stops the countdown and restores the constructor's values, so the next start() after any
     * outcome begins from the same settings.
     */
    private void resetController() {
        if (controller != null) {
            controller.stop();
            controller.event = 10;
            controller.warnLimit = 8;
        }
    }

    /**
     * Package-visible so other code, such as the message handler, can close the spinner. The null
     * check makes repeated calls harmless.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
            // Clearing the reference lets showProgress and later calls see that nothing is
            // showing.
            progressDialog = null;
        }
    }

    /**
     * Returns to the menu and picks the button set from three cases: a safe already known here, a
     * safe reported by the activity's hasSafeBox flag, or no safe. It also clears the form fields
     * it resets, so a reopened form starts empty.
     */
    public final void refreshView() {
        inMainPanel = true;
        closeButton.setBackgroundResource(R.drawable.safe_close);
        showPanel(mainPanel);

        AppLog.log("setOpenOrSetState isOpenOrSet = "
                + hasSafe + " context.safeFlag="
                + activity.hasSafeBox);
        if (hasSafe) {
            moneyText.setText(activity.player.safeBoxCoins + "");
            setPanel.setVisibility(View.VISIBLE);
            openPanel.setVisibility(View.INVISIBLE);
        } else if (activity.hasSafeBox) {
            hasSafe = true;
            savedMoney = activity.player.safeBoxCoins;
            setPanel.setVisibility(View.VISIBLE);
            openPanel.setVisibility(View.INVISIBLE);
        } else {
            setPanel.setVisibility(View.INVISIBLE);
            openPanel.setVisibility(View.VISIBLE);
        }

        moneyText.setVisibility(View.VISIBLE);
        // Runs after all three branches, so the text finally shown is always savedMoney.
        moneyText.setText(savedMoney + "");

        openBoxEdit1.setText("");
        openBoxEdit2.setText("");
        setPwdEdit1.setText("");
        setPwdEdit2.setText("");
        setPwdEdit3.setText("");
        safeMoneyEdit.setText("");
        getMoneyEdit1.setText("");
    }

    // 处理输入有误
    @Override
    public final void onTimer(byte code) {
        // Only code 10 produces the wrong-input message (message 4 with the text as obj); any code
        // still resets the countdown and posts message 3.
        if (10 == code) {
            Message message = new Message();
            message.what = 4;
            message.obj = "您的输入有误,请核实后再试";
            handler.sendMessage(message);
        }
        resetController();
        // Message 3 is also posted first thing in dealSafeBoxMsg, so timeout and result paths end
        // with the same handler code.
        handler.sendEmptyMessage(3);
    }

    /**
     * A result of 1 marks the safe as present and stores the given amount. Any other result
     * re-reads the balance from the player only if a safe is already known. In both of those cases
     * message 1 goes to the handler; otherwise nothing is posted.
     */
    public final void onSafeStateChanged(byte result, long money) {
        AppLog.log("setOpenOrSetState type = "
                + result);
        if (result == 1) {
            hasSafe = true;
            savedMoney = money;
            handler.sendEmptyMessage(1);
        } else {
            if (hasSafe) {
                savedMoney = activity.player.safeBoxCoins;
                handler.sendEmptyMessage(1);
            } else
                hasSafe = false;
        }
    }

    /**
     * Reason 2 carries a String in arg3, which is shown as-is. Any other reason uses option to
     * choose a success message: 1 open, 2 withdraw, 3 deposit, 4 password change. Every path ends
     * with refreshView.
     */
    public final void dealSafeBoxMsg(int reason, int option, Object arg3) {
        AppLog.log("dealSafeBoxMsg arg1="
                + reason + " arg2=" + option);
        // Posted and the countdown stopped before anything else, so a result arriving before the
        // timeout keeps onTimer from also reporting an error.
        handler.sendEmptyMessage(3);
        resetController();
        if (reason == 2) {
            // arg3 must be a String when reason is 2, or this cast throws ClassCastException.
            String result = (String) arg3;
            AppLog.log("dealSafeBoxMsg  str="
                    + result);

            BitmapLoader.showMessage(activity, result, 1, true);
            refreshView();
        } else {
            switch (option) {
                case 1: {// 加密码
                    // Setting hasSafe here makes the refreshView below switch from openPanel to
                    // setPanel.
                    hasSafe = true;
                    BitmapLoader.showMessage(activity, "密码设置成功,保险柜已开通!",
                            1, true);
                    break;
                }
                case 2: {// 取款
                    // After a withdrawal or deposit, a packet built by PacketCodec from the
                    // player's token is sent before the success message.
                    byte[] data = PacketCodec.encodeMoney(activity.player.token);
                    activity.sendData(data);
                    BitmapLoader.showMessage(activity, "取款成功!", 1, true);
                    break;
                }
                case 3: {// 存款
                    byte[] data = PacketCodec.encodeMoney(activity.player.token);
                    activity.sendData(data);
                    BitmapLoader.showMessage(activity, "存款成功!", 1, true);
                    break;
                }
                case 4: {// 改密
                    BitmapLoader.showMessage(activity, "密码修改成功!", 1, true);
                    break;
                }
                default: {
                    break;
                }
            }

            // Runs for every option, including unknown ones that fall to default.
            activity.sendCancelRequest();
            refreshView();
        }
    }

    /**
     * No action is taken on this callback; only onTimer reacts to the countdown.
     */
    @Override
    public final void onReduceTimer(byte code) {
    }

    @Override
    public final void onIdle() {
    }

    /**
     * Menu buttons switch panels and swap the close icon to a back icon. Each confirm button
     * checks its form and, when valid, sends a packet, shows progress and starts the countdown.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.safebox_close: {
                // Outside the menu the close button is a back button: it restores the close icon
                // and the balance text and shows the menu again without dismissing.
                if (inMainPanel) {
                    SafeBoxDialog.this.dismiss();
                } else {
                    inMainPanel = true;
                    closeButton
                            .setBackgroundResource(R.drawable.safe_close);
                    moneyText.setVisibility(View.VISIBLE);
                    showPanel(mainPanel);
                }
                break;
            }
            // Hides the balance and clears both password fields so the form never shows a previous
            // attempt.
            case R.id.safebox_open: {
                inMainPanel = false;
                closeButton.setBackgroundResource(R.drawable.safe_back);
                moneyText.setVisibility(View.INVISIBLE);
                openBoxEdit1.setText("");
                openBoxEdit2.setText("");
                showPanel(openBoxPanel);
                break;
            }
            // These buttons are only on openPanel, so they just tell the user to open a safe
            // first.
            case R.id.safebox_safemoney1:
            case R.id.safebox_getmoney1: {
                BitmapLoader.showMessage(activity,"您还没有开通保险柜,请先开通!", 0,false);
                break;
            }
            case R.id.safebox_set: {
                inMainPanel = false;
                closeButton.setBackgroundResource(R.drawable.safe_back);
                moneyText.setVisibility(View.INVISIBLE);
                setPwdEdit1.setText("");
                setPwdEdit2.setText("");
                setPwdEdit3.setText("");
                showPanel(setPwdPanel);
                break;
            }
            case R.id.safebox_safemoney2: {
                // Requires at least 10001 coins, since deposits must leave 10000 in hand. With
                // exactly 10000 nothing is depositable, so the form is not opened.
                if (activity.player.coins < 10001) {
                    BitmapLoader.showMessage(
                            activity,
                            "多余10000的金币方可存入保险柜!您现在没有多余的金币可以存!",
                            0,false);
                    break;
                }
                moneyText.setVisibility(View.VISIBLE);
                safeMoneyEdit.setText("");
                inMainPanel = false;
                closeButton.setBackgroundResource(R.drawable.safe_back);
                showPanel(safeMoneyPanel);
                break;
            }
            case R.id.safebox_getmoney2: {
                // With a zero balance the withdraw form is not opened.
                if (activity.player.safeBoxCoins < 1) {
                    BitmapLoader.showMessage(activity,"您当前没有存款!", 0,false);
                    break;
                }
                moneyText.setVisibility(View.VISIBLE);
                getMoneyEdit1.setText("");
                getMoneyEdit2.setText("");
                inMainPanel = false;
                closeButton.setBackgroundResource(R.drawable.safe_back);
                showPanel(getMoneyPanel);
                break;
            }
            case R.id.safebox_openbox_confirm: {
                // Returns rather than breaks, skipping all validation; e.g. an accepted click at
                // 10000 ms followed by one at 11200 ms is ignored because 1200 is less than 1500.
                if (System.currentTimeMillis() - lastClickTime < 1500)
                    return;

                // The time is recorded before validation, so a rejected form also starts a new
                // 1500 ms wait.
                lastClickTime = System.currentTimeMillis();
                String string = openBoxEdit1.getText().toString().trim();
                String string2 = openBoxEdit2.getText().toString().trim();
                // Each check clears both fields and stops at the first failure. Lengths are
                // counted after trim, so leading and trailing spaces do not count toward the 6 to
                // 20 range.
                if (string.compareTo("") == 0) {
                    BitmapLoader.showMessage(activity,"请先输入密码!", 0,true);
                    openBoxEdit1.setText("");
                    openBoxEdit2.setText("");
                    break;
                }
                if (string.length() < 6) {
                    BitmapLoader.showMessage(activity,"密码不能少于6个字符!", 0,false);
                    openBoxEdit1.setText("");
                    openBoxEdit2.setText("");
                    break;
                }
                if (string.length() > 20) {
                    BitmapLoader.showMessage(activity,"密码不能超过20个字符!", 0,false);
                    openBoxEdit1.setText("");
                    openBoxEdit2.setText("");
                    break;
                }

                // A second field that is empty or out of range is reported as a mismatch rather
                // than as a length error.
                if (string2.compareTo("") == 0 || string2.length() < 6 || string2.length() > 20) {
                    BitmapLoader.showMessage(activity,"两次输入密码不相同,请重新输入!", 0,false);
                    openBoxEdit1.setText("");
                    openBoxEdit2.setText("");
                    break;
                }

                if (string.compareTo(string2) != 0) {
                    BitmapLoader.showMessage(activity,"两次输入密码不相同,请重新输入!", 0,false);
                    openBoxEdit1.setText("");
                    openBoxEdit2.setText("");
                    break;
                }

                // Runs only after both entries match, so checking the first entry covers both; a
                // password like "111111" is rejected as too simple.
                if (isSameChars(string)) {
                    BitmapLoader.showMessage(activity, "密码过于简单,请重新输入!", 0,
                            false);
                    openBoxEdit1.setText("");
                    openBoxEdit2.setText("");
                    break;
                }

                // The typed password is not sent; it is passed through Codec.encode twice and the
                // result is what goes into the packet.
                String md5 = Codec.encode(string);
                md5 = Codec.encode(md5);

                Packet packet = new Packet();
                // valueA chooses the operation: 1 here, 4 for the password change, 3 for deposit
                // and 2 for withdrawal, the same numbers dealSafeBoxMsg switches on.
                packet.cmd = 850;
                packet.target = -1;
                packet.valueA = 1;
                // Cast to short, so indexes from 32768 to 65534 become negative, e.g. 40000
                // becomes -25536; 65535 itself wraps to 0 through the modulo.
                packet.index = (short) (GameConfig.msgIndex % 65535);
                AppLog.log("发送保险柜消息 index=" + packet.index + " cmd=" + packet.cmd + " valueA=" + packet.valueA);
                byte[] bytes = md5.toString().getBytes();
                // The encoded password is written at offset 0 of the packet's data, copying as
                // many bytes as its length.
                packet.data = BitmapLoader.writeBytes(bytes, 0, packet.data, 0, md5.length());

                byte[] data = BitmapLoader.encodePacket(packet);
                activity.sendData(data);

                // The spinner and countdown start only after the packet has gone out; the
                // countdown's onTimer or dealSafeBoxMsg later clears this state.
                showProgress("开通中,请稍候");
                controller.start();
                break;
            }
            case R.id.safebox_setpwd_confirm: {
                if (System.currentTimeMillis() - lastClickTime < 1500)
                    return;

                lastClickTime = System.currentTimeMillis();
                String string = setPwdEdit1.getText().toString().trim();
                String string2 = setPwdEdit2.getText().toString().trim();
                String string3 = setPwdEdit3.getText().toString().trim();
                // The old password is only checked for being non-empty; its length is not checked
                // here. Errors in the new-password fields clear just those two fields and keep the
                // old password typed.
                if (string.compareTo("") == 0) {
                    BitmapLoader.showMessage(activity,"请输入旧密码!", 0,true);
                    setPwdEdit1.setText("");
                    setPwdEdit2.setText("");
                    setPwdEdit3.setText("");
                    break;
                }
                // The new-password rules match the open form: 6 to 20 characters after trim,
                // confirmed in the third field, not all one character.
                if (string2.compareTo("") == 0) {
                    BitmapLoader.showMessage(activity,"请输入新密码!", 0,true);
                    setPwdEdit2.setText("");
                    setPwdEdit3.setText("");
                    break;
                }
                if (string2.length() < 6) {
                    BitmapLoader.showMessage(activity,"新密码不能少于6个字符!", 0,false);
                    setPwdEdit2.setText("");
                    setPwdEdit3.setText("");
                    break;
                }
                if (string2.length() > 20) {
                    BitmapLoader.showMessage(activity,"新密码不能超过20个字符!", 0,false);
                    setPwdEdit2.setText("");
                    setPwdEdit3.setText("");
                    break;
                }

                if (string3.compareTo("") == 0 || string3.length() < 6 || string3.length() > 20) {
                    BitmapLoader.showMessage(activity,"两次输入密码不相等,请重新输入!", 0,false);
                    setPwdEdit2.setText("");
                    setPwdEdit3.setText("");
                    break;
                }

                if (string3.compareTo(string2) != 0) {
                    BitmapLoader.showMessage(activity,"两次输入密码不相等,请重新输入!", 0,false);
                    setPwdEdit2.setText("");
                    setPwdEdit3.setText("");
                    break;
                }

                // string3 already equals string2 here, so checking either gives the same result.
                if (isSameChars(string3)) {
                    BitmapLoader.showMessage(activity, "密码过于简单,请重新输入!", 0,
                            false);
                    setPwdEdit2.setText("");
                    setPwdEdit3.setText("");
                    break;
                }

                // Both passwords are encoded twice, the same as in the open form, before being
                // written into the packet.
                String oldCode = Codec.encode(string);
                oldCode = Codec.encode(oldCode);
                String newCode = Codec.encode(string2);
                newCode = Codec.encode(newCode);

                Packet packet = new Packet();
                packet.cmd = 850;
                packet.target = -1;
                packet.valueA = 4;
                packet.index = (short) (GameConfig.msgIndex % 65535);
                AppLog.log("发送保险柜消息 index=" + packet.index + " cmd=" + packet.cmd + " valueA=" + packet.valueA);
                byte[] bytes = oldCode.toString().getBytes();
                packet.data = BitmapLoader.writeBytes(bytes, 0, packet.data, 0, oldCode.length());
                bytes = newCode.toString().getBytes();
                // The new password goes at offset 32, after the old one at offset 0, giving two
                // fixed slots in the data.
                packet.data = BitmapLoader.writeBytes(bytes, 0, packet.data, 32, newCode.length());

                byte[] data = BitmapLoader.encodePacket(packet);
                activity.sendData(data);

                showProgress("修改中,请稍候");
                controller.start();
                break;
            }
            case R.id.safebox_safemoney_confirm: {
                if (System.currentTimeMillis() - lastClickTime < 1500)
                    return;

                lastClickTime = System.currentTimeMillis();
                // The amount must parse as a long, be at least 1 and leave at least 10000 coins in
                // hand.
                String string = safeMoneyEdit.getText().toString().trim();
                if (string.compareTo("") == 0) {
                    BitmapLoader.showMessage(activity,"请输入存款金额!", 0,false);
                    safeMoneyEdit.setText("");
                    break;
                }
                long money;
                // Text that is not a number, or too large for a long, becomes 0 and is rejected by
                // the next check with the same message as a zero or negative amount.
                try {
                    money = Long.parseLong(string);
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money < 1) {
                    BitmapLoader.showMessage(activity,"请输入正确的存款金额!", 0,false);
                    safeMoneyEdit.setText("");
                    break;
                }
                // With 25000 coins the largest deposit accepted is 15000; 15001 is refused.
                if (money > activity.player.coins - 10000) {
                    BitmapLoader.showMessage(activity,
                            "存款金额已超出允许的额度(现金须留至少1万)!", 0,false);
                    safeMoneyEdit.setText("");
                    break;
                }

                Packet packet = new Packet();
                packet.cmd = 850;
                packet.target = -1;
                packet.valueA = 3;
                packet.index = (short) (GameConfig.msgIndex % 65535);
                AppLog.log("发送保险柜消息 index=" + packet.index + " cmd=" + packet.cmd + " valueA=" + packet.valueA);
                // Only the amount is sent, at offset 0; deposits carry no password.
                packet.data = BitmapLoader.writeLong(packet.data, 0, money);

                byte[] data = BitmapLoader.encodePacket(packet);
                activity.sendData(data);

                showProgress("存款中,请稍候");
                controller.start();
                break;
            }
            case R.id.safebox_getmoney_confirm: {
                if (System.currentTimeMillis() - lastClickTime < 1500)
                    return;

                lastClickTime = System.currentTimeMillis();
                // Only checks that both fields are filled and that the amount parses as a long;
                // the password is not length-checked here.
                String string = getMoneyEdit1.getText().toString().trim();
                String string2 = getMoneyEdit2.getText().toString().trim();
                if (string.compareTo("") == 0) {
                    BitmapLoader.showMessage(activity,"请输入取款金额!", 0,false);
                    getMoneyEdit1.setText("");
                    getMoneyEdit2.setText("");
                    break;
                }
                if (string2.compareTo("") == 0) {
                    BitmapLoader.showMessage(activity,"请输入密码!", 0,false);
                    getMoneyEdit2.setText("");
                    break;
                }

                // The password is encoded twice before the amount is parsed, so the amount check
                // below does not depend on it.
                String md5 = Codec.encode(string2);
                md5 = Codec.encode(md5);
                long money_t;
                // A failed parse clears both fields and stops the request.
                try {
                    money_t = Long.parseLong(string);
                } catch (NumberFormatException e) {
                    BitmapLoader.showMessage(activity,"请输入正确的取款金额!", 0,false);
                    getMoneyEdit1.setText("");
                    getMoneyEdit2.setText("");
                    break;
                }

                Packet packet = new Packet();
                packet.cmd = 850;
                packet.target = -1;
                packet.valueA = 2;
                packet.index = (short) (GameConfig.msgIndex % 65535);
                AppLog.log("发送保险柜消息 index=" + packet.index + " cmd=" + packet.cmd + " valueA=" + packet.valueA);
                byte[] bytes = md5.toString().getBytes();
                packet.data = BitmapLoader.writeBytes(bytes, 0, packet.data, 0, md5.length());
                // The password hash fills the slot at offset 0 and the amount is written as a long
                // at offset 32, the same split as the password-change packet.
                packet.data = BitmapLoader.writeLong(packet.data, 32, money_t);

                byte[] data = BitmapLoader.encodePacket(packet);
                activity.sendData(data);

                showProgress("取款中,请稍候");
                // As with the other requests, the countdown starts last, after the packet is sent
                // and the spinner is showing.
                controller.start();
                break;
            }
            default: {
                break;
            }
        }
    }
}
