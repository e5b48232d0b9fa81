/*
 * Draws a two-part price table for the sale market: a fixed left column with each row's code and
 * name, and a right block of columns that is clipped and shifted by transformBodyX(0).
 * initHeaderTitle sizes colRealWidths from the app mode's sale market names. drawHeader then fills
 * those widths from the title lengths, and drawBodyRight and rightColWidth read back whatever
 * widths drawHeader last wrote. Column field keys and display types come from
 * getmSaleMarketValues, and cell text and colours come from each EntyMarket's maps. Header taps
 * pick a column and pass the new sort order to orderColListener.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

public class WigSalePriceListView extends WigPriceListViewBase {

	public WigSalePriceListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 初始化表头标题
	 */
	protected void initHeaderTitle() {
			// Without a mode or sale market names, the widths become an empty array, which makes
			// drawHeader stop after the background; titles keeps whatever value it had.
			if (ATradeApp.mAppMode == null
					|| UtilList.isEmpty(ATradeApp.mAppMode.getmSaleMarketName())) {
				Log.e(TAG, "0、初始化异常=====titles和单元格宽度==>" + colRealWidths);
				colRealWidths = new int[0];
			}else {
				// One width slot is made per sale market name; drawHeader later sets slot 0 to the
				// left column width and the others to title-based widths.
				titles = ATradeApp.mAppMode.getSaleHeaderTitle();
				// 单位格将根据绘制自动调整,初始设置为0
				colRealWidths = new int[ATradeApp.mAppMode.getmSaleMarketName()
								.size()];
				Log.i(TAG, "0、初始化titles和单元格宽度=======>" + colRealWidths);
			}
	}

	/**
	 * 画表头
	 */
	protected void drawHeader(Canvas canvas) {
		Drawable bmpHeaderbg = this.bmpHeaderbg;
		
		bmpHeaderbg.setBounds(0, 0, getWidth(), headerHeight());
		// 绘制背景图片
		bmpHeaderbg.draw(canvas);

		// The background is painted even when there are no columns.
		if (colRealWidths == null || colRealWidths.length == 0) {
			return;
		}

		// The text baseline area is the header height less the separator height, rounded up.
		int centerY = headerHeight() - (int) Math.ceil(sepHeight);
		textPaint.setTextSize(textSize);
		textPaint.setColor(UtilCommon.mLight_gray);

		int orderColIndex = mOrder.getColIndex();

		
		// 第一列固定
		colRealWidths[0] = leftColWidth();
		drawTextCenter(0, 0, colRealWidths[0], centerY, titles[0], canvas);
		// 右边表单数据
		// 去掉左边列宽度
		canvas.save();
		// 增加裁剪
		
		int rightSide = leftColWidth() + (int) (headerHeight() / 3.0F) ;
		Log.i(TAG, "3、drawHeader===右边的宽度 getRight()=======>" + getRight());
		// The clip starts a third of a header height to the right of the left column, so shifted
		// right-hand titles never paint over the fixed first title.
		canvas.clipRect(rightSide, 0, getRight(), headerHeight());
		// 平移合约代码
		canvas.translate(transformBodyX(0), 0);

		
		// 用于保存当前讲打印的x坐标
		int currentX = 0;
		
		// 忽略品种名称
		Log.i(TAG, "3、 drawHeader===第二列文字 =======>" + colRealWidths[0]);
		// Columns from 1 on are laid out left to right in translated coordinates; each width is
		// recomputed on every draw and stored for the body and rightColWidth.
		for (int i = 1; i < titles.length; i++) {

			textPaint.setTextSize(textSize);
			// 表头的名字长度
			int titlesTextLength = titles[i].length();
			// 字体的大小
			int textsize = (int) textPaint
					.measureText(titles[i].toString());

			// 如果是需排序的列
			if (orderColIndex == i) {

				// A sorted title longer than two characters widens by a third of its measured text
				// width, and the arrow shifts by the same amount; for example, colWidth 100 and
				// text 60 px give width 120 and an arrow at currentX + 20.
				if (titlesTextLength > 2) {

					colRealWidths[i] = (int) (colWidth + (int) (textsize / 3));
					// 显示排序箭头
					drawOrderArrow(currentX + (int) (textsize / 3), 0,
							colWidth, centerY, canvas);
				} else {
					colRealWidths[i] = colWidth;
					// 显示排序箭头
					drawOrderArrow(currentX, 0, colWidth, centerY, canvas);
				}

				// 绘制文本内容
				drawTextLeft(currentX+ headerHeight()*2/3 , 0,colRealWidths[i], centerY, titles[i], canvas);
			} else {
				// 根据名称调整单元格大小,如果长度超过限制()
				if(titlesTextLength>2){
					
					// An unsorted long title gets 1.2 times colWidth, truncated, so 100 gives 120;
					// the text box below is also widened by half a header height.
					colRealWidths[i] =(int) (colWidth*1.2);
				}else{
					colRealWidths[i] =colWidth;
				}
				
				 drawTextCenter(currentX,0,colRealWidths[i]+(int) (headerHeight() / 2.0F), centerY,titles[i], canvas);
			}
			// 更新起点坐标
			currentX += colRealWidths[i];
		}
		// Restoring drops the clip and translation, so drawArrow is not limited to the right-hand
		// header block.
		canvas.restore();
		// 绘制箭头
		drawArrow(canvas);
	}

	/**
	 * 绘制左边文本
	 */
	protected void drawBodyLeft(Canvas canvas) {

		int rowNum = rowCount();
		// 当前正在绘制的行索引
		int currentIndex = firstVisibleRowIndex;
		// 最大可能显示的高度
		int maxVisibleHeight = bodyHeight() - firstVisibleRowY;

		// 用于保存当前绘制点
		canvas.save();

		// 先裁剪出一个区域（需要显示的内容）

		canvas.clipRect(0, headerHeight(), leftColWidth(), getHeight());

		// 移动一个点,正式开始绘制
		canvas.translate(0, headerHeight() + firstVisibleRowY);

		// 实际已经绘制的高度
		int drawedHeight = 0;
		// Rows are drawn from firstVisibleRowIndex until the drawn height reaches the body height
		// left after the first row's offset, or the rows run out.
		while (drawedHeight < maxVisibleHeight && currentIndex < rowNum) {

			int rowHeight = rowHeight(currentIndex);

			// 设置背景画笔
			bgPaint.setColor(page_defaultColor);
			bgPaint.setColorFilter(selectedColor);

			// Positions 0 and 1 of the sale market values hold the map keys for the row's code and
			// name.
			String ColID = ATradeApp.mAppMode.getmSaleMarketValues().get(0);
			String colName = ATradeApp.mAppMode.getmSaleMarketValues().get(1);
			
			textPaint.setTextSize(textSize);
			// 合约代码
			drawTextSetNOCenter(0, drawedHeight, colWidth,rowHeight,
					myEntyMarketList.getmMarketList().get(currentIndex).getMarketMap().get(ColID),canvas);
			// 合约名称
			drawTextSetNameCenter(0, drawedHeight, colWidth,
					rowHeight,
					myEntyMarketList.getmMarketList().get(currentIndex)
							.getMarketMap().get(colName), canvas);
			drawedHeight += rowHeight;

			// 绘制行底部的分隔线
			float lineY = drawedHeight - sepHeight;

			linePaint.setColor(mlinetop);
			// 上边线
			canvas.drawLine(0, lineY, leftColWidth(), lineY, linePaint);
			// The lower line spans rightColWidth, but the clip keeps it inside the left column.
			linePaint.setColor(mlinebot);
			// 下边线
			canvas.drawLine(0, lineY + 1, rightColWidth(), lineY + 1,
					linePaint);

			++currentIndex;
		}
		// 最后一格循环
		canvas.restore();

		// 去掉颜色过滤
		bgPaint.setColorFilter(null);
	}
	
	/**
	 * Draws the cells of the visible rows using the widths drawHeader computed, shifted by the
	 * same transformBodyX(0) as the header so columns line up with their titles.
	 */
	protected void drawBodyRight(Canvas canvas) {

		int rowNum = rowCount();
		// 去掉左边身体内容
		canvas.save();
		canvas.clipRect(leftColWidth(), headerHeight(), getRight(), getHeight());
		canvas.translate(transformBodyX(0), headerHeight() + firstVisibleRowY);

		// 当前正在绘制的行索引
		int currentIndex = firstVisibleRowIndex;
		// 最大可能显示的高度
		int maxVisibleHeight = bodyHeight() - firstVisibleRowY;

		// 实际已经绘制的高度
		int drawedHeight = 0;

		// 当前绘制的行
		int currentRowHeight = 0;
		while (drawedHeight < maxVisibleHeight && currentIndex < rowNum) {

			// 取出要绘制的行的一些必要字段
			currentRowHeight = rowHeight(currentIndex);

			// 手动选中的行需要单独绘制背景
			if (selectedRowIndex == currentIndex) {

				// 绘制背景
				bgPaint.setColorFilter(selectedColor);
				// The selected row first gets a background in bgColor across the whole right
				// block; other rows only clear the filter.
				bgPaint.setColor(bgColor);

				canvas.drawRect(0, drawedHeight, rightColWidth(), drawedHeight
						+ currentRowHeight, bgPaint);

			} else {
				// 去掉颜色过滤
				bgPaint.setColorFilter(null);
			}

			int currentX = 0;
			
			// Titles and colRealWidths are indexed together, so colRealWidths needs at least as
			// many slots as titles.
			for (int i = 1; i < titles.length; i++) {

				Paint tempPaint = new Paint();
				// 每列占三项配置:字段ID在第i*3项,显示类型在第i*3+2项
				String fieldID = ATradeApp.mAppMode.getmSaleMarketValues().get(i*3);

				// 背景颜色
				EntyMarket mMarket = myEntyMarketList.getmMarketList().get(
						currentIndex);

				// The cell background uses the row's colour for this field when one is present,
				// otherwise page_defaultColor; the rectangle is offset a third of a header height,
				// like the header clip.
				if (!UtilMap.isEmpty(mMarket.getBgColorMap())
						&& mMarket.getBgColorMap().containsKey(fieldID)) {
					tempPaint.setColor(mMarket.getBgColorMap().get(fieldID));
				} else {
					tempPaint.setColor(page_defaultColor);
				}

				// 绘制背景
				// 偏移可以得到整齐的背景
				canvas.drawRect(
						new Rect(currentX
								+ (int) (headerHeight() / 3.0F),
								1+ drawedHeight, currentX + headerHeight()
										+ colRealWidths[i], drawedHeight
										+ currentRowHeight), tempPaint);

				// 显示颜色
				textPaint.setColor(mMarket.getFontColorMap().get(fieldID));

				// Each column's display type sits at position i*3+2; type "2" is formatted with
				// numBigDecimaStr and any other value with parseStrHasZero, both with argument 1.
				if ("2".equals(ATradeApp.mAppMode.getmSaleMarketValues().get((i*3)+2))) {
					drawTextCenter(currentX + (int) (headerHeight() / 3.0F),
							drawedHeight, colRealWidths[i],
							currentRowHeight, UtilNumber.numBigDecimaStr(mMarket
									.getMarketMap().get(fieldID), 1), canvas);
				} else {
					drawTextCenter(currentX + (int) (headerHeight() / 3.0F),
							drawedHeight, colRealWidths[i],
							currentRowHeight, UtilNumber.parseStrHasZero(mMarket
									.getMarketMap().get(fieldID), 1), canvas);
				}

				// 更新起点坐标
				currentX += colRealWidths[i];

			}
			drawedHeight += currentRowHeight;
			// 绘制行底部的分隔线
			float lineY = drawedHeight - sepHeight;
			// 上边线
			linePaint.setColor(mlinetop);
			canvas.drawLine(0, lineY, rightColWidth(), lineY,linePaint);
			// 下边线
			linePaint.setColor(mlinebot);
			canvas.drawLine(0, lineY + 1, rightColWidth(), lineY + 1,linePaint);

			++currentIndex;
		}

		// 最后一格循环
		canvas.restore();
		// 去掉颜色过滤
		bgPaint.setColorFilter(null);
	}
	
	/**
	 * 第0列的宽度
	 */
	protected int leftColWidth() {
		
		// The left column is colWidth plus 36 dp converted to pixels.
		return colWidth+(int)UtilScreen.dpToPx(36);
		
	}
	/**
	 * 除去第0列之外的所有列之和
	 */
	protected int rightColWidth() {
		// 初次使用titles会为null
		if (titles == null)
			return 0;

		// 不固定单元格宽度,根据数据的长度自动进行调整
		if (colRealWidths != null && colRealWidths.length > 0) {
			// Sums the widths of columns 1 to titles.length - 1 plus one header height; for
			// example, widths 120 and 100 with a header of 60 give 280.
			int value = 0;
			for (int i = 1; i < titles.length; i++) {
				value += colRealWidths[i];
			}
			value += headerHeight();
			return value;
		} else {
			// Before any widths exist, each column counts as colWidth: 4 titles, colWidth 100 and
			// header 60 give 360; max keeps an empty title array at zero columns.
			return Math.max(0,titles.length - 1) * colWidth + headerHeight();
		}
	}

	protected void clickOnHeader(float X) {
		// -1 means no column, so taps on the fixed left column are ignored.
		int orderColIndex = -1;
		if (X > leftColWidth()) {
			// 计算索引位置
			
			orderColIndex = calculateIndex(X - transformBodyX(13));
			
			Log.i(TAG, "4、如果点击不是最左边品种编号，则计算索引所在位置====>"+orderColIndex);
		}
		if (orderColListener != null && orderColIndex != -1 && sortAble) {
			// A newly chosen column starts with the flag true; clicking the current column sets it
			// to the opposite of mOrder.isAscending().
			boolean onOrderDesc = true;
			// 如果已对该列排序则切换升降序
			if (mOrder.getColIndex() == orderColIndex)
				onOrderDesc = !mOrder.isAscending();

			// 记录当前排序项
			mOrder.set(orderColIndex, onOrderDesc);

			// With one row or none, the order is recorded and only a redraw is requested, with no
			// listener callback.
			if (rowCount() <= 1) {
				// 如果只有一行数据,排序无效
				myInvalidate();
			} else {
				Log.i(TAG, "4、排序====>" + orderColListener);
				// 回调
				orderColListener.onOrder(this, new WigColOrder(orderColIndex,
						onOrderDesc));
			}
		}
	}

	/**
	 * Truncates the touch X toward zero with no other adjustment.
	 */
	protected int getXmove(float fX) {

		return (int) fX;
	}
}
