/*
 * SurfaceView that hosts a GameDesk board, forwards touches to it and relays the board's game
 * events to a GameListener supplied by the activity. The board gets this view as its sender, so
 * each GameEventSink callback here maps one board event onto one listener method. surfaceCreated
 * starts a RenderThread that draws through drawFrame. surfaceDestroyed marks the view paused and
 * joins that thread, and release tears everything down. setListener must be called before the
 * board raises events, because most callbacks use listener without a null check.
 */
package net.cyberix.pk.doudizhu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.cyberix.pk.render.Packet;
import net.cyberix.pk.util.AppLog;

public final class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, GameEventSink {

	private RenderThread renderThread = null;
	private SurfaceHolder holder = null;
	private Context context;
	NotificationManager notificationManager;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed and release.
	 */
	boolean running = false;
	public GameDesk board;
	
	/**
	 * Zero-length array used only as the onTouchEvent monitor. After release nulls it,
	 * synchronized(lock) throws, and the catch in onTouchEvent absorbs the exception.
	 */
	private byte[] lock = new byte[ 0 ];
	
	private GameListener listener;
	
	/**
	 * True from surfaceDestroyed until the next surfaceCreated. While it is true, showMessage
	 * raises a notification and setScore plays nothing.
	 */
	private boolean paused = false;
	
	/**
	 * Ring of the last four packets passed to sendPacket(byte[]). The 17*16 arrays allocated in
	 * the constructor are replaced by reference, not filled.
	 */
	private byte[][] frames = null;
	private byte frameIndex = 0;
	
	/**
	 * While true, sendPacket(byte[]) polls every 20 ms before storing and forwarding the packet.
	 */
	public boolean busy = false;
	
	public GameSurfaceView( Context ctx ) {
		super( ctx );
		AppLog.log("gameMJ-->11");
		context = ctx;
		setFocusable( true );
		holder = getHolder();
		holder.setType( SurfaceHolder.SURFACE_TYPE_HARDWARE );
		holder.setFormat( PixelFormat.RGB_565 );
		holder.addCallback( this );
		setKeepScreenOn(true);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		AppLog.log("gameMJ-->22");
		board = new GameDesk( context );
		
		AppLog.log("gameMJ-->33");
		board.setSender( this );
		
		frames = new byte[4][17 * 16];
	}

	// Draws the board onto the given canvas.
	static void drawFrame( GameSurfaceView view, Canvas canvas ) {
		if( view.board != null ) {
			view.board.onDraw( canvas );
		}
	}

	@Override
	public final void reset(  ) {
		listener.fastStart();
	}
	/**
	 * 设置游戏等级
	 */
	@Override
	public final void setLevel( byte lel ) {
		listener.toggleChatView( lel );
	}
	
	/**
	 * 向主对话框发送数据事件
	 * @param eventType 事件类型
	 * @param eventValue 事件参数
	 * @param message 消息内容
	 */
	@Override
	public final void onDataEvent( int eventType, int eventValue, Object message ) {
		listener.sendHandlerMessage( eventType, eventValue, message );
	}
	
	/**
	 * 提示消息摘要
	 */
	@Override
	public final void showMessage( String msg ) {
		// A notification is raised only while paused; otherwise the message is dropped. It uses id
		// 0, so each new one replaces the last. It vibrates with the 0,100,200,300 ms pattern,
		// cancels itself when tapped, and reopens PhoneMajiongActivity as single top.
		if( paused ) {
			if( paused ) {
				Notification notif = new Notification();
				notif.icon = R.drawable.ic_launcher;
				notif.tickerText = msg;
				notif.flags |= Notification.FLAG_AUTO_CANCEL;
				long[] vibrate = {0,100,200,300};
				notif.vibrate = vibrate;
				Intent intent = new Intent( context, PhoneMajiongActivity.class );
				intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
				PendingIntent content = PendingIntent.getActivity( context, 0, intent, 0 );
				notif.setLatestEventInfo( context, "赖子斗地主", msg, content);
				notificationManager.notify(0, notif);
			}
		}
	}
	
	/**
	 * 发送数据包
	 */
	public final void sendPacket( Packet packet ) {
		if( board != null ) {
			board.onMessage( packet );
		}
	}
	
	/**
	 * 设置事件接收器
	 */
	public final void setListener( GameListener listener ) {
		this.listener = listener;
	}
	
	/* 客户端事件 - BEGIN */
	@Override
	public final void setScore( short score ) {
		if( !paused ) {
			listener.playCardSound( score );
		}
	}
	
	@Override
	public final void updateStake(short seat, long stake, long deposit) {
		listener.onItemPrice(seat,stake,deposit);
	}
	
	@Override
	public final void sendPacket( byte[] data ) {
		// Blocks the calling thread in 20 ms steps for as long as busy stays set.
		while (busy) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		frames[frameIndex] = data;
		// frameIndex cycles 0,1,2,3,0, so the fifth packet overwrites the slot of the first.
		frameIndex = (byte)((frameIndex + 1) % 4);
		
		listener.onDataReceived( data );
	}
	
	@Override
	public final void updateNames( StringBuffer names[], int number, long[] scores ) {
		listener.onRecordResult( names, number, scores );
	}
	
	@Override
	public final void clear() {
		listener.toggleEmojiPanel();
	}
	
	@Override
	public final void showTitle( String title ) {
		listener.showChat( title );
	}
	
	@Override
	public final void startRound() {
		listener.startRound();
	}
	
	@Override
	public final void endRound() {
		listener.resetStart();
	}
	
	@Override
	public final void pause() {
		listener.stopSound();
	}

	@Override
	public final void resume() {
		listener.resume();
	}
	@Override
	public final void backToHall() {
		listener.confirmExitGame();
	}

	@Override
	public final void openSettings() {
		listener.hideLoginWait();
	}
	/* 客户端事件 - END */
	
	/**
	 * 释放资源
	 */
	public final void release() {
		// running is cleared and table drawing suspended first. The 200 ms sleep then gives the
		// render thread time to stop touching the board before destroy runs.
		running = false;
		board.table.drawSuspended = true;
		
		try {
			Thread.sleep( 200 );
		} catch ( InterruptedException e ) {
			e.printStackTrace();
		}

		if( board != null ) {
			board.destroy();
			board = null;
		}
		
		if( holder != null ) {
			holder = null;
		}

		if( lock != null ) {
			lock = null;
		}

		// cancelAll also removes any notification that showMessage posted.
		if( notificationManager != null ) {
			notificationManager.cancelAll();
			notificationManager = null;
		}
		
		if( listener != null ) {
			listener = null;
		}
		
		// The render thread is only dropped here, not joined.
		if (this.renderThread != null) {
			renderThread = null;
		}
	}

	@Override
	public final boolean onTouchEvent( MotionEvent event ) {
		try {
			synchronized(lock) {
				AppLog.log("onTouchEvent");
				if( board != null ) {
					board.onTouchEvent( event );
				}
			}
		} catch ( Exception e ) {
			AppLog.log("Exception in onTouchEvent err:" + e.toString() );
		}
		// Returning true consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}
	
	@Override
	public final void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
		return;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			AppLog.log("set running1");
			if (notificationManager != null)
				notificationManager.cancelAll();
			paused = false;
			if( listener != null ) {
				listener.setMusicPaused( paused );
			}
			running = true;
			if (this.board != null) {
				this.board.table.inBackground = false;
			}
			// A RenderThread is started only when none exists. After release the holder is fetched
			// again and this callback registered again before the thread is created.
			if (this.renderThread == null) {
				if (this.holder == null) {
					this.holder = getHolder();
					this.holder.addCallback(this);
				}
				if (this.holder != null) {
					renderThread = new RenderThread(this, this.holder,  this );
					renderThread.start();
				}
			}
		} catch ( Exception e ) {
			AppLog.log("Exception in surfaceCreated err:" + e.toString() );
		}
	}
	
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		AppLog.log("set running2");
		// Reverses surfaceCreated: music is paused, the table is flagged as background and
		// tickPopup is called. The render thread is then joined so it has finished before the
		// surface goes away.
		paused = true;
		if( listener != null ) {
			listener.setMusicPaused( paused );
		}
		running = false;
		if (this.board != null) {
			this.board.table.inBackground = true;
			this.board.tickPopup();
		}
		RenderThread thread = renderThread;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		renderThread = null;
	}

}
