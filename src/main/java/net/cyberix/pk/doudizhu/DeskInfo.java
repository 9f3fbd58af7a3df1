/*
 * Holds the whole state of one three-seat card table and builds the sprites, bitmaps and buttons
 * the desk draws, sized and placed from a CardConfig. The constructor copies layout values out of
 * the config, creates the effect states and matrices, and sets up the rule, window, trusteeship,
 * bid and chat sprites. It then calls loadBitmaps, initPlayerStates and initShowTime in that
 * order, builds the GameButtons into buttonList, and loads the dice faces only for the
 * GAMEWULAIDDZ game type. reset returns the per-hand fields to their starting values between
 * hands, and recordA appends to a private list that reset empties. Nearly every field is public
 * and mutable, so the object serves as the shared desk state, with reset as the point where a new
 * hand begins.
 */
package net.cyberix.pk.doudizhu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.effect.EffectState;
import net.cyberix.pk.model.Player;
import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardConfig;
import net.cyberix.pk.render.CardSprite;
import com.game.graphics.Sprite;
import net.cyberix.pk.widget.GameButton;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;
import com.game.graphics.BitmapCache;

/**
 * Everything is set up in the constructor, so an instance is ready to draw once it returns; no
 * separate init call is needed.
 */
public final class DeskInfo {
	private Context context;
	public Resources resources;
	/**
	 * Four score slots, one more than the three seats; reset does not clear them, so they carry
	 * across hands.
	 */
	public long[] scoreArray=new long[4];
	public Player[] playerStates;
	public long score=0;
	public long multiplier=1;
	public long extraScore=0;
	/**
	 * Per-seat tables of 20 counts each; reset swaps in new zeroed arrays instead of clearing
	 * these in place, so any reference to an old array keeps the old counts.
	 */
	public int [][] countTable = new int[3][20];
	public int [][] countTableB = new int[3][20];
	
	public int highestBid=0;
	public boolean bidButtonsShown=false;
	public int handMultiple=0;
	public int multiplierBg=1;

	public boolean firstPassDone=false;
	public boolean myTurn=false;
	public boolean playButtonsShown=false;
	public int lastPlayCount=0;
	public int lastPlayType=0;
	public int lastPlayCountCopy=0;
	public boolean ownLeadStarted=false;
	public boolean doublingSeen=false;
	public int roomBaseCoins=0;
	public boolean hasBottomTask=false;
	public int bottomTaskMultiple=1;
	
	/**
	 * Cards shown as played by the left seat, right seat and own seat; reset clears all three
	 * lists.
	 */
	public ArrayList leftOutCards=new ArrayList();
	public ArrayList rightOutCards=new ArrayList();
	public ArrayList ownOutCards=new ArrayList();
	public boolean leftLowCardsWarned=false;
	public boolean rightLowCardsWarned=false;
	public boolean rightPassMarkShown=false;
	public boolean leftBombMarkShown=false;
	public boolean rightBombMarkShown=false;
	public boolean taskTipShown=false;
	public int bottomTaskMultipleCopy=1;
	public int bottomTaskCode=0;
	public boolean flagAB=false;
	public boolean flagAE=false;
	public boolean flagAF=false;
	public boolean flagAG=false;
	public boolean flagAH=false;
	public boolean flagAI=false;
	public boolean flagAJ=false;
	public boolean flagAK=false;
	public boolean flagAL=false;
	public boolean flagAM=false;
	public boolean flagAQ=false;
	public String jadeTaskTitle=null;
	public int patternCount=0;
	public boolean flagP=false;
	public boolean flagQ=false;
	/**
	 * Starts at -1, and reset sets it back to -1 each hand.
	 */
	public short lastCard=-1;
	public int cardIndex=0;
	public boolean flagAg=false;

	public boolean flagBV=false;
	public boolean flagBS=false;
	public int pigeonTaskMultiple=0;
	public boolean jadeTaskReady=false;
	public boolean taskInfoReady=false;
	public boolean flagBQ=false;
	public int counterBR=0;
	
	/**
	 * Reset replaces this with a fresh zeroed array of 21 entries.
	 */
	public int[] cardBuffer2 = new int[20];
	public int counterBt=0;
	public int counterBu=0;
	public boolean hintsReady=false;
	public int counterBw=0;
	public int finishedSeat=0;
	/**
	 * A 41-entry work buffer; reset replaces it with a new zeroed array of the same size.
	 */
	public int [] cardBuffer = new int[41];
	public int[] rankCounts = new int[4];
	public int settledInCoins=0;
	public int[] seatIndex = new int[3];
	
	public int diceMultiple=0;
	
	public boolean flagBY=false;
	
	public byte stateBW=0;
	
	/**
	 * Restored to 15 by reset at the start of each hand.
	 */
	public byte timerSeconds=15;
	
	public byte tableState=0;
	
	public byte phase;
	
	public byte stateAn;
	
	public long lastEventTime;
	
	public long timeAP;
	
	public long timeAc=0;
	public long timeAd=0;
	
	public ArrayList trickList=new ArrayList();
	
	public Card cyberixCard=null;
	public Card lastTrickB=null;
	
	public ArrayList historyList=new ArrayList();
	public int historyCount=0;
	
	/**
	 * Nine slots whose elements start as null; nothing in this class fills them.
	 */
	public StringBuffer[] textBuffers=new StringBuffer[9];
	
	public boolean canPlay=false;
	public boolean flagBd=false;
	public boolean flagBe=false;
	/**
	 * Private, so the only ways to touch it are appending through recordA and emptying through
	 * reset.
	 */
	private ArrayList recordList=new ArrayList();

	/**
	 * reset replaces patterns with a new 10x25 array, but hintPlays is not touched there and keeps
	 * its contents across hands.
	 */
	public int[][] patterns=new int[10][25];
	public int[][] hintPlays=new int[31][25];
	public long startTime;
	
	public boolean flagC=false;
	public boolean flagK=false;
	public boolean flagL=false;
	public boolean flagM=false;
	public boolean flagAo=false;
	public byte countdown=0;
	public boolean visibleAy=true;
	public boolean flagAz=false;
	
	public int scale=1;

	public byte stateCa=0;

	public long lastActionTime;

	/**
	 * Twenty-one card slots, all null until filled elsewhere.
	 */
	public Card[] cardSprites=new Card[21];
	public boolean flagBU=false;
	
	public boolean flagCR;
	public boolean flagCS;
	
	public boolean flagAj=false;
	public byte jadeLevel=0;
	public byte jadeTaskCount=0;
	public boolean leftDizhaMarkShown=false;
	public boolean rightDizhaMarkShown=false;
	public boolean leftTianzhaMarkShown=false;
	public boolean leftRocketMarkShown=false;
	public boolean rightRocketMarkShown=false;
	public boolean rightTianzhaMarkShown=false;
	public boolean leftNoBidMarkShown=false;
	public boolean leftBidOneMarkShown=false;
	public boolean leftBidTwoMarkShown=false;
	public boolean rightNoBidMarkShown=false;
	public boolean rightBidOneMarkShown=false;
	public boolean rightBidTwoMarkShown=false;
	public boolean flagDm=false;
	public boolean flagDn=false;
	public boolean leftSkipNextPassMark=false;
	public boolean rightSkipNextPassMark=false;
	public boolean flagDq=false;
	/**
	 * Starts at -1; reset does not change it.
	 */
	public int markedCardId=-1;
	/** HandAnalyzer: collected cards, hint count/cursor/cards, selection made by the analyzer. */
	public int selectedCount, hintPlayCount, hintCursor, hintCardCount;
	public boolean hintSelected;
	public boolean leftJiaofenMarkShown=false;
	public boolean rightJiaofenMarkShown=false;
	public boolean flagDF=false;
	public boolean flagDG=false;
	public boolean flagDN=false;
	public boolean flagDO=false;
	public boolean flagDP=false;
	public int counterDQ=0;
	/**
	 * Both the list and the 34 EffectState objects are created in the constructor, so neither is
	 * null once an instance exists.
	 */
	public List effectList;
	public EffectState[] effectStates;
	public String roomName;
	public String tag;
	public boolean playing=false;

	public boolean visibleAA=false;
	/**
	 * Loaded by loadBitmaps along with the other raw bitmaps below it.
	 */
	public Bitmap frontBitmap;
	
	public long[] finalScores=new long[3];
	public long jadeTaskTime=0;
	public boolean selfLowCardsWarned=false;
	public boolean leftPassMarkShown=false;
	public byte stateCc=0;
	
	public Bitmap bkingBitmap17;
	public Bitmap bkingBitmap16;
	public Bitmap zhongBitmap;
	public Bitmap fBitmap;
	public Bitmap mBitmap;
	public Bitmap hBitmap;
	public Bitmap bBitmap;
	
	public boolean ready=false;
	public boolean buttonsVisible=false;
	public boolean hasRun = false;
	/**
	 * Filled by the constructor in creation order, one entry per GameButton built there, with
	 * btnPack added last.
	 */
	public List buttonList = new ArrayList();
	
	public GameButton btnBujiao, btnOne, btnTwo, btnThree, btnPass;
	public GameButton btnReselect, btnPrompt, btnOutCard, btnBegin, btnContinue;
	public GameButton btnRule, btnChat, btnTuoguan, btnSetting, btnPack;
	public GameButton btnRecord, btnBack, btnChanPass, btnChan, btnFanChan;
	public GameButton btnDianji, btnQuxiao, btnJiaofen, btnBujiao2;

	/**
	 * Copied from the config in the constructor: xR and yS anchor the play-button row, gapT is the
	 * gap between columns, sizeU and sizeV are the size every play-row bitmap is decoded to, xW
	 * and yX place the begin and continue buttons, xY places the back button, and yZ holds the
	 * side-button y.
	 */
	public short xR;
	public short yS;
	public short gapT;
	public short sizeU;
	public short sizeV;
	public short xW;
	public short yX;
	public short xY;
	public short yZ;
	
	/**
	 * Built in the constructor; overlayMatrix carries the global screen scale and defaultMatrix
	 * carries a 1:1 scale.
	 */
	public Matrix overlayMatrix;
	public Matrix defaultMatrix;
	
	public short toolBtnWidth;
	public short toolBtnHeight;
	
	public Sprite ruleImageSprite;
	public Sprite windowOpenSprite;
	public Sprite windowCloseSprite;
	
	/**
	 * Three bid sprites whose image ids are set in the constructor to guo, yifen and liangfen, in
	 * that order.
	 */
	public Sprite[] bidButtons = new Sprite[3];
	public Sprite spriteG;
	public Sprite chatBubbleSprite;
	
	public Sprite cancelTrustSprite;
	public Sprite spriteCC;
	
	//背景
	public Sprite backgroundSprite;
	public Sprite dfSprite;
	public Sprite cfBlSprite;
	public Sprite szBlSprite;
	public Sprite betSprite;
	public Sprite feifaSprite;
	public Sprite meipaiSprite;
	public Sprite mustSprite;	//必须出
	public Sprite disconnectedSprite;
	public Sprite coinSprite;
	public Sprite womenSprite;
	public Sprite menSprite;
	public Sprite dizhuSprite;
	public Sprite farmerSprite;
	public Sprite infoBgSprite2;
	public Sprite infoNicknameSprite;
	public Sprite infoLevelSprite;
	public Sprite infoJinbiSprite;
	
	public Sprite selectBgSprite;
	public Sprite infoBgSprite;
	public Sprite cyberixInfoBgSprite;
	public Sprite backSprite;
	public Sprite frontSprite;
	public Sprite headBkSprite;
	public Sprite deskNickSprite;
	/**
	 * Recreated by every call to initShowTime; reset hides all three at the start of a hand.
	 */
	public Sprite[] readySprites=new Sprite[3];
	public Sprite fcBkSprite;
	public Sprite fcBkSprite2;
	/**
	 * Eight bonus-task texts, set in the constructor; each names a winning condition and its
	 * multiplier.
	 */
	public String[] messageTexts=new String[8];
	public Bitmap cyberixKuangBitmap;
	/**
	 * loadBitmaps assigns a new three-slot array on every call, so the three warning sprites are
	 * rebuilt each time.
	 */
	public Sprite[] warningSprites;
	public boolean flagDx=false;
	
	public CardSprite showTimeSprite;
	public String jadeTaskText=null;
	public String nameDu=null;
	/**
	 * Six dice-face bitmaps, filled only for GAMEWULAIDDZ; for other game types every slot stays
	 * null.
	 */
	public Bitmap[] seziBitmaps = new Bitmap[6];
	/**
	 * Six dice sprites, created by loadBitmaps at one shared position, so only their image ids
	 * differ.
	 */
	public Sprite[] diceSprites= new Sprite[6];
	public boolean finished=false;
	public boolean flagDz=false;
	public boolean flagDA=false;
	public int counterDB=0;
	public short toolBtnX;
	public short toolBtnY;
	public short toolBtnStep;
	public String caption=null;
	/**
	 * The sprite object is kept if it already exists, but the background bitmap is decoded again
	 * on every call, and the three ready sprites are always replaced with new ones.
	 */
	private void initShowTime(CardConfig config) {
		if(showTimeSprite==null){
			showTimeSprite=new CardSprite();
		}
		showTimeSprite.bitmap=BitmapLoader.decodeScaled(resources, R.drawable.showtime_bg,config.showTimeBgWidth,config.showTimeBgHeight);
		showTimeSprite.posX=config.showTimeX;
		showTimeSprite.posY=config.showTimeY;
		showTimeSprite.width=config.showTimeWidth;
		showTimeSprite.height=config.showTimeHeight;
		// All three ready sprites use the same image and size; only their positions differ, taken
		// from readyX0..2 and readyY0..2.
		for(byte i=0;i<3;i++){
			readySprites[i]= new Sprite((short)0,(short)0,R.drawable.ready);
		}
		readySprites[0].x=config.readyX0;
		readySprites[0].y=config.readyY0;
		readySprites[0].width=config.readyWidth;
		readySprites[0].height=config.readyHeight;

		readySprites[1].x=config.readyX1;
		readySprites[1].y=config.readyY1;
		readySprites[1].width=config.readyWidth;
		readySprites[1].height=config.readyHeight;

		readySprites[2].x=config.readyX2;
		readySprites[2].y=config.readyY2;
		readySprites[2].width=config.readyWidth;
		readySprites[2].height=config.readyHeight;
	}
	/**
	 * Must run before reset, because reset writes the round fields of each playerStates entry and
	 * would fail on a null array.
	 */
	private void initPlayerStates() {
		// Created once; later calls keep the existing Player objects.
		if(this.playerStates==null){
			this.playerStates=new Player[3];
			for(byte i=0;i<3;i++)
			playerStates[i]=new Player();
		}
	}
	/**
	 * Loads the six faces in order, so seziBitmaps[0] holds s_1 and seziBitmaps[5] holds s_6. If
	 * any load throws, the loop stops and the error is only logged, which leaves that slot and
	 * every later slot null.
	 */
	private void initDiceSprites() {
		try {
			int [] ids = {
					R.drawable.s_1,R.drawable.s_2,
					R.drawable.s_3,R.drawable.s_4,
					R.drawable.s_5,R.drawable.s_6,
			};
			// ids has six entries, matching the six slots of seziBitmaps, so the index stays in
			// range.
			for( byte i=0;i<seziBitmaps.length;i++){
				seziBitmaps[i] = BitmapLoader.load(resources,ids[i]);
			}
		} 
		catch (Exception e) {
			AppLog.log("DeskInfo....initSezi..Exception"+e.toString());
		}		
	}
	/**
	 * Three slots that start as null; nothing in this class assigns them.
	 */
	public Point [] cardPositions=new Point[3];
	
	/**
	 * The steps run in a fixed order. resources has to be set before BitmapCache.setResources and
	 * before loadBitmaps and initShowTime, because both decode through it. The layout fields have
	 * to be copied before any button is built, since the buttons read xR, yS, gapT, sizeU and
	 * sizeV.
	 */
	public DeskInfo(Context context,CardConfig config){
		this.cardValues=new int[21];
		this.effectList = new ArrayList();
		this.effectStates=new EffectState[34];
		
		this.context=context;
		
		// Every later bitmap decode in the constructor and its helpers reads from this Resources
		// object.
		this.resources = this.context.getResources();
		BitmapCache.getInstance();
		BitmapCache.setResources(this.resources);
		this.xR = config.playButtonX;
		this.yS = config.playButtonY;
		this.gapT = config.playButtonGap;
		this.sizeU = config.playButtonWidth;
		this.sizeV = config.playButtonHeight;
		this.xW = config.beginButtonX;
		this.yX = config.beginButtonY;
		this.xY = config.backButtonX;
		this.yZ = config.sideButtonY;
		
		// Fills all 34 slots, so every effectStates entry is non-null after construction.
		for(int i=0;i<34;i++){
			effectStates[i]=new EffectState();
		}
		// overlayMatrix scales by the global screen factors, while defaultMatrix stays at identity scale.
		overlayMatrix = new Matrix();
		if (overlayMatrix != null) {
			overlayMatrix.setScale(GameConfig.scaleX,GameConfig.scaleY);
		}
		defaultMatrix = new Matrix();
		if (defaultMatrix != null) {
			defaultMatrix.setScale(1f, 1f);
		}
		
		// These five tool-row values feed the positions of the chat, tuoguan, setting, record,
		// rule and pack buttons further down.
		this.toolBtnWidth = config.toolButtonWidth;
		this.toolBtnHeight = config.toolButtonHeight;
		this.toolBtnX = config.toolButtonX;
		this.toolBtnY = config.toolButtonY;
		this.toolBtnStep = config.toolButtonStep;
		
		// Position is fixed only when the sprite is first created. The game type then picks the
		// image: jprule for GAMEWULAIDDZ and szrule for every other type. Both branches set the
		// same width and height.
		if(ruleImageSprite==null)
			ruleImageSprite = new Sprite(config.ruleX,config.ruleY,0);
		if(GameConfig.gameType==GameType.GAMEWULAIDDZ){
			ruleImageSprite.width = config.ruleWidth;
			ruleImageSprite.height= config.ruleHeight;
			ruleImageSprite.imageId = R.drawable.jprule;
		}
		else{
			ruleImageSprite.width = config.ruleWidth;
			ruleImageSprite.height = config.ruleHeight;
			ruleImageSprite.imageId = R.drawable.szrule;
		}
		if(windowOpenSprite==null)
			windowOpenSprite = new Sprite(config.windowX,config.windowY,0);
		windowOpenSprite.width=config.windowOpenWidth;
		windowOpenSprite.height=config.windowOpenHeight;
		windowOpenSprite.imageId=R.drawable.window_open;
		
		if(windowCloseSprite==null)
			windowCloseSprite = new Sprite(config.windowX,config.windowY,0);
		windowCloseSprite.width=config.windowCloseWidth;
		windowCloseSprite.height=config.windowCloseHeight;
		windowCloseSprite.imageId=R.drawable.window_close;
		
		if(cancelTrustSprite==null)
			cancelTrustSprite=new Sprite(config.cancelTrustX,config.cancelTrustY,0);
		cancelTrustSprite.width = config.cancelTrustWidth;
		cancelTrustSprite.height = config.cancelTrustHeight;
		cancelTrustSprite.imageId = R.drawable.canceltuoguan;
		
		// Size is set only when a sprite is first created, while the three image ids below are
		// assigned every time.
		for(int i=0;i<3;i++){
			if(bidButtons[i]==null){
				bidButtons[i] = new Sprite((short)0,(short)0,0);
				bidButtons[i].width = config.bidIconWidth;
				bidButtons[i].height = config.bidIconHeight;
			}
		}

		bidButtons[0].imageId = R.drawable.guo;
		bidButtons[1].imageId=R.drawable.yifen;
		bidButtons[2].imageId=R.drawable.liangfen;

		if(spriteG==null)
			spriteG = new Sprite((short)0,(short)0,0);
		if(chatBubbleSprite==null)
			chatBubbleSprite = new Sprite((short)0,(short)0,0);
		chatBubbleSprite.width = config.chatBoxWidth;
		chatBubbleSprite.height=config.chatBoxHeight;
		chatBubbleSprite.imageId=R.drawable.chatkuang;

		// Each text states a winning condition and its multiplier (×2, ×3 or ×4).
		messageTexts[0]="不出对子获胜   \u00d74";
		messageTexts[1]="不出顺子获胜   \u00d72";
		messageTexts[2]="最后出三带一获胜 \u00d73    (不含赖子)";
		messageTexts[3]="最后出三带二获胜 \u00d73    (不含赖子)";
		messageTexts[4]="最后出对子获胜  \u00d72    (不含赖子)";
		messageTexts[5]="最后出顺子获胜  \u00d72";
		messageTexts[6]="不用赖子换牌获胜 \u00d74";
		messageTexts[7]="不出单张获胜   \u00d74";
		AppLog.log("initBitmap");
		// Sprites are loaded first, then the Player objects are created, then the show-time and
		// ready sprites are built; after that the buttons are constructed.
		loadBitmaps(config);
		initPlayerStates();
		initShowTime(config);
		AppLog.log("initButtons");
		// This is the same Resources object already stored in this.resources.
		Resources res = context.getResources();
		Bitmap playCardNormalBitmap = null;
		Bitmap playCardPressedBitmap = null;
		Bitmap playCardDisabledBitmap = null;

		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.bujiao_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.bujiao_press, sizeU, sizeV);
		
		// The first button in the bid row, placed at column 0 (xR, yS) with id 1.
		btnBujiao = new GameButton(xR,yS,(short)1, true,playCardNormalBitmap, playCardPressedBitmap,playCardPressedBitmap);
		
		buttonList.add(btnBujiao);
		// 出牌区按钮的间距以第一个按钮图片的宽度为准
		short buttonWidth = (short) playCardNormalBitmap.getWidth();
		// Across the one, two and three buttons, the *_normal image goes into the first bitmap
		// slot and the *_select image into the second. The *_disable image goes into the third
		// slot for one and two, while three gets its select image again there.
		playCardNormalBitmap = BitmapLoader.decodeScaled(res, R.drawable.one_disable, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res, R.drawable.one_normal, sizeU, sizeV);
		playCardDisabledBitmap = BitmapLoader.decodeScaled(res, R.drawable.one_select, sizeU, sizeV);
		// Column k of the play row sits at xR + k*(gapT+buttonWidth). With xR=100, gapT=10 and
		// buttonWidth=80, columns 0 to 3 land at x=100, 190, 280 and 370.
		btnOne = new GameButton((short) (xR + gapT + buttonWidth), yS,
				(short) 2, true, playCardPressedBitmap, playCardDisabledBitmap,
				playCardNormalBitmap);
  		buttonList.add(btnOne);

		playCardNormalBitmap = BitmapLoader.decodeScaled(res, R.drawable.two_disable,
				sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.two_normal, sizeU, sizeV);
		playCardDisabledBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.two_select, sizeU, sizeV);
		btnTwo = new GameButton((short) (xR + (gapT + buttonWidth) * 2),
				yS, (short) 3, true, playCardPressedBitmap,
				playCardDisabledBitmap, playCardNormalBitmap);
  		buttonList.add(btnTwo);

		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.three_normal, sizeU, sizeV);
		playCardDisabledBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.three_select, sizeU, sizeV);
		btnThree = new GameButton((short) (xR + (gapT + buttonWidth) * 3), yS,
				(short) 4, true, playCardPressedBitmap,
				playCardDisabledBitmap, playCardDisabledBitmap);
  		buttonList.add(btnThree);

		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.pass_normal, sizeU, sizeV);
		playCardDisabledBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.pass_select, sizeU, sizeV);
		// Pass, reselect, prompt and out-card take columns 0 to 3, the same spots as the bid
		// buttons. Which set appears at those positions depends on which buttons are visible.
		btnPass = new GameButton(xR, yS, (short) 5, true,
				playCardPressedBitmap, playCardDisabledBitmap,
				playCardDisabledBitmap);
  		buttonList.add(btnPass);

		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.reselect_normal, sizeU, sizeV);
		playCardDisabledBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.reselect_select, sizeU, sizeV);
		btnReselect = new GameButton(xR + gapT + buttonWidth, yS,
				(short) 6, true, playCardPressedBitmap,
				playCardDisabledBitmap, playCardDisabledBitmap);
  		buttonList.add(btnReselect);

		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.prompt_normal, sizeU, sizeV);
		playCardDisabledBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.prompt_select, sizeU, sizeV);
		btnPrompt = new GameButton((short) (xR + (gapT + buttonWidth) * 2),
				yS, (short) 7, true, playCardPressedBitmap,
				playCardDisabledBitmap, playCardDisabledBitmap);
  		buttonList.add(btnPrompt);

		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.outcard_normal, sizeU, sizeV);
		playCardDisabledBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.outcard_select, sizeU, sizeV);
		btnOutCard = new GameButton(
				(short) (xR + (gapT + buttonWidth) * 3), yS, (short) 8,
				true, playCardPressedBitmap, playCardDisabledBitmap,
				playCardDisabledBitmap);
  		buttonList.add(btnOutCard);
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.begin_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.begin_press, sizeU, sizeV);
		// Begin and continue share the spot (xW, yX).
		btnBegin = new GameButton(xW, yX, (short) 9, false,
				playCardNormalBitmap, playCardPressedBitmap,
				playCardPressedBitmap);
		buttonList.add(btnBegin);

		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.continue_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.continue_press, sizeU, sizeV);
		btnContinue = new GameButton(xW, yX, (short) 10, false,
				playCardNormalBitmap, playCardPressedBitmap,
				playCardNormalBitmap);
  		buttonList.add(btnContinue);
  		
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.rule_normal, toolBtnWidth, toolBtnHeight);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.rule_press, toolBtnWidth, toolBtnHeight);
		// The tool row steps right by toolBtnStep per button: chat 0, tuoguan 1, setting 2, record 3,
		// rule 4, pack 5. With toolBtnX=20 and toolBtnStep=50, rule lands at 220 and pack at 270.
		btnRule = new GameButton((short) (toolBtnX + toolBtnStep * 4), toolBtnY,
				(short) 11, false, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
  		buttonList.add(btnRule);
  		
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.chat_normal, toolBtnWidth, toolBtnHeight);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.chat_press, toolBtnWidth, toolBtnHeight);
		btnChat = new GameButton(toolBtnX, toolBtnY, (short) 12, false, playCardNormalBitmap, playCardPressedBitmap,
				playCardPressedBitmap);
  		buttonList.add(btnChat);

		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.tuoguan_normal, toolBtnWidth, toolBtnHeight);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.tuoguan_press, toolBtnWidth, toolBtnHeight);
		btnTuoguan = new GameButton((short) (toolBtnX + toolBtnStep), toolBtnY,
				(short) 13, false, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
  		buttonList.add(btnTuoguan);

		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.setting_normal, toolBtnWidth, toolBtnHeight);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.setting_press, toolBtnWidth, toolBtnHeight);
		btnSetting = new GameButton((short) (toolBtnX + toolBtnStep * 2), toolBtnY,
				(short) 14, false, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
  		buttonList.add(btnSetting);
  		
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.back_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.back_press, sizeU, sizeV);
		// Back uses its own x (xY) but shares yX with the begin and continue buttons.
		btnBack = new GameButton(xY, yX, (short) 15, false,
				playCardNormalBitmap, playCardPressedBitmap,
				playCardNormalBitmap);
  		buttonList.add(btnBack);

		// The record button is the only tool button decoded with a separate disable image
		// (zhanji_disable), which it receives as its third bitmap.
		playCardDisabledBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.zhanji_disable, toolBtnWidth, toolBtnHeight);
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.zhanji_normal, toolBtnWidth, toolBtnHeight);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.zhanji_press, toolBtnWidth, toolBtnHeight);
		btnRecord = new GameButton(
				(short) (toolBtnX + toolBtnStep * 3), toolBtnY, (short) 16,
				false, playCardNormalBitmap, playCardPressedBitmap,
				playCardDisabledBitmap);
  		buttonList.add(btnRecord);
  		
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.chanpass_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res, R.drawable.chanpass_press,
				sizeU, sizeV);
		// ChanPass, quxiao and bujiao2 reuse column 1, while chan, fanchan, dianji and jiaofen
		// reuse column 2. All of them overlap the bid and play buttons already placed in those
		// columns.
		btnChanPass = new GameButton(
				(short) (xR + gapT + buttonWidth), yS,
				(short) 17, true, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
  		buttonList.add(btnChanPass);
  		
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.chan_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res, R.drawable.chan_press,
				sizeU, sizeV);
		btnChan = new GameButton(
				(short) (xR + (gapT + buttonWidth) * 2), yS,
				(short) 18, true, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
  		buttonList.add(btnChan);

		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.fanchan_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res, R.drawable.fanchan_press,
				sizeU, sizeV);
		btnFanChan = new GameButton(
				(short) (xR + (gapT + buttonWidth) * 2), yS,
				(short) 19, true, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
  		buttonList.add(btnFanChan);

		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.dianji_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res, R.drawable.dianji_press,
				sizeU, sizeV);
		btnDianji = new GameButton(
				(short) (xR + (gapT + buttonWidth) * 2), yS,
				(short) 20, true, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
 		buttonList.add(btnDianji);
 		
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.quxiao_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res, R.drawable.quxiao_press,
				sizeU, sizeV);
		btnQuxiao = new GameButton(
				(short) (xR + gapT + buttonWidth), yS,
				(short) 21, true, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
 		buttonList.add(btnQuxiao);
 		
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.jiaofen_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res, R.drawable.jiaofen_press,
				sizeU, sizeV);
		btnJiaofen = new GameButton(
				(short) (xR + (gapT + buttonWidth) * 2), yS,
				(short) 22, true, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
 		buttonList.add(btnJiaofen);
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.bujiao_normal, sizeU, sizeV);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.bujiao_press, sizeU, sizeV);
		btnBujiao2 = new GameButton(
				(short) (xR + gapT + buttonWidth), yS,
				(short) 23, true, playCardNormalBitmap,
				playCardPressedBitmap, playCardPressedBitmap);
 		buttonList.add(btnBujiao2);
 		
		playCardNormalBitmap = BitmapLoader.decodeScaled(res,
				R.drawable.pack_normal, toolBtnWidth, toolBtnHeight);
		playCardPressedBitmap = BitmapLoader.decodeScaled(res, R.drawable.pack_press,
				toolBtnWidth, toolBtnHeight);
		// The button ids run from 1 to 23 in creation order, but pack is given id 34.
		btnPack = new GameButton((short) (toolBtnX + toolBtnStep * 5), toolBtnY, (short) 34, false,
				playCardNormalBitmap, playCardPressedBitmap, playCardPressedBitmap);
  		buttonList.add(btnPack);
  		
  		
  		// Only begin, back and the six tool buttons are made visible here; every play-row button
  		// is left in its constructed state.
  		this.buttonsVisible=true;
		btnBegin.setVisible(true);
		btnBack.setVisible(true);
		btnChat.setVisible(true);
		btnTuoguan.setVisible(true);
		btnSetting.setVisible(true);
		btnRecord.setVisible(true);
		btnRule.setVisible(true);
		btnPack.setVisible(true);

		// Rule starts in state 0 and record in state 2.
		btnRule.setState((byte) 0);
		btnRecord.setState((byte) 2);
  		
		AppLog.log("initButtons222");
		// The dice faces are loaded only for this game type, so the dice bitmaps of any other type
		// stay null.
		if(GameConfig.gameType==GameType.GAMEWULAIDDZ){
			initDiceSprites();
		}
	}

	/**
	 * 重置一局的牌桌状态
	 */
	public final void reset(){
		// If any step below throws, the rest of the reset is skipped and only a log line records
		// it, so ready is left true. Score, multiplier, extraScore, scoreArray, hintPlays and the
		// sprite objects are never touched here and carry over into the next hand.
		try{
			
			this.ready = true;
			this.trickList.clear();
		
			this.historyList.clear();
			this.historyCount=0;
			
			this.cyberixCard=null;
			this.lastTrickB=null;

			this.flagBY = false;
			this.stateBW = 0;
			this.timerSeconds = 15;
			this.stateCa=0;
			this.tableState=0;
			this.leftLowCardsWarned=false;
			this.rightLowCardsWarned=false;
			this.selfLowCardsWarned=false;
			this.leftPassMarkShown=false;
			this.rightPassMarkShown=false;
			this.leftBombMarkShown=false;
			this.rightBombMarkShown=false;
			this.leftRocketMarkShown = false;
			this.rightRocketMarkShown = false;
			this.leftDizhaMarkShown = false;
			this.rightDizhaMarkShown = false;
			this.leftTianzhaMarkShown = false;
			this.rightTianzhaMarkShown=false;
			this.leftNoBidMarkShown=false;
			this.leftBidOneMarkShown=false;
			this.leftBidTwoMarkShown=false;
			this.rightNoBidMarkShown=false;
			this.rightBidOneMarkShown=false;
			this.rightBidTwoMarkShown=false;
			this.flagDm=false;
			this.flagDn=false;
			this.flagDx=false;
			this.flagDz=false;
			this.flagDA=false;
			this.counterDB=0;
			this.diceMultiple=0;
			this.leftJiaofenMarkShown=false;
			this.rightJiaofenMarkShown=false;
			this.flagDF=false;
			this.flagDq=false;
			this.startTime=0;
			this.tag = null;
			this.jadeTaskText=null;
			this.recordList.clear();
			
			
			this.highestBid = 0;
			this.bidButtonsShown = false;
			
			this.canPlay=false;
			this.flagBd=false;
			this.flagBe=false;

			this.handMultiple=0;
			this.multiplierBg=1;
			
			this.leftOutCards.clear();
			this.rightOutCards.clear();
			this.ownOutCards.clear();
			// New zeroed arrays are assigned here rather than clearing the old ones in place.
			this.countTable = new int[3][20];
			this.countTableB = new int[3][20];
			this.myTurn=false;
			this.playButtonsShown=false;

			this.firstPassDone=false;
			
			this.flagDG=false;

			this.lastPlayCount=0;
			this.lastPlayType=0;
			this.lastPlayCountCopy=0;
			this.ownLeadStarted=false;
			this.cardBuffer = new int[41];
			this.cardBuffer2 = new int[21];
			this.rankCounts = new int[4];
			this.settledInCoins=0;
			this.doublingSeen=false;
			this.roomBaseCoins=0;
			this.hasBottomTask=false;
			this.bottomTaskMultiple=1;
			this.pigeonTaskMultiple=0;
			this.taskInfoReady=false;
			this.jadeTaskReady=false;
			this.finalScores = new long[3];
			this.patternCount=0;
			this.patterns = new int[10][25];
			this.flagBS=false;
			this.flagBU=false;
			this.flagBV=false;
			// This sprite is dropped each hand, while the other sprites built in loadBitmaps are
			// kept.
			this.spriteCC = null;
			this.taskTipShown=false;
			this.bottomTaskMultipleCopy=1;
			this.bottomTaskCode=0;
			this.stateCc=0;
			this.finished=false;
			this.playing=false;
			this.phase=0;
			
			this.flagAj=false;
			this.hasRun = false;
			
			this.leftSkipNextPassMark=false;
			this.rightSkipNextPassMark=false;	
			
			this.flagAB=false;
			this.flagAM=false;
			this.flagAH=false;
			this.flagAI=false;
			this.flagAE=false;
			this.flagAF=false;
			this.flagAJ=false;
			this.flagAG=false;
			this.flagAK=false;
			this.flagAL=false;
			this.flagQ=false;

			this.lastCard=-1;
			this.cardIndex=0;			
			// seatDone has three entries, one per seat, and all are cleared for the new hand.
			for(byte i=0;i<3;i++){
				seatDone[i]=false;
			}
			// readySprites is filled by initShowTime during construction, so the loop finds three
			// sprites to hide.
			if(readySprites!=null)
				for(byte i=0;i<3;i++){
					readySprites[i].visible=false;
				}
			// Only the per-round fields of each Player are cleared; the objects themselves
			// are kept.
			for(byte i=0;i<3;i++){
				this.playerStates[i].roundFlag=false;
				this.playerStates[i].roundCount=0;
				this.playerStates[i].roundValue=0;
				this.playerStates[i].role = 0;
			}
			// Cleared before the bitmap cache reset, so a failure in that call leaves ready false.
			this.ready = false;

			// The counters and jade task fields after this call are cleared only if the cache
			// reset returns normally.
			BitmapCache.getInstance().reset();
			
			this.counterDQ=0;
			this.jadeTaskCount=0;
			this.jadeLevel=0;
			jadeTaskTitle=null;
			
		}
		catch(Exception e){
			AppLog.log("Exception in reinit");
		}
	}
	
	/**
	 * 追加一条记录
	 * @param cards
	 */
	public final void recordA(int cards){
		if(recordList!=null)
			recordList.add(Integer.valueOf(cards));
	}
	
	/**
	 * Each sprite is created only while its field is null, so its position and size are fixed by
	 * the first call. The raw bitmaps at the end are reloaded on every call.
	 */
	private void loadBitmaps(CardConfig config){
		if(backgroundSprite==null){
			backgroundSprite = new Sprite((short)0,(short)0,R.drawable.gamebg);
			backgroundSprite.width = config.screenWidth;
			backgroundSprite.height = config.screenHeight;
		}
		if (dfSprite == null) {
			// The x and y both come from baseScoreX, with y set to twice the x.
			dfSprite = new Sprite((short) config.baseScoreX,
					(short) (config.baseScoreX * 2), R.drawable.df);
			dfSprite.width = config.baseScoreWidth;
			dfSprite.height = config.baseScoreHeight;
		}
		
		if (cfBlSprite == null) {
			cfBlSprite = new Sprite(config.multiplierX, config.multiplierY,
					R.drawable.cfbl);
			cfBlSprite.width = config.multiplierWidth;
			cfBlSprite.height = config.multiplierHeight;
		}
		
		// Sits below the cfbl sprite, offset by four thirds of the multiplier height. Because the
		// multiply happens before the integer divide, multiplierY=40 with height 30 gives 40 +
		// 120/3 = 80, and height 31 gives 40 + 124/3 = 81.
		if (szBlSprite == null) {
			szBlSprite = new Sprite(config.multiplierX, (short) (config.multiplierY + config.multiplierHeight
					* 4 / 3), R.drawable.szbl);
			szBlSprite.width = config.multiplierWidth;
			szBlSprite.height = config.multiplierHeight;
		}
		
		// The six dice sprites share one position, to the right of the multiplier box and one and
		// a half box heights down. With multiplierX=10, width=60, iconSpacing=30, multiplierY=40
		// and height 30, that gives x = 10+60+10 = 80 and y = 40+45 = 85.
		if(diceSprites[0]==null){
			diceSprites[0] = new Sprite((short)(config.multiplierX+config.multiplierWidth+config.iconSpacing/3),(short)(config.multiplierY+config.multiplierHeight*3/2),R.drawable.dice_1);
			diceSprites[0].width = config.diceWidth;
			diceSprites[0].height = config.diceHeight;
		}
		
		if(diceSprites[1]==null){
			diceSprites[1] = new Sprite((short)(config.multiplierX+config.multiplierWidth+config.iconSpacing/3),(short)(config.multiplierY+config.multiplierHeight*3/2),R.drawable.dice_2);
			diceSprites[1].width = config.diceWidth;
			diceSprites[1].height = config.diceHeight;
		}
	
		if(diceSprites[2]==null){
			diceSprites[2] = new Sprite((short)(config.multiplierX+config.multiplierWidth+config.iconSpacing/3),(short)(config.multiplierY+config.multiplierHeight*3/2),R.drawable.dice_3);
			diceSprites[2].width = config.diceWidth;
			diceSprites[2].height = config.diceHeight;
		}
	
		if(diceSprites[3]==null){
			diceSprites[3] = new Sprite((short)(config.multiplierX+config.multiplierWidth+config.iconSpacing/3),(short)(config.multiplierY+config.multiplierHeight*3/2),R.drawable.dice_4);
			diceSprites[3].width = config.diceWidth;
			diceSprites[3].height = config.diceHeight;
		}
	
		if(diceSprites[4]==null){
			diceSprites[4] = new Sprite((short)(config.multiplierX+config.multiplierWidth+config.iconSpacing/3),(short)(config.multiplierY+config.multiplierHeight*3/2),R.drawable.dice_5);
			diceSprites[4].width = config.diceWidth;
			diceSprites[4].height = config.diceHeight;
		}
		
		if(diceSprites[5]==null){
			diceSprites[5] = new Sprite((short)(config.multiplierX+config.multiplierWidth+config.iconSpacing/3),(short)(config.multiplierY+config.multiplierHeight*3/2),R.drawable.dice_6);
			diceSprites[5].width = config.diceWidth;
			diceSprites[5].height = config.diceHeight;
		}
		
		// fcBkSprite and fcBkSprite2 are separate objects with the same image, position and size,
		// shifted left from frameX by half of iconSpacing.
		if(fcBkSprite==null){
			fcBkSprite = new Sprite((short)(config.frameX-config.iconSpacing/2), config.frameY,R.drawable.fc_bk);
			fcBkSprite.width = config.frameWidth;
			fcBkSprite.height = config.frameHeight;
		}
		if(fcBkSprite2==null){
			fcBkSprite2 = new Sprite((short)(config.frameX-config.iconSpacing/2), config.frameY,R.drawable.fc_bk);
			fcBkSprite2.width = config.frameWidth;
			fcBkSprite2.height = config.frameHeight;
		}

		if(infoBgSprite==null){
			infoBgSprite = new Sprite((short)0,(short)0,R.drawable.info_bg);
			infoBgSprite.width = config.infoWidth;
			infoBgSprite.height = config.infoHeight;
		}
		
		// Shares infoHeight with infoBgSprite but takes its width from cyberixInfoWidth.
		if(cyberixInfoBgSprite==null){
			cyberixInfoBgSprite = new Sprite((short)0,(short)0,R.drawable.laiziinfo_bg);
			cyberixInfoBgSprite.width = config.cyberixInfoWidth;
			cyberixInfoBgSprite.height = config.infoHeight;
		}

		if(backSprite==null){
			backSprite = new Sprite(config.cardBackX,config.cardBackY,R.drawable.back);
			backSprite.width = config.cardWidth;
			backSprite.height = config.cardHeight;
		}
		if(frontSprite==null){
			frontSprite = new Sprite((short)0,(short)0,R.drawable.front);
			frontSprite.width = config.cardWidth;
			frontSprite.height = config.cardHeight;
		}
		if(selectBgSprite==null){
			selectBgSprite = new Sprite(config.selectX,config.selectY,R.drawable.selectbg);
			selectBgSprite.width = config.selectWidth;
			selectBgSprite.height = config.selectHeight;
		}
		if(headBkSprite==null){
			headBkSprite = new Sprite((short)0,(short)0,R.drawable.headbk);
			headBkSprite.width = config.headWidth;
			headBkSprite.height = config.headHeight;
		}
		if(betSprite==null){
			betSprite = new Sprite(config.baseScoreX,config.betY,R.drawable.bet);
			betSprite.width = config.baseScoreWidth;
			betSprite.height = config.baseScoreHeight;
		}

		
		if(deskNickSprite==null){
			deskNickSprite = new Sprite(config.nickX,config.nickY,R.drawable.deskui_nick);
			deskNickSprite.width = config.nickWidth;
			deskNickSprite.height = config.nickHeight;
		}
		
		if(coinSprite==null){
			coinSprite = new Sprite(config.coinX,config.coinY,R.drawable.coin2);
			coinSprite.width = config.coinWidth;
			coinSprite.height = config.coinHeight;
		}
		// The portraits sit inside the head frame, reduced by scaled margins and then truncated by
		// the cast. With headWidth 80 and scaleX 1.5, the width is 80 - 15 = 65.
		if(womenSprite==null){
			womenSprite = new Sprite((short)0,(short)0,R.drawable.women);
			womenSprite.width = (short)(config.headWidth-10*GameConfig.scaleX);
			womenSprite.height = (short)(config.headHeight-12*GameConfig.scaleY);
		}
		if(menSprite==null){
			menSprite = new Sprite((short)0,(short)0,R.drawable.men);
			menSprite.width = (short)(config.headWidth-10*GameConfig.scaleX);
			menSprite.height = (short)(config.headHeight-12*GameConfig.scaleY);
		}
		if(dizhuSprite==null){
			dizhuSprite = new Sprite((short)0,(short)0,R.drawable.deskui_dizhu);
			dizhuSprite.width = config.roleWidth;
			dizhuSprite.height = config.roleHeight;
		}
		if(farmerSprite==null){
			farmerSprite = new Sprite((short)0,(short)0,R.drawable.deskui_farmer);
			farmerSprite.width = config.roleWidth;
			farmerSprite.height = config.roleHeight;
		}

		if(infoBgSprite2==null){
			infoBgSprite2 = new Sprite((short)0,(short)0,R.drawable.infobg);

			infoBgSprite2.width = config.infoPanelWidth;
			infoBgSprite2.height = config.infoPanelHeight;
		}
		
		if(infoNicknameSprite==null){
			infoNicknameSprite = new Sprite((short)0,(short)0,R.drawable.info_nickname);
			infoNicknameSprite.width = config.nickWidth;
			infoNicknameSprite.height = config.nickHeight;
		}
		if(infoLevelSprite==null){
			infoLevelSprite = new Sprite((short)0,(short)0,R.drawable.info_level);
			infoLevelSprite.width = config.nickWidth;
			infoLevelSprite.height = config.nickHeight;
		}
		if(infoJinbiSprite==null){
			infoJinbiSprite = new Sprite((short)0,(short)0,R.drawable.info_jinbi);
			infoJinbiSprite.width = config.nickWidth;
			infoJinbiSprite.height = config.nickHeight;
		}
		// All three tip sprites share tipWidth; feifa uses invalidTipHeight, while meipai and must
		// both use noCardTipHeight.
		if(feifaSprite==null){
			feifaSprite = new Sprite((short)0,(short)0,R.drawable.deskui_feifa);
			feifaSprite.width = config.tipWidth;
			feifaSprite.height = config.invalidTipHeight;
		}
		
		if(meipaiSprite==null){
			meipaiSprite = new Sprite((short)0,(short)0,R.drawable.deskui_meipai);
			meipaiSprite.width = config.tipWidth;
			meipaiSprite.height = config.noCardTipHeight;
		}
		

		if(mustSprite==null){
			mustSprite = new Sprite((short)0,(short)0,R.drawable.must);
			mustSprite.width = config.tipWidth;
			mustSprite.height = config.noCardTipHeight;
		}
		
		// This replaces the array on every call, so all three null checks below find empty slots
		// and create the sprites again.
		warningSprites = new Sprite[3];
		if(warningSprites[0]==null){
			warningSprites[0] = new Sprite((short)0,(short)0,R.drawable.baojin_01);
			warningSprites[0].width = config.warningWidth;
			warningSprites[0].height = config.warningHeight;
		}
		if(warningSprites[1]==null){
			warningSprites[1] = new Sprite((short)0,(short)0,R.drawable.baojin_02);
			warningSprites[1].width = config.warningWidth;
			warningSprites[1].height = config.warningHeight;
		}
		if(warningSprites[2]==null){
			warningSprites[2] = new Sprite((short)0,(short)0,R.drawable.baojin_03);
			warningSprites[2].width = config.warningWidth;
			warningSprites[2].height = config.warningHeight;
		}
		
		// Unlike the portraits, the width margin of 8 is not scaled, and the height is two fifths
		// of the head height. A headHeight of 80 gives 160/5 = 32.
		if(disconnectedSprite==null){
			disconnectedSprite = new Sprite((short)0,(short)0,R.drawable.deskui_disconnected);
			disconnectedSprite.width=(short)(config.headWidth-8);
			disconnectedSprite.height=(short)(config.headHeight*2/5);
		}
		AppLog.log("initBitmap2");		
		// These loads skip the null checks the sprites use, so a second call replaces every
		// bitmap.
		frontBitmap = BitmapLoader.load(this.resources,R.drawable.front);
		bkingBitmap17 = BitmapLoader.load(this.resources,R.drawable.bking_17);
		bkingBitmap16 = BitmapLoader.load(this.resources,R.drawable.bking_16);
		zhongBitmap = BitmapLoader.load(this.resources,R.drawable.zhong);
		fBitmap = BitmapLoader.load(this.resources,R.drawable.f);
		mBitmap = BitmapLoader.load(this.resources,R.drawable.m);
		hBitmap = BitmapLoader.load(this.resources,R.drawable.h);
		bBitmap = BitmapLoader.load(this.resources,R.drawable.b);
		// cyberixKuangBitmap is loaded for every game type except GAMEDDZ; otherwise it stays null.
		if(GameConfig.gameType!=GameType.GAMEDDZ){
			cyberixKuangBitmap = BitmapLoader.load(this.resources,R.drawable.laizikuang);
		}
	}
	
	/** Added for the desk: bomb / rocket animation pending, bottom-task badge and caption, landlord seat,
	 * in background (messages become notifications), drawing stopped. */
	public boolean autoPlay, cancelable;
	public Sprite tipSprite;
	public String taskRuleText;
	public byte landlordSeatIndex;
	public boolean inBackground, drawSuspended;
	/** The play-type chooser (several ways to play the selected cards) is open. */
	public boolean typeChooserShown;
	/** WULAI dice roll (doubleTipIndex 1..6) running / done; bottom card backs shown; seats that doubled;
	 * numbers of the title bar and of the own seat. */
	public boolean doubleTipShown, rollFinished, showCardBacks, leftDoubled, rightDoubled;
	public int doubleTipIndex, ownNumber, titleNumber;
	/** Game desk (GameDesk) state: menu and its buttons, button rows shown, waiting texts, trusteeship, chat
	 * bubble, record popup, marks cleared at a new bid / turn, money read from the player info. */
	public boolean menuOpen, chatClicked, packClicked, recordClicked, ruleClicked, settingClicked, tuoguanClicked;
	public boolean startButtonsShown, continueButtonsShown, doubleButtonsShown, callButtonsShown, ruleShown;
	public boolean waitingEnter, waitingRestart, readySent, trusteeship, handVisible, hasCyberix;
	public boolean chatShown, recordShown, recordPending, scoreAnimating, roundPlayed;
	public boolean autoStart, autoStartPending, leftPlayerPressed, rightPlayerPressed;
	public boolean selfBidShown, selfPassShown, selfNoPlayShown, selfPlayShown, leftPlayShown, rightPlayShown;
	public boolean selfBombShown, leftAbandoned, rightAbandoned;
	public byte trusteeCount, timeoutCount, turnCount;
	public long menuOpenTime, continueTime, chatTime, gameEndTime, settleTime, autoStartTime;
	public long ownMoney, tableMoney;
	public long[] startMoney = new long[3];
	public String chatText;
	/**
	 * cardValues gets 21 entries in the constructor; cardTable is never assigned in this class and
	 * stays null.
	 */
	public int[] cardValues;
	/**
	 * Three bid slots, one per seat; reset does not clear them.
	 */
	public int [] bidScores = new int[3];
	public int [] cardTable;
	/**
	 * Cleared by reset, one entry per seat.
	 */
	public boolean[] seatDone = new boolean[3];
}
