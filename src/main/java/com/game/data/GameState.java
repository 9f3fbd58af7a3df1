/*
 * Holds the shared state of one match table: plain fields for score, phase, turn, card slots,
 * counters and history, plus the drawing and input components the desk uses. The constructor takes
 * a Context whose resources give layout sizes; it hands those resources to the bitmap cache first,
 * then builds the components in an order where later ones receive earlier ones. Most fields are
 * public and read or written directly; GameMessageHandler, for one, reaches menu and scorePopup
 * through here.
 */
package com.game.data;

import android.content.Context;
import android.content.res.Resources;

import com.lantafen.Card;
import com.lantafen.CardAnimator;
import com.game.info.SessionInfo;
import com.drateria.util.GameConfig;
import com.game.graphics.ActionButtons;
import com.game.graphics.AlarmDrawer;
import com.game.graphics.BackgroundDrawer;
import com.game.graphics.BitmapCache;
import com.game.graphics.BottomScorePanel;
import com.game.graphics.CallScoreButtons;
import com.game.graphics.CountdownManager;
import com.game.graphics.CountdownView;
import com.game.graphics.RocketEffect;
import com.game.graphics.ScorePopup;
import com.game.graphics.Sprite;
import com.game.landlord.TypeInfo;
import com.game.player.OtherPlayerView;
import com.game.player.OwnPlayerView;

import java.util.ArrayList;
import java.util.List;

import net.cyberix.pk.doudizhu.R;

public final class GameState {
    public boolean isReady = false;
    public String playerName = "";
    public int score = 0;
    public boolean isDealing = false;
    public boolean isOver = false;
    public boolean isAuto = false;
    public String errorMessage = null;
    public int multiplier = 0;
    public int[][] cardCounts = new int[10][25];
    public int turnIndex = 0;
    public int[] scores = new int[20];
    short[] cardsBuffer = new short[16];
    public byte selectedCard = -1;
    public byte phase = 0;
    /**
     * Filled with 20 fresh Card objects by initSlots during construction, so indexes 0 to 19 hold
     * a card from the start.
     */
    public Card[] cardSlots = new Card[20];
    public int slotIndex = 0;
    /**
     * Only the array is created; its nine StringBuffer elements start out null.
     */
    public StringBuffer[] texts = new StringBuffer[9];
    public long[] timestamps = new long[3];
    public List history = new ArrayList();

    public SessionInfo[] sessionInfos;
    public boolean isInitialized = false;

    public BackgroundDrawer backgroundDrawer;
    public ActionButtons tipDrawer;
    public CallScoreButtons callScoreDrawer;
    public OwnPlayerView touchHandler;
    public BottomScorePanel cardCallScore;
    public CountdownManager menu;
    public OtherPlayerView leftPlayerView;
    public OtherPlayerView rightPlayerView;
    public TypeInfo lastPlayInfo;
    public CardAnimator animator;
    public RocketEffect resultDrawer;
    public ChatBubbleView dealing;
    public CountdownView cardRenderer;
    public TabbedHeaderView bottomCards;
    public AlarmDrawer alarmDrawer;
    public Context context;
    public ScorePopup scorePopup;

    public int tipLeft;
    public int tipTop;
    public Sprite defaultSprite;
    public Sprite feifaSprite;
    public Sprite meipaiSprite;
    private Resources resources;

    public GameState(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
        // The cache gets the Resources before any component is built, because constructors such as
        // CallScoreButtons load their bitmaps through it at once.
        BitmapCache.getInstance();
        BitmapCache.setResources(this.context.getResources());
        this.backgroundDrawer = new BackgroundDrawer(this.context);
        // Without this the background Sprite keeps imageId 0, and Sprite.draw then draws nothing.
        this.backgroundDrawer.setBackgroundImage();
        this.cardCallScore = new BottomScorePanel(this.context);
        this.touchHandler = new OwnPlayerView(this.context, this);
        // These three sizes are used as raw dimension values, not multiplied by GameConfig factors
        // as the tip sizes below are; both opponent views share the player1 top value.
        int player1Left = (int)this.resources.getDimension(R.dimen.match_card_back_player1_left);
        int player2Left = (int)this.resources.getDimension(R.dimen.match_card_back_player2_left);
        int playerTop = (int)this.resources.getDimension(R.dimen.match_card_back_player1_top);
        this.leftPlayerView = new OtherPlayerView(player1Left, playerTop, this.context, 1);
        this.rightPlayerView = new OtherPlayerView(player2Left, playerTop, this.context, 2);
        this.callScoreDrawer = new CallScoreButtons(this.context);
        this.tipDrawer = new ActionButtons(this.context);
        this.cardRenderer = new CountdownView(this.context);
        if(this.lastPlayInfo == null) {
            this.lastPlayInfo = new TypeInfo();
        }

        if(this.animator == null) {
            this.animator = new CardAnimator(this.context);
        }

        this.initSlots();
        this.bottomCards = new TabbedHeaderView(this.context);
        this.menu = new CountdownManager(this.context);
        // ChatBubbleView receives touchHandler and both opponent views, so it must be built after
        // them; moved earlier it would get nulls.
        this.dealing = new ChatBubbleView(this.context, this.touchHandler, this.leftPlayerView, this.rightPlayerView);
        this.alarmDrawer = new AlarmDrawer(this.context);
        this.resultDrawer = new RocketEffect(this.context);
        Resources tipResources = this.context.getResources();
        // Width and left scale by touchStartX, height and top by touchStartY; for example a
        // 40-unit tip_width with touchStartX 1.5 gives tipWidth 60.
        int tipWidth = ((int)(tipResources.getDimension(R.dimen.tip_width) * GameConfig.touchStartX));
        int tipHeight = ((int)(tipResources.getDimension(R.dimen.tip_height) * GameConfig.touchStartY));
        this.tipLeft = ((int)(tipResources.getDimension(R.dimen.tip_left) * GameConfig.touchStartX));
        this.tipTop = ((int)(tipResources.getDimension(R.dimen.tip_top) * GameConfig.touchStartY));
        if(this.defaultSprite == null) {
            this.defaultSprite = new Sprite(0, 0, 0);
        }

        if(this.feifaSprite == null) {
            // Both tip sprites get the same scaled size and sit at 0,0, with tipLeft and tipTop
            // kept apart; the short casts wrap any size above 32767.
            this.feifaSprite = new Sprite(0, 0, R.drawable.deskui_feifa);
            this.feifaSprite.width = ((short)tipWidth);
            this.feifaSprite.height = ((short)tipHeight);
        }

        if(this.meipaiSprite == null) {
            this.meipaiSprite = new Sprite(0, 0, R.drawable.deskui_meipai);
            this.meipaiSprite.width = ((short)tipWidth);
            this.meipaiSprite.height = ((short)tipHeight);
        }
    }

    /**
     * Fills every one of the 20 cardSlots with a new Card.
     */
    private void initSlots() {
        int i = 0;
        while(i < 20) {
            this.cardSlots[i] = new Card();
            ++i;
        }
    }
}
