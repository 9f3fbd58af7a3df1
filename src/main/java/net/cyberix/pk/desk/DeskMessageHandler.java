/*
 * Turns server packets for a three-seat card table into changes on a shared DeskInfo, plus timer
 * settings on a Countdown, hand updates on a CardRow and calls to a GameEventSink. Each handler
 * reads valueA, valueB, target and data bytes from a Packet. It maps server seats to local seats
 * with BitmapLoader.toSeatIndex against playerStates[0].serverSeat: local seat 0 is this player,
 * seat 1 pairs with the left* fields and seat 2 with the right* fields. A round runs in order.
 * onRoundStart deals the cards, the bidding overload and handleBottomCards assign the landlord,
 * and handlePlayTurn passes each play to handleCardPlay, which appends multiplier records to
 * cardBuffer. handleSettlement later reads those records back into the text buffers. Branches
 * differ by GameConfig.gameType, and the two instance handlers that call the listener need
 * setCallback to have been called first.
 */
package net.cyberix.pk.desk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import net.cyberix.pk.doudizhu.DeskInfo;
import net.cyberix.pk.doudizhu.GameEventSink;
import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.manager.ItemManager;
import net.cyberix.pk.manager.TipManager;
import net.cyberix.pk.model.DebugLog;
import net.cyberix.pk.render.Card;
import net.cyberix.pk.render.CardConfig;
import net.cyberix.pk.render.CardRow;
import com.game.graphics.Sprite;
import net.cyberix.pk.render.OutCardPainter;
import net.cyberix.pk.render.Packet;
import net.cyberix.pk.render.CountdownAnimation;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.Countdown;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.GameType;
import net.cyberix.pk.util.BitmapLoader;

/**
 * Holds per-instance state for the two instance handlers: the listener, the Context and a
 * CardConfig used to place task sprites. All other handlers are static and take every object they
 * change as a parameter.
 */
public final class DeskMessageHandler {
    /**
     * Listener used for the round reset and for the user-state calls in handleCallLandlord.
     * setCallback sets it and release clears it, so those handlers need it set before they run.
     */
    DeskMessageListener callback;
	Context context;
    /**
     * Built once from the Context in the constructor. It supplies the task sprite base position,
     * offsets and card spacing used when a bidding notice creates tipSprite.
     */
    private CardConfig helper;
    
    public DeskMessageHandler(Context paramContext){
        this.context = paramContext;
        this.helper = new CardConfig(this.context);
    }	
	
	//按任务编号查找翡翠任务在列表中的下标，找不到返回 -1
	private static  int findJadeTaskIndex(long paramLong){
		for(int i = 0; i < GameConfig.jadeTaskLists.size(); i++)
		      if (paramLong == ((DebugLog)GameConfig.jadeTaskLists.get(i)).taskId) 
		    	  return i;
		return -1;
	}	
	//开局消息
	public final void onRoundStart(Packet msg , DeskInfo deskInfo){
		// Used first as the index of the history loop, then reset and reused as the index over the
		// 17 hand codes.
		int historyCount = 0;
		if (GameConfig.gameType == GameType.GAMEDDZ || GameConfig.gameType == GameType.GAMELAIZIDDZ){
		    // data[80] is a signed byte. A value of 128 or more therefore reads as negative, and
		    // the history loop below then records nothing.
		    deskInfo.historyCount = msg.data[80];
		}else if(GameConfig.gameType == GameType.GAMEWULAIDDZ){
			// Fixed at 5 for this type, so the loop below records four computed entries (indices 0
			// to 3) before the one fixed entry.
			deskInfo.historyCount = 5;
		}
		
		Card localCard1 = new Card();
		localCard1.setCode(msg.valueA);
		// The low nibble gives the suit, and the second byte minus 3 gives the value. For code
		// 0x0E02 that is suit 2 and value 14 - 3 = 11. Bottom cards and settlement cards are
		// decoded the same way.
		localCard1.setColorAndValue(msg.valueA & 0xF, (msg.valueA >> 8 & 0xFF) - 3);
		deskInfo.cyberixCard = localCard1;	
		Card localCard2 = new Card();
		localCard2.setCode(msg.valueB);
		localCard2.setColorAndValue(msg.valueB & 0xF, (msg.valueB >> 8 & 0xFF) - 3);
		deskInfo.lastTrickB = localCard2;
		
		
		if (GameConfig.gameType == GameType.GAMEDDZ|| GameConfig.gameType == GameType.GAMELAIZIDDZ ){
			
            // Each history entry is an int at 84 + 4 * index. With historyCount 3 the reads are at
            // 84, 88 and 92, just past the count byte at 80.
            while (historyCount < deskInfo.historyCount){
               	deskInfo.recordA(BitmapLoader.readInt(msg.data, 4 * historyCount + 84));
               	historyCount += 1;
             }
              
            
        }else if(GameConfig.gameType == GameType.GAMEWULAIDDZ){

        	// Records one entry per index from 0 to historyCount - 2. With historyCount 5 the
        	// indices are 0 to 3, and the exponents run 3, 2, 1, 0.
        	while (historyCount < deskInfo.historyCount - 1) {
        		// Moves valueA's second byte up by eight more bits. For valueA 0x0503 this gives
        		// 0x0500 * 256 = 0x050000, and each power is added to that.
        		int baseCode = (msg.valueA & 0xFF00) * 256;
        		int exponent = 3 - historyCount;
        		// 底数 2 连续平方 exponent 次
        		int power = 2;
        		// Squaring 2 repeatedly gives 2, 4, 16, 256 for 0, 1, 2, 3 squarings. Index 0
        		// therefore records baseCode + 256, and index 3 records baseCode + 2.
        		for (int j = 0; j < exponent; j++){
        			power *= power;
        		}
        		AppLog.log("zp...BitmapLoader..getMi..." + power);
        		
        		deskInfo.recordA(baseCode + power);
        		
        		historyCount += 1;
               }
        	
        	// Appended after the computed entries, so it is the last history entry for this game
        	// type.
        	deskInfo.recordA(4608);
        	
        	// handleCardPlay uses startTime in this game type as the upper bound for doubling and
        	// quadrupling, and as the value set outright for play type 0xe.
        	deskInfo.startTime = BitmapLoader.readInt(msg.data, 100);      	
        }
        
        ArrayList<Integer> cardList = new ArrayList<Integer>();
        historyCount = 0;
        
        // The hand arrives as 17 ints at offsets 0, 4, … 64. They go into historyList, and
        // playerStates[0].cardCount is not set here.
        while (historyCount < 17){          	
            cardList.add(Integer.valueOf(BitmapLoader.readInt(msg.data, 4 * historyCount + 0)));
            historyCount += 1;
        }      
        deskInfo.historyList = cardList;
        deskInfo.playerStates[1].cardCount = 17;
        deskInfo.playerStates[2].cardCount = 17;		
		// handleSettlement scales each displayed score by multiplier in the GAMEWULAIDDZ type. It
		// shows the wealth-multiple line only when both score and multiplier are non-zero.
		if (deskInfo.score != 0L){
			deskInfo.multiplier = deskInfo.extraScore;
		}else{
			deskInfo.multiplier = 1L;
		}		
		
		// Runs after all DeskInfo fields for the round are written. With no listener set, the call
		// throws NullPointerException once those fields have already changed.
		callback.resetRound();
	}
    
    //叫地主消息
    public final void onRoundStart(Packet msg, DeskInfo deskInfo, CardRow cardRow, Countdown countdown, GameEventSink effectsSink){
    	
    	// Handles bidding, landlord and re-deal notices. In the DDZ and CYBERIX types, the low byte
    	// of valueB selects the notice: 0 is a bid by the seat in the low three bits of msg.target,
    	// 1 names the landlord with the bottom cards, and 2 restarts bidding at the seat given.
    	if (GameConfig.gameType == GameType.GAMEDDZ || GameConfig.gameType == GameType.GAMELAIZIDDZ){

            // Only the low three bits of target carry the server seat in this notice. In play-turn
            // notices four bits are used.
            byte seatIndex = (byte)(msg.target & 0x7);
            AppLog.log("ls1----seatIndex =" + seatIndex);
            // The bid value is cast to a signed byte. Values of 128 or more become negative, fail
            // the callState > 0 test below and take the no-bid path.
            byte callState = (byte)(msg.valueA & 0xFF);
            byte seatIndicator = (byte)(msg.valueB & 0xFF);
            
            // highestBid only ever grows here, so it holds the highest bid so far. A re-deal notice
            // (indicator 2) never raises it.
            if (seatIndicator != 2 && deskInfo.highestBid < callState){
                   deskInfo.highestBid = callState;
            }
            if (seatIndicator == 0){
                // Local seat of the bidder. It indexes playerStates to fetch the soundBase that
                // the setScore codes below are built on.
                int actualSeat = BitmapLoader.toSeatIndex(seatIndex , deskInfo.playerStates[0].serverSeat);

                int voiceBase = deskInfo.playerStates[actualSeat].soundBase;
                // Only bids 1 and 2 call setScore and set marks. A bid of 3 or more passes this
                // test but matches neither value, so nothing is shown for it. Seat 0's own bid
                // calls no setScore here.
                if (callState > 0){
                	if(actualSeat == 1 || actualSeat == 2)
                	{
	                     if (callState == 1){
	                            voiceBase += 2;
	                            effectsSink.setScore((short) voiceBase);
	                     }else if (callState == 2){
	                            voiceBase += 4;
	                            effectsSink.setScore((short) voiceBase);
	                     }
                	}
                    // Marks are kept only for seats 1 and 2, one flag per bid value. The local
                    // seat's bid sets no mark.
                    switch (actualSeat){
                        case 1:
                               if (callState == 1){
                                      deskInfo.leftBidOneMarkShown = true;
                               }else if (callState == 2){
                                      deskInfo.leftBidTwoMarkShown = true;
                               }
                               break;
                        case 2:
                               if (callState == 1){
                                      deskInfo.rightBidOneMarkShown = true;
                               }else if (callState == 2){
                                      deskInfo.rightBidTwoMarkShown = true;
                               }                               
                               break;
                    }

                }else{
                    // A no-bid by seat 1 sets only its mark. Seat 2 also calls setScore with the
                    // unadjusted soundBase. A no-bid by seat 0 changes nothing here.
                    switch (actualSeat){
                        case 1:
                               deskInfo.leftNoBidMarkShown = true;
                               break;
                        case 2:
                        	  effectsSink.setScore((short) voiceBase);
                        	  deskInfo.rightNoBidMarkShown = true;
                               break;
                    }

                }
                // Picks the seat that acts next: 0 → 2, 1 → 0 and 2 → 1. After seat 1 bids, seat 0
                // gets the timer and the bid buttons below.
                actualSeat = (actualSeat + 2) % 3;

                switch (actualSeat){
                       case 0:
                              // countdown.seat holds the local seat plus one. handlePlayTurn
                              // relies on this when it checks for 2 or 3 before stopping the timer
                              // on a pass. The local seat uses timerSeconds and event 20, while
                              // the other seats use 18 and event 40.
                              deskInfo.showTimeSprite.selected = true;
                              countdown.seat = 0x01;
                              countdown.warnLimit = deskInfo.timerSeconds;
                              countdown.event = 20;
                              countdown.start();
                              deskInfo.playing = true;
                              // The message is shown only while inBackground is set. The countdown
                              // and buttons are set up in both cases.
                              if (deskInfo.inBackground){
                            	  effectsSink.showMessage("轮到您操作了...");

                              }
                              // Buttons reflect the current highest bid. Bid 1 sets btnOne to
                              // state 2, bid 2 sets btnOne and btnTwo. A highestBid of 3 or more
                              // matches no case, so bidButtonsShown stays as it was and the buttons are not
                              // touched.
                              switch(deskInfo.highestBid){
                              
                                     case 0:
                                            deskInfo.bidButtonsShown = true;
                                            deskInfo.btnOne.setState((byte)0);
                                            deskInfo.btnTwo.setState((byte)0);
                                            deskInfo.btnThree.setState((byte)0);
                                            deskInfo.btnBujiao.setState((byte)0);
                                          
                                            break;
                                     case 1:
                                     	   deskInfo.bidButtonsShown = true;
                                            deskInfo.btnOne.setState((byte)2);
                                            deskInfo.btnTwo.setState((byte)0);
                                            deskInfo.btnThree.setState((byte)0);
                                            deskInfo.btnBujiao.setState((byte)0);
                                          
                                            break;
                                     case 2:
                                     	   deskInfo.bidButtonsShown = true;
                                            deskInfo.btnOne.setState((byte)2);
                                            deskInfo.btnTwo.setState((byte)2);
                                            deskInfo.btnThree.setState((byte)0);
                                            deskInfo.btnBujiao.setState((byte)0);
                                          
                                            break;  
                              }
                              break;
                       case 1:
                              // Seats 1 and 2 get a fixed warning limit of 18 and event 40. The
                              // bid buttons are left alone because only the local seat bids
                              // through them.
                              deskInfo.showTimeSprite.selected = true;
                              countdown.seat = 0x02;
                              countdown.warnLimit = 18;
                              countdown.event = 40;
                              countdown.start();
                              deskInfo.playing = true;
                              break;
                       case 2:
                              deskInfo.showTimeSprite.selected = true;
                              countdown.seat = 0x03;
                              countdown.warnLimit = 18;
                              countdown.event = 40;
                              countdown.start();
                              deskInfo.playing = true;
                              break;
                }
        
            }else if (1 == seatIndicator){
                  // The landlord is decided, so any running bid timer is stopped and its event
                  // cleared before the bottom cards are handled.
                  if (deskInfo.playing){
                        countdown.stop();
                        deskInfo.playing = false;
                        countdown.event = 0;
                  }
                  if (deskInfo.bidButtonsShown){
                        deskInfo.bidButtonsShown = false;
                  }
                  // Local seat of the landlord. It decides whether the three bottom cards enter
                  // the local hand and which seat gets 20 cards and role 1.
                  byte seatId = BitmapLoader.toSeatIndex(seatIndex , deskInfo.playerStates[0].serverSeat);
                  // Both multipliers restart at 1 here. The bottom-task multiple is applied to
                  // handMultiple afterwards, and handleCardPlay later multiplies it again.
                  deskInfo.multiplierBg = 1;
                  deskInfo.handMultiple = 1;
                  byte offset = 0;
                  // Three bottom cards are read as ints at offsets 0, 4 and 8. Every one goes into
                  // trickList, but only a seat-0 landlord adds them to cardRow.
                  while (3 > offset){
                        int cardCode = BitmapLoader.readInt(msg.data, offset * 4 + 0);
                        Card tmpCard = new Card();
                        tmpCard.setCode(cardCode);
                        tmpCard.setColorAndValue(cardCode & 0xF, (cardCode >> 8 & 0xFF) - 3);
                        AppLog.log("tmpCard.setColorAndValue = " + tmpCard.getCode() +"tmpCard.setColorAndValue =   "+ tmpCard.getSuit());
                        if (seatId == 0){
                        	cardRow.addCard(tmpCard);
                        }
                        deskInfo.trickList.add(tmpCard);
                        offset = (byte)(offset + 1);
                  }
                  // Sorting has to come before layoutCards so that positions are assigned in
                  // sorted order after the new cards join the hand.
                  cardRow.sortCards(cardRow.getCards());
                  cardRow.layoutCards();
                  // data[16] is the bottom-task code, and 0 means no task. Any non-zero value sets
                  // hasBottomTask, even a code that matches no case below, and such a code leaves
                  // the multiple fields as they were.
                  if (msg.data[16] != 0){
                    deskInfo.hasBottomTask = true;
                    if (deskInfo.historyCount == 0){
                      // Task table for historyCount 0: code 1 gives ×2, codes 2 and 3 give ×4,
                      // codes 4 and 5 give ×8, and code 9 gives ×1 with task code 0 and no sprite.
                      // tipSprite is built only when it is null, so a sprite already present keeps
                      // its image and place.
                      switch (msg.data[16]){
                      	case 0x01:
                      	 deskInfo.bottomTaskMultiple = 2;
                         if (deskInfo.tipSprite == null){
                                deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_5);
                                deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX);
                                deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                         }
                         deskInfo.bottomTaskMultipleCopy = 2;
                         deskInfo.bottomTaskCode = 1;
                         break;
                        case 0x02:
                              deskInfo.bottomTaskMultiple = 4;
                              if (deskInfo.tipSprite == null){
                                     deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_1);
                                     deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX);
                                     deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                     deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                     deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                              }
                              deskInfo.bottomTaskMultipleCopy = 4;
                              deskInfo.bottomTaskCode = 2;
                              break;
                        case 0x03:
                              deskInfo.bottomTaskMultiple = 4;
                              if (deskInfo.tipSprite == null){
                                     deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_2);
                                     deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX);
                                     deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                     deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                     deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                              }
                              deskInfo.bottomTaskMultipleCopy = 4;
                              deskInfo.bottomTaskCode = 3;
                              break;
                        case 0x04:
                              deskInfo.bottomTaskMultiple = 8;
                              if (deskInfo.tipSprite == null){
                                     deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_3);
                                     deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX);
                                     deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                     deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                     deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                              }
                              deskInfo.bottomTaskMultipleCopy = 8;
                              deskInfo.bottomTaskCode = 4;
                              break;
                        case 0x05:
                              deskInfo.bottomTaskMultiple = 8;
                              if (deskInfo.tipSprite == null){
                                     deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_4);
                                     deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX);
                                     deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                     deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                     deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                              }
                              deskInfo.bottomTaskMultipleCopy = 8;
                              deskInfo.bottomTaskCode = 5;
                              break;
                        case 0x09:
                        	 deskInfo.bottomTaskMultiple = 1;
                             deskInfo.bottomTaskMultipleCopy = 1;
                             deskInfo.bottomTaskCode = 0;
                             break;
                      }
                      
                    }else{
                      // Task table for historyCount above 0: codes 1 and 2 give ×4, code 3 gives
                      // ×6, code 4 gives ×8 and code 5 gives ×2. The same codes pick different
                      // drawables here, and the sprite sits 2 * cardSpacing further left than in
                      // the historyCount 0 table.
                      switch (msg.data[16]){
                      case 0x01:

                            deskInfo.bottomTaskMultiple = 4;
                            if (deskInfo.tipSprite == null){
                                   deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_1);
                                   deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX - 2 * helper.cardSpacing);
                                   deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                   deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                   deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                            }
                            deskInfo.bottomTaskMultipleCopy = 4;
                            deskInfo.bottomTaskCode = 1;
                            break;
                      case 0x02:
                            deskInfo.bottomTaskMultiple = 4;
                            if (deskInfo.tipSprite == null){
                                   deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_2);
                                   deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX - 2 * helper.cardSpacing);
                                   deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                   deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                   deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                            }
                            deskInfo.bottomTaskMultipleCopy = 4;
                            deskInfo.bottomTaskCode = 2;
                            break;
                      case 0x03:
                            deskInfo.bottomTaskMultiple = 6;
                            if (deskInfo.tipSprite == null){
                                   deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_3);
                                   deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX - 2 * helper.cardSpacing);
                                   deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                   deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                   deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                            }
                            deskInfo.bottomTaskMultipleCopy = 6;
                            deskInfo.bottomTaskCode = 3;
                            break;
                      case 0x04:
                            deskInfo.bottomTaskMultiple = 8;
                            if (deskInfo.tipSprite == null){
                                   
                                   deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_4);
                                   deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX - 2 * helper.cardSpacing);
                                   deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                   deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                   deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                            }
                            deskInfo.bottomTaskMultipleCopy = 8;
                            deskInfo.bottomTaskCode = 4;
                            break;
                      case 0x05:
                            deskInfo.bottomTaskMultiple = 2;
                            if (deskInfo.tipSprite == null){
                                   deskInfo.tipSprite = new Sprite((short)0, (short)0, R.drawable.deskui_dptask_5);
                                   deskInfo.tipSprite.x = (short)(helper.taskBaseX + helper.taskOffsetX - 2 * helper.cardSpacing);
                                   deskInfo.tipSprite.y = (short)(helper.taskBaseY + helper.taskOffsetY);
                                   deskInfo.tipSprite.offsetX = helper.taskSpriteOffsetX;
                                   deskInfo.tipSprite.offsetY = helper.taskSpriteOffsetY;
                            }
                            deskInfo.bottomTaskMultipleCopy = 2;
                            deskInfo.bottomTaskCode = 5;
                            break;
                      case 0x09:
                             deskInfo.bottomTaskMultiple = 1;
                             deskInfo.bottomTaskMultipleCopy = 1;
                             deskInfo.bottomTaskCode = 0;
                             break;
                      }
                   }
                   // handMultiple was reset to 1 just before the three cards were read, so after this
                   // line it equals bottomTaskMultiple. A zero task byte leaves it at 1.
                   deskInfo.handMultiple = deskInfo.handMultiple * deskInfo.bottomTaskMultiple;
                   // taskTipShown follows hasBottomTask's test: true whenever data[16] is
                   // non-zero, false otherwise.
                   deskInfo.taskTipShown = true;
                }else{
                   deskInfo.taskTipShown = false;
                }

             // The landlord gets role 1 and the switch below gives the other two seats role 2.
             // handleSettlement's landlord lines and handlePlayTurn's 30-second warning both read
             // these roles.
             deskInfo.playerStates[seatId].role = 1;
             deskInfo.stateCa = 3;
             deskInfo.landlordSeatIndex = seatId;
                
                // Read as a byte here. The + 6 below is added in short arithmetic, so values near
                // the byte limit do not wrap.
                byte voiceBase = deskInfo.playerStates[seatId].soundBase;

                
                switch (seatId){
                       case 0:
                              // Seventeen dealt cards plus the three bottom cards gives 20. The
                              // local hand already holds those cards from the addCard loop above.
                              deskInfo.playerStates[0].cardCount = 20;
                              for (int i=0; i<cardRow.getCount();i++) 
                            	  AppLog.log("ls2---ownCard.getCards().get(i).getCard_value()/256)%256 = " + ((Card) cardRow.getCards().get(i)).getCode()/256 % 256);
                              deskInfo.playerStates[1].role = 2;
                              deskInfo.playerStates[2].role = 2;                                     
                              
                              effectsSink.setScore((short)(voiceBase + 6));
                              
                              break;
                       case 1:                            
                            // The seat-1 landlord calls setScore and then sets
                            // leftSkipNextPassMark. The next pass by seat 1 then clears that flag
                            // in handlePlayTurn instead of showing a pass mark.
                            effectsSink.setScore((short)(voiceBase + 6));  
                            deskInfo.playerStates[1].cardCount = 20;                                           	
                            deskInfo.playerStates[0].role = 2;
                            deskInfo.playerStates[2].role = 2;
                            // leftSkipNextPassMark (and rightSkipNextPassMark for seat 2) is consumed by that seat's first pass
                            // in handlePlayTurn, which then skips setting leftPassMarkShown or rightPassMarkShown.
                            deskInfo.leftSkipNextPassMark  = true;        	                            	
                            break;
                       case 2:
                              deskInfo.playerStates[2].cardCount = 20;
                              deskInfo.playerStates[0].role = 2;
                              deskInfo.playerStates[1].role = 2;
                              deskInfo.rightSkipNextPassMark  = true;                   
                              
                              break;
                }
                

            }else if (2 == seatIndicator){
                   // Bidding restarts at the seat given. Only the local seat gets the bid buttons,
                   // and all four are reset to state 0 whatever highestBid holds.
                   switch (BitmapLoader.toSeatIndex(seatIndex, deskInfo.playerStates[0].serverSeat)){
                          case 0:
   	                           deskInfo.showTimeSprite.selected = true;
   	                           countdown.seat = 0x01;
   	                           countdown.warnLimit = deskInfo.timerSeconds;
   	                           countdown.event = 20;
   	                           countdown.start();
   	                           deskInfo.playing = true;
   	                           deskInfo.bidButtonsShown = true;
                               deskInfo.btnOne.setState((byte)0);
                               deskInfo.btnTwo.setState((byte)0);
                               deskInfo.btnThree.setState((byte)0);
                               deskInfo.btnBujiao.setState((byte)0);
                              break;
                          case 1:
                              deskInfo.showTimeSprite.selected = true;
                              countdown.seat = 0x02;
                              countdown.warnLimit = 18;
                              countdown.event = 40;
                              countdown.start();
                              deskInfo.playing = true;
                              break;
                          case 2:
                              deskInfo.showTimeSprite.selected = true;
                              countdown.seat = 0x03;
                              countdown.warnLimit = 18;
                              countdown.event = 40;
                              countdown.start();
                              deskInfo.playing = true;
                              break;
                   }
            }
            
        }else if(GameConfig.gameType == GameType.GAMEWULAIDDZ){

            //地主地爆
            if ((msg.valueA & 0xFF) > 0){
            	
	            	// In this game type a positive low byte in valueA marks a claim by the seat in
	            	// target. highestBid jumps straight to 3, and handMultiple restarts at 1.
	            	byte seatId = BitmapLoader.toSeatIndex((byte)(msg.target & 0x7), deskInfo.playerStates[0].serverSeat);
	                
	                deskInfo.handMultiple = 1;
	                deskInfo.highestBid = 3;
	            		 
	                // Only seats 1 and 2 get a mark and a setScore call at soundBase + 51. A claim
	                // by seat 0 only updates highestBid and handMultiple.
	                if (seatId == 1){
	
	                   byte voiceBase = deskInfo.playerStates[1].soundBase;
	                   deskInfo.leftJiaofenMarkShown = true;
	                   
	                   effectsSink.setScore((short)(voiceBase + 51));
	                }else if (seatId == 2){
	
	                   byte voiceBase = deskInfo.playerStates[2].soundBase;
	                   deskInfo.rightJiaofenMarkShown = true;
		               effectsSink.setScore((short)(voiceBase + 51));
	                }
	                
	                byte order = deskInfo.playerStates[0].order;
                
            }
            
            // A positive low byte in valueB names the seat that acts next. Its low three bits go
            // through toSeatIndex. Both tests can hold in one notice, so a claim and a next seat
            // can arrive together.
            if ((msg.valueB & 0xFF) > 0){

                byte localSeat = BitmapLoader.toSeatIndex((byte)(msg.valueB & 0xFF & 0x7), deskInfo.playerStates[0].serverSeat);
                switch (localSeat){
                    case 0:

                           // The local seat gets the bid buttons, but their button states are not
                           // reset here, unlike in the other game types.
                           deskInfo.bidButtonsShown = true;
                           deskInfo.showTimeSprite.selected = true;
                           countdown.seat = 0x01;
                           // With timerSeconds 2 the warning starts at 2, otherwise at 12.
                           if (deskInfo.timerSeconds == 2){
                        	   countdown.warnLimit = 2;
                           }else{
                        	   countdown.warnLimit = 0xC;
                           }
                           countdown.event = 20;
                           countdown.start();
                           deskInfo.playing = true;
                           break;
                    case 1:
                           deskInfo.showTimeSprite.selected = true;
                           countdown.seat = 0x02;
                           // Seats 1 and 2 warn at 10 in this game type, while the DDZ bidding
                           // paths use 18.
                           countdown.warnLimit = 10;
                           countdown.event = 40;
                           countdown.start();
                           deskInfo.playing = true;
                           break;
                    case 2:
                           deskInfo.showTimeSprite.selected = true;
                           countdown.seat = 0x03;
                           countdown.warnLimit = 10;
                           countdown.event = 40;
                           countdown.start();
                           deskInfo.playing = true;
                           break;
                }              
                  
            }  


        }    	
	}
    
    //叫分状态消息
    public final void handleCallLandlord(Packet msg , DeskInfo deskInfo){
    	// Forwards a bid-state notice to the listener as a state code and the raw server seat from
    	// target, not the local seat. Action types map 0 → 0, 1 → 1, 2 → 3 and 3 → 2. Any other
    	// valueB value is ignored. The listener must be set.
    	byte callActionType = (byte)msg.valueB;
        byte turnSeat = (byte) msg.target;
        
        AppLog.log("----ls DealMsg16 seat = " + (int)turnSeat + " player0.serverseat: " + (int)deskInfo.playerStates[0].serverSeat + "  valueb : " + (int)callActionType);
        if (callActionType == 0){
            // Only action type 0 carries a payload: an int at data offset 0 stored as scale before
            // the listener is told.
            deskInfo.scale = BitmapLoader.readInt(msg.data, 0);
            callback.onUserState((byte)0, turnSeat);
        }else if (callActionType == 1){
            // target is cast to a signed byte first, so only values below 15 after that cast reach
            // the listener for action 1.
            if (turnSeat < 15)
            	callback.onUserState((byte)1, turnSeat);
        }else if (callActionType == 2){
        	callback.onUserState((byte)3, turnSeat);
        }else if (callActionType == 3){
          callback.onUserState((byte)2, turnSeat);
        }
    }	

    
    //出牌轮转消息
    public static void handlePlayTurn(Packet msg , DeskInfo deskInfo , Countdown countdown , GameEventSink effectsSink , CardRow cardRow){
       AppLog.log("zp....dealMsg6...seat.." + msg.target + "..A.." + msg.valueA + "..B.." + msg.valueB);
       // Local seat of the player who just acted. Four bits of target are used here, and the same
       // mapping is repeated in handleCardPlay.
       byte actualSeat = BitmapLoader.toSeatIndex((byte)(msg.target & 0xF), deskInfo.playerStates[0].serverSeat);
       // min holds valueA's low byte. It is compared with playerStates[0].serverSeat further down
       // to decide whether the local player acts next.
       byte min = (byte)(msg.valueA & 0xFF);
       // numberB 1 marks a new lead. All three shown-card lists are cleared, and a timer starts
       // for the acting seat before the play or pass is handled.
       byte numberB = (byte)(msg.valueB & 0xFF);
        switch (numberB){
              case 1:
               
                    if (deskInfo.ownOutCards.size() > 0){
                    	deskInfo.ownOutCards.clear();
                    }
                    if (deskInfo.leftOutCards.size() > 0){
                           deskInfo.leftOutCards.clear();
                    }
                    if (deskInfo.rightOutCards.size() > 0){
                   	 		deskInfo.rightOutCards.clear();
                    }
                    if (actualSeat == 0){

                           deskInfo.showTimeSprite.selected = true;
                           countdown.seat = 0x01;                           
                           // A timerSeconds of 15 is raised to a warning limit of 18 (0x12). Any
                           // other timerSeconds is used as is.
                           if (deskInfo.timerSeconds == 15){
                        	   countdown.warnLimit = 0x12;
                           }else{
                        	   countdown.warnLimit = deskInfo.timerSeconds;
                           }
                           countdown.event = 30;
                           countdown.start();
                           deskInfo.playing = true;
                    }

                    if (actualSeat == 1){
                    
                           deskInfo.showTimeSprite.selected = true;
                           countdown.seat = 0x02;
                           countdown.warnLimit = 20;
                           countdown.event = 40;
                           countdown.start();
                           deskInfo.playing = true;
                    }
                    if (actualSeat == 2){
                   

                           deskInfo.showTimeSprite.selected = true;
                           countdown.seat = 0x03;
                           countdown.warnLimit = 20;
                           countdown.event = 40;
                           countdown.start();
                           deskInfo.playing = true;
                    }
                    break;
              default:
                    break;
              
        }
        // data[1] is the number of cards played. A positive count is a play: the running timer
        // stops and handleCardPlay handles the cards. Zero or a negative byte takes the pass path.
        if (msg.data[1] > 0){
               if (deskInfo.playing){
                    countdown.stop();
                    deskInfo.playing = false;
                    countdown.event = 0;
               }
               handleCardPlay(msg , deskInfo , effectsSink , cardRow,countdown);
        }else{
               //passAction
               int voiceSeat = deskInfo.playerStates[actualSeat].soundBase;
               
               // The first pass of the round sets firstPassDone without calling setScore. After that,
               // passes by seats 1 and 2 call setScore with soundBase + 8 or + 10, each with even
               // odds.
               if (!deskInfo.firstPassDone){
                   deskInfo.firstPassDone = true;
              }else if (actualSeat == 1 || actualSeat == 2){
                     // A new Random for each pass. nextInt(2) returns 0 or 1, which picks between
                     // the two setScore codes.
                     Random rand = new Random();
                     int randNum = rand.nextInt(2);
                     if (randNum == 0){                     
                    	 voiceSeat = voiceSeat + 8;
                    	 effectsSink.setScore((short) voiceSeat);
                     }else{                   
                    	 voiceSeat = voiceSeat + 10;
                    	 effectsSink.setScore((short) voiceSeat);
                     }
              }


               // A pass by seat 1 or 2 clears that seat's shown cards. It stops the timer only if
               // the timer belongs to that seat, since countdown.seat is seat + 1. A pass by seat
               // 0 only clears flagDA.
               switch(actualSeat){
                   case 0:
                          deskInfo.flagDA = false;
                          break;
                   case 1:              	  
                          deskInfo.leftOutCards.clear();
                          if (deskInfo.playing && countdown.seat == 2){
                                 countdown.stop();
                                 deskInfo.playing = false;
                                 countdown.event = 0;
                          }
                           if (deskInfo.leftSkipNextPassMark){
                                 deskInfo.leftSkipNextPassMark  = false;
                           }else{
                                 deskInfo.leftPassMarkShown = true;
                           }                    
                          break;
                   case 2:
                          deskInfo.rightOutCards.clear();
                          if (deskInfo.playing && countdown.seat == 3){
                                 countdown.stop();
                                 deskInfo.playing = false;
                                 countdown.event = 0;
                          }
                           if (deskInfo.rightSkipNextPassMark){
                                 deskInfo.rightSkipNextPassMark  = false;
                           }else{
                                 deskInfo.rightPassMarkShown = true;
                           }  
                          break;
             }
              // Assigns the array reference, so countTableB and countTable name the same array
              // from here on. The zeroing on the next line is seen through both names.
              deskInfo.countTableB = deskInfo.countTable;
              // Slot 19 of each seat's row holds that seat's last play count. handleCardPlay sets
              // it, and a pass resets it to 0.
              deskInfo.countTable[actualSeat][19] = 0;
       }
       // When it is this player's turn the countdown warns at 30 (0x1E) if they hold role 1 and
       // stateCc is 1, and otherwise at timerSeconds.
       if (min == deskInfo.playerStates[0].serverSeat){
            
    	   // Shown only while inBackground is set. The turn setup below runs either way.
    	   if (deskInfo.inBackground){
    		   effectsSink.showMessage("轮到您操作了...");
    	   }
             
              // myTurn, canPlay and playButtonsShown become true together here. handleCardPlay
              // clears canPlay again after the local seat plays.
              deskInfo.myTurn = true;
            
              deskInfo.showTimeSprite.selected = true;
              
              countdown.seat = 0x01;
              if (deskInfo.playerStates[0].role == 1 && deskInfo.stateCc == 1){
            	  countdown.warnLimit = 0x1E;
              }else{
            	  countdown.warnLimit = deskInfo.timerSeconds;
              }
              countdown.event = 30;
              countdown.start();
              deskInfo.playing = true;
              // Play buttons replace the bid buttons. Pass and prompt are made visible here and
              // may be hidden again a few lines below on a new lead.
              deskInfo.playButtonsShown = true;
              deskInfo.bidButtonsShown = false;
              deskInfo.canPlay = true;
              deskInfo.btnPass.setVisible(true);
              deskInfo.btnPrompt.setVisible(true);
              // At the start of the local turn the player's previous shown cards are cleared.
              if (deskInfo.ownOutCards.size() > 0){
            	  deskInfo.ownOutCards.clear();
              }
              
              // rightOutCards is cleared only when both side displays hold cards.
              if (deskInfo.rightOutCards.size() > 0 && deskInfo.leftOutCards.size() > 0){
            	  deskInfo.rightOutCards.clear();
              }
              // On a new lead the pass and prompt buttons are disabled again right after being
              // enabled above, and lastPlayType returns to 0.
              if (numberB == 1){
            	  deskInfo.lastPlayType = 0;
            	  deskInfo.ownLeadStarted = true;
            	  deskInfo.btnPass.setVisible(false);
                  deskInfo.btnPrompt.setVisible(false);
              }
              
              // The hint counters restart at each local turn, and hintsReady goes false.
              // handleCardPlay also sets hintsReady false after a local play.
              deskInfo.counterBt = 0;
              deskInfo.hintsReady = false;
              deskInfo.counterBw = 0;
       }else{
              deskInfo.playButtonsShown = false;
              deskInfo.myTurn = false;
              // Uses the low three bits of min. Only local seats 1 and 2 have cases, so any other
              // result starts no timer while playButtonsShown and myTurn stay false.
              switch (BitmapLoader.toSeatIndex((byte)(min & 0xFF & 0x7), deskInfo.playerStates[0].serverSeat)){
                     case 1:

                            deskInfo.showTimeSprite.selected = true;
                            countdown.seat = 0x02;
                            if (deskInfo.playerStates[1].role == 1 && deskInfo.stateCc == 1){
                          	  countdown.warnLimit = 0x1E;
                            }else{
                          	  countdown.warnLimit = 18;
                            }
                            countdown.event = 40;
                            countdown.start();
                            deskInfo.playing = true;
                           break;
                     case 2:
                            deskInfo.showTimeSprite.selected = true;
                            countdown.seat = 0x03;           
                            if (deskInfo.playerStates[2].role == 1 && deskInfo.stateCc == 1){
                          	  countdown.warnLimit = 0x1E;
                            }else{
                          	  countdown.warnLimit = 18;
                            }
                            countdown.event = 40;
                            countdown.start();
                            deskInfo.playing = true;
                           break;
              }
       }
    }
   
    ///出牌操作
    private static void handleCardPlay(Packet msg, DeskInfo deskInfo, GameEventSink effectsSink, CardRow cardRow,Countdown countdown) {
        
        // Applies one play. It makes setScore calls by play type (data[2]) and count (data[1]),
        // updates the multiplier and records types above 9 in cardBuffer, and clears shown cards.
        // It then decodes up to 22 cards from 4-byte groups starting at data[4], updates the hand
        // and the card counts, and handles the finish and low-card effects. handlePlayTurn calls
        // it only after stopping the timer.
        byte seatIndex = BitmapLoader.toSeatIndex((byte)(msg.target & 0xF), deskInfo.playerStates[0].serverSeat);

        byte voiceBase = deskInfo.playerStates[seatIndex].soundBase;
        
        AppLog.log("zp..dealMsg6...getChupai...cardStyle..." + msg.data[2]);
        
        // Types 1 and 2 call setScore with the fixed code 42, with no seat-based code. Both can be
        // followed by the type 8/9 and above-9 checks further down, which do not match them.
        if (msg.data[2] == 1 || msg.data[2] == 2){           
        	effectsSink.setScore((short) 42);
        }
         
        if (msg.data[2] == 3){
             effectsSink.setScore((short)(voiceBase + 12));
             
             effectsSink.setScore((short) 45);
        	} 
        
        else if (msg.data[2] == 4){
             effectsSink.setScore((short)(voiceBase + 14));
             effectsSink.setScore((short) 43);
        	}
        
        else if (msg.data[2] > 4 && msg.data[2] < 8){
             if (msg.data[1] > 5){
                  effectsSink.setScore((short)(voiceBase + 22));
                  
                  effectsSink.setScore((short) 48);
              }else{
                     switch(msg.data[2]){
                     case 5:
                          effectsSink.setScore((short)(voiceBase + 16));
                          break;
                     case 6:
                          effectsSink.setScore((short)(voiceBase + 18));
                          break;
                     case 7:
                          effectsSink.setScore((short)(voiceBase + 20));
                          break;
                     }

                  effectsSink.setScore((short) 44);
              }
        	} 
		
        // Types 8 and 9 share soundBase + 24 and code 46. This check is separate from the chain
        // above, so it runs after it.
        if (msg.data[2] == 0x8 || msg.data[2] == 0x9){

             
             effectsSink.setScore((short)(voiceBase + 24));
             effectsSink.setScore((short) 46);             
        }
        
        // In this game type the effects for types 0xa to 0xe are handled here: 0xa and 0xb set the
        // bomb marks, 0xc the dizha marks, 0xd the rocket marks with cancelable, and 0xe the
        // tianzha marks. The multiplier changes for these types come in the block below.
        if (GameConfig.gameType == GameType.GAMEWULAIDDZ) {
            if (msg.data[2] == 0xa || msg.data[2] == 0xb) {
                effectsSink.setScore((short)(voiceBase + 26));
                effectsSink.setScore((short) 47); 
                deskInfo.autoPlay = true;
                if (seatIndex == 1){
                    deskInfo.leftBombMarkShown = true;
                }else if (seatIndex == 2){
                   deskInfo.rightBombMarkShown = true;
                }                
            }else if (msg.data[2] == 0xc){

                effectsSink.setScore((short)(voiceBase + 26));
                effectsSink.setScore((short) 47); 
                deskInfo.autoPlay = true;
                if (seatIndex == 1){
                	
                    deskInfo.leftDizhaMarkShown = true;
                
                }else if (seatIndex == 2){
                   
                   deskInfo.rightDizhaMarkShown = true;
                }
            }else if (msg.data[2] == 0xd){

                effectsSink.setScore((short)(voiceBase + 28));
                effectsSink.setScore((short) 49); 
                deskInfo.cancelable = true;
                if (seatIndex == 1){
                    deskInfo.leftRocketMarkShown = true;
                }else if (seatIndex == 2){
                   deskInfo.rightRocketMarkShown = true;
                }
            }else if (msg.data[2] == 0xe){

                effectsSink.setScore((short)(voiceBase + 26));
                effectsSink.setScore((short) 47); 
                deskInfo.autoPlay = true;

                if (seatIndex == 1){

                    deskInfo.leftTianzhaMarkShown = true;
                }else if (seatIndex == 2){

                   deskInfo.rightTianzhaMarkShown = true;
                }
            }
        }
        
        // Types above 9 are recorded for the settlement text, and the labels there read 0xa 软炸,
        // 0xb 硬炸 or 炸弹, 0xc 火箭, or 地炸 in the GAMEWULAIDDZ type, 0xd 火箭 and 0xe 天炸. In the other
        // game types 0xb and 0xc multiply handMultiple by 4 when historyCount > 0 and by 2 otherwise,
        // which matches those labels.
        if (msg.data[2] > 9){
           if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
               // cardBuffer[0] holds the number of slots used, and each record takes two slots:
               // type, then byte 5. From an empty buffer this writes slots 1 and 2 and sets [0] to
               // 2, and the next record goes to slots 3 and 4. handleSettlement walks these pairs.
               deskInfo.cardBuffer[deskInfo.cardBuffer[0] + 1] = msg.data[2];
               deskInfo.cardBuffer[deskInfo.cardBuffer[0] + 2] = msg.data[5];
               deskInfo.cardBuffer[0] = deskInfo.cardBuffer[0] + 2;
            // In the other game types this switch also makes the setScore calls and sets the marks
            // for 0xa to 0xc. Types 0xd and 0xe are recorded in cardBuffer but change nothing else
            // here.
            switch (msg.data[2]){
              case 0xa:

                     effectsSink.setScore((short)(voiceBase + 26));
                     effectsSink.setScore((short) 47); 
                     deskInfo.autoPlay = true;
                   
                     if (seatIndex == 1){
                         deskInfo.leftBombMarkShown = true;
                     }else if (seatIndex == 2){
                        deskInfo.rightBombMarkShown = true;
                     }              
                     // Type 0xa doubles handMultiple whatever historyCount is. Types 0xb and 0xc
                     // below depend on historyCount.
                     deskInfo.handMultiple = deskInfo.handMultiple * 2;                   
                     break;
              case 0xb:
            	  effectsSink.setScore((short)(voiceBase + 26));
                     effectsSink.setScore((short) 47); 
                     deskInfo.autoPlay = true;
                   
                     if (seatIndex == 1){
                         deskInfo.leftBombMarkShown = true;
                     }else if (seatIndex == 2){
                        deskInfo.rightBombMarkShown = true;
                     }              
                     if (deskInfo.historyCount > 0){
                    	 deskInfo.handMultiple = deskInfo.handMultiple * 4;
                     }else{
                    	 deskInfo.handMultiple = deskInfo.handMultiple * 2;
                     }                       
                     break;
             case 0xc:
                   if (deskInfo.historyCount > 0){
                         deskInfo.handMultiple = deskInfo.handMultiple * 4;
                   }else{
                         deskInfo.handMultiple = deskInfo.handMultiple * 2;
                   }
                   effectsSink.setScore((short)(voiceBase + 28));
                   effectsSink.setScore((short) 49); 
                   deskInfo.cancelable = true;
                   if (seatIndex == 1){
                      deskInfo.leftRocketMarkShown = true;
                   }else if (seatIndex == 2){
                      deskInfo.rightRocketMarkShown = true;
                   }
                   break;
            }	
           }else{
        	   
        	   deskInfo.cardBuffer[deskInfo.cardBuffer[0] + 1] = msg.data[2];
               // For this game type the stored value is the high nibble of byte 4 when byte 5
               // matches the value byte of cyberixCard, or when the type is 0xc. Otherwise it is
               // byte 5 as in the other game types.
               if (msg.data[5] == (deskInfo.cyberixCard.getCode() / 256) %256 || msg.data[2] == 0xc){
                   // data[4] / 16 is the high nibble for bytes 0 to 0x7F. That nibble replaces
                   // byte 5 as the stored value.
                   deskInfo.cardBuffer[deskInfo.cardBuffer[0] + 2] = msg.data[4] / 16;
               }else{
                   deskInfo.cardBuffer[deskInfo.cardBuffer[0] + 2] = msg.data[5];
               }
            // Advances the used-slot count by one record, as in the branch above, so settlement
            // sees the same pair layout for both game types.
            deskInfo.cardBuffer[0] = deskInfo.cardBuffer[0] + 2;
            switch (msg.data[2]){
              case 0xa:

                  // Doubling (0xa) or quadrupling (0xb, 0xd) only happens while handMultiple is still
                  // below startTime, and the result itself is not capped. With handMultiple 8 and
                  // startTime 16, a 0xb makes 32, and a later 0xa leaves it at 32.
                  if (deskInfo.handMultiple < deskInfo.startTime){
                      deskInfo.handMultiple = deskInfo.handMultiple * 2;
                  }              
                  break;
              case 0xb:
              case 0xd:
            	  if (deskInfo.handMultiple < deskInfo.startTime){
                      deskInfo.handMultiple = deskInfo.handMultiple * 4;
                  }  
            	  
                break;
              case 0xc:
            	  // Type 0xc multiplies by 64 whatever the current value, with no startTime check.
            	  // Type 0xe below sets handMultiple to startTime outright instead of multiplying.
            	  deskInfo.handMultiple = 64 * deskInfo.handMultiple;

                break;
              case 0xe:
            	  deskInfo.handMultiple = (int)deskInfo.startTime;

                break;
            }	
           }
        }
        
        // A new play clears the shown cards of the playing seat and of the seat before it in turn
        // order. Seat 0 clears ownOutCards, seat 1 clears leftOutCards and ownOutCards, and seat 2 clears rightOutCards
        // and leftOutCards.
        if (seatIndex == 0 && deskInfo.ownOutCards.size() > 0){
        	deskInfo.ownOutCards.clear();
        }
        if (seatIndex == 1){
            if (deskInfo.leftOutCards.size() > 0){
                   deskInfo.leftOutCards.clear();
            }                      
            if (deskInfo.ownOutCards.size() > 0){
             deskInfo.ownOutCards.clear();
            }

        }
       if (seatIndex == 2){
            if (deskInfo.rightOutCards.size() > 0){
                   deskInfo.rightOutCards.clear();
            }          
            if (deskInfo.leftOutCards.size() > 0){
             deskInfo.leftOutCards.clear();
            }
            
		}       
       // lastPlayCount is the card count, lastPlayType the type and lastPlayCountCopy a copy of the count.
       deskInfo.lastPlayCount = msg.data[1];       
       deskInfo.lastPlayType = msg.data[2];       
       deskInfo.lastPlayCountCopy = deskInfo.lastPlayCount;
       // Indexes the played cards. Card num uses bytes 4 + 4 * num to 7 + 4 * num; num = 2 reads
       // bytes 12, 13 and 14.
       short num = 0;
       // Stops at the announced count or at 22 cards (num 0 to 21), whichever comes first.
       // cardBuffer2 therefore needs at least 22 slots for a full play.
       while (num < deskInfo.lastPlayCount && num <= 0x15){
           int cardValue = msg.data[num * 4 + 5];
           // Low nibble of byte 4 is the suit. For a negative byte the remainder is negative, and
           // that case is adjusted below only when the flag is set.
           int hs = msg.data[num * 4 + 4] % 16;
           
           AppLog.log("zp..dealMsg6...getChupai...cardValue1...hs.." + hs + "...pm..." + cardValue);
           
           // When the low nibble of byte 6 is 1, cardBuffer2 takes a value made from the high
           // nibble of byte 4 instead of the value byte. For value 0x12 the nibble is kept as is
           // (7 stays 7). A nibble of 0 becomes 15. Otherwise the nibble is taken modulo 15, so 7
           // stays 7 and 15 becomes 0.
           if (msg.data[num * 4 + 6] % 16 == 1){
        	   
        	   AppLog.log("zp..dealMsg6...getChupai...cardValue2..." + (msg.data[num * 4 + 4] / 16));
        	   
              if (cardValue == 0x12){
                     deskInfo.cardBuffer2[num] = (msg.data[num * 4 + 4] / 16 + 16) % 16;
              }else if (msg.data[num * 4 + 4] / 16 == 0){
                 	deskInfo.cardBuffer2[num] = msg.data[num * 4 + 4] / 16 + 15;
              }else{
                 	deskInfo.cardBuffer2[num] = (msg.data[num * 4 + 4] / 16 + 15) % 15;
              }
              // Brings a negative suit remainder into 0 to 15, so a remainder of -1 becomes 15.
              // Non-negative values stay unchanged.
              hs = (hs + 16) % 16;
           }else{
                 	// Without the flag, cardBuffer2 holds the value byte exactly as sent.
                 	deskInfo.cardBuffer2[num] = cardValue;
           }
           AppLog.log("zp..dealMsg6...getChupai...cardValue...hs.." + hs + "...pm..." + cardValue + "..." + deskInfo.cardBuffer2[num]);
           Card tmpCard = new Card();
           // The value is reduced by 3 as in the other card decoders. Only suit and value are set
           // here, with no setCode.
           tmpCard.setColorAndValue(hs, cardValue - 3);
           
           if (seatIndex == 0){
           	deskInfo.ownOutCards.add(tmpCard);
            // Only the local seat's cards leave the hand. Plays by seats 1 and 2 only fill leftOutCards
            // or rightOutCards.
            cardRow.removeCard(tmpCard);
            deskInfo.flagDA = false;
           }
           
           if (seatIndex == 1){
           	deskInfo.leftOutCards.add(tmpCard);
           }else if (seatIndex == 2){	
           	deskInfo.rightOutCards.add(tmpCard);
           }
           num++;
       }
       
       // After a local play the timer stops, and the hand is re-sorted and laid out again once the
       // played cards have been removed.
       if (seatIndex == 0){
           if (deskInfo.playing){
               countdown.stop();
               deskInfo.playing = false;
               countdown.event = 0;
           }           
           cardRow.sortCards(cardRow.getCards());
           cardRow.layoutCards();

           // One or two cards left marks the seat as nearly done. selfLowCardsWarned lets the soundBase + 30
           // call happen once per round for seat 0, and leftLowCardsWarned and rightLowCardsWarned do the same for seats 1
           // and 2 below.
           if (cardRow.getCount() > 0 && cardRow.getCount() < 3){
           	deskInfo.seatDone[0] = true;
              if (!deskInfo.selfLowCardsWarned){
            	  effectsSink.setScore((short)(voiceBase + 30));
                deskInfo.selfLowCardsWarned = true;
              }
                 
           }
           // The local hand is empty, so setScore gets code 39. finishedSeat is set below from
           // playerStates[0].cardCount, not from the card row.
           if (cardRow.getCount() == 0){

        	   effectsSink.setScore((short) 39); 
			}
           // The local player may not play again until handlePlayTurn sets canPlay for the next
           // local turn.
           deskInfo.hintsReady = false;
           deskInfo.canPlay = false;
       }
       // Stores this play's count in the seat's slot 19, which a later pass resets. The seat's
       // count then drops by the same amount: seat 1 holding 20 and playing 5 is left with 15.
       deskInfo.countTable[seatIndex][19] = deskInfo.lastPlayCount;  
       deskInfo.playerStates[seatIndex].cardCount = deskInfo.playerStates[seatIndex].cardCount - deskInfo.lastPlayCount;
       // When a seat runs out, finishedSeat records it. For seats 1 and 2, code 40 is passed when the
       // finisher is role 1 or when the local player is role 1, and 39 otherwise. The local seat's
       // own empty hand passes 39 above.
       if (deskInfo.playerStates[seatIndex].cardCount == 0){
           deskInfo.finishedSeat = seatIndex;
           if (seatIndex != 0 && 1 == deskInfo.playerStates[seatIndex].role){
        	   
        	   effectsSink.setScore((short) 40); 
           }else if (seatIndex != 0 && 2 == deskInfo.playerStates[seatIndex].role){
        	   if (1 == deskInfo.playerStates[0].role){
        		   effectsSink.setScore((short) 40); 
        	   }else{
        		   effectsSink.setScore((short) 39); 
        	   }
   			}
		}

       // Seats 1 and 2 use their tracked cardCount for the low-card check, while seat 0 uses the
       // card row above. One or two cards left sets seatDone, and the setScore call happens once
       // per round per seat.
       if (seatIndex != 0 && deskInfo.playerStates[seatIndex].cardCount > 0 && deskInfo.playerStates[seatIndex].cardCount < 3){
               deskInfo.seatDone[seatIndex] = true;
              if (seatIndex == 1 && !deskInfo.leftLowCardsWarned){
            	  effectsSink.setScore((short)(voiceBase + 30));
                deskInfo.leftLowCardsWarned = true;
              }
              if (seatIndex == 2 && !deskInfo.rightLowCardsWarned){
            	  effectsSink.setScore((short)(voiceBase + 30));
                deskInfo.rightLowCardsWarned = true;
              }    	   
       }        

    }
    
    //地主底牌消息
    public static void handleBottomCards(Packet msg , DeskInfo deskInfo , CardRow cardRow){
        // Handles the bottom-card notice for a four-card deal. It reads four cards into trickList,
        // turns data[24] into face text, builds the task rule text when historyCount is above 0,
        // and gives the landlord role 1 and 21 cards. The local hand receives the whole trickList
        // only when the landlord is seat 0.
        String faceText = "";
        byte landlordSeat = BitmapLoader.toSeatIndex((byte)(msg.target & 7), deskInfo.playerStates[0].serverSeat);
        // Four ints at offsets 0, 4, 8 and 12, decoded like the other cards. All four are appended
        // to trickList.
        for (int i = 0; i < 4; i++){
            int cardCode = BitmapLoader.readInt(msg.data, i * 4);
            Card tmpCard = new Card();
            tmpCard.setCode(cardCode);
            tmpCard.setColorAndValue(cardCode & 0xF, (cardCode >> 8 & 0xFF) - 3);
            deskInfo.trickList.add(tmpCard);
        }
        // data[24] values 3 to 10 become their digits, and 11 to 15 become J, Q, K, A and 2. Any
        // other value leaves faceText empty, so the rule text for code 4 would then have no face.
        switch (msg.data[24]){
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                faceText = String.valueOf(msg.data[24]);
                break;
            case 11:
                faceText = "J";
                break;
            case 12:
                faceText = "Q";
                break;
            case 13:
                faceText = "K";
                break;
            case 14:
                faceText = "A";
                break;
            case 15:
                faceText = "2";
                break;
        }
        if (deskInfo.historyCount > 0){
            // data[20] must be at least 1 and at most the length of messageTexts, or the index is
            // out of range. Code 4 then replaces that text with fixed text plus the face.
            deskInfo.taskRuleText = deskInfo.messageTexts[msg.data[20] - 1];
            if (msg.data[20] == 4){
                deskInfo.taskRuleText = "最后出三带二获胜 ×3";
                deskInfo.taskRuleText = deskInfo.taskRuleText + "最后出三带对" + faceText + "获胜 ×4   （均不含赖子）";
            }
        }
        // Set whatever historyCount is, so the task display is marked ready even when taskRuleText
        // was not changed here.
        deskInfo.taskInfoReady = true;
        AppLog.log("seat = " + landlordSeat);
        deskInfo.playerStates[landlordSeat].role = 1;
        switch (landlordSeat){
            case 0:
                // Seventeen dealt cards plus four bottom cards gives 21.
                deskInfo.playerStates[0].cardCount = 21;
                cardRow.addAllCards(deskInfo.trickList);
                deskInfo.playerStates[1].role = 2;
                deskInfo.playerStates[2].role = 2;
                break;
            case 1:
                deskInfo.playerStates[1].cardCount = 21;
                deskInfo.leftSkipNextPassMark = true;
                deskInfo.playerStates[0].role = 2;
                deskInfo.playerStates[2].role = 2;
                break;
            case 2:
                deskInfo.playerStates[2].cardCount = 21;
                deskInfo.rightSkipNextPassMark = true;
                deskInfo.playerStates[0].role = 2;
                deskInfo.playerStates[1].role = 2;
                break;
        }
        // Runs for every landlord seat, even when the local hand was not changed.
        cardRow.sortCards(cardRow.getCards());
        cardRow.layoutCards();
    }
    
    //结算消息
    public static void handleSettlement(Packet msg , DeskInfo deskInfo , OutCardPainter outCardPainter){
        // Builds the settlement texts and applies the round result. textBuffers 0 to 2 hold
        // nicknames, 3 to 5 each seat's breakdown, and 6 to 8 the final-score lines. It reads
        // doubling flags, shows the remaining hands of up to three seats, lists the multiplier
        // records from cardBuffer, then reads signed scores and final amounts and updates coins
        // and win/loss counts.
        byte actualSeat;
        byte data1;
        byte data2;
        String scoreStr;
        int flag1 = 0;
        int flag2 = 0;
        
        byte[] bTmp = new byte[3];
        int[] bMulti = new int[3];  
        
        byte cardCount;
        
        int[] settleCards = new int[20];
        
        // Nine new buffers are created on each settlement, so text from an earlier round does not
        // carry over.
        for (short index=0;index<9;index++){
        	deskInfo.textBuffers[index] = null;
        	deskInfo.textBuffers[index] = new StringBuffer();
        }
        
        // Buffers 0 to 2 are indexed by local seat and hold only the nickname.
        for (int i=0;i<3;i++){
             deskInfo.textBuffers[i].append(deskInfo.playerStates[i].nickname);
        }
        
        deskInfo.rankCounts[0] = msg.data[234];
        deskInfo.rankCounts[1] = msg.data[235];
        deskInfo.rankCounts[2] = msg.data[236];
        
        if (msg.valueB == 1){
            deskInfo.settledInCoins = 1;
        }else{
            deskInfo.settledInCoins = 0;
        }
        if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
            if (deskInfo.doublingSeen){
            	// Bits 0, 1 and 2 of byte 238 each flag one server-ordered player. For a value of
            	// 5, bTmp becomes {1, 0, 1}. Without doublingSeen, bTmp stays all zero, so flag1 and
            	// flag2 stay 0.
            	bTmp[0] = (byte)(msg.data[238] % 2);
            	bTmp[1] = (byte)(msg.data[238] / 2 % 2);
            	bTmp[2] = (byte)(msg.data[238] / 4 % 2);
            }
            
            // For each server-ordered player with its bit set, flag1 becomes 1 if that player is
            // the landlord, and flag2 counts the others. With bTmp {1, 0, 1}, a landlord first in
            // server order and a farmer third, flag1 is 1 and flag2 is 1, which later gives the ×2
            // line and the counter-doubling line.
            for (int i = 0;i<3;i++){
                actualSeat = BitmapLoader.toSeatIndex(msg.data[168 + i], deskInfo.playerStates[0].serverSeat);
                if (bTmp[i] == 1){
                    if (deskInfo.playerStates[actualSeat].role == 1){
                        flag1 = 1;
                    }else{
                        flag2++;
                    }
                }
            }
        }
        if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
            // First seat whose remaining hand is shown, taken from data[160] (data[159] in the
            // GAMEWULAIDDZ type). Local seat 0 matches neither branch, so its hand is not shown
            // this way.
            data1 = BitmapLoader.toSeatIndex(msg.data[160], deskInfo.playerStates[0].serverSeat);
        }else{
            data1 = BitmapLoader.toSeatIndex(msg.data[159], deskInfo.playerStates[0].serverSeat);
        }
        AppLog.log("zp...seatTmp.1." + data1);
        if (data1 == 1){
            if (deskInfo.playerStates[data1].cardCount > 0){
               	deskInfo.leftOutCards.clear();
               
               // The count comes from the seat's tracked cardCount, which must not exceed 20, the
               // size of settleCards. The cards are ints at 0, 4, 8 … in the other game types, and
               // readShortLE values at 1, 3, 5 … in this one.
               for (cardCount = 0;cardCount < deskInfo.playerStates[data1].cardCount;cardCount = (byte)(cardCount + 1)){
                   Card settleCard = new Card();
                   if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
                        settleCards[cardCount] = BitmapLoader.readInt(msg.data, cardCount * 4 + 0);
                   }else{
                   	   settleCards[cardCount] = BitmapLoader.readShortLE(msg.data, cardCount * 2 + 1);
                   }
                   
                   settleCard.setCode(settleCards[cardCount]);
                 
                   settleCard.setColorAndValue(settleCards[cardCount] & 0xF, (settleCards[cardCount] >> 8 & 0xFF) - 3);
                   deskInfo.leftOutCards.add(settleCard);                  
               }

               // Sorting relies on Card's natural ordering and happens before the list goes to the
               // painter, which then lays out side 1.
               Collections.sort(deskInfo.leftOutCards);
              
               outCardPainter.setLeftCards(deskInfo.leftOutCards);
               outCardPainter.layoutCards((byte)1);
            }           
        }else if (data1 == 2){
            if (deskInfo.playerStates[data1].cardCount > 0){
            	deskInfo.rightOutCards.clear();
               
                for (cardCount = 0;cardCount < deskInfo.playerStates[data1].cardCount;cardCount = (byte)(cardCount + 1)){
                    Card settleCard = new Card();
                    if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
                        settleCards[cardCount] = BitmapLoader.readInt(msg.data, cardCount * 4 + 0);
                    }else{
                        settleCards[cardCount] = BitmapLoader.readShortLE(msg.data, cardCount * 2 + 1);
                    }

                    settleCard.setCode(settleCards[cardCount]);
                    settleCard.setColorAndValue(settleCards[cardCount] & 0xF, (settleCards[cardCount] >> 8 & 0xFF) - 3);
                    deskInfo.rightOutCards.add(settleCard);                    
                }

                Collections.sort(deskInfo.rightOutCards);
               
               outCardPainter.setRightCards(deskInfo.rightOutCards);
               outCardPainter.layoutCards((byte)2);
                
            }           
        }
        if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
            // Second shown seat from data[161] (data[160] in the GAMEWULAIDDZ type). Its cards
            // start at 80 as ints, or at 54 as shorts. A seat equal to the first one has its list
            // cleared and filled again from this block.
            data1 = BitmapLoader.toSeatIndex(msg.data[161], deskInfo.playerStates[0].serverSeat);
        }else{
            data1 = BitmapLoader.toSeatIndex(msg.data[160], deskInfo.playerStates[0].serverSeat);
        }
        if (data1 == 1){
            if (deskInfo.playerStates[data1].cardCount > 0){
               deskInfo.leftOutCards.clear();
               
                for (cardCount = 0;cardCount < deskInfo.playerStates[data1].cardCount;cardCount = (byte)(cardCount + 1)){
                    Card settleCard = new Card();
                    if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
                        settleCards[cardCount] = BitmapLoader.readInt(msg.data, 80 + cardCount * 4 + 0);
                    }else{
                        settleCards[cardCount] = BitmapLoader.readShortLE(msg.data, 54 + cardCount * 2 + 0);
                    }
                    settleCard.setCode(settleCards[cardCount]);
                    settleCard.setColorAndValue(settleCards[cardCount] & 0xF, (settleCards[cardCount] >> 8 & 0xFF) - 3);                    
                    deskInfo.leftOutCards.add(settleCard);                   
                }

                Collections.sort(deskInfo.leftOutCards);
               
                
               outCardPainter.setLeftCards(deskInfo.leftOutCards);
               outCardPainter.layoutCards((byte)1);
            }            
        }else if (data1 == 2){
            if (deskInfo.playerStates[data1].cardCount > 0){
            	deskInfo.rightOutCards.clear();
               
                for (cardCount = 0;cardCount < deskInfo.playerStates[data1].cardCount;cardCount = (byte)(cardCount + 1)){
                    Card settleCard = new Card();
                    if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
                        settleCards[cardCount] = BitmapLoader.readInt(msg.data, 80 + cardCount * 4 + 0);
                    }else{
                        settleCards[cardCount] = BitmapLoader.readShortLE(msg.data, 54 + cardCount * 2 + 0);
                    }
                    settleCard.setCode(settleCards[cardCount]);
                    settleCard.setColorAndValue(settleCards[cardCount] & 0xF, (settleCards[cardCount] >> 8 & 0xFF) - 3);                   
                    deskInfo.rightOutCards.add(settleCard);                    
                }

                Collections.sort(deskInfo.rightOutCards);
               
                
               outCardPainter.setRightCards(deskInfo.rightOutCards);
               outCardPainter.layoutCards((byte)2);
            }            
        }
        if (GameConfig.gameType == GameType.GAMEWULAIDDZ){
            // The GAMEWULAIDDZ type has a third shown seat, from data[161], with shorts from 107.
            // It is read only when that seat is not local and data[106] is positive.
            data2 = BitmapLoader.toSeatIndex(msg.data[161], deskInfo.playerStates[0].serverSeat);
            AppLog.log("zp...seatTmp.3." + data2);
            if ((data2 > 0) && (msg.data[106] > 0)){

                if (data2 == 1)
                {
                    if (deskInfo.playerStates[data2].cardCount > 0){
                    	deskInfo.leftOutCards.clear();

                        for (cardCount = 0;cardCount < deskInfo.playerStates[data2].cardCount;cardCount = (byte)(cardCount + 1)){
                            Card settleCard = new Card();
                            
                            settleCards[cardCount] = BitmapLoader.readShortLE(msg.data, 107 + cardCount * 2 + 0);

                            settleCard.setCode(settleCards[cardCount]);
                            settleCard.setColorAndValue(settleCards[cardCount] & 0xF, (settleCards[cardCount] >> 8 & 0xFF) - 3);                         
                            deskInfo.leftOutCards.add(settleCard);                          
                        }

                        Collections.sort(deskInfo.leftOutCards);

                       outCardPainter.setLeftCards(deskInfo.leftOutCards);
                       outCardPainter.layoutCards((byte)1);
                    }                    
                }else if (data2 == 2){
                    if (deskInfo.playerStates[data2].cardCount > 0){
                    	deskInfo.rightOutCards.clear();

                        for (cardCount = 0;cardCount < deskInfo.playerStates[data2].cardCount;cardCount = (byte)(cardCount + 1)){
                            Card settleCard = new Card();
                            
                            settleCards[cardCount] = BitmapLoader.readShortLE(msg.data, 107 + cardCount * 2 + 0);

                            settleCard.setCode(settleCards[cardCount]);
                            settleCard.setColorAndValue(settleCards[cardCount] & 0xF, (settleCards[cardCount] >> 8 & 0xFF) - 3);                           
                            deskInfo.rightOutCards.add(settleCard);                            
                        }

                        Collections.sort(deskInfo.rightOutCards);
                       
                        
                       outCardPainter.setRightCards(deskInfo.rightOutCards);
                       outCardPainter.layoutCards((byte)2);
                    }                    
                }                
            }
        }
        // The room base comes from valueA and is printed in every seat's breakdown below.
        deskInfo.roomBaseCoins = msg.valueA;
        // Each breakdown buffer starts with initial coins, the room base, highestBid as the
        // round's base score, and either the landlord label or a blank line. This order fixes
        // where the multiplier lines appear.
        for (int i=0;i<3;i++){
        	 scoreStr = "初始：" + deskInfo.playerStates[i].coins + "金币";
        	 deskInfo.textBuffers[i + 3].append(scoreStr + "\n\n");
        	 
        	 scoreStr = "房间底金： " + deskInfo.roomBaseCoins + " 金币";
        	 deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
        	 
        	 scoreStr = "本局底分： " +  deskInfo.highestBid;
        	 deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
        	 
             if (deskInfo.playerStates[i].role == 1){
            	 scoreStr = "地主";
                 
            	 deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
             }else{
            	 scoreStr = " ";
                 
            	 deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
             }            
        }
        
        // Walks the type/value pairs that handleCardPlay stored. The inner loop writes the same
        // line into all three breakdown buffers. For cardBuffer [4, 0xa, 7, 0xb, 12] with
        // historyCount above 0 this gives "  7 软炸：  × 2" and "  Q硬炸  × 4 ".
        for (int index = 1; index < deskInfo.cardBuffer[0]; index += 2){
       	 for (int i=0;i<3;i++){
    		 switch(deskInfo.cardBuffer[index]){
    		 case 0xa:    			 
    			 // The value slot holds byte 5, or the high nibble of byte 4 as stored by the
    			 // GAMEWULAIDDZ branch. Values outside 3 to 15 write no line.
    			 switch(deskInfo.cardBuffer[index + 1]){
	                 case 3:
	                 case 4:
	                 case 5:
	                 case 6:
	                 case 7:
	                 case 8:
	                 case 9:

                        scoreStr = "  " + deskInfo.cardBuffer[index + 1] + " 软炸：" + "  × 2";
                        
	                 	deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
	                    break;
	                 case 0xa:

                   		scoreStr = "  10软炸 ：" + "  × 2";
                       
	                 	deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
	                 case 0xb:

                 		scoreStr = "  J软炸 ：" + "  × 2";
                     
	                 	deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                 		break;
	                 case 0xc:

                        scoreStr = "  Q软炸 ：" + "  × 2";
                       
	                 	deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
	                 case 0xd:

                        scoreStr = "  K软炸 ：" + "  × 2";
                       
	                 	deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
	                 case 0xe:

                        scoreStr = "  A软炸 ：" + "  × 2";
                       
	                 	deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
	                 case 0xf:

                		scoreStr = "  2软炸 ：" + "  × 2";
                    
	                 	deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
            			break;
    			 }
    			 break;
    		 case 0xb:
    			 
                // The suffix is chosen first and the face is prefixed in the switch below. Values
                // outside 3 to 15 write nothing for this record.
                if (deskInfo.historyCount > 0){
                    scoreStr = "硬炸" +  "  × 4 ";
                }else{
                    scoreStr = "炸弹" +  "  × 2";
                }

                switch(deskInfo.cardBuffer[index + 1]){
               	 	case 3:
               	 	case 4:
               	 	case 5:
               	 	case 6:
               	 	case 7:
               	 	case 8:
               	 	case 9:

                   		scoreStr = "  " + deskInfo.cardBuffer[index + 1] + scoreStr;
                       
               	 		deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
                    case 0xa:

                   		scoreStr = "  10" +  scoreStr;
                       
               	 		deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
                    case 0xb:

                   		scoreStr = "  J" +  scoreStr;
                       
               	 		deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
                    case 0xc:

                   		scoreStr = "  Q" +  scoreStr;
                       
               	 		deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
                    case 0xd:

                   		scoreStr = "  K" +  scoreStr;
                       
               	 		deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
                    case 0xe:

                   		scoreStr = "  A" +  scoreStr;
                       
               	 		deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                   		break;
                    case 0xf:

                   		scoreStr = "  2" +  scoreStr;
                       
               	 		deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
           			break;
                }
    			 break;
    		 case 0xc:
    			 // Type 0xc reads as ×4 or ×2 by historyCount in the other game types. In
    			 // GAMEWULAIDDZ it reads ×64, matching the factor handleCardPlay applies there.
    			 if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
    				 if (deskInfo.historyCount > 0){
    					 
    					 scoreStr = "火箭" +  "  × 4";
    					 
    					 deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
    				 }else{
    					 scoreStr = "火箭" +  "  × 2";
    					 
    					 deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
    				 }
    			 }else{
    				 scoreStr = "地炸：" + "  ×64";
    				 
    				 deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
    			 }
    			 break;
    		 case 0xd:
                if (GameConfig.gameType == GameType.GAMEWULAIDDZ){

                    scoreStr = "火箭" +  "  × 4";
                    
                    deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                }
    			 break;
    		 case 0xe:
                if (GameConfig.gameType == GameType.GAMEWULAIDDZ){

                    // The ×startTime label matches handleCardPlay setting handMultiple to
                    // startTime for type 0xe in this game type.
                    scoreStr = "天炸" +  "  × " + deskInfo.startTime;
                    
                    deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                }
    			 break;
    		 }
    	 }
       }
        // data2 is reused as a byte counter over data[164] to data[167]. Only positions 2 and 3
        // write a line when their byte is positive, and positions 0 and 1 are ignored.
        for (data2=0;data2<4;data2++){
            if (msg.data[164 + data2] > 0){
                for (int i=0;i<3;i++){
                    switch(data2){
                        case 2:
                           scoreStr = "地主打的：" + "  × 2";
                           
                           deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                           break;
                        case 3:
                           scoreStr = "地主被打的：" + "  × 2";
                           
                           deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                           break;
                    }
                }
            }
        }
        
        for (int i=0;i<3;i++){  
            // data[168 + i] gives each server-ordered player's seat. The score is an 8-byte value
            // at 176 + 8 * i, so i = 1 reads 184, and it is negated when data[172 + i] is 0.
            actualSeat = BitmapLoader.toSeatIndex(msg.data[168 + i], deskInfo.playerStates[0].serverSeat);
            
            deskInfo.playerStates[actualSeat].score = 0;
            deskInfo.playerStates[actualSeat].score =  BitmapLoader.readLong(msg.data, (short)(176 + i * 8));

            if (msg.data[172 + i] == 0){
            	deskInfo.playerStates[actualSeat].score = -1L * deskInfo.playerStates[actualSeat].score;
            }   
            
        }
        // Without a bottom-card task, bottomTaskMultiple is reset to 1 for the next round.
        if (deskInfo.hasBottomTask){
             for (int i=0;i<3;i++){

                    scoreStr = "底牌任务：" + deskInfo.bottomTaskMultiple + "倍";
                    
                    deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
             }            
        }else{
        	deskInfo.bottomTaskMultiple = 1;
        }
        // A fixed ×2 line is written to all three breakdowns when data[232] is exactly 1.
        if (msg.data[232] == 1){
            for (int i=0;i<3;i++){

                scoreStr = "单三任务:          " + 2 + "倍";
                
                deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
            }            
        }
        // A non-zero data[233] becomes pigeonTaskMultiple and is printed. Zero resets it so no
        // stale value is kept.
        if (msg.data[233] != 0){
        	
        	deskInfo.pigeonTaskMultiple = msg.data[233];
        	
            scoreStr = "飞鸽任务:          " + deskInfo.pigeonTaskMultiple + "倍";
            for (int i=0;i<3;i++){

                
                deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                
            }            
        }else{
            deskInfo.pigeonTaskMultiple = 0;
        }
        // diceMultiple is only read here. A non-zero value adds its line to every breakdown.
        if (deskInfo.diceMultiple != 0){
        	
            scoreStr = "骰子倍数:          " + deskInfo.diceMultiple + "倍";
            
        	for (int i=0;i<3;i++){

                
                deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
                
            }            
        }        
        if (deskInfo.pigeonTaskMultiple != 0){
            int i = deskInfo.pigeonTaskMultiple;
        }
        if (deskInfo.bottomTaskMultiple != 0){
            int i = deskInfo.bottomTaskMultiple;
        }
        if (deskInfo.diceMultiple != 0){
            int i = deskInfo.diceMultiple;
        }

        // The separator ends the shared lines. Everything after it is written per seat by mapped
        // local index.
        for (int i=0;i<3;i++){
        	scoreStr = "  -----------------";
        	
        	deskInfo.textBuffers[i + 3].append(scoreStr + "\n");
        }         
        
        for (int i=0;i<3;i++){
       	 	actualSeat = BitmapLoader.toSeatIndex(msg.data[168 + i], deskInfo.playerStates[0].serverSeat);
	       	 // The doubling lines go only to the mapped seat's buffer: flag2 of 2 gives ×4, 1
	       	 // gives ×2, and flag1 adds the counter-doubling line. A flag1 of 0 writes a blank
	       	 // line instead.
	       	 if (deskInfo.doublingSeen){
	                if (flag2 == 2){
	                   scoreStr = "铲 ×4";
	                   
	                   deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
	                }else if (flag2 == 1){
	                   scoreStr = "铲 ×2";
	                   
	                   deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
	                }
	                if (flag1 != 0){
	                   scoreStr = "反铲 ×2";
	                   
	                   deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
	                }else{
	                   scoreStr = " ";
	                   
	                   deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
	                }
	            }
       	 
       	 	deskInfo.finalScores[actualSeat] = 0;
            // Final amounts are 8-byte values at 204 + 8 * i, negated when data[200 + i] is 0, in
            // the same server order as the scores.
            deskInfo.finalScores[actualSeat] =  BitmapLoader.readLong(msg.data, (short)(204 + i * 8));
            if (msg.data[200 + i] == 0){
                deskInfo.finalScores[actualSeat] = deskInfo.finalScores[actualSeat] * -1L;
            }
            // The subtotal and wealth lines appear only when both score and multiplier are
            // non-zero, matching how onRoundStart sets multiplier.
            if(deskInfo.score != 0 && deskInfo.multiplier != 0){
            	scoreStr = "小计 : " + deskInfo.playerStates[actualSeat].score + "金币";

                deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
                	
                if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
                	 scoreStr = "财富加倍   × " + ItemManager.getInstance(null).getWealthMultiple() ;
                     
                     deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
                }else{
                 	scoreStr = "财富加倍   × " + deskInfo.multiplier;
                 	
                 	deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
                }            	 
            }
            
            if (GameConfig.gameType != GameType.GAMEWULAIDDZ){
            	AppLog.log("MatchPricePool.getInstance(null).getIntWealthMutiple() = " + ItemManager.getInstance(null).getWealthMultiple());
                // The displayed score is scaled by the wealth multiple in the other game types, or
                // by multiplier in GAMEWULAIDDZ. The result is cast to int, so any fraction is
                // dropped.
                deskInfo.playerStates[actualSeat].score = (int)(deskInfo.playerStates[actualSeat].score * ItemManager.getInstance(null).getWealthMultiple());
            }else{
                deskInfo.playerStates[actualSeat].score = (int)(deskInfo.playerStates[actualSeat].score * deskInfo.multiplier);
            }
            
            
            deskInfo.finalScores[actualSeat] = deskInfo.finalScores[actualSeat] + bMulti[actualSeat];
            
            
            // Coins change by finalScores, not by the displayed score, and are floored at 0. A player
            // holding 100 coins with finalScores -250 ends at 0.
            deskInfo.playerStates[actualSeat].coins = deskInfo.playerStates[actualSeat].coins + deskInfo.finalScores[actualSeat];
            
            if (deskInfo.playerStates[actualSeat].coins < 0){
            	deskInfo.playerStates[actualSeat].coins = 0;
            }
            
            // Wins and losses follow the sign of the scaled display score, and a zero score counts
            // as neither.
            if (deskInfo.playerStates[actualSeat].score > 0){
            	deskInfo.playerStates[actualSeat].winCount++;
            }else if (deskInfo.playerStates[actualSeat].score < 0){
            	deskInfo.playerStates[actualSeat].loseCount++;
            }
            
            // valueB 1 labels the amounts 金币, and any other value labels them 金条, matching
            // settledInCoins above.
            if (msg.valueB == 1){
                 scoreStr = "游戏得分： " + deskInfo.playerStates[actualSeat].score + "金币";
                 
                 deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
                 
                 scoreStr = "最终分"  + deskInfo.finalScores[actualSeat] + "金币" ; 
                 
                 // Final-score lines go to buffers 6 to 8, separate from the breakdown lines in 3
                 // to 5.
                 deskInfo.textBuffers[actualSeat + 6].append(scoreStr + "\n");
            }else{
                 scoreStr = "游戏得分： " + deskInfo.playerStates[actualSeat].score + "金条";
                 
                 deskInfo.textBuffers[actualSeat + 3].append(scoreStr + "\n");
                 
                 scoreStr = "最终分 " + deskInfo.finalScores[actualSeat] + "金条";
                 
                 deskInfo.textBuffers[actualSeat + 6].append(scoreStr + "\n");
            }
            if (deskInfo.score != 0L){
                int[] counts = deskInfo.rankCounts;
            }
        }
    }

	/**
	 * data[0] gives the number of task entries. Each entry's id is looked up in
	 * GameConfig.jadeTaskLists, and a match builds the title and text and sets the ready flags
	 * with the current time. effectStates needs at least count + 1 slots. jadeLevel keeps the
	 * level of the last entry read, which handleJadePrize later uses.
	 */
	public static void handleJadeTasks(DeskInfo deskInfo, Packet msg)
	{
		AppLog.log("----ls ----dealmsg555");
		
		byte k =msg.data[0];
		AppLog.log("----lstmpNum = " + k);
	    deskInfo.jadeTaskCount = k;
	    // Entry i starts at byte 1 + 2*i, and that first byte is the level kept in jadeLevel. The id
	    // is built from bytes 2+2i to 5+2i, highest byte first from 5+2i, as signed Java bytes.
	    // For i = 0 with bytes 2..5 = 0x04, 0x03, 0x02, 0x01, the id is 0x01020304.
	    for(int i = 0 ; i < k ; i++){
	  		// Stored on DeskInfo rather than per entry, so each entry overwrites the previous
	  		// level.
	  		deskInfo.jadeLevel = msg.data[(1 +  2*i) ];
	  		AppLog.log("deskInfo.CurJadeTasks[i+1].Level = "+deskInfo.jadeLevel);
	  		int extraIndex = msg.data[(5 +  2*i) ];
	  		for(int j = 3 ; j > 0 ; j--)
	  		{
	  			extraIndex = extraIndex*256 + msg.data[(1 + 2*i + j) ];
	  		}
	  		deskInfo.effectStates[i + 1].taskId = extraIndex;
	  		AppLog.log("deskInfo.CurJadeTasks[i+1].taskId = "+deskInfo.effectStates[i + 1].taskId);
	  		// An id not in the list leaves the title, text and flags unchanged for that entry.
	  		int Index = findJadeTaskIndex(deskInfo.effectStates[i + 1].taskId);
	  		
	  		AppLog.log("----ls Index = "+Index);
	  		
	  		if(Index >= 0){			
	  		AppLog.log("deskInfo.CurJadeTasks[i+1].Level = "+ deskInfo.effectStates[i + 1].level +"getJie(deskInfo.CurJadeTasks[i+1].Level) = "+toChineseDigit(deskInfo.effectStates[i + 1].level ));
	  		// The level comes from jadeLevel through toChineseDigit. A level outside 1 to 6 gives
	  		// an empty numeral.
	  		deskInfo.jadeTaskTitle = "     "+ toChineseDigit(deskInfo.jadeLevel) + "阶翡翠任务";
	  		// Two task ids get their own text. The first scales prizeNum by
	  		// levelMultiple(jadeLevel - 1), the second uses ten times that multiple, and all other
	  		// ids show prizeNum unscaled. With jadeLevel 3, both scaled texts use
	  		// levelMultiple(2).
	  		if (458752L == ((DebugLog)GameConfig.jadeTaskLists.get(Index)).taskId){
	  		deskInfo.jadeTaskText = " "+((DebugLog)GameConfig.jadeTaskLists.get(Index)).desc1 + ((DebugLog)GameConfig.jadeTaskLists.get(Index)).prizeNum*BitmapLoader.levelMultiple((byte)(deskInfo.jadeLevel-1)) + "个翡翠"+ ((DebugLog)GameConfig.jadeTaskLists.get(Index)).desc2;
	  		
			}else if(16843520L == ((DebugLog)GameConfig.jadeTaskLists.get(Index)).taskId){
		  		deskInfo.jadeTaskText = "最后一张牌出单3并获胜可获得"+ BitmapLoader.levelMultiple((byte)(deskInfo.jadeLevel - 1)) * 10 + "个翡翠";
			}else{
		  		
		  		deskInfo.jadeTaskText = ((DebugLog)GameConfig.jadeTaskLists.get(Index)).desc1 + ((DebugLog)GameConfig.jadeTaskLists.get(Index)).prizeNum+"个翡翠"+ ((DebugLog)GameConfig.jadeTaskLists.get(Index)).desc2;
		  		
		  	}
	  		AppLog.log("ConstVar.JadeTaskLists.get(Index).desc2 = "+ ((DebugLog)GameConfig.jadeTaskLists.get(Index)).desc2);
	  		AppLog.log("----ls deskInfo.taskName2  = "+deskInfo.jadeTaskText);
		  	deskInfo.jadeTaskReady = true;
		  	deskInfo.taskInfoReady = true;
		  	// Records when the jade text became ready, next to the two ready flags.
		  	deskInfo.jadeTaskTime = System.currentTimeMillis();
	  		}
		}
		
	}
	
    /**
     * Maps 1 to 6 to Chinese numerals. Zero, negatives and values above 6 return an empty string.
     */
    private static String toChineseDigit(byte num){
       String level = "";
       switch (num){
         case 1:
                level = "一";
                break;
         case 2:
                level = "二";
                break;
         case 3:
                level = "三";
                break;
         case 4:
                level = "四";
                break;
         case 5:
                level = "五";
                break;
         case 6:
                level = "六";
                break;
       }
      return level;
    }	
    
	/**
	 * data[0] gives the entry count. Entry j builds its id from data[j + 1] to data[j + 4],
	 * highest byte first from j + 4, so bytes 1 to 4 = 0x04, 0x03, 0x02, 0x01 give 0x01020304. A
	 * tip is shown only for a found task whose prizeFlag is 1, with prizeNum scaled by
	 * levelMultiple(jadeLevel - 1).
	 */
	public static void handleJadePrize(DeskInfo deskInfo, Packet msg)
	{
		AppLog.log("----ls ----dealmsg556");
		
	       int i = msg.data[0];
	       for (int j = 0; j < i; j++)
	       {
	         long l = msg.data[(j * 1 + 4)];
	         for (int k = 3; k > 0; k--) {
	           l = l * 256L + msg.data[(j * 1 + k)];
	         }
	         int Index = findJadeTaskIndex(l);
	         if (Index >= 0) {
	           if (1L == ((DebugLog)GameConfig.jadeTaskLists.get(Index)).prizeFlag){
	        	   
	        	   AppLog.log("----ls ConstVar.JadeTaskLists.get(Index).getPrizeNum() = "+((DebugLog)GameConfig.jadeTaskLists.get(Index)).prizeNum+
	        			   		 "deskInfo.jadeLevel = "+deskInfo.jadeLevel);
		           TipManager.getInstance().showTip("恭喜您获得了"+((DebugLog)GameConfig.jadeTaskLists.get(Index)).prizeNum * BitmapLoader.levelMultiple((byte)(deskInfo.jadeLevel-1)) +"个翡翠");
	           }
	         }
	       }		
	}

	/**
	 * Reads a user id of up to 16 bytes at data offset 0 and clears the first seat from 0 up whose
	 * userId matches. It unseats the player, resets state, hides the ready sprite and calls
	 * seatPanel.skip(). No match changes nothing.
	 */
	public static void handlePlayerQuit(Packet msg , DeskInfo deskInfo , CountdownAnimation seatPanel)
	{
		   String id = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 16));
		   for (byte seatIndex = 0; seatIndex < 3; seatIndex++) {
		       // Seats with a null userId are skipped before compareTo, so empty seats cannot
		       // match.
		       if (deskInfo.playerStates[seatIndex].userId != null && id.compareTo(deskInfo.playerStates[seatIndex].userId) == 0) {
		         deskInfo.playerStates[seatIndex].seated = false;
		         deskInfo.playerStates[seatIndex].userId = null;
		         deskInfo.playerStates[seatIndex].state = 0;
		         // The caption is built before the nickname is cleared. Swapping these lines would
		         // put the text "null" in front of the quit message.
		         deskInfo.caption = (deskInfo.playerStates[seatIndex].nickname + "退出了游戏");
		         deskInfo.playerStates[seatIndex].nickname = null;
		         deskInfo.readySprites[seatIndex].visible = false;
		         seatPanel.skip();
		         break;
		       }
		
		   }		
	}

	/**
	 * Matches the id at data offset 0 against seats 1 and 2 only. valueA 2 sets state 0, and 1, 3
	 * or 4 set state 1. Any other value leaves state as it is but still ends the search at the
	 * match.
	 */
	public static void updatePlayerState(Packet msg, DeskInfo deskInfo){
		  byte seatIndex = 0;
	      String id = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 16));
	      byte flag = (byte)msg.valueA;
	      for (seatIndex = 1; seatIndex < 3; seatIndex++){
	          if (deskInfo.playerStates[seatIndex].userId != null && id.compareTo(deskInfo.playerStates[seatIndex].userId) == 0){
	        	  if (2 ==  flag){
	            	  deskInfo.playerStates[seatIndex].state = 0;
	              }else if (1 == flag || 3 == flag || 4 == flag){
	            	  deskInfo.playerStates[seatIndex].state = 1;
	              }
	              break;
	          }
	      }
	}

	/**
	 * Uses the same 16-byte id read and seat 1 to 2 search as updatePlayerState, but only ever
	 * makes a ready sprite visible.
	 */
	public static void markPlayerOffline(Packet msg, DeskInfo deskInfo)
	{
		   byte seatIndex = 0;	
		   String id = BitmapLoader.readString(msg.data, 0, BitmapLoader.stringLength(msg.data, 0, 16));
		   byte flag = (byte)msg.valueB;
		   // Acts only when valueB is 1. The first seat from 1 up that matches the id
		   // is marked ready.
		   if (1 ==  flag){
		       for (seatIndex = 1; seatIndex < 3; seatIndex++){
		    	   if (deskInfo.playerStates[seatIndex].userId != null && id.compareTo(deskInfo.playerStates[seatIndex].userId) == 0){
		    		   deskInfo.readySprites[seatIndex].visible = true;
		    		  return;
		    	   }
		       }
		   }		
	}
	
	/**
	 * Clears the listener and the Context, but keeps helper. onRoundStart(Packet, DeskInfo) and
	 * handleCallLandlord need setCallback again before their next use.
	 */
	public final void release(){
        this.callback = null;
        this.context = null;
    }

	
	/**
	 * Starts from scoreArray[0] whatever its sign, then takes any positive entry from index 1 to 3
	 * that is smaller. [9, 5, 0, 3] gives 3, while [0, 5, 3, 7] gives 0 because no positive value
	 * is below 0. scoreArray needs at least four entries.
	 */
	public static long getMinPositiveValue(DeskInfo deskInfo){
		long min = deskInfo.scoreArray[0];
		for(int i = 1 ; i < 4 ; i++){
			if (deskInfo.scoreArray[i] > 0 && deskInfo.scoreArray[i] < min)
			{
				min = deskInfo.scoreArray[i];
			}
		}
		return min;
	}
	
	public final void setCallback(DeskMessageListener deskListener){
        // Replaces any earlier listener. release sets it back to null.
        this.callback =  deskListener;
    }

	/**
	 * Cmd 851: its layout is not known to the client, so it is only logged.
	 */
	public final void handleCheckBox(Packet msg, DeskInfo deskInfo){
		// Only valueA and valueB are logged. deskInfo and data are left unchanged.
		AppLog.log("DealMsg851 valueA " + msg.valueA + " valueB " + msg.valueB);
	}

}
