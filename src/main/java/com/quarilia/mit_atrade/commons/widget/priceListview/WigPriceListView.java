/*
 * Draws a two-part price table: a fixed left column with each row's symbol and name, and a
 * horizontally scrolling right part with one cell per remaining header title, colored per market
 * from background and font color maps. initHeaderTitle takes titles and the width array size from
 * ATradeApp.mAppMode. drawHeader computes colRealWidths, which drawBodyRight and rightColWidth
 * then read. A tap on the header maps its x position to a column, updates the sort order and asks
 * the listener to reorder the rows.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

public class WigPriceListView extends WigPriceListViewBase {

	public WigPriceListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void initHeaderTitle() {

		// 初始化标题
		if (ATradeApp.mAppMode != null
				&& !UtilList.isEmpty(ATradeApp.mAppMode.getmMarketName())) {
			titles = ATradeApp.mAppMode.getHeaderTitle();
			// drawHeader and drawBodyRight index this array up to titles.length - 1, so the market
			// name list needs at least as many entries as titles.
			colRealWidths = new int[ATradeApp.mAppMode.getmMarketName()
					.size()];
			Log.i(TAG, "0、初始化titles和单元格宽度=======>" + colRealWidths);
		} else {
			Log.e(TAG, "0、初始化异常=====titles和单元格宽度==>" + colRealWidths);
			// An empty array makes drawHeader stop after its background and makes rightColWidth
			// fall back to its estimate.
			colRealWidths = new int[0];
		}
	}

	/**
	 * 画表头
	 */
	@Override
	protected void drawHeader(Canvas canvas) {

		// The background is drawn before the empty check, so the header band shows even with no
		// columns.
		bmpHeaderbg.setBounds(0, 0, getWidth(), headerHeight());
		bmpHeaderbg.draw(canvas);

		if (colRealWidths == null || colRealWidths.length == 0) {
			return;
		}

		int left = 0;
		// Rounded up so header text ends above the separator, e.g. 1.5 becomes 2.
		int sepHeightInt = (int) Math.ceil(sepHeight);
		int bottom = headerHeight() - sepHeightInt;

		textPaint.setTextSize(textSize);
		textPaint.setColor(UtilCommon.mLight_gray);
		colRealWidths[0] = leftColWidth();
		drawTextCenter(0, 0, colRealWidths[0], bottom, titles[0], canvas);
		canvas.save();

		Log.i(TAG, "3、drawHeader===右边的宽度 getRight()=======>" + getRight());
		// The clip starts a third of the header height past the left column, so scrolled titles
		// never cover the fixed column.
		canvas.clipRect(leftColWidth() + (int) (headerHeight() / 3f), 0,
				getRight(), headerHeight());
		canvas.translate(transformBodyX(0), 0);

		Log.i(TAG, "3、 drawHeader===第二列文字 =======>" + colRealWidths[0]);
		for (int i = 1; i < titles.length; i++) {

			textPaint.setTextSize(textSize);

			int titleLength = titles[i].length();
			int titleWid = (int) textPaint.measureText(titles[i].toString());

			// In the sorted column, titles over two characters widen by a third of their text
			// width, e.g. colWidth 200 and a 90 px title give 230; the text is left-aligned two
			// thirds of the header height in to clear the arrow.
			if (mOrder.getColIndex() == i) {
				if (titleLength > 2) {
					colRealWidths[i] = colWidth + titleWid / 3;
					drawOrderArrow(left + titleWid / 3, 0, colWidth, bottom,
							canvas);
				} else {
					colRealWidths[i] = colWidth;
					drawOrderArrow(left, 0, colWidth, bottom, canvas);
				}

				drawTextLeft(left + headerHeight() * 2 / 3, 0,
						colRealWidths[i], bottom, titles[i], canvas);
			} else {
				// 标题
				if (titleLength > 2) {
					// Other long titles get 1.2 times colWidth, e.g. 200 becomes 240.
					colRealWidths[i] = (int) (colWidth * 1.2);
				} else {
					colRealWidths[i] = colWidth;
				}
				drawTextCenter(left,
						0,
						colRealWidths[i]
								+ (int) (headerHeight() / 2f),
						bottom, titles[i], canvas);
			}
			// 单元格的宽度
			left = left + colRealWidths[i];
		}
		canvas.restore();

		drawArrow(canvas);
	}

	@Override
	protected void drawBodyLeft(final Canvas canvas) {
		// Rows start at firstVisibleRowIndex, shifted by firstVisibleRowY for a partly scrolled
		// row, and stop once the drawn heights fill the body or rows run out.
		final int size = rowCount();
		int row = firstVisibleRowIndex;
		final int bodylen = bodyHeight() - firstVisibleRowY;
		int top = 0;

		canvas.save();
		canvas.clipRect(0, headerHeight(), leftColWidth(), getHeight());
		canvas.translate(0, headerHeight() + firstVisibleRowY);

		while (top < bodylen && row < size) {
			int rowHeight = rowHeight(row);

			// 背景色
			bgPaint.setColor(page_defaultColor);
			bgPaint.setColorFilter(selectedColor);

			// Entries 0 and 1 of the market value list hold the map keys for symbol and name.
			String key_Symbol = (String) ATradeApp.mAppMode.getmMarketValues()
					.get(0);
			String key_Name = (String) ATradeApp.mAppMode.getmMarketValues()
					.get(1);

			textPaint.setTextSize(textSize);
			// 品种编号
			drawTextSetNOCenter(0, top, colWidth, rowHeight,
					myEntyMarketList.getmMarketList().get(row).getMarketMap()
							.get(key_Symbol), canvas);

			drawTextSetNameCenter(0, top, colWidth, rowHeight,
					myEntyMarketList.getmMarketList().get(row).getMarketMap()
							.get(key_Name), canvas);

			top += rowHeight;
			// The separator sits sepHeight above the row bottom, with a second line one pixel
			// lower in another color.
			float sepTop = top - sepHeight;

			linePaint.setColor(mlinetop);
			canvas.drawLine(0, sepTop, leftColWidth(), sepTop, linePaint);

			linePaint.setColor(mlinebot);
			canvas.drawLine(0, sepTop + 1, rightColWidth(), sepTop + 1,
					linePaint);

			row++;
		}

		canvas.restore();

		bgPaint.setColorFilter(null);
	}

	@Override
	protected void drawBodyRight(final Canvas canvas) {
		final int size = rowCount();

		String key;

		canvas.save();
		canvas.clipRect(leftColWidth(), headerHeight(), getRight(), getHeight());
		canvas.translate(transformBodyX(0), headerHeight() + firstVisibleRowY);

		int row = firstVisibleRowIndex;
		final int bodylen = bodyHeight() - firstVisibleRowY;
		int top = 0;

		// 画内容区
		while (top < bodylen && row < size) {
			int rowHeight = rowHeight(row);
			// Only the selected row is highlighted; clearing the filter otherwise keeps cell
			// backgrounds untinted.
			if (selectedRowIndex == row) {
				bgPaint.setColorFilter(selectedColor);
				bgPaint.setColor(bgColor);
				canvas.drawRect(0, top, rightColWidth(), top + rowHeight,
						bgPaint);
			} else {
				bgPaint.setColorFilter(null);// 重要
			}

			int left = 0;

			for (int j = 1; j < titles.length; j++) {
				Paint bellPaint = new Paint();

				// For column j the key sits at 3*j and a format flag at 3*j+2, e.g. j = 2 reads
				// entries 6 and 8.
				key = ATradeApp.mAppMode.getmMarketValues().get(3 * j);

				EntyMarket marketList = myEntyMarketList.getmMarketList().get(
						row);

				// 涨跌背景色
				if (UtilMap.isEmpty(marketList.getBgColorMap())
						|| !marketList.getBgColorMap().containsKey(key)) {
					// 一般的默认色
					bellPaint.setColor(page_defaultColor);
				} else {
					bellPaint.setColor(marketList.getBgColorMap().get(key));
				}

				// The cell starts a third of the header height in and extends a header height past
				// the column width; top + 1 leaves the separator line visible.
				canvas.drawRect(new Rect(left
						+ (int) (headerHeight() / 3f), 0 + top + 1, left
						+ headerHeight()
						+ colRealWidths[j], top + rowHeight),
						bellPaint);

				// The font color map needs an entry for every key, as the value is unboxed to an
				// int.
				textPaint.setColor(marketList.getFontColorMap().get(key));

				// 数字分割
				if ("2".equals(ATradeApp.mAppMode.getmMarketValues()
						.get(3 * j + 2))) {
					// A flag of "2" formats with numBigDecimaStr, any other with parseStrHasZero.
					drawTextCenter(left + (int) (headerHeight() / 3f), top,
							colRealWidths[j], rowHeight,
							UtilNumber.numBigDecimaStr(marketList.getMarketMap()
											.get(key), 1), canvas);
				} else {
					drawTextCenter(left + (int) (headerHeight() / 3f), top,
							colRealWidths[j], rowHeight,
							UtilNumber.parseStrHasZero(marketList.getMarketMap()
											.get(key), 1), canvas);
				}

				left = left + colRealWidths[j];
			}

			top += rowHeight;
			float sepTop = top - sepHeight;

			linePaint.setColor(mlinetop);
			canvas.drawLine(0, sepTop, rightColWidth(), sepTop, linePaint);

			linePaint.setColor(mlinebot);
			canvas.drawLine(0, sepTop + 1, rightColWidth(), sepTop + 1,
					linePaint);

			row++;

		}

		canvas.restore();

		bgPaint.setColorFilter(null);
	}

	@Override
	protected int leftColWidth() {
		// colWidth plus 36 dp, e.g. 108 px extra at density 3.
		return colWidth + (int) UtilScreen.dpToPx(36.0F);
	}

	@Override
	protected int rightColWidth() {
		if (titles == null) {
			return 0;
		}

		if (colRealWidths == null || colRealWidths.length <= 0) {
			// Estimate before widths are known, e.g. 5 titles, colWidth 200 and header 60 give
			// 4*200 + 60 = 860.
			return Math.max(0, titles.length - 1) * colWidth + headerHeight();
		}

		int sum = 0;
		for (int i = 1; i < titles.length; i++) {
			sum += colRealWidths[i];
		}
		return sum + headerHeight();

	}

	@Override
	protected void clickOnHeader(final float fx) {
		int colIndex = -1;
		// Taps inside the left column keep -1 and are ignored.
		if (fx > leftColWidth()) {
			colIndex = calculateIndex(fx - transformBodyX(13));
			Log.i(TAG, "4、如果点击不是最左边品种编号，则计算索引所在位置====>" + colIndex);
		}
		if (orderColListener == null || colIndex == -1) {
			return;
		}
		if (!sortAble) {
			return;
		}
		boolean isAscending = true;
		// Tapping the sorted column again toggles direction; a new column starts ascending.
		if (mOrder.getColIndex() == colIndex) {
			isAscending = !mOrder.isAscending();
		}
		mOrder.set(colIndex, isAscending);

		// With at most one row nothing is reordered; only a redraw shows the new arrow.
		if (rowCount() <= 1) {
			myInvalidate();
		} else {
			Log.i(TAG, "4、排序====>" + orderColListener);
			orderColListener.onOrder(this, new WigColOrder(colIndex,
					isAscending));
		}
	}

	@Override
	protected int getXmove(float fX) {
		return (int) fX;
	}
}
