/*
 * Builds a popup with a list of preset chat phrases and a scrollable chat-history view, switched
 * by two buttons. The constructor inflates the layout, scales the popup and its views by the
 * GameConfig factors, and registers itself for clicks and for phrase selection. addMessage
 * collects messages into one '|'-separated string, which the history button shows one message per
 * line. Picking a phrase closes the popup and passes the trimmed text and its 1-based position to
 * the handler.
 */
package net.cyberix.pk.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyberix.pk.adapter.ChatAdapter;
import net.cyberix.pk.adapter.ChatListener;
import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.GameConfig;

/**
 * 聊天弹窗，包括常用语列表和聊天记录
 */
public final class ChatView implements View.OnClickListener, ChatListener {

	private View chatRoot = null;

	private PopupWindow popupWindow;

	ListView messageList;

	private ChatAdapter messageAdapter;

	private ImageButton wordButton, recordButton;

	private TextView contentText;

	private Context context;
	
	private String selectedText;
	
	private String latestMessage = "";
	
	/**最近聊天记录总表*/
	private String chatHistory = "";

	/** UI跳转/控制句柄 */
	private Handler handler;
	/**聊天场景构造函数*/
	public ChatView(Activity ctx, Handler h) {
		// The handler may be null; a phrase choice then still closes the popup but sends nothing.
		handler = h;
		context = ctx.getApplicationContext();
		chatRoot = ctx.getLayoutInflater().inflate(R.layout.chat, null);

		 // Scales an 850 by 550 design size per axis and truncates, so scaleX 1.5 gives a width of
		 // 1275 px.
		 popupWindow = new PopupWindow(chatRoot,
				(int) (850 * GameConfig.scaleX), (int) (550 * GameConfig.scaleY)); //分别为宽度和高度


		//获取聊天窗口控件对象
		messageList = (ListView) chatRoot.findViewById(R.id.listmsg);

		// The adapter lists GameConfig.chatPhrases, the same array onMessageSelected indexes, so
		// list positions map straight to phrases.
		messageAdapter = new ChatAdapter(context, GameConfig.chatPhrases);

		// 填充消息列表
		messageAdapter.setChatListener(this);
		messageList.setAdapter(messageAdapter);

		wordButton = (ImageButton) chatRoot.findViewById(R.id.chat_word);
		wordButton.setOnClickListener(this);
		recordButton = (ImageButton) chatRoot.findViewById(R.id.chat_record);
		recordButton.setOnClickListener(this);
		//填充聊天记录
		contentText = (TextView) chatRoot.findViewById(R.id.chat_content);
		
		
		
		//调整聊天界面大小和位置
		Resources res = context.getResources();
		RelativeLayout.LayoutParams params = null;
		// Each cast needs the view's parent in the chat layout to be a RelativeLayout, or it
		// throws ClassCastException.
		params = (RelativeLayout.LayoutParams) wordButton.getLayoutParams();
		params.width = (int) (res.getDimension(R.dimen.chat_word_width) * GameConfig.scaleX);
		params.height = (int) (res.getDimension(R.dimen.chat_word_height) * GameConfig.scaleY);
		params.setMargins(
				(int) (res.getDimension(R.dimen.chat_word_left) * GameConfig.scaleX),
				(int) (res.getDimension(R.dimen.chat_word_top) * GameConfig.scaleY),
				0, 0);

		params = (RelativeLayout.LayoutParams) recordButton.getLayoutParams();
		params.width = (int) (res.getDimension(R.dimen.chat_record_width) * GameConfig.scaleX);
		params.height = (int) (res.getDimension(R.dimen.chat_record_height) * GameConfig.scaleY);
		params.setMargins(
				(int) (res.getDimension(R.dimen.chat_record_left) * GameConfig.scaleX),
				(int) (res.getDimension(R.dimen.chat_record_top) * GameConfig.scaleY),
				0, 0);

		
		params = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
		params.setMargins(
				(int) (res.getDimension(R.dimen.chat_content_left) * GameConfig.scaleX),
				(int) (res.getDimension(R.dimen.chat_content_top) * GameConfig.scaleY),
				0, 0);
	
		params = (RelativeLayout.LayoutParams)messageList.getLayoutParams();
		params.topMargin = (int)(res.getDimension(R.dimen.list_top) * GameConfig.scaleY);
		params.leftMargin = (int)(res.getDimension(R.dimen.list_left) * GameConfig.scaleX);
		params.bottomMargin = (int)(res.getDimension(R.dimen.list_bottom) * GameConfig.scaleY);
		params.rightMargin = (int)(res.getDimension(R.dimen.list_right) * GameConfig.scaleX);
	}

	/**获取弹窗*/
	public final PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**记录最新一条聊天消息 */
	public final void addMessage(String message) {
		latestMessage = message;
		// Each message is followed by '|', so "hi" then "ok" gives "hi|ok|".
		chatHistory += message + "|";
		AppLog.log("ChatView获取聊天记录  ：" + message +"  消息总量" + chatHistory);
	}
	
	/**获取当前场景布局*/
	public final View getView() {
		return chatRoot;
	}

	@Override
	public final void onMessageSelected(int index) {
		selectedText = GameConfig.chatPhrases[index];
		// Sent 1-based, so the first phrase (index 0) arrives as arg1 1.
		int messageIndex = index + 1;
			String s = selectedText.toString();
			// Phrases that are empty or all whitespace are ignored and leave the popup open.
			if (s.trim().compareTo("") != 0) {
				popupWindow.dismiss();
				if (handler != null) {
					Message msg = new Message();
					msg.what = 400;
					msg.obj = s.trim();
					msg.arg1 = messageIndex;
					handler.sendMessage(msg);
				}
			}

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_record:
			messageList.setVisibility(View.INVISIBLE);
			contentText.setVisibility(View.VISIBLE);
			if(chatHistory != null) {
				// The converted text is stored back, so later views only convert separators added
				// since then.
				chatHistory = chatHistory.replace("|","\n");
				contentText.setText(chatHistory);
				// Scrolling lets a long history be read inside the fixed-size view; setFreezesText
				// keeps the text in saved view state.
				contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
				contentText.setFreezesText(true);
			}
			break;
		case R.id.chat_word:
			if (messageList != null) {
				// Setting the adapter again reloads the phrases before the list is shown and
				// raised over the history.
				messageList.setAdapter(messageAdapter);
				messageList.setVisibility(View.VISIBLE);
				messageList.bringToFront();
			}
			contentText.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
