/*
 * Draws a fixed-height football pitch with both teams' line-ups and exposes the drawn rows to
 * TalkBack as virtual accessibility nodes. Callers supply formations, team names and player lists,
 * and players are stored in maps keyed by their line-up grid point. Each onDraw rebuilds
 * everything: the pitch lines go into one shared Path, the home team is drawn from the top down,
 * and the away team is mirrored from the bottom up. While drawing, spoken fragments collect in a
 * shared list and become TouchItem regions, registered under increasing virtual ids in
 * virtualItemsForTalkBack. ViewTouchHelper answers accessibility queries only from that sparse
 * array, so its contents reflect the latest draw pass. The team-name and formation setters must
 * run before the first draw, because drawing dereferences both without null checks.
 */
package daltefen.livefootball.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.ExploreByTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import daltefen.livefootball.R;
import daltefen.livefootball.domain.base.entities.soccer.SoccerLineUpPlayer;
import daltefen.livefootball.utils.Typefaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoccerFieldView extends BaseView {

    //Player colors
    private static final int HOME_PLAYER_BACKGROUND = Color.parseColor("#A65200");
    private static final int AWAY_PLAYER_BACKGROUND = Color.parseColor("#000000");
    /**
     * Goalkeepers get their own fill colours, separate from the outfield colour of the same side.
     */
    private static final int HOME_GOALKEEPER_BACKGROUND = Color.parseColor("#000080");
    private static final int AWAY_GOALKEEPER_BACKGROUND = Color.parseColor("#990000");
    private static final int FIELD_LINES_BACKGROUND = Color.parseColor("#80FFFFFF"); // 50% translucent white

    //Field Colors
    private static final int START_GRADIENT_COLOR = Color.parseColor("#528B40");
    /**
     * Used for the background bands: even-numbered bands take START_GRADIENT_COLOR and
     * odd-numbered bands take END_GRADIENT_COLOR.
     */
    private static final int END_GRADIENT_COLOR = Color.parseColor("#589644");

    /**
     * Badge drawables are loaded on first use by the draw helpers and then cached in these fields,
     * so later frames reuse them.
     */
    private Drawable goalImage;
    private Drawable ownGoalImage;
    private Drawable yellowRedCardImage;
    private Drawable redCardImage;
    private Drawable substitutionOutImage;
    private Drawable yellowCardImage;

    /**
     * Resolved once per view instance while the fields initialise, and shared by every text-paint
     * setter below.
     */
    private final Typeface VERDANA = Typefaces.get(getContext(), CustomFontTextView.font);
    //dp to pixel constants. The view may have relative sizes, but the drawable functions require constant pixel sizes.
    private int dp3 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    /**
     * applyDimension returns a float and the cast truncates it, so at density 2.625 this 5 dp
     * value becomes 13 px rather than 13.125.
     */
    private int dp5 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    private int dp10 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    private int dp15 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
    private int dp16 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    private int dp30 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
    private int dp45 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
    private int dp80 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
    /**
     * Serves as the measured height and as the span split into background bands, so the whole
     * layout assumes this height.
     */
    private int dp800 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 800, getResources().getDisplayMetrics());

    /**
     * Scales with the user's font-size setting, unlike the dp values, and is used only for the
     * goal-count digits.
     */
    protected int sp11TextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());

    //Drawable sizes
    private int STROKE_WIDTH_FIELD_LINES = dp3;
    private int PADDING_IMAGE = dp5;
    private int Y_PADDING_PLAYER_NAME = dp10;
    private int RADIUS_CENTER_FILED_KICK_CIRCLE = dp3;
    /**
     * Half the side of the square each badge drawable is fitted into, and also the radius of the
     * white disc behind the goal, own-goal and substitution badges.
     */
    private int RADIUS_CIRCLE_ON_CORNER = dp8;
    /**
     * A player marker is a filled disc of RADIUS_INNER on top of a stroked ring of RADIUS_OUTER,
     * and badge positions are measured from the outer radius.
     */
    private int RADIUS_INNER = dp15;
    private int RADIUS_OUTER = dp16;
    private int LEFT_PADDING = dp10;
    /**
     * Half the height of the box that bounds the penalty arc, so that box is 20 dp tall on each
     * side of the penalty-area line.
     */
    private int HEIGHT_CIRCLE_16 = dp10 + dp10;
    /**
     * Total horizontal margin for spacing players. Half of it goes on each side when slot x
     * positions are computed.
     */
    private int LEFT_RIGHT_PADDING = dp10 + dp10;
    /**
     * Height of the strips above and below the pitch that hold names and formations. drawField
     * also receives it as the goal-line inset.
     */
    private int TOP_PADDING = dp30;
    private int RADIUS_CENTER_FILED_CIRCLE = dp45;
    private int LEFT_RIGHT_PLAYER_NAME_PADDING = dp5;
    private int RADIUS_GOALS_CIRCLE = dp6;

    /**
     * Point compares by value, so the reusable lineUpPosition probe finds entries. The goalkeeper
     * is looked up at (1, 1), and slot s of outfield line k at (k + 1, s).
     */
    private Map<Point, SoccerLineUpPlayer> homePlayers = new HashMap<>();

    private Map<Point, SoccerLineUpPlayer> awayPlayers = new HashMap<>();

    /**
     * One entry per outfield line, giving the number of players in that line, starting from the
     * team's own goal, e.g. {4, 4, 2}.
     */
    private int[] homeStanding;
    private int[] awayStanding;
    private String homeTeam;
    private String awayTeam;

    /**
     * Scratch list of spoken fragments for the player or line being drawn. drawPlayerDetails
     * appends to it, and the draw methods join it with commas into a TouchItem description.
     */
    private List<String> contentDescription = new ArrayList<>();
    /**
     * Used for away lines only. It holds one joined string per player plus the team name, so the
     * order can be reversed before the final join.
     */
    private List<String> contentDescriptionAwayReverse = new ArrayList<>();
    /**
     * Id of the most recently registered virtual node in the current draw pass; onDraw resets it
     * to 0.
     */
    private int virtualIdCounter = 0;

    /**
     * Virtual nodes from the latest draw pass, keyed by virtual id. onDraw clears and refills it,
     * and ViewTouchHelper reads it.
     */
    private SparseArrayCompat<TouchItem> virtualItemsForTalkBack = new SparseArrayCompat<>();

    /**
     * Preallocated pool indexed by virtual id, so onDraw creates no TouchItem objects. Every id
     * registered in a frame must stay below 24.
     */
    private TouchItem[] touchItems = new TouchItem[24];

    /**
     * clearResources resets it at the start and end of each frame, so draw helpers set every
     * property they rely on.
     */
    private Paint paint = new Paint(); // for the actual drawing of everything

    /**
     * Created in each constructor and registered as the accessibility delegate again after every
     * draw.
     */
    private final ViewTouchHelper mTouchHelper;

    /**
     * Turns the TouchItem rectangles in virtualItemsForTalkBack into ExploreByTouchHelper virtual
     * views. Every lookup reads the array as filled by the most recent onDraw.
     */
    private class ViewTouchHelper extends ExploreByTouchHelper {
        /**
         * Reused for hit tests and node bounds, so accessibility queries allocate no rectangles.
         */
        private Rect tmp = new Rect();

        ViewTouchHelper(View forView) {
            super(forView);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {

            // Each index from 0 to size - 1 is passed to get as a key and returned as the id on a
            // hit. The result is the first such id whose rectangle contains the truncated touch
            // point.
            if (virtualItemsForTalkBack == null) {
                return ExploreByTouchHelper.INVALID_ID;
            } else {
                final int count = virtualItemsForTalkBack.size();

                for (int i = 0; i < count; ++i) {
                    TouchItem item = virtualItemsForTalkBack.get(i);
                    // Ids with no registered item return null and are skipped, e.g. 0 when no home
                    // formation was drawn.
                    if (item != null) {
                        tmp.set(item.left, item.top, item.right, item.bottom);
                        if (tmp.contains((int) x, (int) y)) {
                            return i;
                        }
                    }
                }
            }
            return ExploreByTouchHelper.INVALID_ID;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // Reports ids 0 to size - 1, the same range getVirtualViewAt searches.
            if (virtualItemsForTalkBack != null) {
                if (virtualItemsForTalkBack.size() > 0) {
                    final int count = virtualItemsForTalkBack.size();
                    for (int i = 0; i < count; ++i) {
                        virtualViewIds.add(i);
                    }
                }
            }
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            // Ids at or beyond size get empty text. Otherwise the item's description becomes both
            // the content description and the node text.
            if (virtualItemsForTalkBack != null && virtualViewId < virtualItemsForTalkBack.size()) {
                TouchItem item = virtualItemsForTalkBack.get(virtualViewId);
                if (item != null) {
                    if (!TextUtils.isEmpty(item.description)) {
                        node.setContentDescription(item.description);
                        node.setText(item.description);
                    } else {
                        node.setContentDescription("");
                        node.setText("");
                    }

                    // The item's rectangle is in this view's coordinates, which is the parent
                    // space for its own virtual children.
                    tmp.set(item.left, item.top, item.right, item.bottom);
                } else {
                    node.setContentDescription("");
                    node.setText("");
                }
            } else {
                node.setContentDescription("");
                node.setText("");
            }
            node.setBoundsInParent(tmp);
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId,
                                                        int action,
                                                        Bundle args) {
            // Virtual nodes support no actions, so every request reports that nothing was
            // performed.
            return false;
        }
    }

    public SoccerFieldView(Context context) {
        super(context);
        // Required because all rendering happens in onDraw. The touch-item pool and the helper
        // must exist before the first draw or accessibility query.
        setWillNotDraw(false);
        createEmptyTouchItemsObjects();
        mTouchHelper = new ViewTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Fills every slot, so the draw methods can take items by index without null checks.
     */
    private void createEmptyTouchItemsObjects() {
        int length = touchItems.length;

        for (int i = 0; i < length; i++) {
            touchItems[i] = new TouchItem();
        }
    }

    public SoccerFieldView(Context context, AttributeSet attrs) {
        // Same setup as the one-argument constructor, run after the super constructor has applied
        // the XML attributes.
        super(context, attrs);
        setWillNotDraw(false);
        createEmptyTouchItemsObjects();
        mTouchHelper = new ViewTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public SoccerFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        createEmptyTouchItemsObjects();
        mTouchHelper = new ViewTouchHelper(this);
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public void setHomeStanding(int[] homeStanding) {
        // Stores the array reference as given; drawing reads it later, so it must be non-null
        // before the first draw.
        this.homeStanding = homeStanding;
    }

    public void setAwayStanding(int[] awayStanding) {
        this.awayStanding = awayStanding;
    }

    public void setHomeTeam(String homeTeam) {
        // Removes every asterisk and maps null to an empty string, e.g. "Team*" becomes "Team", so
        // later drawing never receives null once this has run.
        this.homeTeam = homeTeam != null ? homeTeam.replaceAll("\\*","") : "";
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam != null ? awayTeam.replaceAll("\\*","") : "";
    }

    /**
     * Adds to the existing maps without clearing them, so players from earlier calls stay unless a
     * new player has the same grid point. Neither list may be null, since setPlayers reads its
     * size.
     */
    public void addPlayerToMapIfTheHaveLineUpInformation(List<SoccerLineUpPlayer> lineUpHome, List<SoccerLineUpPlayer> lineUpAway) {
        setPlayers(homePlayers,lineUpHome);
        setPlayers(awayPlayers,lineUpAway);
    }

    //We have to override the following methods to interface with ExploreByTouchHelper
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Always attempt to dispatch hover events to accessibility first.
        if (mTouchHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The helper handles keyboard navigation between virtual nodes before normal key handling
        // sees the event.
        if (mTouchHelper.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The helper tracks focus changes to move keyboard focus among virtual views; super runs
        // first so the view's own focus state is already updated.
        mTouchHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    //Use the full available width and a fixed height for the field drawing.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is dp800 whatever the mode or size of the height spec.
        setMeasuredDimension(width, dp800);
    }

    //onDraw with touch helper
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Virtual nodes are rebuilt from scratch every frame. Clearing here and resetting the
        // counter makes ids start again at 0 in drawing order.
        virtualItemsForTalkBack.clear();
        virtualIdCounter = 0;
        // Paint.reset restores default settings, including turning anti-aliasing off, which is why
        // it is turned back on right after. The path must be empty before drawField appends the
        // pitch lines.
        clearResources();

        //initial + default paint settings
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        //Draw field
        drawField(TOP_PADDING, canvas, paint);

        //Clean Paint
        paint.reset();

        //Set antialiasing
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        //Draw team names, formations and players
        drawHomeTeamName(canvas);
        // The home formation takes id 0 without incrementing the counter, while every later
        // registration increments first. This call order therefore makes ids follow the layout
        // from top to bottom.
        drawHomeStandingFormation(canvas);
        drawHomePlayers(canvas);
        // Away drawing comes after the home team, so its ids continue from the last home id.
        drawAwayTeamName(canvas);
        drawAwayStandingFormation(canvas);
        drawAwayPlayers(canvas);
        // A second reset leaves the shared paints and path clean after the frame.
        clearResources();
        ViewCompat.setAccessibilityDelegate(this, mTouchHelper);
        ViewCompat.setImportantForAccessibility(this,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    private void clearResources() {
        contentDescription.clear();
        contentDescriptionAwayReverse.clear();
        textBounds.setEmpty();
        halfCircleOval.setEmpty();
        path.reset();
        paint.reset();
        textPaint.reset();
        backgroundPaint.reset();
    }

    // Here you keep all the player information and later use it with x & y position to draw it to a certain x & y in the view
    private void setPlayers(Map<Point, SoccerLineUpPlayer> playerMap,List<SoccerLineUpPlayer> players) {
        // An empty list adds nothing; the list itself must be non-null.
        int playerListSize = players.size();
        for(int i = 0 ; i < playerListSize ; ++i) {
            SoccerLineUpPlayer player = players.get(i);
            // Players without a line-up position can't be drawn on the field
            if (player.xLineUpPosition != -1 && player.yLineUpPosition != -1) {
                Point point = new Point(player.xLineUpPosition,player.yLineUpPosition);
                // A second player with the same coordinates replaces the first in the map.
                playerMap.put(point,player);
            }
        }
    }

    /**
     * The baseline is the middle of the top strip plus half the text height, e.g. TOP_PADDING 30
     * px and text 12 px tall give 15 + 6 = 21.
     */
    private void drawHomeTeamName(Canvas canvas) {
        setTextPaintForTeamName();
        int yOffSet = getYOffsetPosition(homeTeam);
        int yPosition = TOP_PADDING / 2 + yOffSet;
        int xPosition = LEFT_PADDING;
        canvas.drawText(homeTeam, xPosition,yPosition,textPaint);
    }

    private void setTextPaintForTeamName() {
        // Starting from reset clears settings left by other helpers, such as the centred alignment
        // used for player names, which would otherwise centre the name on LEFT_PADDING.
        textPaint.reset();
        textPaint.setShadowLayer(2,0,2, Color.BLACK);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sp12TextSize);
        textPaint.setFakeBoldText(true);
        textPaint.setStrokeWidth(2);
        textPaint.setTypeface(VERDANA);
    }

    private int getYOffsetPosition(String text) {
        // Measures with the current textPaint, so the caller must configure the paint first.
        // Returns half the bounds height, e.g. 6 for text 12 px tall, and the text must be
        // non-null.
        textBounds.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height() / 2;
    }

    private void drawHomeStandingFormation(Canvas canvas){
        setTextPaintForStanding();
        // The formation text is measured first so it can end LEFT_PADDING from the right edge,
        // e.g. {4, 4, 2} is drawn as "4-4-2".
        String standingString = getStanding(homeStanding);
        int xPosition = getXStandingPosition(standingString);
        int yPosition = TOP_PADDING / 2 + getYOffsetPosition(standingString);
        canvas.drawText(standingString,xPosition,yPosition,textPaint);
        // The whole top strip becomes id 0, but only when the formation text is non-empty; the
        // counter stays unchanged.
        if (homeTeam != null && !TextUtils.isEmpty(standingString)) {
            TouchItem touchItem = touchItems[virtualIdCounter];
            touchItem.description = homeTeam + " has formations: " + standingString;
            touchItem.left = 0;
            touchItem.top = 0;
            touchItem.right = getWidth();
            touchItem.bottom = TOP_PADDING;
            virtualItemsForTalkBack.put(virtualIdCounter, touchItem);
        }

    }

    private void setTextPaintForStanding(){
        textPaint.reset();
        textPaint.setShadowLayer(2,0,2, Color.BLACK);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sp12TextSize);
        textPaint.setTypeface(VERDANA);
    }

    private String getStanding(int[] standing) {
        // Appends a dash after each value and cuts off the last character: {4, 3, 3} builds
        // "4-3-3-" and returns "4-3-3". An empty array leaves the builder empty, substring(0, -1)
        // throws, and the catch returns "".
        StringBuilder standingBuilder = new StringBuilder();
        for (int i : standing) {
            standingBuilder.append(i);
            standingBuilder.append("-");
        }
        String standingString;
        try {
            standingString = standingBuilder.substring(0,standingBuilder.length() - 1);
        }catch(Exception e){
            standingString = "";
        }
        return standingString;
    }

    private int getXStandingPosition(String standingString) {
        textBounds.setEmpty();
        textPaint.getTextBounds(standingString, 0, standingString.length(), textBounds);
        // Text here is left-aligned, so x is its left edge: width 400, LEFT_PADDING 10 and text 40
        // px wide give x = 350, ending 10 px from the right edge.
        return getWidth() - LEFT_PADDING - textBounds.width();
    }

    private void drawAwayTeamName(Canvas canvas) {
        setTextPaintForTeamName();
        int yOffSet = getYOffsetPosition(awayTeam);
        // Mirrors the home name into the bottom strip: the baseline sits half a strip above the
        // bottom edge plus half the text height.
        int yPosition = (getHeight() - TOP_PADDING / 2) + yOffSet;
        int xPosition = LEFT_PADDING;
        canvas.drawText(awayTeam,xPosition,yPosition,textPaint);
    }

    private void drawAwayStandingFormation(Canvas canvas){
        setTextPaintForStanding();
        String standingString = getStanding(awayStanding);
        int yPosition = (getHeight() - TOP_PADDING / 2) + getYOffsetPosition(standingString);
        int xPosition = getXStandingPosition(standingString);
        canvas.drawText(standingString,xPosition,yPosition,textPaint);
        if (awayTeam != null && !TextUtils.isEmpty(standingString)) {
            // Increments before use, so the away formation gets the id after the last home item.
            ++virtualIdCounter;
            TouchItem touchItem = touchItems[virtualIdCounter];
            touchItem.description = awayTeam + " has formations: " + standingString;
            touchItem.left = 0;
            // Covers the bottom strip, TOP_PADDING tall, across the full width.
            touchItem.top = (getHeight() - TOP_PADDING);
            touchItem.right = getWidth();
            touchItem.bottom = getHeight();
            virtualItemsForTalkBack.put(virtualIdCounter, touchItem);
        }
    }

    private void drawHomePlayers(Canvas canvas){
        contentDescription.clear();
        drawHomeGoalKeeper(canvas);
        // Clearing again keeps the goalkeeper's fragments out of the first outfield line's
        // description.
        contentDescription.clear();
        drawPlayers(canvas, 0 , homeStanding, HOME_PLAYER_BACKGROUND,homePlayers, false, homeTeam);
    }

    private void drawHomeGoalKeeper(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // Centres the keeper half an outer radius above the goal-area line: 4 * dp15 - dp16 / 2,
        // i.e. 60 - 8 = 52 px at density 1.
        int goalKeeperYPosition = getHome5HorizontalLineStopY() - (RADIUS_OUTER / 2);
        int goalKeeperXPosition = getWidth() / 2;
        canvas.drawCircle(goalKeeperXPosition,goalKeeperYPosition, RADIUS_OUTER, paint);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(HOME_GOALKEEPER_BACKGROUND);
        canvas.drawCircle(goalKeeperXPosition,goalKeeperYPosition, RADIUS_INNER, paint);
        // (1, 1) is the goalkeeper's grid point. The disc is drawn even when no player has that
        // point, but text, badges and a touch node appear only when one does.
        lineUpPosition.set(1,1);
        if (homePlayers.containsKey(lineUpPosition)) {
            if (!TextUtils.isEmpty(homeTeam)) {
                // The team name comes first, so it leads the spoken description.
                contentDescription.add(homeTeam);
            }

            drawPlayerDetails(canvas,homePlayers.get(lineUpPosition), goalKeeperXPosition,goalKeeperYPosition,getWidth());
            if (!contentDescription.isEmpty()) {
                ++virtualIdCounter;
                TouchItem touchItem = touchItems[virtualIdCounter];
                touchItem.description = TextUtils.join(",", contentDescription);
                touchItem.left = 0;
                // The band runs from the lower edge of the top strip down to the penalty-area
                // line.
                touchItem.top = TOP_PADDING;
                touchItem.right = getWidth();
                touchItem.bottom = getHome16HorizontalLineStopY();
                virtualItemsForTalkBack.put(virtualIdCounter, touchItem);
            }
        }

    }

    private void drawAwayPlayers(Canvas canvas){
        contentDescription.clear();
        drawAwayGoalKeeper(canvas);
        contentDescription.clear();
        contentDescriptionAwayReverse.clear();
        // Passing getHeight() as yHeight makes drawPlayers mirror every row vertically via the
        // absolute difference.
        drawPlayers(canvas, getHeight() , awayStanding, AWAY_PLAYER_BACKGROUND, awayPlayers, true,awayTeam);
    }

    private void drawAwayGoalKeeper(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // Same offset as the home keeper, but taken from the away goal-area line: at height 800 px
        // and density 1 the centre is at 740 - 8 = 732.
        int goalKeeperYPosition = get5AwayHorizontalLineStopY() - (RADIUS_OUTER / 2);
        int goalKeeperXPosition = getWidth() / 2;
        canvas.drawCircle(goalKeeperXPosition,goalKeeperYPosition, RADIUS_OUTER, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(AWAY_GOALKEEPER_BACKGROUND);
        paint.setStrokeWidth(1);
        canvas.drawCircle(goalKeeperXPosition,goalKeeperYPosition, RADIUS_INNER, paint);
        lineUpPosition.set(1,1);
        if (awayPlayers.containsKey(lineUpPosition)) {

            if (!TextUtils.isEmpty(awayTeam)) {
                contentDescription.add(awayTeam);
            }
            drawPlayerDetails(canvas,awayPlayers.get(lineUpPosition), goalKeeperXPosition,goalKeeperYPosition,getWidth());
            if (!contentDescription.isEmpty()) {
                ++virtualIdCounter;
                TouchItem touchItem = touchItems[virtualIdCounter];
                touchItem.description = TextUtils.join(",", contentDescription);
                touchItem.left = 0;
                // The band starts at the top of the keeper's ring and ends where the bottom strip
                // begins.
                touchItem.top = goalKeeperYPosition - RADIUS_OUTER;
                touchItem.right = getWidth();
                touchItem.bottom = getHeight() - TOP_PADDING;
                virtualItemsForTalkBack.put(virtualIdCounter, touchItem);
            }
        }
    }

    /**
     * Draws each outfield line of one team and registers one full-width touch band per line when
     * that line has any text. standing[k] is the player count of line k, and rows are spaced
     * evenly between the penalty-area line and the centre line. The away side is mirrored
     * vertically through yHeight and horizontally by counting slots down. An empty standing draws
     * nothing.
     */
    private void drawPlayers(Canvas canvas, int yHeight, int[] standing, int paintColor, Map<Point, SoccerLineUpPlayer> teamPlayers, boolean isAwayTeam, String teamName) {
        if (standing.length > 0) {
            int startY = dp80 ; //Move Y from this position
            int finishY = getHome16HorizontalLineStopY(); //Move up to this position
            int standingTotalColumns = standing.length;
            int columnStopPositionIndex = getHeight() / 2; //Center line
            int yPosition = ((columnStopPositionIndex - finishY)/standingTotalColumns);
            int currentColumn = 2; //Line up starts at 2 to X point
            int currentIndex = 1; // Line up starts at 1 to Y point
            int playerNumberIndex;

            /*
             * Drawing authority goes from bottom up. If it will be home team then index will start from 1.
             * If it will be away then 1 will be final number of index
             */

            for (int standingValue : standing) {
                long totalPlayersInLine = standingValue;
                // Splits the width minus margins evenly, e.g. width 420 and four players give 100
                // px per slot. Each standing value must be non-zero, since it is the divisor here.
                int space = (int) ((getWidth() - LEFT_RIGHT_PADDING) / totalPlayersInLine);
                int incrementDecreaseValueIfHomeTeamIsShownVerySmall = 1;
                // Home slots count up from 1, left to right. Away slots count down from the line
                // size, so the first away player in grid order is drawn on the right.
                if (isAwayTeam) {
                    playerNumberIndex = (int) totalPlayersInLine;
                } else {
                    playerNumberIndex = incrementDecreaseValueIfHomeTeamIsShownVerySmall;
                }

                //If only 2 players in line then adjust to center
                if (totalPlayersInLine == 2) {
                    // Two players are spread wider so they sit nearer the middle: with width 420,
                    // space = 400 / 4 + 10 = 110. Slots 2 and 3 then give x = 220 - 55 - 10 = 155
                    // and 330 - 55 - 10 = 265.
                    space = ((getWidth() - LEFT_RIGHT_PADDING) / 4 ) + (LEFT_RIGHT_PADDING / 2);
                    if (isAwayTeam) {
                        playerNumberIndex =  3;
                    } else {
                        playerNumberIndex = 2;
                    }
                }

                int playerNameXOffsetPosition = (space / 2);

                contentDescription.clear();
                contentDescriptionAwayReverse.clear();

                // Home descriptions start with the team name. The away side adds its name after
                // the loop, so it lands first after the reversal.
                if (!isAwayTeam && !TextUtils.isEmpty(teamName)) {
                    contentDescription.add(teamName);
                }
                int lineUpGoalXStartPosition = 1;
                int lineUpY = 0;
                for (int i = 0; i < totalPlayersInLine;i++) {
                    // With space 100 and padding 20, slot k sits at 100k - 50 + 10, giving 60,
                    // 160, 260 and 360 for four players.
                    int xPosition = (playerNumberIndex * space) - playerNameXOffsetPosition + (LEFT_RIGHT_PADDING / 2);

                    //just do that for 2 players in line to fix the 2 cover other
                    if (totalPlayersInLine == 2) {
                        xPosition = (playerNumberIndex * space) - playerNameXOffsetPosition - (LEFT_RIGHT_PADDING / 2);
                    }
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    int iXAdjustedToRealY = yPosition * currentIndex + startY - TOP_PADDING;
                    lineUpY = Math.abs(yHeight - iXAdjustedToRealY);
                    canvas.drawCircle(xPosition, lineUpY, RADIUS_OUTER, paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(paintColor);
                    paint.setStrokeWidth(1);
                    canvas.drawCircle(xPosition,lineUpY, RADIUS_INNER, paint);

                    // The grid point is (line number + 1, position in drawing order), so slot 1 is
                    // the first circle drawn in the line.
                    lineUpPosition.set(currentColumn,lineUpGoalXStartPosition);
                    if (teamPlayers.containsKey(lineUpPosition)) {
                        drawPlayerDetails(canvas, teamPlayers.get(lineUpPosition), xPosition, lineUpY, space);

                        // Away fragments for this player are joined at once and the list emptied,
                        // so each away player becomes one string in the reverse list.
                        if (isAwayTeam) {
                            if (!contentDescription.isEmpty()) {
                                contentDescriptionAwayReverse.add(TextUtils.join(",", contentDescription));
                                contentDescription.clear();
                            }

                        }
                    }

                    if (isAwayTeam) {
                        --playerNumberIndex;
                    } else {
                        ++playerNumberIndex;
                    }

                    ++lineUpGoalXStartPosition;
                }

                if (isAwayTeam) {
                    if (!TextUtils.isEmpty(teamName)) {
                        contentDescriptionAwayReverse.add(teamName);
                    }

                    // After reversal the team name comes first, followed by the players from the
                    // last drawn (leftmost) to the first, so away rows read left to right like
                    // home rows.
                    Collections.reverse(contentDescriptionAwayReverse);
                }

                // A line gets a node whenever the team name is non-empty, even with no known
                // players. With an empty name, only lines containing a known player get one.
                if (!contentDescription.isEmpty() || !contentDescriptionAwayReverse.isEmpty()) {
                    ++virtualIdCounter;
                    int touchRegionTop = lineUpY - RADIUS_OUTER;
                    // lineUpY is the same for every circle in a line. The band spans from the top
                    // of the ring to half the row spacing below the centre.
                    int touchRegionBottom = lineUpY + (yPosition / 2);
                    TouchItem touchItem = touchItems[virtualIdCounter];
                    touchItem.description = TextUtils.join(",", isAwayTeam ? contentDescriptionAwayReverse : contentDescription);
                    touchItem.left = 0;
                    touchItem.top = touchRegionTop;
                    touchItem.right = getWidth();
                    touchItem.bottom = touchRegionBottom;
                    if (isAwayTeam) {
                        touchItem.shouldReversDescription = true;
                    }
                    virtualItemsForTalkBack.put(virtualIdCounter, touchItem);
                }
                // Line index and grid column advance together, one per standing entry.
                ++currentColumn;
                ++currentIndex;
            }
        }
    }

    /**
     * Appends the player's spoken fragments to contentDescription and draws the number, name and
     * badges around the circle centred at the given point. Badges sit at the ring's corners, inset
     * by PADDING_IMAGE: goals top-left, card top-right, own goal bottom-left, substitution
     * bottom-right. soccerPlayer.player must be non-null.
     */
    private void drawPlayerDetails(Canvas canvas, SoccerLineUpPlayer soccerPlayer, int startPositionOfX, int startPositionOfY, int totalSpaceFromCurrentPosition) {
        if (TextUtils.isEmpty(soccerPlayer.player.name)) {
            contentDescription.add("Unknown player name");
        } else {
            contentDescription.add(soccerPlayer.player.name);
        }
        contentDescription.add(" shirt number - " + String.valueOf(soccerPlayer.shirtNumber));
        contentDescription.add(soccerPlayer.positionInLineUpText);

        String playerNumberText = String.valueOf(soccerPlayer.shirtNumber);
        textBounds.setEmpty();
        textPaint.setTextSize(sp12TextSize);
        textPaint.getTextBounds(playerNumberText, 0, playerNumberText.length(), textBounds);

        // The number is measured at sp12TextSize, the same size drawText uses after its reset, so
        // this half height matches the drawn digits.
        int playerNumberPointY = textBounds.height() / 2;
        // A shirt number of -1 draws no digits on the circle.
        if (soccerPlayer.shirtNumber != -1) {
            drawPlayerNumberIfItExist(startPositionOfX, startPositionOfY, canvas, playerNumberPointY, playerNumberText);
        }
        // The name baseline sits below the ring: at density 1 with 12 px digits it is 16 + 12 + 10
        // = 38 px below the centre.
        drawPlayerNameWithoutNumber(startPositionOfX, startPositionOfY + RADIUS_OUTER + textBounds.height() + Y_PADDING_PLAYER_NAME, canvas, soccerPlayer.player.name, totalSpaceFromCurrentPosition);
        if (soccerPlayer.hasGoals) {
            // e.g. 1 gives "1 goal" and 3 gives "3 goals".
            String textToDraw = soccerPlayer.numberOfGoals > 1 ? soccerPlayer.numberOfGoals + " goals" : soccerPlayer.numberOfGoals + " goal";
            contentDescription.add(" scored");
            contentDescription.add(textToDraw);
            drawGoals(canvas, startPositionOfX - RADIUS_OUTER + PADDING_IMAGE, startPositionOfY - RADIUS_OUTER + PADDING_IMAGE, paint, soccerPlayer.numberOfGoals);
        }
        if (soccerPlayer.isSubstitutionOut) {
            contentDescription.add(" substituted out");
            drawSubstitutions(canvas, startPositionOfX + RADIUS_OUTER - PADDING_IMAGE, startPositionOfY + RADIUS_OUTER - PADDING_IMAGE, paint);
        }
        if (soccerPlayer.hasOwnGoals) {
            // The own-goal count is spoken as a separate fragment from its singular or plural
            // word.
            String goalOwnText = soccerPlayer.numberOfOwnGoals > 1 ? " goals" : " goal";
            contentDescription.add(" scored");
            contentDescription.add(String.valueOf(soccerPlayer.numberOfOwnGoals));
            contentDescription.add(" own");
            contentDescription.add(goalOwnText);

            drawOwnGoals(canvas, startPositionOfX - RADIUS_OUTER + PADDING_IMAGE, startPositionOfY + RADIUS_OUTER - PADDING_IMAGE, paint);
        }
        // At most one card badge is drawn. Plain yellow appears only without a red or
        // second-yellow card, and red wins when both red and second-yellow are set.
        if (soccerPlayer.hasYellowCard && !soccerPlayer.hasRedCard && !soccerPlayer.hasYellowRedCard) {
            contentDescription.add(" received a yellow card");
            if (yellowCardImage == null) {
                yellowCardImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_yellow_card);
            }
            drawCard(canvas, startPositionOfX + RADIUS_OUTER - PADDING_IMAGE, startPositionOfY - RADIUS_OUTER + PADDING_IMAGE, yellowCardImage);
        } else if (soccerPlayer.hasRedCard) {
            contentDescription.add(" received a red card");

            if (redCardImage == null) {
                redCardImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_red_card);
            }
            drawCard(canvas, startPositionOfX + RADIUS_OUTER - PADDING_IMAGE, startPositionOfY - RADIUS_OUTER + PADDING_IMAGE, redCardImage);
        } else if (soccerPlayer.hasYellowRedCard) {
            contentDescription.add(" received a second yellow card followed red card");
            if (yellowRedCardImage == null) {
                yellowRedCardImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_yellow_red_card);
            }
            drawCard(canvas, startPositionOfX + RADIUS_OUTER - PADDING_IMAGE, startPositionOfY - RADIUS_OUTER + PADDING_IMAGE, yellowRedCardImage);
        }
    }

    // Draw a goal indicator on the corner of the player circle, with the goal count when more than one
    private void drawGoals(Canvas canvas, int startPositionOfX, int startPositionOfY, Paint paint, int numberOfGoals) {
        // Colour -1 is the int value of opaque white (Color.WHITE). The shared paint keeps the
        // FILL style left by the inner disc, so the backing disc is filled.
        drawCircleOnCorner(canvas,startPositionOfX,startPositionOfY,paint,-1);
        if (goalImage == null) {
            goalImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_goal);
        }
        drawImage(canvas, startPositionOfX, startPositionOfY, goalImage);
        if (numberOfGoals > 1) {
            // The count bubble is centred half a badge radius up and to the left of the badge
            // centre.
            int xNumberPosition = startPositionOfX - (RADIUS_CIRCLE_ON_CORNER / 2) ;
            int yNumberPosition = startPositionOfY - (RADIUS_CIRCLE_ON_CORNER / 2);
            paint.setColor(Color.parseColor("#8E0000"));
            canvas.drawCircle(xNumberPosition, yNumberPosition, RADIUS_GOALS_CIRCLE, paint);
            String goalToString = String.valueOf(numberOfGoals);
            textBounds.setEmpty();
            textPaint.setFakeBoldText(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(sp11TextSize);
            textPaint.getTextBounds(goalToString, 0, goalToString.length(), textBounds);
            // textPaint still has the centred alignment set for the player name, so the digits are
            // centred horizontally. Adding half their height to the baseline centres them
            // vertically.
            canvas.drawText(goalToString, xNumberPosition, yNumberPosition + textBounds.height() / 2, textPaint);
            textPaint.setFakeBoldText(false);
        }
    }


    // Draw an own goal indicator on the corner of the player circle
    private void drawOwnGoals(Canvas canvas, int startPositionOfX, int startPositionOfY, Paint paint) {
        drawCircleOnCorner(canvas, startPositionOfX, startPositionOfY, paint, -1);
        if (ownGoalImage == null) {
            // Loaded once and cached, like the other badge drawables.
            ownGoalImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_own_goal_no_text);
        }
        drawImage(canvas, startPositionOfX, startPositionOfY, ownGoalImage);
    }

    // Draw a substitution indicator on the corner of the player circle
    private void drawSubstitutions(Canvas canvas, int startPositionOfX, int startPositionOfY, Paint paint) {
        drawCircleOnCorner(canvas,startPositionOfX,startPositionOfY,paint,-1);
        if (substitutionOutImage == null) {
            substitutionOutImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_soccer_substitution_out);
        }
        drawImage(canvas, startPositionOfX, startPositionOfY, substitutionOutImage);
    }

    // Draw a card indicator on the corner of the player circle
    private void drawCard(Canvas canvas, int startPositionOfX, int startPositionOfY, Drawable drawable) {
        // Cards get no backing disc, unlike the goal, own-goal and substitution badges.
        drawImage(canvas, startPositionOfX, startPositionOfY, drawable);
    }

    private void drawCircleOnCorner(Canvas canvas, int xStartTextPosition, int startYPoint, Paint paint, int color) {
        paint.setColor(color);
        canvas.drawCircle(xStartTextPosition, startYPoint, RADIUS_CIRCLE_ON_CORNER, paint);
    }

    /**
     * Fits the drawable into a square of side 2 * RADIUS_CIRCLE_ON_CORNER centred on the point,
     * matching the backing disc. A null drawable is skipped.
     */
    private void drawImage(Canvas canvas, int startPositionOfX, int startPositionOfY, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(startPositionOfX - RADIUS_CIRCLE_ON_CORNER, startPositionOfY - RADIUS_CIRCLE_ON_CORNER, startPositionOfX + RADIUS_CIRCLE_ON_CORNER, startPositionOfY + RADIUS_CIRCLE_ON_CORNER);
            drawable.draw(canvas);
        }
    }

    private void drawPlayerNumberIfItExist(int xStartTextPosition, int xEndTextPosition, Canvas canvas, int textPointY, String numberToPrint) {
        // The second coordinate is a y value. Adding half the digit height drops the baseline so
        // the number is vertically centred on the circle.
        drawText(xStartTextPosition, xEndTextPosition + textPointY, canvas, numberToPrint);
    }

    private void drawPlayerNameWithoutNumber(int xStartTextPosition, int xEndTextPosition, Canvas canvas, String name, int totalSpaceFromCurrentPosition) {
        textPaint.reset();
        //Set antialiasing
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(VERDANA);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp12TextSize);
        textPaint.setStrokeWidth(2);
        textPaint.setShadowLayer(2,0,2, Color.BLACK);
        // The width handed on is the slot width minus LEFT_RIGHT_PLAYER_NAME_PADDING; for the
        // goalkeeper the slot is the whole view width.
        createFitText(canvas, xStartTextPosition, xEndTextPosition, name, totalSpaceFromCurrentPosition - LEFT_RIGHT_PLAYER_NAME_PADDING);
    }

    private void drawText(int xStartTextPosition, int xEndTextPosition, Canvas canvas, String name) {
        // The reset drops the shadow and bold settings that other setters leave on the shared text
        // paint.
        textPaint.reset();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(VERDANA);
        //Set antialiasing
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp12TextSize);
        textPaint.setStrokeWidth(2);
        canvas.drawText(name, xStartTextPosition, xEndTextPosition, textPaint);
    }

    /**
     * Every stroked pitch line is appended to the shared path and stroked in one drawPath call.
     * Only the filled kick-off spot is drawn straight to the canvas, before the style switches to
     * STROKE, and the last helper leaves STROKE set for drawPath.
     */
    private void drawField(int GOALKEEPER_AREA, Canvas canvas, Paint paint) {
        //Draw background
        drawBackgroundFiled(canvas);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        //Shared lines
        setPaintForFieldLines(paint);
        //Draw all lines at once in path
        drawFiledLinesAsRectangle(GOALKEEPER_AREA);
        //Draw center line
        drawCenterFiledLine();
        //Draw filled circle in center of filed
        drawCenterFiledKickCircle(canvas, paint);
        //Draw hollow circle in center of filed
        drawCenterFiledCircle(paint);
        //Draw corners, then 16` and 5` areas with the half circle
        drawHomeCorners(paint);
        // Each goal-area helper starts its sub-path with moveTo, so the boxes are not joined to
        // the preceding corner arcs.
        drawAwayCorners(paint);
        drawHomeGoalKeeperArea(GOALKEEPER_AREA, paint);
        drawAwayGoalKeeperArea(GOALKEEPER_AREA, paint);

        //Close path
        path.close();

        //Draw all shared lines
        canvas.drawPath(path, paint);
    }

    private Paint backgroundPaint = new Paint();
    /**
     * Fills the canvas with backgroundPaint, then draws ten full-width bands alternating between
     * the two field colours. The start of each band moves down by a tenth of dp800.
     */
    private void drawBackgroundFiled(Canvas canvas) {
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        canvas.drawPaint(backgroundPaint);
        //Draw 10 rectangles to replicate different stripes
        int STRIPES = 10;
        int ALL_MEMORY_FOR_ALL_STRIPS = dp800;
        int start = 0;
        int stop = (int)(ALL_MEMORY_FOR_ALL_STRIPS / (float)STRIPES);
        for (int i = 1; i < STRIPES + 1 ; i++) {
            // Band 1 uses END_GRADIENT_COLOR, band 2 uses START_GRADIENT_COLOR, and so on.
            backgroundPaint.setColor((i % 2 == 0) ? START_GRADIENT_COLOR : END_GRADIENT_COLOR);
            canvas.drawRect(0, start, getWidth(), stop, backgroundPaint);
            start += (int)(ALL_MEMORY_FOR_ALL_STRIPS / (float)STRIPES);
            stop += (start + stop);
        }
    }

    private void setPaintForFieldLines(Paint paint){
        // Only colour and width are set here; callers choose the style.
        paint.setColor(FIELD_LINES_BACKGROUND);
        paint.setStrokeWidth(STROKE_WIDTH_FIELD_LINES);
    }
    /**
     * Scratch objects reused every frame: halfCircleOval bounds the arcs, lineUpPosition is the
     * map probe, and path accumulates all pitch lines.
     */
    private RectF halfCircleOval = new RectF();
    private Point lineUpPosition = new Point();
    private Path path = new Path();

    private void drawFiledLinesAsRectangle(int GOALKEEPER_AREA){
        // The outer touchline rectangle is inset LEFT_PADDING from the sides and GOALKEEPER_AREA
        // from top and bottom, leaving the strips for names.
        path.addRect(LEFT_PADDING, GOALKEEPER_AREA, getWidth() - LEFT_PADDING, getHeight() - GOALKEEPER_AREA, Path.Direction.CW);
    }

    private void drawCenterFiledLine(){
        int centerYPosition = getHeight()/2;
        // The halfway line is two segments with a gap the width of the kick-off spot, so the spot
        // is not stroked over.
        path.moveTo(LEFT_PADDING, centerYPosition);
        path.lineTo(getWidth() / 2 - RADIUS_CENTER_FILED_KICK_CIRCLE, centerYPosition);
        path.moveTo(getWidth() / 2 + RADIUS_CENTER_FILED_KICK_CIRCLE, centerYPosition);
        path.lineTo(getWidth() - LEFT_PADDING, centerYPosition);
    }

    private void drawCenterFiledCircle(Paint paint){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(FIELD_LINES_BACKGROUND);
        // Shares the centre with the kick-off spot drawn just before it.
        path.addCircle(getWidth() / 2 , getHeight() / 2, RADIUS_CENTER_FILED_CIRCLE, Path.Direction.CW);
    }

    private void drawCenterFiledKickCircle(Canvas canvas, Paint paint){
        paint.setColor(FIELD_LINES_BACKGROUND);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, RADIUS_CENTER_FILED_KICK_CIRCLE, paint);
    }


    private void drawHomeGoalKeeperArea(int GOALKEEPER_AREA, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(FIELD_LINES_BACKGROUND);
        // Each box is one connected stroke: moveTo on the goal line, down the left side, across,
        // then back up on the right. Every lineTo continues from the previous point, so the order
        // left, horizontal, right is required.
        drawHome16LeftLine(GOALKEEPER_AREA);
        drawHome16HorizontalLine();
        drawHome16RightLine(GOALKEEPER_AREA);
        drawHome16Oval(paint);
        // 5`
        drawHome5LeftLine(GOALKEEPER_AREA);
        drawHome5HorizontalLine();
        drawHome5RightLine(GOALKEEPER_AREA);
    }

    private void drawHome16LeftLine(int GOALKEEPER_AREA){
        int leftLine = get16LeftLineStartX();
        int homeHorizontalLineStopY = getHome16HorizontalLineStopY();
        path.moveTo(leftLine, GOALKEEPER_AREA);
        path.lineTo(leftLine, homeHorizontalLineStopY);
    }

    private void drawHome16RightLine(int GOALKEEPER_AREA){
        int rightLine = get16RightLineStartX();
        path.lineTo(rightLine, GOALKEEPER_AREA);
    }

    private void drawHome16HorizontalLine(){
        int rightLine = get16RightLineStartX();
        int topLine = getHome16HorizontalLineStopY();
        path.lineTo(rightLine, topLine);
    }

    private int get16LeftLineStartX(){
        // The penalty box spans the middle half of the width, e.g. x 90 to 270 for width 360.
        return getWidth() / 4;
    }

    private int get16RightLineStartX(){
        int leftLine = getWidth() / 4;
        return getWidth() - leftLine;
    }

    /**
     * Penalty-area line: twice the goal-area depth minus dp10, i.e. 2 * 60 - 10 = 110 px at
     * density 1. It also bounds the rows in drawPlayers and the goalkeeper's touch band.
     */
    private int getHome16HorizontalLineStopY(){
        int homeGoalLine = getHome5HorizontalLineStopY();
        int lineBetweenGoalKeeperAreaAnd16 = dp10;
        return (homeGoalLine * 2) - lineBetweenGoalKeeperAreaAnd16;
    }

    private void drawHome16Oval(Paint paint){
        int oval5LeftLine = get5LeftLineStartX() + dp10;
        int oval5RightLine = get5RightLineStartX() - dp10;
        int homeHorizontalLineTopY = getHome16HorizontalLineStopY();
        halfCircleOval.setEmpty();
        halfCircleOval.set(oval5LeftLine, homeHorizontalLineTopY - HEIGHT_CIRCLE_16, oval5RightLine, homeHorizontalLineTopY + HEIGHT_CIRCLE_16);
        setPaintForFieldLines(paint);
        path.moveTo(oval5LeftLine,homeHorizontalLineTopY - HEIGHT_CIRCLE_16);
        // Angles run clockwise from three o'clock, so a sweep from 0 to 180 draws the lower half
        // of the oval, bulging toward the centre. The arc is the goal-area width narrowed by dp10
        // on each side.
        path.addArc(halfCircleOval, 0, 180);
    }

    private void drawHome5LeftLine(int GOALKEEPER_AREA){
        int leftLine = get5LeftLineStartX();
        int homeGoalLine = getHome5HorizontalLineStopY();
        path.moveTo(leftLine, GOALKEEPER_AREA);
        path.lineTo(leftLine, homeGoalLine);
    }

    private void drawHome5RightLine(int GOALKEEPER_AREA){
        int rightLine = get5RightLineStartX();
        path.lineTo(rightLine, GOALKEEPER_AREA);
    }

    private void drawHome5HorizontalLine(){
        int rightLine = get5RightLineStartX();
        int topLine = getHome5HorizontalLineStopY();
        path.lineTo(rightLine, topLine);
    }

    /**
     * Quarter arcs of radius dp10, centred on the top corners of the outer rectangle. The left arc
     * sweeps 0 to 90 and the right one 90 to 180, so both lie inside the pitch.
     */
    private void drawHomeCorners(Paint paint){
        setPaintForFieldLines(paint);
        //Home corner left
        int cornerLeftStartX = LEFT_PADDING - dp10;
        int cornerRightEndX = LEFT_PADDING + dp10;
        int cornerTopSmallY = TOP_PADDING - dp10;
        int cornerBottomBigY = TOP_PADDING + dp10;
        int startAngle = 0;
        int sweepAngle = 90;
        halfCircleOval.setEmpty();
        halfCircleOval.set(cornerLeftStartX, cornerTopSmallY, cornerRightEndX, cornerBottomBigY);
        path.moveTo(cornerLeftStartX, cornerTopSmallY);//start point
        path.addArc(halfCircleOval, startAngle, sweepAngle);

        //Home corner right
        int cornerRightLeftX = getWidth() - LEFT_PADDING - dp10;
        cornerRightEndX = getWidth() - LEFT_PADDING + dp10;

        halfCircleOval.setEmpty();
        halfCircleOval.set(cornerRightLeftX, cornerTopSmallY, cornerRightEndX, cornerBottomBigY);
        path.moveTo(cornerRightLeftX, cornerTopSmallY);//start point
        startAngle = 90;
        path.addArc(halfCircleOval, startAngle, sweepAngle);
    }

    /**
     * The goal area spans width / 9 each side of centre, e.g. 140 to 220 for width 360.
     */
    private int get5LeftLineStartX(){
        return (getWidth() / 2) - (getWidth() / 9);
    }

    private int get5RightLineStartX(){
        return (getWidth() / 2) + (getWidth() / 9);
    }

    /**
     * 60 px at density 1, i.e. 30 px below the goal line at TOP_PADDING.
     */
    private int getHome5HorizontalLineStopY(){
        return 4 * dp15;
    }

    /**
     * Mirrors the home boxes against the bottom goal line, using the same left, horizontal, right
     * order for the connected strokes.
     */
    private void drawAwayGoalKeeperArea(int GOALKEEPER_AREA, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(FIELD_LINES_BACKGROUND);
        drawAway16LeftLine(GOALKEEPER_AREA);
        drawAway16HorizontalLine();
        drawAway16RightLine(GOALKEEPER_AREA);
        drawAway16Oval(paint);
        drawAway5LeftLine(GOALKEEPER_AREA);
        drawAway5HorizontalLine();
        drawAway5RightLine(GOALKEEPER_AREA);
    }

    private void drawAway16LeftLine(int GOALKEEPER_AREA){
        int leftLine = get16LeftLineStartX();
        path.moveTo(leftLine, getHeight() - GOALKEEPER_AREA);
        path.lineTo(leftLine, get16AwayRightLineStopY());
    }

    private void drawAway16RightLine(int GOALKEEPER_AREA){
        int rightLine = get16RightLineStartX();
        int awayGoalLine = get16AwayRightLineStartY(GOALKEEPER_AREA);
        path.lineTo(rightLine, awayGoalLine);
    }

    private void drawAway16HorizontalLine(){
        int rightLine = get16RightLineStartX();
        int topLine = get16AwayRightLineStopY();
        path.lineTo(rightLine, topLine);
    }


    private void drawAway16Oval(Paint paint){
        int oval5LeftLine = get5LeftLineStartX() + dp10;
        int oval5RightLine = get5RightLineStartX() - dp10;
        int awayHorizontalLineTopY = get16AwayRightLineStopY();
        halfCircleOval.setEmpty();
        halfCircleOval.set(oval5LeftLine, awayHorizontalLineTopY - HEIGHT_CIRCLE_16, oval5RightLine, awayHorizontalLineTopY + HEIGHT_CIRCLE_16);
        setPaintForFieldLines(paint);
        path.moveTo(oval5LeftLine,awayHorizontalLineTopY - HEIGHT_CIRCLE_16);
        // A sweep from 180 to 360 draws the upper half, so the away arc bulges up toward the
        // centre.
        path.addArc(halfCircleOval, 180, 180);
    }

    private int get16AwayRightLineStartY(int GOALKEEPER_AREA){
        // The away goal line, GOALKEEPER_AREA above the bottom edge.
        return getHeight() - GOALKEEPER_AREA;
    }

    private int get16AwayRightLineStopY(){
        int awayGoalLine = get5AwayHorizontalLineStopY();
        int lineBetweenGoalKeeperAreaAnd16 = dp10;
        // At density 1 and height 800 the goal-area line is 740, giving 800 - (740 / 6 - 10) = 800
        // - 113 = 687.
        return getHeight() - ((awayGoalLine / 6) - lineBetweenGoalKeeperAreaAnd16);
    }

    private void drawAway5LeftLine(int GOALKEEPER_AREA){
        int leftLine = get5LeftLineStartX();
        int awayGoalLine = get16AwayRightLineStartY(GOALKEEPER_AREA);
        int awayHorizontalLine = get5AwayHorizontalLineStopY();
        path.moveTo(leftLine, awayGoalLine);
        path.lineTo(leftLine, awayHorizontalLine);
    }

    private void drawAway5RightLine(int GOALKEEPER_AREA){
        int rightLine = get5RightLineStartX();
        int awayGoalLine = get16AwayRightLineStartY(GOALKEEPER_AREA);
        path.lineTo(rightLine, awayGoalLine);
    }

    private void drawAway5HorizontalLine(){
        int rightLine = get5RightLineStartX();
        int awayHorizontalLineStopY = get5AwayHorizontalLineStopY();
        path.lineTo(rightLine, awayHorizontalLineStopY);
    }


    private int get5AwayHorizontalLineStopY(){
        // Mirrors the home goal-area depth: 4 * dp15 above the bottom edge.
        return getHeight() - (4 * dp15);
    }

    /**
     * Centred on the bottom corners of the outer rectangle. Sweeps of 270 to 360 on the left and
     * 180 to 270 on the right keep both arcs inside the pitch.
     */
    private void drawAwayCorners(Paint paint){
        setPaintForFieldLines(paint);
        //Away corner left
        int cornerLeftStartX = LEFT_PADDING - dp10;
        int cornerRightEndX = LEFT_PADDING + dp10;
        int cornerTopSmallY = getHeight() - TOP_PADDING - dp10;
        int cornerBottomBigY = getHeight() - TOP_PADDING + dp10;
        int startAngle = 270;
        int sweepAngle = 90;

        halfCircleOval.setEmpty();
        halfCircleOval.set(cornerLeftStartX, cornerTopSmallY, cornerRightEndX, cornerBottomBigY);
        path.moveTo(cornerLeftStartX, cornerTopSmallY);//start point
        path.addArc(halfCircleOval, startAngle, sweepAngle);

        //Away corner right
        int cornerRightLeftX = getWidth() - LEFT_PADDING - dp10;
        cornerRightEndX = getWidth() - LEFT_PADDING + dp10;

        halfCircleOval.setEmpty();
        halfCircleOval.set(cornerRightLeftX, cornerTopSmallY, cornerRightEndX, cornerBottomBigY);
        path.moveTo(cornerRightLeftX, cornerTopSmallY);//start point
        startAngle = 180;
        path.addArc(halfCircleOval, startAngle, sweepAngle);
    }

    /**
     * Draws whatever getShortCutPlayerName returns for the name and width at the given baseline,
     * using textPaint as the caller configured it, with centred alignment.
     */
    private void createFitText(Canvas canvas, int startXPoint, int startYPoint, String text, int totalSeats) {
        String shortCutTextFirstName = getShortCutPlayerName(text, totalSeats);
        canvas.drawText(shortCutTextFirstName, startXPoint, startYPoint, textPaint);
    }

    /**
     * Spoken text and rectangle for one virtual node. Instances are pooled in touchItems and
     * overwritten during drawing, so a field keeps its previous-frame value until reassigned.
     */
    private class TouchItem {

        String description = "";

        /**
         * Bounds are in view pixels and are copied into a Rect for hit tests and node bounds.
         */
        int top = 0;
        int bottom = 0;

        int left = 0;
        int right = 0;

        boolean shouldReversDescription = false;
    }
}
