/*
 * Draws one fixed-height line-up row with a home player on the left half and an away player on the
 * right half. Each side shows the player's name and, to its left, a strip of 16dp icons for a
 * substitution, a red or second-yellow card, goals and own goals. setSubstitutePlayers stores the
 * players, and onDraw rebuilds the accessibility description, draws each name with the inherited
 * text helpers and calls drawImages, which chooses icon slots and adds phrases. The slot helpers
 * place drawables right to left from a shared anchor and can put a count badge on an icon. Names
 * and badges share textPaint, so its size and colour are reset before each name.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.soccer.SoccerLineUpPlayer;

import java.util.ArrayList;
import java.util.List;

public class SoccerSubstitutePlayerView extends BaseView {

    // Attributes
    private static final int GOALS_CIRCLE_BACKGROUND = Color.parseColor("#990000");
    /**
     * Can read from the context in an initializer because field initializers run after the
     * superclass constructor.
     */
    private final int DEFAULT_COLOR = ContextCompat.getColor(getContext(), R.color.substitute_player);
    /**
     * Home names start 64dp from the left edge, and their icons sit to the left of that point.
     */
    private int xPositionPlayerNameHome = dp64;
    private SoccerLineUpPlayer homePlayer;
    private SoccerLineUpPlayer awayPlayer;
    /**
     * Pieces of the accessibility description, cleared and refilled on every draw.
     */
    private List<String> contentDesc = new ArrayList<>();
    /**
     * Used only for the badge circles; names and counts are drawn with textPaint.
     */
    private Paint paint = new Paint();
    private Drawable substitutionInImage;
    private Drawable redCardImage;

    private Drawable goalImage;
    private Drawable ownGoalImage;
    private Drawable yellowRedCardImage;

    // Constructors
    public SoccerSubstitutePlayerView(Context context) {
        super(context);

        // Clearing the will-not-draw flag lets onDraw run for this view.
        setWillNotDraw(false);
        initPaint();
    }

    public SoccerSubstitutePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
        initPaint();
    }

    // Setters
    public void setSubstitutePlayers(final SoccerLineUpPlayer homePlayer, final SoccerLineUpPlayer awayPlayer) {
        // Does not invalidate the view, so new players appear only on the next draw.
        this.homePlayer = homePlayer;
        this.awayPlayer = awayPlayer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width whatever the spec's mode and always asks for a 25dp height.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, dp25);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        contentDesc.clear();

        // Set common variables
        final int top = getHeight() / 2 - dp16 / 2;
        // top and bottom frame a 16dp-tall icon band centred vertically; on a 25 px row at density
        // 1 that is 12-8=4 to 12+8=20.
        final int bottom = getHeight() / 2 + dp16 / 2;

        if (homePlayer != null) {
            contentDesc.add("Home team: " + homePlayer.player.name);

            // Reset on each pass because a badge drawn earlier leaves textPaint white at 9sp.
            setTextPaintForPlayerName();
            // The home name may use half the view minus the 64dp start and a 6dp gap before the
            // centre.
            drawPlayerName(homePlayer, canvas, xPositionPlayerNameHome, getWidth() / 2 - (xPositionPlayerNameHome + dp6));
            // The anchor sits 16dp plus 2dp left of the name. At density 1, left = 64-16-2 = 46,
            // so slot one spans 46..62, slot two 30..46 and slot three 14..30.
            final int left = xPositionPlayerNameHome - dp16 - dp2;
            drawImages(homePlayer, canvas, top, bottom, left);
        }

        if (awayPlayer != null) {
            contentDesc.add("Away team: " + awayPlayer.player.name);

            setTextPaintForPlayerName();

            // Away names start 66dp right of the centre and may run to 6dp from the right edge,
            // and their icon anchor again sits 18dp before the name.
            int aStartX = getWidth() / 2 + dp64 + dp2;
            drawPlayerName(awayPlayer, canvas, aStartX, getWidth() - (dp6 + aStartX));
            int left = aStartX - dp16 - dp2;
            drawImages(awayPlayer, canvas, top, bottom, left);
        }

        // With no players the previous description stays in place rather than being blanked.
        if(!contentDesc.isEmpty()) {
            setContentDescription(TextUtils.join(",", contentDesc));
        }
    }

    private void initPaint() {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // setFlags replaces any earlier flags with anti-aliasing alone.
        paint.setAntiAlias(true);
    }

    private void setTextPaintForPlayerName() {
        textPaint.setTextSize(sp12TextSize);
        textPaint.setColor(DEFAULT_COLOR);
    }

    private void drawPlayerName(SoccerLineUpPlayer aPlayer, Canvas canvas, int xLeftSide, int remainingWidth) {
        String shortCutPlayerName = getShortCutPlayerName(aPlayer.player.name, remainingWidth);
        drawCenterText(shortCutPlayerName, xLeftSide, getHeight(), canvas);
    }

    /**
     * Slot one is the 16dp cell to the right of left, and slots two to four each step 16dp further
     * left. A substitute gets the substitution icon in slot one, which pushes any card to slot
     * two; a non-substitute's card takes slot one.
     */
    private void drawImages(SoccerLineUpPlayer aPlayer, Canvas canvas, int top, int bottom, int left) {
        int right;

        if (aPlayer.isSubstitutePlayer) {
            right = left + dp16;
            setUpSubstitutionImageIfItsNecessary();
            substitutionInImage.setBounds(left, top, right, bottom);
            substitutionInImage.draw(canvas);
            contentDesc.add(" substituted in: " + aPlayer.minutesEnteredPlayFiled + " minute");
        }

        // When both card flags are set the red card wins, and the second-yellow icon and phrase
        // are skipped.
        if (aPlayer.hasRedCard || aPlayer.hasYellowRedCard) {

            if (aPlayer.hasRedCard) {

                if (aPlayer.isSubstitutePlayer) {
                    setUpRedCardImageIfItsNecessary();
                    // Passing 1 as the count draws the card without a badge.
                    drawImageToSecondPosition(canvas, top, bottom, redCardImage, 1, left);
                } else {
                    right = left + dp16;
                    setUpRedCardImageIfItsNecessary();
                    redCardImage.setBounds(left, top, right, bottom);
                    redCardImage.draw(canvas);
                }
                contentDesc.add(" received red card");
            } else {

                if (aPlayer.isSubstitutePlayer) {
                    setUpYellowRedCardImageIfItsNecessary();
                    drawImageToSecondPosition(canvas, top, bottom, yellowRedCardImage, 1, left);
                } else {
                    right = left + dp16;
                    setUpYellowRedCardImageIfItsNecessary();
                    yellowRedCardImage.setBounds(left, top, right, bottom);
                    yellowRedCardImage.draw(canvas);
                }
                contentDesc.add(" received second yellow card");
            }

            // With a card, goals go to slot three and own goals to slot four, whether or not slot
            // two is used.
            if (aPlayer.hasGoals && !aPlayer.hasOwnGoals) {
                setUpGoalImageIfItsNecessary();
                drawImageToThirdPosition(canvas, top, bottom, goalImage, aPlayer.numberOfGoals, left);
                // The plural depends on the count: 1 gives " scored 1 goal" and 2 gives " scored 2
                // goals".
                contentDesc.add(" scored " + aPlayer.numberOfGoals + (aPlayer.numberOfGoals > 1 ? " goals" : " goal"));

            } else if (aPlayer.hasOwnGoals && !aPlayer.hasGoals) {
                setUpOwnGoalImageIfItsNecessary();
                drawImageToThirdPosition(canvas, top, bottom, ownGoalImage, aPlayer.numberOfOwnGoals, left);
                contentDesc.add(" scored own " + aPlayer.numberOfOwnGoals + (aPlayer.numberOfOwnGoals > 1 ? " goals" : " goal"));

            } else {
                // This branch runs when both goal flags are set or neither is. The slot helpers
                // draw nothing for counts below 1, and the phrases are added only when a flag is
                // set.
                setUpGoalImageIfItsNecessary();
                setUpOwnGoalImageIfItsNecessary();
                drawImageToThirdPosition(canvas, top, bottom, goalImage, aPlayer.numberOfGoals, left);
                drawImageToFourthPosition(canvas, top, bottom, ownGoalImage, aPlayer.numberOfOwnGoals, left);

                if (aPlayer.hasGoals || aPlayer.hasOwnGoals) {
                    contentDesc.add(" scored " + aPlayer.numberOfGoals + (aPlayer.numberOfGoals > 1 ? " goals" : " goal"));
                    contentDesc.add(" scored own " + aPlayer.numberOfOwnGoals + (aPlayer.numberOfOwnGoals > 1 ? " goals" : " goal"));
                }
            }

        } else {

            // Without a card, a single kind of goal takes slot two, right next to slot one.
            if (aPlayer.hasGoals && !aPlayer.hasOwnGoals) {
                setUpGoalImageIfItsNecessary();
                drawImageToSecondPosition(canvas, top, bottom, goalImage, aPlayer.numberOfGoals, left);
                contentDesc.add(" scored " + aPlayer.numberOfGoals + (aPlayer.numberOfGoals > 1 ? " goals" : " goal"));

            } else if (aPlayer.hasOwnGoals && !aPlayer.hasGoals) {
                setUpOwnGoalImageIfItsNecessary();
                drawImageToSecondPosition(canvas, top, bottom, ownGoalImage, aPlayer.numberOfOwnGoals, left);
                contentDesc.add(" scored own " + aPlayer.numberOfOwnGoals + (aPlayer.numberOfOwnGoals > 1 ? " goals" : " goal"));

            } else {
                // Here the own goal takes slot two and the goal slot three, the reverse of the
                // order in the card branch.
                setUpGoalImageIfItsNecessary();
                setUpOwnGoalImageIfItsNecessary();
                drawImageToSecondPosition(canvas, top, bottom, ownGoalImage, aPlayer.numberOfOwnGoals, left);
                drawImageToThirdPosition(canvas, top, bottom, goalImage, aPlayer.numberOfGoals, left);

                if (aPlayer.hasGoals || aPlayer.hasOwnGoals) {
                    contentDesc.add(" scored " + aPlayer.numberOfGoals + (aPlayer.numberOfGoals > 1 ? " goals" : " goal"));
                    contentDesc.add(" scored own " + aPlayer.numberOfOwnGoals + (aPlayer.numberOfOwnGoals > 1 ? " goals" : " goal"));
                }
            }
        }
    }

    private void drawImageToSecondPosition(Canvas canvas, int top, int bottom, Drawable drawableToDraw, final int numberOfGoals, final int left) {
        // Draws only for a count of at least 1, and for a count above 1 also marks the icon's
        // top-left corner with a badge showing the count.
        if (numberOfGoals == 1 || numberOfGoals > 1) {
            final int leftSecond = left - dp16;
            drawableToDraw.setBounds(leftSecond, top, left, bottom);
            drawableToDraw.draw(canvas);

            if (numberOfGoals > 1) {
                drawCircleWithTextOnImageCorner(canvas, leftSecond, top, numberOfGoals);
            }
        }
    }

    private void drawImageToThirdPosition(Canvas canvas, int top, int bottom, Drawable drawableToDraw, final int numberOfGoals, final int left) {
        if (numberOfGoals == 1 || numberOfGoals > 1) {
            // Slot three spans left-32dp to left-16dp, e.g. 14..30 when left is 46 at density 1.
            final int leftThird = left - (dp16 * 2);
            final int rightThird = left - dp16;
            drawableToDraw.setBounds(leftThird, top, rightThird, bottom);
            drawableToDraw.draw(canvas);

            if (numberOfGoals > 1) {
                drawCircleWithTextOnImageCorner(canvas, leftThird, top, numberOfGoals);
            }
        }
    }

    private void drawImageToFourthPosition(Canvas canvas, int top, int bottom, Drawable drawableToDraw, final  int numberOfGoals, final int left) {
        if (numberOfGoals == 1 || numberOfGoals > 1) {
            // Slot four spans left-48dp to left-32dp.
            final int leftForOwnGoal = left - (dp16 * 3);
            final int rightForOwnGoal = left - (dp16 * 2);
            drawableToDraw.setBounds(leftForOwnGoal, top, rightForOwnGoal, bottom);
            drawableToDraw.draw(canvas);

            if (numberOfGoals > 1) {
                drawCircleWithTextOnImageCorner(canvas, leftForOwnGoal, top, numberOfGoals);
            }
        }
    }

    /**
     * Draws a dark red circle centred 3dp right of the icon's left edge and 4dp below its top,
     * then writes the count over it in white 9sp text.
     */
    private void drawCircleWithTextOnImageCorner(Canvas canvas, int left, int top, int numberOfGoals) {
        final int centerY = top + dp4;
        paint.setColor(GOALS_CIRCLE_BACKGROUND);

        int circleSize = dp6;
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics());

        // circleSize is passed as the radius, so the circle is 12dp across.
        canvas.drawCircle(left + (circleSize / 2), centerY, circleSize, paint);

        String textToDraw = String.valueOf(numberOfGoals);
        textBounds.setEmpty();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(textToDraw, 0, textToDraw.length(), textBounds);
        // The x terms cancel to left. Adding half the text's bound height to centerY sets the
        // baseline so the digits sit about the circle's middle.
        canvas.drawText(textToDraw, left - (circleSize / 2) + (circleSize / 2), centerY + (textBounds.height() / 2), textPaint);
    }

    /**
     * The slot helpers draw from these fields, so the matching setUp helper must run before any
     * slot helper uses its drawable.
     */
    private void setUpGoalImageIfItsNecessary() {
        if (goalImage == null) {
            goalImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_goal);
        }
    }

    private void setUpOwnGoalImageIfItsNecessary() {
        if (ownGoalImage == null) {
            // Loads the no-text own-goal drawable.
            ownGoalImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_own_goal_no_text);
        }
    }

    private void setUpRedCardImageIfItsNecessary() {
        if (redCardImage == null) {
            redCardImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_red_card);
        }
    }

    private void setUpYellowRedCardImageIfItsNecessary() {
        if (yellowRedCardImage == null) {
            yellowRedCardImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_yellow_red_card);
        }
    }

    private void setUpSubstitutionImageIfItsNecessary() {
        if (substitutionInImage == null) {
            substitutionInImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_substitution_in);
        }
    }
}
