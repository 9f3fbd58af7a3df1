/*
 * Dispatches UI-thread messages for the hall and match screens of PhoneMajiongActivity: msg.what,
 * and for some codes arg1 or arg2, selects a branch that updates views, shows dialogs or toasts,
 * or builds a packet and sends it through activity.sendData. Payloads arrive in msg.obj and are
 * cast to the type each branch expects, so a sender must match it. Branches read and write fields
 * the activity shares, such as progressDialog, alertDialog, clientState and competitionManager,
 * and the dialog listeners hold this handler to reach the activity later. Any exception from a
 * branch is caught at the end and only logged.
 */
package net.cyberix.pk.doudizhu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import com.stats.agent.AnalyticsAgent;
import com.game.data.GameView;
import com.game.info.SessionInfo;
import com.drateria.util.FileLogger;

import net.cyberix.pk.desk.PacketCodec;
import net.cyberix.pk.hall.CacheManager;
import net.cyberix.pk.dialog.ChatDialogHolder;
import net.cyberix.pk.dialog.ExitDialogHolder;
import net.cyberix.pk.dialog.GameExitHandler;
import net.cyberix.pk.hall.GameManager;
import net.cyberix.pk.dialog.InfoPanel;
import net.cyberix.pk.manager.ItemManager;
import net.cyberix.pk.dialog.NoticeDialogHolder;
import net.cyberix.pk.hall.PacketBuilder;
import net.cyberix.pk.hall.TableState;
import net.cyberix.pk.manager.TipManager;
import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

/**
 * Uses Handler's no-argument constructor, so messages run on the looper of the thread that creates
 * it, and that thread must have a Looper.
 */
final class PhoneMajiongHandler extends Handler {
	
	/**
	 * The dialog listeners reach the activity through this field via their own handler reference.
	 */
	final PhoneMajiongActivity activity;
	
	PhoneMajiongHandler(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		// One try wraps the whole switch, so a wrong msg.obj type or a null field ends that
		// message part way through; steps already done stay done, and only what and arg1 are
		// logged.
		try {
		switch (msg.what) // 处理消息
		{
		case 201:
			if (activity.player != null) {
				// The token comes from activity.player, so the exit packet is skipped when no
				// player exists, while the event and shutdown below still run.
				byte[] resLogout = PacketCodec.buildExitPacket(activity.player.token);				
				activity.sendData(resLogout);
			}			
			AnalyticsAgent.onEvent(activity, "loginout");
			AppLog.log("退出整个程序!");
			// The login screen is finished before closeActivity so that no activity of the app is left
			// on the back stack.
			if (LoginActivity.instance != null) {
				PhoneMajiongActivity.markExitProcess(activity);
				LoginActivity.instance.finish();
			}				
			AppLog.log("退出整个程序222!");
			PhoneMajiongActivity.closeActivity(activity);
			break;
		case 202:
			PhoneMajiongActivity.showZhanji(activity);
			break;
		// Toggles the setting popup, so a second message closes it again; while settingPopup is
		// null nothing happens.
		case 203:
			if (activity.settingPopup != null) {			
				if (activity.settingPopup.isShowing()) {
					activity.settingPopup.dismiss();
				} else {
	
					activity.settingPopup.showAtLocation(activity.settingView,
							Gravity.CENTER, 0, 0);
				}
			}
			break;
		case 140:
			// Cancel, dismiss, then clearProgressDialog on the activity; the same three steps
			// recur in branches 410/4-5, 160, 122, 130, 220, 1000 and 1.
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();				
				activity.progressDialog.dismiss();
				PhoneMajiongActivity.clearProgressDialog(activity);
			}
			{
			// msg.obj must be a String; it is shown as a long toast after any progress dialog is
			// gone.
			String message = (String) msg.obj;
			
			BitmapLoader.showMessage(activity, message, Toast.LENGTH_LONG, true);
			}
			break;
		case 180:
			// The low-coin dialog appears only while clientState is 60; in any other state the
			// message is dropped.
			if (activity.clientState == 60) {
				PhoneMajiongActivity.showLowCoinDialog(activity);
			}
			break;
		case 400:
			// activity.player must be set; the line joins the nickname, a fixed prefix and
			// msg.obj, and msg.arg1 is sent as the chat index along with emojiState.
			String chatmsg = activity.player.nickname + "说道：" + msg.obj;
			int chatindex = msg.arg1;
			AppLog.log("发送聊天消息 :消息为" + chatmsg + " chatindex=" + chatindex);
			byte[] reschat = PacketCodec.encode(activity.emojiState,chatmsg,chatindex);
			activity.sendData(reschat);
			break;
		
		case 1004:{										
			AppLog.log("startweb111");
			String strurl=(String) msg.obj;
			// If no installed app handles ACTION_VIEW for this URI, startActivity throws, and the
			// catch below only logs it.
			Uri uri = Uri.parse(strurl);
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			activity.startActivity(it);		
			AppLog.log("startweb222");
			break;
		}				
		case 421:
			activity.competitionManager.dismissPopups();
			// An existing game client is reused; a new one takes the current startCountdown and
			// sends through competitionManager.
			if (activity.competitionManager.gameClient == null) {
				AppLog.log("init dmGameView");
				activity.competitionManager.gameClient = new GameView(
						activity,
						activity.competitionManager.startCountdown, true);
				activity.competitionManager.gameClient.game.setSender(activity
						.competitionManager);
			}
			
			activity.setContentView(activity.competitionManager.gameClient);						
			activity.soundPlayer.playMusic(R.raw.game_g, true);
			break;
		case 422:
			activity.competitionManager.refreshPackList();
			break;
		case 410:
			FileLogger.writeLog("case 410-->msg.arg1=" + msg.arg1 + " msg.arg2=" + msg.arg2 + " msg.obj="
					+ msg.obj);
			// Every 410 message is logged first, and then arg1 picks the match sub-action, with
			// arg2 refining some of them.
			switch (msg.arg1) {
			case 1:
				// arg2 1 refreshes the apply state and 2 the position text, while 3 does both,
				// resets the client state and closes the reminder dialog; any other arg2 updates
				// nothing but still reaches the toast below.
				if(msg.arg2 == 1){
					activity.competitionManager.updateApplyState();
				}
				else if(msg.arg2 == 2){					
					activity.competitionManager.updateTextForPos();					
				} else if(msg.arg2 == 3){			
					activity.competitionManager.updateApplyState();
					activity.competitionManager.updateTextForPos();						
					PhoneMajiongActivity.resetClientState(activity);						
					FileLogger.writeLog("case 410 arg1=3 关闭对话框");
					if(activity.alertDialog != null && activity.alertDialog.isShowing()){							
						activity.alertDialog.dismiss();
					}										
				}
				if (msg.obj != null) {
					String message = (String) msg.obj;
					// Only a non-blank String is toasted; for example, obj "  " trims to empty and
					// shows nothing.
					if (message != null && !message.trim().equals("")) {							
						BitmapLoader.showMessage(activity, message, Toast.LENGTH_LONG, true);																
					}
				}				
				break;
			case 3:
				// Enters the match directly, with the same steps MatchReminderOkListener runs
				// after its dialog.
				activity.exitGameToHall();
				activity.competitionManager.startGame(activity);
				activity.setContentView(activity.competitionManager.gameClient);
				activity.soundPlayer.playMusic(R.raw.game_g, true);
				break;
			case 4: // match login (1-1) refused: the same toast
			case 5:
				if (msg.obj != null) {
					String message = (String) msg.obj;
					if (message != null && !message.trim().equals("")) {
						BitmapLoader.showMessage(activity, message, Toast.LENGTH_LONG, true);
					}
				}
				
				if (activity.progressDialog != null) {
					activity.progressDialog.cancel();				
					activity.progressDialog.dismiss();
					PhoneMajiongActivity.clearProgressDialog(activity);
				}				
				
				
				// activity.countdown must be non-null; it is stopped after the toast and progress
				// dialog are handled.
				activity.countdown.stop();

				break;
			case 7:
				// Only arg2 1 is handled, refreshing the prize text; other values do nothing.
				switch (msg.arg2) {
				case 1:				
					activity.competitionManager.updatePrizeForPos();
					break;
				}
				break;
			case 2:
				// The previous reminder is closed and dropped before a new one is stored, so the
				// field holds at most one.
				if (activity.alertDialog != null) {
					if (activity.alertDialog.isShowing()) {
						activity.alertDialog.dismiss();
					}
					activity.alertDialog = null;
				}
				String value = (String) msg.obj;
				activity.alertDialog = new AlertDialog.Builder(
						activity).create();				
				activity.alertDialog.setTitle("比赛提醒");				
				activity.alertDialog.setMessage(value);
				
				
				activity.alertDialog.setButton("确定",new MatchReminderOkListener(this));
				activity.alertDialog.setButton2("取消",new MatchReminderCancelListener(this));
				// With cancel and outside touch both off, the dialog closes only through one of
				// its two buttons.
				activity.alertDialog.setCanceledOnTouchOutside(false);
				activity.alertDialog.setCancelable(false);
				activity.alertDialog.show();
				activity.competitionManager.needRefresh = true;
				
			

				break;
			}
			
			break;
		case 411:
			activity.competitionManager.updateLeftTimeText();
			break;
		case 412:
			// Branches 412 to 415 each pass msg.obj, cast to the type they expect, straight to a
			// competition manager update; 414 and 415 unbox an Integer, so a null obj throws.
			SessionInfo[] sessionInfo = (SessionInfo[]) msg.obj;
			activity.competitionManager.updateSortList(sessionInfo);
			break;
		case 413:
			List rankinglist = (List) msg.obj;
			activity.competitionManager.updatePrizeList(rankinglist);
			break;
		case 414:
			int rankingA = ((Integer) msg.obj).intValue();		
			activity.competitionManager.updateBaseNum(rankingA);
			break;
		case 415:
			int scoreA = ((Integer) msg.obj).intValue();			
			activity.competitionManager.updateTotalNum(scoreA);
			break;
		case 416:
			if (activity.alertDialog != null
					&& activity.alertDialog.isShowing()) {
				activity.alertDialog.dismiss();
			}

			// The cancellation dialog is local and is not stored in alertDialog, so that field
			// still refers to the reminder just dismissed.
			AlertDialog.Builder bd = new AlertDialog.Builder(
					activity);
			bd.setTitle("比赛取消");
			bd.setMessage("取消原因:" + (String) msg.obj);
			bd.setPositiveButton("确定", new MatchCancelOkListener(this));
			AlertDialog ald = bd.create();
			ald.show();
			break;
		case 417:
			// arg1 0 or 1 builds the result text from the nickname, the match name and msg.obj,
			// while arg1 2 shows msg.obj with ResetRoomAltListener; any other arg1 shows nothing.
			if (msg.arg1 == 0 || msg.arg1 == 1) {
				String msgb = "亲爱的" + activity.player.nickname + "您在["
						+ activity.competitionManager.getMatchName()+
						"]中获得了第"
						+ (String) msg.obj;
				
				try {
					PrizeDialog ppd = new PrizeDialog(activity, activity,
							msgb);
					ppd.show();

					PhoneMajiongActivity.resetClientState(activity);

				} catch (Exception e) {
					// If the PrizeDialog can't be built or shown, resetClientState is not reached,
					// and this fallback alert carries the same text with a ResetRoomOkListener
					// button.
					AppLog.log("Exception err in case 417 " + e.toString());
					new AlertDialog.Builder(activity)
					.setTitle("系统提示")
					.setMessage(msgb)
					.setPositiveButton("确认", new ResetRoomOkListener(this))
					.setCancelable(false).show();
				}
			} else if (msg.arg1 == 2) {
				new AlertDialog.Builder(activity)
						.setTitle("系统提示")
						.setMessage((String) msg.obj)
						.setPositiveButton("确认",
								new ResetRoomAltListener(this))
						.setCancelable(false).show();
			}
			break;
		case 423:
			if (activity.alertDialog != null
					&& activity.alertDialog.isShowing()) {
				// Only closes a showing reminder; alertDialog keeps its reference.
				activity.alertDialog.dismiss();				
			}
			break;
		case 424:
			activity.competitionManager.showHallMain();
			activity.competitionManager.refreshMatchList();
			break;
		case 425:
			// msg.arg1 fills the count of other matches in the text, and the dialog closes only
			// through the HideTableListener or ShowTableListener button.
			new AlertDialog.Builder(activity)
			.setTitle("报名提示")
			.setMessage("您已经报名其他" + msg.arg1 + "场比赛，报名本场比赛将会退出其他比赛，是否继续报名？")
			.setNegativeButton("取消",new HideTableListener(this))
			.setPositiveButton("确认", new ShowTableListener(this))
			.setCancelable(false).show();
			break;
			
		case 426:
			if (activity.settingPopup != null) {			
				if (activity.settingPopup.isShowing()) {
					activity.settingPopup.dismiss();
				} else {
					// Same toggle as case 203, with a log line before showing.
					AppLog.log("声音设置！");
					activity.settingPopup.showAtLocation(activity.settingView,
							Gravity.CENTER, 0, 0);
				}
			}
			break;
		case 160:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();				
				activity.progressDialog.dismiss();
				PhoneMajiongActivity.clearProgressDialog(activity);
			}
			BitmapLoader.showMessage(activity, "功能暂未开放", Toast.LENGTH_LONG, true);
			break;
		case 200:
			// Only arg1 1 applies: the name label and player.nickname both take msg.obj, and the
			// try-account flag is cleared.
			if (1 == msg.arg1) {
				activity.usernameText.setText((String) msg.obj);
				activity.player.nickname = (String) msg.obj;
				PhoneMajiongActivity.clearTryAccountFlag(activity);
			}
			break;
		case 122:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();				
				activity.progressDialog.dismiss();
				PhoneMajiongActivity.clearProgressDialog(activity);
			}					
			String smsg = (String) msg.obj;					
			// arg2 is narrowed to a byte, so for example 300 becomes 44.
			activity.showAlert(smsg, (byte) msg.arg2);
			
			break;
		case 150:
			// arg1 1 picks the message by clientState (60 gets a toast, any other state an alert),
			// and arg1 2 shows a different alert.
			if (1 == msg.arg1) {
				if (60 == activity.clientState) {
					BitmapLoader.showMessage(activity, "系统已经帮您成功领取低保,请返回大厅重新入座!", Toast.LENGTH_LONG, true);
				} else {
					//显示已经领取成功
					PhoneMajiongActivity.showSystemAlert(activity, "领取低保成功!");
				}

			} else if (2 == msg.arg1) {
				PhoneMajiongActivity.showSystemAlert(activity, "领取金币成功!");
			}
			// Runs for every arg1, including values that show nothing, so the label always matches
			// player.coins.
			activity.coinsText.setText(Long.toString(activity.player.coins));
			break;
		case 130:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();				
				activity.progressDialog.dismiss();
				PhoneMajiongActivity.clearProgressDialog(activity);
			}
			// 显示所有的房间列表
			activity.roomListAdapter.notifyDataSetChanged();
			// With rooms and a grid view, the game list is hidden, the room list shown and the
			// back and sub-layer flags set; roomCount 0 gives a short toast, and a positive count
			// with no grid view changes nothing more.
			if(activity.roomList.roomCount > 0 && activity.roomGridView != null){
				activity.gameListLayout.setVisibility(LinearLayout.GONE);
				activity.roomImage.setVisibility(LinearLayout.VISIBLE);						
				activity.showRoomList();
				activity.canBackToList = true;
				activity.inSubLayer = true;
			}else if(activity.roomList.roomCount == 0){
				BitmapLoader.showMessage(activity, "没有获取到房间信息,请稍后再试", Toast.LENGTH_SHORT, false);
			}			
			break;
		case 1001:
			// 显示时间
			AppLog.log("inittimethread case 1001 msg.obj="+(String)msg.obj);
			activity.timeText.setText((String) msg.obj);
			
			break;
		case 1002:
			// Passed unchanged to the safe box manager when one exists; otherwise the message is
			// dropped.
			if(activity.safeBoxManager != null)
				activity.safeBoxManager.dealSafeBoxMsg(msg.arg1, msg.arg2, msg.obj);
			break;
		case 309:
			// 游戏命令的接收到了
			PhoneMajiongActivity.showNotice(activity, (Packet) msg.obj);
			break;
		case 900:
			// Only arg1 1 shows a toast; other values are ignored.
			switch (msg.arg1) {
			case 1:
				BitmapLoader.showMessage(activity, "正在获取道具信息,请稍候...",
						Toast.LENGTH_LONG, true);
				break;
			}
			break;
		case 500:
			// Item sub-actions keyed by arg1; each packet build is preceded by PacketBuilder.init.
			switch (msg.arg1) {
			case 1: {
				Long itemId = (Long) msg.obj;				
				PacketBuilder.init();
				// The Long item id is narrowed with intValue before going into a packet with code
				// 2.
				byte[] packet = PacketBuilder.buildPacket(
						(byte) 2, itemId.intValue());
				activity.sendData(packet);
				break;
			}
			case 2: {				
				Short count = (Short) msg.obj;
				// Zero or negative counts send nothing, and a null obj throws when the Short is
				// unboxed.
				if (count > 0) {					
					PacketBuilder.init();
					byte[] packet = PacketBuilder.buildPacket(
							(byte) 3, count.intValue());				
					activity.sendData(packet);
				}
				break;				
			}
			case 3:{
				Short count = (Short) msg.obj;
				ItemManager.getInstance((Context) null).updateCigars(activity.username, count);
				GameExitHandler.getInstance(null, null).setState((byte) 2);
				// The count and exit state are stored in any case, and only a positive count also
				// shows the tip.
				if(count > 0)
					TipManager.getInstance().showTip("下一局系统将默认使用" + Integer.toString(count) + "根香烟!");				
				break;
			}
			case 4:{
				Short count = (Short) msg.obj;							
				GameExitHandler.getInstance(null, null).showText(count.toString());
				break;
			}
			}
			break;		
		case 600:
			String codes = (String)msg.obj;
			// msg.obj needs at least three integers split on single spaces, holding score, level
			// and stake in that order; for example "120 3 500" sets 120, 3 and 500. Score and
			// level are narrowed to short, so 70000 would become 4464, and fewer than three parts
			// throws and is only logged.
			String[] array = codes.split(" ");	
			GameExitHandler.getInstance(null, null).setScore((short)Integer.parseInt(array[0]));
			GameExitHandler.getInstance(null, null).setLevel((short)Integer.parseInt(array[1]));
			GameExitHandler.getInstance(null, null).setStake(Integer.parseInt(array[2]));
			ChatDialogHolder.getInstance(null).reset();
			break;
		case 206:
			PhoneMajiongActivity.showProgress(activity, "正在领取,请稍候...");
			break;
		case 207:
			BitmapLoader.showMessage(activity, "正在获取签到信息,请稍候...",
					Toast.LENGTH_LONG, true);
			break;
		case 208:			
			if(activity.zhanjiPopup.isShowing())
				activity.zhanjiPopup.dismiss();
			break;
		case 123:			
			String msgName = (String)msg.obj;
			PhoneMajiongActivity.showProgress(activity, msgName);
			break;
		case 800:
			// Table sub-actions keyed by arg1.
			switch (msg.arg1) {				
			case 1:
				PacketBuilder.init();							
				// A current table must exist here, since its tableId is read for the join packet.
				byte[] tablePacket = PacketBuilder.buildJoinPacket(GameManager.getInstance().getCurrentTable().tableId);
				activity.sendData(tablePacket);
				break;
			case 2:
				// Cases 2 and 3 run the same steps: reset the current table, then send a leave
				// packet with its id; with no current table, nothing is sent.
				TableState table = GameManager.getInstance().getCurrentTable();
				if(table != null){
					table.reset();										
					PacketBuilder.init();
					byte[] leavePacket = PacketBuilder.buildLeavePacket(table.tableId);
					activity.sendData(leavePacket);
				}
				break;
			case 3:
				TableState tableState = GameManager.getInstance().getCurrentTable();
				if(tableState != null){
					tableState.reset();										
					PacketBuilder.init();
					byte[] leavePacket2 = PacketBuilder.buildLeavePacket(tableState.tableId);
					activity.sendData(leavePacket2);
				}
				break;
			case 7:
				Byte message = (Byte)msg.obj; 						
				GameExitHandler.getInstance(null, null).setState(message);
				break;
			case 4:
				Byte scoreUpdate = (Byte) msg.obj;
				InfoPanel.getInstance(null, null).setLevel(scoreUpdate);
				break;
			case 6:
				TableState ts = GameManager.getInstance().getCurrentTable();
				// Shows the table score when a table exists, then runs refresh and flush, each
				// after its own CacheManager.init; case 5 runs only the init and flush.
				if (ts != null) {						
					InfoPanel.getInstance(null, null).valueText.setText(ts.score+"");
				}											
				CacheManager.init();
				CacheManager.refresh();							
				CacheManager.init();
				CacheManager.flush();				
				break;
			case 9:
				ExitDialogHolder.getInstance(null).hide();
				break;
			case 5:
				CacheManager.init();
				CacheManager.flush();
				break;
			}							
			break;
		case 220:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();					
				activity.progressDialog.dismiss();
				PhoneMajiongActivity.clearProgressDialog(activity);
			}
			
			// The tip shows pendingCoins itself; the balance is increased after it and the label
			// after that.
			PhoneMajiongActivity.showSystemAlert(activity, "您购买的" + activity.pendingCoins + "金币已经成功到账");
			// For example, coins 1000 and pendingCoins 500 give 1500, which the label then shows;
			// pendingCoins itself is not changed here.
			activity.player.coins += activity.pendingCoins;
			activity.coinsText.setText(Long.toString(activity.player.coins));
			break;
		case 1000:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();									
				activity.progressDialog.dismiss();
				PhoneMajiongActivity.clearProgressDialog(activity);
			}
			PhoneMajiongActivity.showSystemAlert(activity, "领取金币失败,请重新登陆领取金币,如果未领取成功,请联系客服!");
			break;
		case 2:
			// Returning to the hall: the client state is reset first, then each popup that is
			// showing is closed before the hall is shown.
			PhoneMajiongActivity.resetClientState(activity);
			if(ExitDialogHolder.getInstance(null).getPopup().isShowing())
				ExitDialogHolder.getInstance(null).getPopup().dismiss();
			if(activity.chatView != null && activity.chatView.getPopupWindow().isShowing()){
				activity.chatView.getPopupWindow().dismiss();
			}
			if(InfoPanel.getInstance(null, null).getDialog().isShowing())
				InfoPanel.getInstance(null, null).getDialog().dismiss();
			if(GameExitHandler.getInstance(null, null).getPopup().isShowing())
				GameExitHandler.getInstance(null, null).getPopup().dismiss();
			if(ChatDialogHolder.getInstance(null).getPopup().isShowing())
				ChatDialogHolder.getInstance(null).getPopup().dismiss();
			
			if(NoticeDialogHolder.getInstance(null).getPopup().isShowing())
				NoticeDialogHolder.getInstance(null).getPopup().dismiss();
			if(activity.zhanjiPopup != null && activity.zhanjiPopup.isShowing()){
				activity.zhanjiPopup.dismiss();
			}
			// Only a return from a game hides gameLogo and shows the one logo that matches
			// GameConfig.gameType; a type other than 13, 29 or 43 leaves all three logos as they
			// were.
			if (activity.firstLogin == true) {
				AppLog.log("第一次登陆大厅");
			}else{
				AppLog.log("这是由游戏推到大厅");			
				activity.gameLogo.setVisibility(LinearLayout.INVISIBLE);
				if(13 == GameConfig.gameType){
					activity.ddzLogo.setVisibility(LinearLayout.VISIBLE);		
					activity.lzddzLogo.setVisibility(LinearLayout.INVISIBLE);
					activity.jpwlddzLogo.setVisibility(LinearLayout.INVISIBLE);		
				}else if(29 == GameConfig.gameType){
					activity.ddzLogo.setVisibility(LinearLayout.INVISIBLE);		
					activity.lzddzLogo.setVisibility(LinearLayout.VISIBLE);
					activity.jpwlddzLogo.setVisibility(LinearLayout.INVISIBLE);
				}else if(43 == GameConfig.gameType){
					activity.ddzLogo.setVisibility(LinearLayout.INVISIBLE);		
					activity.lzddzLogo.setVisibility(LinearLayout.INVISIBLE);
					activity.jpwlddzLogo.setVisibility(LinearLayout.VISIBLE);
				}
			}
			
			AppLog.log("showHall -----1 ");
			PhoneMajiongActivity.showHall(activity);
			
			AppLog.log("showHall -----2 ");
			// Once the hall is shown, room requests are allowed again, and startCountdown goes
			// back to 10 for the next GameView that case 421 creates.
			activity.hallFirstShow = true;
			PhoneMajiongActivity.allowRoomRequest(activity);
			if (activity.competitionManager != null) {
				activity.competitionManager.startCountdown = 10;
			}
			break;
		case 4:
			// Login form results: arg1 1 shows progress, 2 and 3 toast msg.obj and then clear and
			// focus the account or password field, and 4 only toasts.
			switch (msg.arg1) {
			case 1:
				PhoneMajiongActivity.showProgress(activity, "正在提交,请稍候...");
				break;
			case 2:
				BitmapLoader.showMessage(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
				activity.accountEdit.setText("");
				activity.accountEdit.requestFocus();
				break;
			case 3:
				BitmapLoader.showMessage(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
				activity.passwordEdit.setText("");
				activity.passwordEdit.requestFocus();
				break;
			case 4:
				BitmapLoader.showMessage(activity, (String)msg.obj, Toast.LENGTH_SHORT, true);
				break;
			}

			break;
		case 1003:
			PhoneMajiongActivity.updateArenaIcon(activity, msg.arg1);			
			break;
		case 1:
			AppLog.log("msg.what=1-->11");
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();				
				activity.progressDialog.dismiss();
				PhoneMajiongActivity.clearProgressDialog(activity);
			}
			// The surface view is built once and kept on the activity, so later messages reuse it,
			// with the activity as its listener.
			if (activity.gameView == null) {
				activity.gameView = new GameSurfaceView(activity);
				activity.gameView.setListener(activity);
			}
			
			activity.setContentView(activity.gameView);
			break;
		}
		} catch (Exception e) {
			AppLog.log("Exception in initHandler err:" + e.toString() + " what="
					+ msg.what + " arg1=" + msg.arg1);
		}
	}
}
