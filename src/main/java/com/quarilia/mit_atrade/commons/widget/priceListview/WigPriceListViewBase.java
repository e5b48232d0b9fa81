/*
 * Draws a scrollable price table on a SurfaceView: a header row of titles, a left column area
 * drawn by subclasses, a right area that slides sideways, and a loading bar that appears when
 * vertical scrolling pulls past either end of the list. Touch events go through a
 * GestureDetectorCompat whose listener turns scrolls and flings into scroll(), taps into header or
 * row clicks, and presses into row highlighting; scrolls, flings and new data change state while
 * holding the drawing thread's monitor, then call myInvalidate(). A background RefreshListThread
 * waits on that monitor and, when notified, locks the surface canvas and runs doDraw(), which
 * hands the header and both body parts to subclass methods. Vertical position is kept as
 * firstVisibleRowIndex plus firstVisibleRowY, the zero or negative pixel offset of that row's top
 * from the body top, measured with rowHeight(i).
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marklist.EntyMarketListBase;

import java.text.SimpleDateFormat;

public abstract class WigPriceListViewBase extends SurfaceView implements View.OnTouchListener, SurfaceHolder.Callback {
    protected static final String TAG = Log.makeTag(WigPriceListViewBase.class, true);

    protected Context mContext;
    //标题栏背景画刷
    protected Paint bgPaint;
    //文字画刷
    protected Paint textPaint;
    //箭头的画刷
    protected Paint arrowPaint;
    //分割线画刷
    protected Paint linePaint;
    public static SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");
    /**
     * These colors are read once, when the class is loaded, from the application instance, so
     * ATradeApp.getInstance() must already return a live instance before this class is first used.
     */
    protected static final int mlinetop = ATradeApp.getInstance().getResources().getColor(R.color.linetop);
    protected static final int mlinebot = ATradeApp.getInstance().getResources().getColor(R.color.linebot);


    //上次绘制的时间
    protected static long last_time = 0;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor builds gestureDetector from it.
     */
    protected GestureDetector.SimpleOnGestureListener gestureListener = new MyOnGestureListener();
    //分割线高度
    protected float sepHeight = (float) 0.5;
    //无效行高标记
    public static final int INVALIDHEIGHT = -1;
    //选中行索引，-1表示未选中
    protected int selectedRowIndex = -1;

    //排序微调箭头颜色
    protected int arrowColor = getResources().getColor(R.color.arrow);
    protected int arrowColorhg = getResources().getColor(R.color.arrowhg);
    protected int bgColor = getResources().getColor(R.color.headerbg);

    protected int page_defaultColor = UtilCommon.mPage_default;

    //是否允许排序
    protected boolean sortAble = true;
    //文字高度
    protected int textHeight = 0;
    //行高
    protected int rowHeight = 0;
    //列宽
    protected int colWidth = 0;

    //每行的行高缓存
    protected int[] rowHeights;
    //各列的实际宽度
    protected int[] colRealWidths;
    //表头标题
    protected CharSequence[] titles;
    //小箭头的path
    protected Path rightArrowPath;
    //小箭头的path
    protected Path leftArrowPath;

    /**
     * 缓存要画的内容的线程
     */
    class RefreshListThread extends Thread {
        private SurfaceHolder holder;
        /**
         * Kept as a field so the finally block can post whatever canvas the try block obtained.
         */
        Canvas canvas = null;

        // 使用SurfaceHolder创建绘制线程实例
        public RefreshListThread(SurfaceHolder holder) {
            this.holder = holder;
        }

        // 每次被唤醒时通过调用doDraw()重绘屏幕
        @Override
        public void run() {
            // The whole loop holds this thread's own monitor and only releases it inside wait(),
            // so callers that synchronize on mRefreshListThread change state only while no frame
            // is being drawn.
            synchronized (this) {
                while (true) {
                    try {
                        try {
                            // isPrepared is set by surfaceChanged() and cleared by
                            // surfaceDestroyed(), so doDraw() runs only between those two
                            // callbacks.
                            if (this.holder != null && isPrepared) {
                                canvas = this.holder.lockCanvas();
                                Log.i(TAG, "画布为=========>" + canvas);
                                WigPriceListViewBase.last_time = System.currentTimeMillis();
                                doDraw(canvas);
                            } else {
                                canvas = this.holder.lockCanvas();
                                Log.i(TAG, "画布为null======>" + canvas);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "myInvalidate======>" + e.getMessage());
                            e.printStackTrace();
                        }
                    } finally {
                        // lockCanvas can return null when the surface is not valid; only a canvas
                        // actually obtained is posted.
                        if (holder != null && canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                    try {
                        // The thread leaves this loop only when interrupted. After the first frame,
                        // drawn right after start(), it redraws only when myInvalidate() notifies it.
                        this.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Full height in pixels of the loading bar; refreshBarHeight is how much of it is currently
     * shown, from 0 up to this value.
     */
    protected static final int REFRESHBARHEIGHT = 50;
    protected int refreshBarHeight = 0;
    /**
     * Tells which end of the list the loading bar belongs to; NONE means rows scroll with no bar.
     */
    protected enum RefreshType{TOP, BOTTOM, NONE};
    protected RefreshType refreshType = RefreshType.NONE;

    /**
     * Cleared once a refresh is accepted and set again on ACTION_UP or ACTION_CANCEL, so one
     * gesture asks the listener for at most one accepted refresh.
     */
    protected boolean canRefresh = true;
    protected RefreshListThread mRefreshListThread;
    /**
     * Reused for every drawOrderArrow() call so drawing allocates no Rect.
     */
    protected Rect _rect = new Rect();

    /**
     * Builds the paints, reads the column width attribute, derives text and row heights, calls the
     * subclass's initHeaderTitle(), then starts the drawing thread. initHeaderTitle() runs inside
     * this superclass constructor, before the subclass's own field initializers have run.
     */
    public WigPriceListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        this.mContext = context;
        setOnTouchListener(this);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setStrokeWidth(sepHeight);

        textPaint = new Paint();
        textPaint.setColor(UtilCommon.mLight_gray);
        textPaint.setAntiAlias(true);
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(arrowColor);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(mlinebot);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WigPriceListView);
        colWidth = (int) UtilScreen.dpToPx(80);
        // Reads index 0 of the WigPriceListView styleable, falling back to 80dp when the attribute
        // is absent.
        colWidth = a.getDimensionPixelSize(0, colWidth);
        // Assigned before textPaint.setTextSize below, which depends on it.
        textSize = (int) UtilScreen.dpToPx(15);
        a.recycle();

        //选中行颜色：在原有颜色的基础上加39，加66，加83
        selectedColor = new ColorMatrixColorFilter(new float[]{1, 0, 0, 0, 39, 0, 1, 0, 0, 66, 0, 0, 1, 0, 83, 0, 0, 0, 1, 1});

        textPaint.setTextSize(textSize);
        // Height of one text line from the font metrics; rowHeight is one and a half of it, so a
        // textHeight of 40 gives rowHeight 60.
        textHeight = (int) (textPaint.descent() - textPaint.ascent());
        rowHeight = (int) (textHeight * 1.5);

        // Drawn behind the right scroll arrow by drawRightArrow().
        bmpHeaderbg = context.getResources().getDrawable(R.drawable.ic_tab_bg);
        firstVisibleRowIndex = 0;
        initHeaderTitle();
        mRefreshListThread = new RefreshListThread(getHolder());
        // The thread's first pass runs at once, before surfaceChanged() has set isPrepared, so no
        // doDraw() happens until the surface reports its size.
        mRefreshListThread.start();
    }
    //点击回调
    public static interface OnItemClickListener {
        /**
         * index is the position in the current market list, already checked against rowCount().
         */
        public void onItemClick(View v, int index);
    }
    protected OnItemClickListener itemClickListener;
    //排序回调
    public static interface OnOrderColListener {
        void onOrder(View v, WigColOrder order);
    }
    protected OnOrderColListener orderColListener;
    //刷新回调
    public static interface OnRefreshListener {
        /**
         * Returning true accepts the request: the matching loading bar is shown and further
         * requests are blocked until the finger lifts. Bottom receives the last row index, top
         * receives 0.
         */
        boolean onRefreshTop(int index);
        boolean onRefreshBottom(int index);
    }
    protected OnRefreshListener refreshListener;

    /**
     * setDatasRefreshUI() copies the caller's column and direction into this object with set(), so
     * the caller's instance is not kept.
     */
    protected WigColOrder mOrder = new WigColOrder();
    protected EntyMarketListBase myEntyMarketList;
    protected int textSize;
    protected ColorMatrixColorFilter selectedColor;

    protected GestureDetectorCompat gestureDetector;
    protected Drawable bmpArrowUp;
    protected Drawable bmpHeaderbg;
    protected Drawable bmpArrowDown;
    protected boolean isPrepared = false;

    protected abstract void initHeaderTitle();

    /**
     * Under the drawing thread's monitor, swaps in the new list, rebuilds the height cache for the
     * new row count, hides any loading bar and pulls the scroll position back inside the new list;
     * the redraw is requested after the lock is released.
     */
    public void setDatasRefreshUI(EntyMarketListBase entryMarketList, WigColOrder order) {
        synchronized (mRefreshListThread) {
            this.myEntyMarketList = entryMarketList;
            mOrder.set(order);
            // Must come before clampFirstVisibleRow(), which calls rowHeight(i) for the new rows.
            initRowHeightArray();
            refreshType = RefreshType.NONE;
            refreshBarHeight = 0;
            clampFirstVisibleRow();
        }
        myInvalidate();
    }

    /**
     * Uses scrollToBottom() to find the lowest allowed position and keeps the old one if it is not
     * below it. Example: old row 3 at -10 and bottom limit row 5 at -20 keeps row 3; if the list
     * shrank so the limit is row 1, row 3 is past it and the limit is used.
     */
    private void clampFirstVisibleRow() {
        int oldIndex = firstVisibleRowIndex;
        int oldY = firstVisibleRowY;
        scrollToBottom();
        if (oldIndex < firstVisibleRowIndex || (oldIndex == firstVisibleRowIndex && oldY >= firstVisibleRowY)) {
            firstVisibleRowIndex = oldIndex;
            firstVisibleRowY = oldY;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnOrderColListener(OnOrderColListener listener) {
        this.orderColListener = listener;
    }

    protected abstract void drawHeader(Canvas canvas);

    protected abstract void drawBodyLeft(Canvas canvas);

    protected abstract void drawBodyRight(Canvas canvas);

    protected abstract void clickOnHeader(float x);
    /**
     * 重置行高缓存，数据变化时调用
     */
    protected void initRowHeightArray() {
        // A new array is made on each call, so every cached height is dropped, not only those of
        // changed rows.
        rowHeights = new int[rowCount()];
        for (int i = 0; i < rowHeights.length; ++i) {
            rowHeights[i] = INVALIDHEIGHT;
        }
    }
    /**
     * firstVisibleRowY ranges from 0 down to minus that row's height; bodyX is the horizontal body
     * offset, kept between zero and a negative limit by scroll().
     */
    protected int firstVisibleRowIndex, firstVisibleRowY;
    protected int bodyX;
    //滑动方向锁定
    boolean lockActive = false;
    boolean lockX = false;
    boolean lockY = false;

    /**
     * 画行高数组，准备好数据，即第一个可见行在哪，数值是多少
     */
    protected void prepareRows() {
        // Called after the surface size changes: rebuilds the height cache, walks rows downward
        // from the first visible one, moves the first visible row forward past rows lying fully
        // above the body, and scrolls back if the rows run out before filling the new body height.
        int count = rowCount();
        if (count <= 0) {
            return;
        } else {
            initRowHeightArray();
            int _bodyHeight = bodyHeight();
            int remainHeight = _bodyHeight - firstVisibleRowY;
            int i = firstVisibleRowIndex;
            // Example: body 600, rows of 100, first visible row 3 of 5 at offset 0; the loop ends
            // with remainHeight 400, so the content is scrolled down by 400 to fill the gap.
            for (; remainHeight > 0 && i < count; ++i) {
                int rowHeight = rowHeight(i);
                remainHeight -= rowHeight;
                if (firstVisibleRowY + rowHeight <= 0) {
                    firstVisibleRowY += rowHeight;
                    ++firstVisibleRowIndex;
                }
            }
            if (remainHeight > 0) {
                // When the list already starts at row 0 with offset 0, a shorter list simply
                // leaves empty space below it.
                if (firstVisibleRowIndex > 0 || firstVisibleRowY < 0) {
                    scroll(0, -remainHeight);
                    myInvalidate();
                }
            }
        }
    }

    /**
     * 唤醒绘制线程重绘
     */
    public synchronized void myInvalidate() {
        // notifyAll() needs the thread's monitor, and waking here makes the drawing thread run one
        // more frame.
        synchronized (mRefreshListThread) {
            mRefreshListThread.notifyAll();
        }
    }

    protected int rowCount() {
        // Zero when no list or no market list has been set, which makes drawing and scrolling of
        // rows skip their work.
        if (myEntyMarketList != null && myEntyMarketList.getmMarketList() != null) {
            return myEntyMarketList.getmMarketList().size();
        } else {
            return 0;
        }
    }

    protected int bodyHeight() {
        return getHeight() - headerHeight();
    }

    protected int headerHeight() {
        // One row height plus the one-pixel separator plus 4dp; with rowHeight 60 and density 2
        // that is 60 + 1 + 8 = 69.
        return rowHeight + (int) Math.ceil(sepHeight) + (int) UtilScreen.dpToPx(4);
    }

    /**
     * Caches the base rowHeight on first use, then adds the separator pixel and 15dp; with
     * rowHeight 60 and density 2 each row is 60 + 1 + 30 = 91. position must be within the array
     * built by initRowHeightArray().
     */
    protected int rowHeight(int position) {
        if (rowHeights[position] == INVALIDHEIGHT) {
            rowHeights[position] = rowHeight;
        }
        return rowHeights[position] + (int) Math.ceil(sepHeight) + (int) UtilScreen.dpToPx(15);
    }
    /**
     * 要画的内容,子类要画则复写即可
     */
    public void doDraw(Canvas canvas) {
        // Nothing is drawn until a subclass has set a non-empty titles array.
        if (null != titles && titles.length != 0) {
            canvas.drawColor(page_defaultColor);
            drawHeader(canvas);
            canvas.save();
            // Clips to the area below the header so rows scrolled upward do not paint over it;
            // save() and restore() undo the clip and the translation below.
            canvas.clipRect(0, headerHeight(), getRight(), getHeight());
            // The body is shifted by the shown bar height, down for a top bar and up for a bottom
            // bar, so rows move aside and the bar shows in the gap.
            if (refreshBarHeight > 0) {
                drawRefreshBar(canvas);
                if (refreshType == RefreshType.BOTTOM) {
                    canvas.translate(0, -refreshBarHeight);
                }
                else {
                    canvas.translate(0, refreshBarHeight);
                }
            }
            if (rowCount() > 0) {
                //添加文字颜色画刷
                textPaint.setColor(UtilCommon.mWhite2);
                drawBodyLeft(canvas);
                drawBodyRight(canvas);
            }
            canvas.restore();
        }
    }

    protected void drawRefreshBar(Canvas canvas) {
        if (refreshBarHeight > 0) {
            // A top bar ends refreshBarHeight pixels below the header: with header 69 and 20
            // pixels shown it spans 39 to 89 and the clip hides the part above 69. A bottom bar
            // starts refreshBarHeight pixels above the view bottom and runs past it.
            int fromY = refreshType == RefreshType.TOP ?
                    (refreshBarHeight - REFRESHBARHEIGHT + headerHeight()) :
                    (getHeight() - refreshBarHeight);
            canvas.drawRect(0, fromY, getRight(), fromY + REFRESHBARHEIGHT, bgPaint);
            textPaint.setTextSize(textSize);
            drawTextCenter(0,fromY,getWidth(),REFRESHBARHEIGHT,getContext().getString(R.string.loading), canvas);
        }
    }

    protected abstract int leftColWidth();

    protected abstract int rightColWidth();

    protected abstract int getXmove(float distance);//根据滑动距离计算横向移动距离

    /**
     * Each arrow gets the highlight color when more than one column width of content lies past
     * that edge; the right check uses the content's right edge, leftColWidth() + bodyX +
     * rightColWidth(), minus getRight().
     */
    public void drawArrow(Canvas canvas) {
        if (-bodyX > colWidth)
            arrowPaint.setColor(arrowColorhg);
        else
            arrowPaint.setColor(arrowColor);
        drawLeftArrow(canvas);
        if ((rightColWidth() + transformBodyX(0)) - getRight() > colWidth) {
            arrowPaint.setColor(arrowColorhg);
            drawRightArrow(canvas);
        } else {
            arrowPaint.setColor(arrowColor);
            drawRightArrow(canvas);
        }
    }

    /**
     * Places the sort icon at the right edge of the cell, headerHeight()/6 wide, starting a third
     * of the header down and ending two fifths of the header above the cell bottom; with header 69
     * that is 11 pixels wide, from y+23 to y+h-27. Each drawable is loaded on first use.
     */
    protected void drawOrderArrow(int x, int y, int w, int h, Canvas canvas) {
        _rect.set(x + w - headerHeight() / 6, y + headerHeight() / 3, x + w, y + h - headerHeight() * 2 / 5);
        if (mOrder.isAscending()) {
            if (bmpArrowUp == null) {
                bmpArrowUp = getContext().getResources().getDrawable(R.drawable.ic_arrow_down);
            }
            bmpArrowUp.setBounds(_rect);
            bmpArrowUp.draw(canvas);
        } else {
            if (bmpArrowDown == null) {
                bmpArrowDown = getContext().getResources().getDrawable(R.drawable.ic_arrow_up);
            }
            bmpArrowDown.setBounds(_rect);
            bmpArrowDown.draw(canvas);
        }
    }

    /**
     * 横向移动表体或纵向滚动行，纵向到头时处理刷新栏
     */
    protected void scroll(int dx, int dy) {
        // The larger of dx and dy picks the axis; the first call after onDown() fixes that axis
        // for the rest of the gesture and ignores moves on the other one.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (!lockActive) {
                lockActive = true;
                lockY = true;
                lockX = false;
            }
            if (!lockX) {
                // bodyX moves opposite to dx and is held between this limit and zero; width 720,
                // left 200 and right 900 give a limit of -380.
                int minBodyX = getWidth() - leftColWidth() - rightColWidth();
                bodyX -= dx;
                bodyX = Math.min(bodyX, 0);
                bodyX = Math.max(bodyX, minBodyX);
            }
        } else {
            if (!lockActive) {
                lockActive = true;
                lockY = false;
                lockX = true;
            }
            if (!lockY) {
                if (rowCount() == 0) {
                    return;
                }
                // With no bar shown, rows scroll directly; if neither the row index nor the offset
                // changed, the list is already at that end and a refresh is requested.
                if (refreshType == RefreshType.NONE) {
                    int oldRowIndex = firstVisibleRowIndex;
                    int oldRowY = firstVisibleRowY;
                    if (dy > 0) {
                        scrollUp(dy);
                    } else {
                        scrollDown(dy);
                    }
                    //已滚动到头，触发刷新
                    if (oldRowIndex == firstVisibleRowIndex && oldRowY == firstVisibleRowY) {
                        scrollToRefresh(dy);
                    }
                } else if (dy > 0) {
                    if (refreshType == RefreshType.BOTTOM) {
                        if (refreshBarHeight == 0) {
                            dy -= scrollUp(dy);
                        }
                        if (refreshBarHeight < REFRESHBARHEIGHT) {
                            refreshBarHeight = Math.min(REFRESHBARHEIGHT, refreshBarHeight + dy);
                        }
                        return;
                    }
                    int hideHeight = Math.min(refreshBarHeight, dy);
                    refreshBarHeight -= hideHeight;
                    int remainDy = dy - hideHeight;
                    if (remainDy > 0) {
                        scrollUp(remainDy);
                    }
                } else {
                    if (refreshType == RefreshType.TOP) {
                        if (refreshBarHeight == 0) {
                            dy -= scrollDown(dy);
                        }
                        if (refreshBarHeight < REFRESHBARHEIGHT) {
                            refreshBarHeight = Math.min(REFRESHBARHEIGHT, refreshBarHeight - dy);
                        }
                        return;
                    }
                    int hideHeight = Math.min(refreshBarHeight, -dy);
                    refreshBarHeight -= hideHeight;
                    int remainDy = -dy - hideHeight;
                    if (remainDy > 0) {
                        scrollDown(-remainDy);
                    }
                }
            }
        }
    }

    /**
     * Positive dy means the list was pulled past its bottom; that request is made only when the
     * position is not row 0 at offset 0, so a list that does not move does not ask for more rows
     * at its bottom. Other dy asks for a top refresh.
     */
    protected void scrollToRefresh(int dy) {
        if (dy > 0) {
            if ((firstVisibleRowIndex != 0 || firstVisibleRowY != 0) && canRefresh) {
                if (refreshListener != null &&
                        refreshListener.onRefreshBottom(myEntyMarketList.getmMarketList().size() - 1)) {
                    refreshType = RefreshType.BOTTOM;
                    refreshBarHeight = REFRESHBARHEIGHT;
                    canRefresh = false;
                }
            }
        }
        else if (canRefresh) {
            if (refreshListener != null && refreshListener.onRefreshTop(0)) {
                refreshType = RefreshType.TOP;
                refreshBarHeight = REFRESHBARHEIGHT;
                canRefresh = false;
            }
        }
    }

    /**
     * Moves the content up by up to dy pixels and returns how many were applied. The first loop
     * finds how far the row crossing the body's bottom edge extends below it; example: body 600,
     * rows of 100, first row 0 at -30 gives 70 in row 6. A dy of 150 then moves 70, makes row 1
     * first at offset 0, takes the next row's 100 and moves 80 more, returning 150.
     */
    protected int scrollUp(int dy) {
        int bodyHeight = bodyHeight();
        int rowIndex = firstVisibleRowIndex;
        int remainHeight = firstVisibleRowY - bodyHeight;
        int count = rowCount();
        while (remainHeight < 0 && rowIndex < count) {
            remainHeight += rowHeight(rowIndex);
            ++rowIndex;
        }
        // The last row's bottom is exactly at the body bottom, so no movement is possible and 0 is
        // returned.
        if (remainHeight == 0 && rowIndex >= count) {
            return 0;
        } else if (remainHeight < 0) {
            // should be impossible
            if (firstVisibleRowIndex > 0) {
                throw new RuntimeException("屏幕都不能显示满,这里不可能firstVisibleRowIndex > 0");
            }
            scrollToBottom();
            return 0;
        }
        int retdy = dy;
        while (dy > 0) {
            int moveY = Math.min(dy, remainHeight);
            dy -= moveY;
            firstVisibleRowY -= moveY;
            // Advances the first visible row past every row that has moved fully above the body
            // top.
            while (firstVisibleRowY + rowHeight(firstVisibleRowIndex) <= 0) {
                firstVisibleRowY += rowHeight(firstVisibleRowIndex);
                ++firstVisibleRowIndex;
            }
            if (rowIndex < count) {
                remainHeight = rowHeight(rowIndex);
                ++rowIndex;
            } else {
                break;
            }
        }
        retdy = retdy - dy;
        return retdy;
    }

    /**
     * Walks from the last row upward subtracting heights until the body is filled; that row
     * becomes first with a negative offset. Body 600 and rows of 91 give row count-7 at 600 - 7*91
     * = -37; a list shorter than the body ends at row 0, offset 0.
     */
    protected void scrollToBottom() {
        int bodyHeight = bodyHeight();
        int count = rowCount();
        int remainHeight = bodyHeight;
        for (int i = count - 1; i >= 0; --i) {
            remainHeight -= rowHeight(i);
            if (remainHeight <= 0) {
                firstVisibleRowIndex = i;
                firstVisibleRowY = remainHeight;
                return;
            }
        }
        //不到一屏
        firstVisibleRowIndex = 0;
        firstVisibleRowY = 0;
    }

    /**
     * Moves the content down by -dy and returns the part of dy actually applied, zero or negative.
     * Example: rows of 100, first row 2 at -30, dy -50 gives remainHeight 120, then 20 at row 2,
     * then -80 at row 1, so row 1 becomes first at -80 and -50 is returned. At row 0 at -30 the
     * same dy stops at the top and returns -30.
     */
    protected int scrollDown(int dy) {
        int remainHeight = rowHeight(firstVisibleRowIndex++) + firstVisibleRowY - dy;
        firstVisibleRowY = 0;
        while (remainHeight > 0 && firstVisibleRowIndex > 0) {
            --firstVisibleRowIndex;
            remainHeight -= rowHeight(firstVisibleRowIndex);
            if (remainHeight <= 0) {
                firstVisibleRowY = remainHeight;
                remainHeight = 0;
            }
        }
        return dy + remainHeight;
    }

    /**
     * A triangle pointing left, its tip one pixel right of the left column at mid-header, its base
     * headerHeight()/7 further right and headerHeight()/9 above and below the tip; header 69 gives
     * tip y 34, base x plus 9, y 27 to 41.
     */
    protected void drawLeftArrow(Canvas canvas) {
        if (leftArrowPath == null) {
            // 设置路径直线的起点，头点
            int PointX = leftColWidth() + 1;
            int PointY = (int) (headerHeight() / 2.0F);
            int LeftPX = PointX + (int) (headerHeight() / 7.0F);
            int TopPY = PointY - headerHeight() / 9;
            int BottomPY = PointY + headerHeight() / 9;
            leftArrowPath = new Path();
            leftArrowPath.moveTo(PointX, PointY);
            leftArrowPath.lineTo(LeftPX, TopPY);// 底点
            leftArrowPath.lineTo(LeftPX, BottomPY);
            leftArrowPath.close();// 使这些点构成封闭的多边形
        }
        canvas.drawPath(leftArrowPath, arrowPaint);
    }

    /**
     * The mirror triangle at the right edge; the header background drawable fills a strip a third
     * of the header height wide at the right edge first, so the arrow sits on it.
     */
    protected void drawRightArrow(Canvas canvas) {
        if (rightArrowPath == null) {
            int PointX = getRight() - 1;
            int PointY = (int) (headerHeight() / 2.0F);
            int RightPX = PointX - (int) (headerHeight() / 7.0F);
            int TopPY = PointY - headerHeight() / 9;
            int BottomPY = PointY + headerHeight() / 9;
            rightArrowPath = new Path();
            rightArrowPath.moveTo(PointX, PointY);
            rightArrowPath.lineTo(RightPX, TopPY);
            rightArrowPath.lineTo(RightPX, BottomPY);
            rightArrowPath.close();// 使这些点构成封闭的多边形
        }
        bmpHeaderbg.setBounds(getRight() - (int) (headerHeight() / 3.0F), 0, getRight(), headerHeight());
        bmpHeaderbg.draw(canvas);
        canvas.drawPath(rightArrowPath, arrowPaint);

    }

    /**
     * 处理手势
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event removes the row highlight before the gesture detector sees it.
        if (selectedRowIndex != -1) {
            //取消选中行
            selectedRowIndex = -1;
            myInvalidate();
        }
        boolean r = gestureDetector.onTouchEvent(event);
        int action = (event.getAction()) & MotionEvent.ACTION_MASK;
        // A lifted or cancelled gesture allows the next pull past an end to request a refresh
        // again.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            canRefresh = true;
        }
        return r;
    }

    /**
     * Undoes the bar translation used in doDraw(), then adds row heights from the first visible
     * row's top until passing y. Example: header 69, offset -30, rows of 91 and y 200: 39, 130,
     * 221, so the second row after the first visible one is returned. Points above it return the
     * first visible row; points below the last row return -1.
     */
    protected int calcTouchRowIndex(float y) {
        if (refreshType == RefreshType.BOTTOM)
            y += refreshBarHeight;
        else if (refreshType == RefreshType.TOP)
            y -= refreshBarHeight;
        int curY = firstVisibleRowY + headerHeight();
        int i = firstVisibleRowIndex;
        if (curY >= y) {
            return i;
        }
        int count = rowCount();
        while (curY < y && i < count) {
            curY += rowHeight(i);
            ++i;
        }
        if (curY >= y) {
            return i - 1;
        }
        return -1;
    }

    //偏移x坐标
    protected int transformBodyX(int x) {
        return leftColWidth() + bodyX + x;
    }

    /**
     * 根据横坐标计算所在列的索引(不含第0列)，找不到返回0
     *
     * @param position
     * @return
     */
    protected int calculateIndex(float position) {
        int k = 0;
        int wholedis = 0;
        for (int j = 1; j < colRealWidths.length; j++) {
            wholedis += colRealWidths[j];
            if (position < wholedis) {
                k = j;
                break;
            }
        }
        return k;
    }

    protected class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Taps up to 10 pixels below the header still count as header taps.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            if (e.getY() <= headerHeight() + 10) {
                Log.i(TAG, "4、点击了表头====>");
                clickOnHeader(e.getX());
            } else {
                clickOnBody(e.getY());
            }
            return false;
        }

        public boolean onDown(MotionEvent e) {
            lockActive = false;
            lockX = false;
            lockY = false;
            return false;
        }

        public void onShowPress(MotionEvent e) {
            showSelectedRow(e.getY());
        }

        public void onLongPress(MotionEvent e) {
            showSelectedRow(e.getY());
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                // Scroll distance is scaled by view size over 800: width 720 and distanceX 20 give
                // 720 * 0.025 * 1.3 = 23.4, passed through getXmove(); vertically, height 1200 and
                // distanceY 20 move rows by 30.
                float movex = getWidth() * (distanceX / 800.0f) * 1.3f;
                // Holding the drawing thread's monitor keeps the scroll from changing state in the
                // middle of a frame.
                synchronized (mRefreshListThread) {
                    scroll(getXmove(movex), 0);
                }
                myInvalidate();
            } else {
                float movey = (getHeight() * (distanceY / 800.0f));
                synchronized (mRefreshListThread) {
                    scroll(0, (int) movey);
                }
                myInvalidate();
            }
            return false;
        }

        /**
         * A fling is applied as one jump, not an animation; velocity is negated to match scroll
         * distance signs, so velocityY -1000 with height 1200 gives 1200 * 1.25 * 2 = 3000 pixels
         * of upward content motion.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (Math.abs(velocityX) >= Math.abs(velocityY)) {
                float movex = (getWidth() * (-velocityX / 800.0f) * 3);
                synchronized (mRefreshListThread) {
                    scroll(getXmove(movex), 0);
                }
            } else {
                float movey = (getHeight() * (-velocityY / 800.0f) * 2);
                synchronized (mRefreshListThread) {
                    scroll(0, (int) movey);
                }
            }
            myInvalidate();
            return false;
        }
    }

    /**
     * Only presses below the header highlight a row; a press below the last row sets the index to
     * -1.
     */
    protected void showSelectedRow(float position) {
        if (position > headerHeight()) {
            selectedRowIndex = calcTouchRowIndex(position);
            myInvalidate();
        }
    }

    protected void clickOnBody(float position) {
        if (itemClickListener == null) {
            return;
        }
        // calcTouchRowIndex() can return -1, so the index is range-checked before the listener is
        // called.
        int rowIndex = calcTouchRowIndex(position);
        if (rowIndex >= 0 && rowIndex < rowCount()) {
            itemClickListener.onItemClick(WigPriceListViewBase.this, rowIndex);
        }
    }

    /**
     * Draws at 12dp, a sixth of the cell width in, with the baseline at the cell's vertical
     * middle; textPaint keeps the 12dp size afterwards.
     */
    protected void drawTextSetNOCenter(float x, float y, int width, int height, CharSequence text, Canvas canvas) {
        int selT = (int) UtilScreen.dpToPx(12);
        textPaint.setTextSize(selT);
        canvas.drawText(text.toString(), x + width / 6f, y + height - height / 2f, textPaint);
    }

    /**
     * Uses 12dp text in light gray, with the baseline placed so the text sits a sixth of the spare
     * height above the cell bottom, then resets the color to the body text color.
     */
    protected void drawTextSetNameCenter(float x, float y, int width, int height, CharSequence text, Canvas canvas) {
        int selT = (int) UtilScreen.dpToPx(12);
        textPaint.setTextSize(selT);
        float offset = (textPaint.descent() - textPaint.ascent());//计算text 的高度
        y = y + height - (height - offset) / 6f - textPaint.descent();
        textPaint.setColor(UtilCommon.mLight_gray);
        canvas.drawText(text.toString(), x + width / 6f, y, textPaint);
        textPaint.setColor(UtilCommon.mWhite2);
    }

    /**
     * The baseline formula centers the text box vertically: height 50, text height 40 and descent
     * 8 put it at y+37. Horizontal centering uses the width measured in w.
     */
    protected void drawTextCenter(float x, float y, int width, int height, CharSequence text, Canvas canvas) {
        float offset = 0;//text 的高度
        float w = textPaint.measureText(text.toString());
        textPaint.setTextSize(textSize);
        offset = (textPaint.descent() - textPaint.ascent());//计算text 的高度
        y = y + height - (height - offset) / 2f - textPaint.descent();
        canvas.drawText(text.toString(), x + (width - w) / 2f, y, textPaint);
    }

    /**
     * Draws at the cell's left x, lowering the size 2 pixels at a time until at least 6 pixels of
     * the width stay free; the shared textPaint is left at the reduced size until the next call
     * resets it to textSize.
     */
    protected  void drawTextLeft(final float x, float y , final int width,int height, final CharSequence text, final Canvas canvas) {
        float offset = 0;//text 的高度
        textPaint.setTextSize(textSize);
        float w = textPaint.measureText(text.toString());
        float size = textSize;
        //使其字体不超出列宽度，动态调整字体大小
        while (width-w<6) {
            size -= 2;
            textPaint.setTextSize(size);
            w = textPaint.measureText(text.toString());
        }
        offset = (textPaint.descent() - textPaint.ascent());//计算text 的高度
        y = y + height - (height - offset) / 2f - textPaint.descent();
        canvas.drawText(text.toString(), x, y, textPaint);
    }


    /**
     * A new surface starts at the top-left of the table.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        bodyX = 0;
        firstVisibleRowY = 0;
        firstVisibleRowIndex = 0;
    }

    /**
     * isPrepared is set before prepareRows() and the wake-up so the drawing thread draws the frame
     * that follows.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        isPrepared = true;
        prepareRows();
        myInvalidate();
    }

    /**
     * The drawing thread skips doDraw() on later wake-ups until surfaceChanged() runs again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isPrepared = false;
    }

    /**
     * Only a thread still in state NEW is started, which is the replacement created by
     * onDetachedFromWindow(); the thread started in the constructor is not started twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshListThread.getState() == Thread.State.NEW) {
            mRefreshListThread.start();
        }
    }

    /**
     * Interrupting the waiting thread ends its run(); a fresh unstarted thread takes its place so
     * a later attach can start drawing again, and later locks use the new thread object.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRefreshListThread.interrupt();
        mRefreshListThread = new RefreshListThread(getHolder());
    }

    /**
     * A sort state: the column index and its direction, with INVALIDCOL meaning no sorted column.
     */
    public static class WigColOrder {
        public static int INVALIDCOL = -1;
        private int colIndex = INVALIDCOL;
        private boolean ascending;

        public WigColOrder() {
            set(colIndex, false);
        }

        public WigColOrder(int col, boolean ascending) {
            set(col, ascending);
        }

        /**
         * A null order resets to INVALIDCOL with ascending true, whereas the no-argument
         * constructor gives ascending false.
         */
        public void set(WigColOrder o) {
            if (o == null) {
                set(INVALIDCOL, true);//INVALIDCOL==-1
            } else {
                set(o.colIndex, o.ascending);
            }
        }

        public void set(int col, boolean ascending) {
            this.ascending = ascending;
            this.colIndex = col;
        }

        public int getColIndex() {
            return colIndex;
        }

        public void setColIndex(int col) {
            this.colIndex = col;
        }

        public boolean isAscending() {
            return ascending;
        }

        public void setAscending(boolean ascending) {
            this.ascending = ascending;
        }
    }
}
