/*
 * Builds the binary request packets sent over a market-data socket and decodes the packets that
 * come back into strings, most of them hand-built JSON arrays with a routing tag in front. Every
 * packet is an 8-byte header (two length bytes, two function-code bytes, 0x01, a flag byte, two
 * zero bytes) followed by a body. Request bodies are key=value items separated by byte 0x01, and
 * each public get* method builds the body first so that its length can go into the header.
 * parseResultToString reads the function code from header bytes 2-3, decompresses the body when
 * the header flag asks for it, and routes it to one of the parse* methods. Those parsers read and
 * fill shared static maps in ATradeApp, so ware info (code 13F0) has to be parsed before any
 * packet whose prices are formatted by a ware's CP step. The trade-index, trade-date and
 * cached-list state filled from other responses then drives the history, day K-line and
 * incremental requests.
 */
package com.quarilia.mit_atrade.commons.socket.utils;

import android.text.TextUtils;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Apart from the private constructor, every member is static, so callers use the methods directly;
 * the object getInstance returns has no fields of its own.
 */
public class MarketSocketUtils {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static MarketSocketUtils mInstance;
	public static String TAG = "MarketSocketUtils";
	/**
	 * Holds the field descriptors for pushed market records: the row at list position i describes
	 * the value that flag bit i announces in a record's bitmap. It stays null until
	 * parseWareMarketByte2String or parseOrderWareMarketByte2String first needs it.
	 */
	public static List<Map<String, String>> wareMapList;
	/**
	 * Shared formatter. getUTCTimeStr(String) and the history K-line parser set its zone to GMT
	 * before each use, so after the first such call it formats in GMT for every caller.
	 */
	public static SimpleDateFormat msuSdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * FType tags stored in the wareMapList rows. The parsers compare them with equals, and only
	 * FLOAT sends a value through NewReadVarint instead of ReadVarint.
	 */
	public static String SHORT = "ftInt16";
	public static String INT = "ftInt32";
	public static String FLOAT = "ftInt64";
	/**
	 * Gates nearly every log call in this class. The per-board Log.d in the 12F0 branch and the
	 * error log in that branch's catch run regardless of this flag.
	 */
	private static boolean enableLog = false;
	/**
	 * Lookup table for printHexBinary: a nibble value from 0 to 15 indexes its upper-case hex
	 * digit.
	 */
	private static final char[] hexCode = "0123456789ABCDEF".toCharArray();

	/**
	 * Lazy singleton accessor; the null check runs on each call and the constructor runs once.
	 */
	public static MarketSocketUtils getInstance() {
		if (null == mInstance) {
			mInstance = new MarketSocketUtils();
		}
		return mInstance;
	}

	private MarketSocketUtils() {

	}

	/**
	 * Rebuilds wareMapList as 42 rows, each a map with the keys Index, FieldID, FType, IsFixDigit,
	 * DigitNum and Name. List order is the wire contract: adding, removing or reordering rows
	 * shifts which bitmap bit maps to which FieldID. Rows with IsFixDigit "False" are scaled by
	 * the ware's CP step in the parsers once the ware is known.
	 */
	static void initializeWareMapList() {
		wareMapList = new ArrayList<Map<String, String>>();
		// Row at position 0 is the ware key. The parsers treat bit 0 specially: it opens a JSON
		// object and resolves the key to a ware record whose CP step scales the later price
		// fields.
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("Index", "1");
		map1.put("FieldID", "WAREID");
		map1.put("FType", SHORT);
		map1.put("IsFixDigit", "True");
		map1.put("DigitNum", "0");
		map1.put("Name", "品种ID（KEY）");
		wareMapList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("Index", "2");
		map2.put("FieldID", "BUYPRICE1");
		map2.put("FType", INT);
		map2.put("IsFixDigit", "False");
		map2.put("DigitNum", "0");
		map2.put("Name", "买一价");
		wareMapList.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("Index", "3");
		map3.put("FieldID", "BUYPRICE2");
		map3.put("FType", INT);
		map3.put("IsFixDigit", "False");
		map3.put("DigitNum", "0");
		map3.put("Name", "买二价");
		wareMapList.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("Index", "4");
		map4.put("FieldID", "BUYPRICE3");
		map4.put("FType", INT);
		map4.put("IsFixDigit", "False");
		map4.put("DigitNum", "0");
		map4.put("Name", "买三价");
		wareMapList.add(map4);
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("Index", "5");
		map5.put("FieldID", "BUYQTY1");
		map5.put("FType", INT);
		map5.put("IsFixDigit", "True");
		map5.put("DigitNum", "0");
		map5.put("Name", "买一量");
		wareMapList.add(map5);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("Index", "6");
		map6.put("FieldID", "BUYQTY2");
		map6.put("FType", INT);
		map6.put("IsFixDigit", "True");
		map6.put("DigitNum", "0");
		map6.put("Name", "买二量");
		wareMapList.add(map6);
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("Index", "7");
		map7.put("FieldID", "BUYQTY3");
		map7.put("FType", INT);
		map7.put("IsFixDigit", "True");
		map7.put("DigitNum", "0");
		map7.put("Name", "买三量");
		wareMapList.add(map7);
		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("Index", "8");
		map8.put("FieldID", "SALPRICE1");
		map8.put("FType", FLOAT);
		map8.put("IsFixDigit", "False");
		map8.put("DigitNum", "0");
		map8.put("Name", "卖一价");
		wareMapList.add(map8);
		Map<String, String> map9 = new HashMap<String, String>();
		map9.put("Index", "9");
		map9.put("FieldID", "SALPRICE2");
		map9.put("FType", FLOAT);
		map9.put("IsFixDigit", "False");
		map9.put("DigitNum", "0");
		map9.put("Name", "卖二价");
		wareMapList.add(map9);
		Map<String, String> map10 = new HashMap<String, String>();
		map10.put("Index", "10");
		map10.put("FieldID", "SALPRICE3");
		map10.put("FType", FLOAT);
		map10.put("IsFixDigit", "False");
		map10.put("DigitNum", "0");
		map10.put("Name", "卖三价");
		wareMapList.add(map10);
		Map<String, String> map11 = new HashMap<String, String>();
		map11.put("Index", "11");
		map11.put("FieldID", "SALQTY1");
		map11.put("FType", INT);
		map11.put("IsFixDigit", "True");
		map11.put("DigitNum", "0");
		map11.put("Name", "卖一量");
		wareMapList.add(map11);
		Map<String, String> map12 = new HashMap<String, String>();
		map12.put("Index", "12");
		map12.put("FieldID", "SALQTY2");
		map12.put("FType", INT);
		map12.put("IsFixDigit", "True");
		map12.put("DigitNum", "0");
		map12.put("Name", "卖二量");
		wareMapList.add(map12);
		Map<String, String> map13 = new HashMap<String, String>();
		map13.put("Index", "13");
		map13.put("FieldID", "SALQTY3");
		map13.put("FType", INT);
		map13.put("IsFixDigit", "True");
		map13.put("DigitNum", "0");
		map13.put("Name", "卖三量");
		wareMapList.add(map13);
		Map<String, String> map14 = new HashMap<String, String>();
		map14.put("Index", "14");
		map14.put("FieldID", "NumRate");
		map14.put("FType", SHORT);
		map14.put("IsFixDigit", "True");
		map14.put("DigitNum", "2");
		map14.put("Name", "量比");
		wareMapList.add(map14);
		Map<String, String> map15 = new HashMap<String, String>();
		map15.put("Index", "15");
		map15.put("FieldID", "UpLoseRate5");
		map15.put("FType", SHORT);
		map15.put("IsFixDigit", "True");
		map15.put("DigitNum", "2");
		map15.put("Name", "5分溢价幅");
		wareMapList.add(map15);
		Map<String, String> map16 = new HashMap<String, String>();
		map16.put("Index", "16");
		map16.put("FieldID", "NEWPRICE");
		map16.put("FType", FLOAT);
		map16.put("IsFixDigit", "False");
		map16.put("DigitNum", "0");
		map16.put("Name", "最新价");
		wareMapList.add(map16);
		Map<String, String> map17 = new HashMap<String, String>();
		map17.put("Index", "17");
		map17.put("FieldID", "AVGPRICE");
		map17.put("FType", FLOAT);
		map17.put("IsFixDigit", "False");
		map17.put("DigitNum", "0");
		map17.put("Name", "结算价");
		wareMapList.add(map17);
		Map<String, String> map18 = new HashMap<String, String>();
		map18.put("Index", "18");
		map18.put("FieldID", "CONTNUM");
		map18.put("FType", INT);
		map18.put("IsFixDigit", "True");
		map18.put("DigitNum", "0");
		map18.put("Name", "成交量");
		wareMapList.add(map18);
		Map<String, String> map19 = new HashMap<String, String>();
		map19.put("Index", "19");
		map19.put("FieldID", "NOWNUM");
		map19.put("FType", INT);
		map19.put("IsFixDigit", "True");
		map19.put("DigitNum", "0");
		map19.put("Name", "现量");
		wareMapList.add(map19);
		Map<String, String> map20 = new HashMap<String, String>();
		map20.put("Index", "20");
		map20.put("FieldID", "INSIDENUM");
		map20.put("FType", INT);
		map20.put("IsFixDigit", "True");
		map20.put("DigitNum", "0");
		map20.put("Name", "内盘（主动卖出）");
		wareMapList.add(map20);
		Map<String, String> map21 = new HashMap<String, String>();
		map21.put("Index", "21");
		map21.put("FieldID", "COUNTMONEY");
		map21.put("FType", FLOAT);
		map21.put("IsFixDigit", "False");
		map21.put("DigitNum", "0");
		map21.put("Name", "成交额");
		wareMapList.add(map21);
		Map<String, String> map22 = new HashMap<String, String>();
		map22.put("Index", "22");
		map22.put("FieldID", "STOCKMARKET");
		map22.put("FType", FLOAT);
		map22.put("IsFixDigit", "False");
		map22.put("DigitNum", "0");
		map22.put("Name", "市值");
		wareMapList.add(map22);
		Map<String, String> map23 = new HashMap<String, String>();
		map23.put("Index", "23");
		map23.put("FieldID", "FLOWMARKET");
		map23.put("FType", FLOAT);
		map23.put("IsFixDigit", "False");
		map23.put("DigitNum", "0");
		map23.put("Name", "流通市值");
		wareMapList.add(map23);
		Map<String, String> map24 = new HashMap<String, String>();
		map24.put("Index", "24");
		map24.put("FieldID", "HIGHPRICE");
		map24.put("FType", FLOAT);
		map24.put("IsFixDigit", "False");
		map24.put("DigitNum", "0");
		map24.put("Name", "最高价");
		wareMapList.add(map24);
		Map<String, String> map25 = new HashMap<String, String>();
		map25.put("Index", "25");
		map25.put("FieldID", "LOWPRICE");
		map25.put("FType", FLOAT);
		map25.put("IsFixDigit", "False");
		map25.put("DigitNum", "0");
		map25.put("Name", "最低价");
		wareMapList.add(map25);
		Map<String, String> map26 = new HashMap<String, String>();
		map26.put("Index", "26");
		map26.put("FieldID", "OPENPRICE");
		map26.put("FType", FLOAT);
		map26.put("IsFixDigit", "False");
		map26.put("DigitNum", "0");
		map26.put("Name", "开盘价");
		wareMapList.add(map26);
		Map<String, String> map27 = new HashMap<String, String>();
		map27.put("Index", "27");
		map27.put("FieldID", "SETPRICE");
		map27.put("FType", FLOAT);
		map27.put("IsFixDigit", "False");
		map27.put("DigitNum", "0");
		map27.put("Name", "昨结算");
		wareMapList.add(map27);
		Map<String, String> map28 = new HashMap<String, String>();
		map28.put("Index", "28");
		map28.put("FieldID", "HODENUM");
		map28.put("FType", INT);
		map28.put("IsFixDigit", "True");
		map28.put("DigitNum", "0");
		map28.put("Name", "订货量");
		wareMapList.add(map28);
		Map<String, String> map29 = new HashMap<String, String>();
		map29.put("Index", "29");
		map29.put("FieldID", "FLOWNUM");
		map29.put("FType", INT);
		map29.put("IsFixDigit", "True");
		map29.put("DigitNum", "0");
		map29.put("Name", "流通量");
		wareMapList.add(map29);
		Map<String, String> map30 = new HashMap<String, String>();
		map30.put("Index", "30");
		// This row has an empty FieldID, so a value flagged at position 29 is emitted under an
		// empty JSON key.
		map30.put("FieldID", "");
		map30.put("FType", INT);
		map30.put("IsFixDigit", "False");
		map30.put("DigitNum", "0");
		map30.put("Name", "保留");
		wareMapList.add(map30);
		Map<String, String> map31 = new HashMap<String, String>();
		map31.put("Index", "31");
		map31.put("FieldID", "BUYPRICE4");
		map31.put("FType", INT);
		map31.put("IsFixDigit", "False");
		map31.put("DigitNum", "0");
		map31.put("Name", "买四价");
		wareMapList.add(map31);
		Map<String, String> map32 = new HashMap<String, String>();
		map32.put("Index", "32");
		map32.put("FieldID", "BUYPRICE5");
		map32.put("FType", INT);
		map32.put("IsFixDigit", "False");
		map32.put("DigitNum", "0");
		map32.put("Name", "买五价");
		wareMapList.add(map32);
		Map<String, String> map33 = new HashMap<String, String>();
		map33.put("Index", "33");
		map33.put("FieldID", "BUYQTY4");
		map33.put("FType", INT);
		map33.put("IsFixDigit", "True");
		map33.put("DigitNum", "0");
		map33.put("Name", "买四量");
		wareMapList.add(map33);
		Map<String, String> map34 = new HashMap<String, String>();
		map34.put("Index", "34");
		map34.put("FieldID", "BUYQTY5");
		map34.put("FType", INT);
		map34.put("IsFixDigit", "True");
		map34.put("DigitNum", "0");
		map34.put("Name", "买五量");
		wareMapList.add(map34);
		Map<String, String> map35 = new HashMap<String, String>();
		map35.put("Index", "35");
		map35.put("FieldID", "SALPRICE4");
		map35.put("FType", INT);
		map35.put("IsFixDigit", "False");
		map35.put("DigitNum", "0");
		map35.put("Name", "卖四价");
		wareMapList.add(map35);
		Map<String, String> map36 = new HashMap<String, String>();
		map36.put("Index", "36");
		map36.put("FieldID", "SALPRICE5");
		map36.put("FType", INT);
		map36.put("IsFixDigit", "False");
		map36.put("DigitNum", "0");
		map36.put("Name", "卖五价");
		wareMapList.add(map36);
		Map<String, String> map37 = new HashMap<String, String>();
		map37.put("Index", "37");
		map37.put("FieldID", "SALQTY4");
		map37.put("FType", INT);
		map37.put("IsFixDigit", "True");
		map37.put("DigitNum", "0");
		map37.put("Name", "卖四量");
		wareMapList.add(map37);
		Map<String, String> map38 = new HashMap<String, String>();
		map38.put("Index", "38");
		map38.put("FieldID", "SALQTY5");
		map38.put("FType", INT);
		map38.put("IsFixDigit", "True");
		map38.put("DigitNum", "0");
		map38.put("Name", "卖五量");
		wareMapList.add(map38);
		Map<String, String> map39 = new HashMap<String, String>();
		map39.put("Index", "39");
		map39.put("FieldID", "STATE");
		map39.put("FType", INT);
		map39.put("IsFixDigit", "True");
		map39.put("DigitNum", "0");
		map39.put("Name", "状态");
		wareMapList.add(map39);
		Map<String, String> map40 = new HashMap<String, String>();
		map40.put("Index", "40");
		map40.put("FieldID", "DATE");
		map40.put("FType", INT);
		map40.put("IsFixDigit", "True");
		map40.put("DigitNum", "0");
		map40.put("Name", "日期");
		wareMapList.add(map40);
		Map<String, String> map41 = new HashMap<String, String>();
		map41.put("Index", "41");
		map41.put("FieldID", "TIME");
		map41.put("FType", INT);
		map41.put("IsFixDigit", "True");
		map41.put("DigitNum", "0");
		map41.put("Name", "时间");
		wareMapList.add(map41);
		Map<String, String> map42 = new HashMap<String, String>();
		map42.put("Index", "42");
		map42.put("FieldID", "YCLOSEPRICE");
		map42.put("FType", FLOAT);
		map42.put("IsFixDigit", "False");
		map42.put("DigitNum", "0");
		map42.put("Name", "昨结算");
		wareMapList.add(map42);
	}

	/**
	 * Produces a bare 8-byte header with a zero body length and zero function bytes, in the same
	 * layout the add*ToHead methods use.
	 */
	public static byte[] getHeader() throws UnsupportedEncodingException {
		ByteBufferUtils objHeader = new ByteBufferUtils();
		// Slot for the body length; a bare header carries no body, so it holds 0.
		objHeader.append(FormatTransfer.toLH((short) 0));
		objHeader.append((byte) 0x00);
		objHeader.append((byte) 0x00);
		objHeader.append((byte) 0x01);
		// Flag byte at offset 5; on responses parseResultToString unpacks this same position into
		// its compression and status flags.
		objHeader.append(FormatTransfer.decodeBinaryString("00001010"));
		// Two trailing zero bytes bring the header to the 8 bytes the response parser skips before
		// reading a body.
		objHeader.append(new byte[]{0x00, 0x00});
		return objHeader.copyOfRange();
	}

	/**
	 * The body is built before the header because the header's first two bytes must hold the body
	 * length.
	 */
	public static byte[] getLogin() {
		ByteBufferUtils byteLogin = new ByteBufferUtils();
		byte[] loginBody = getLoginBody();
		ByteBufferUtils.appendBytes(byteLogin,
				addLoginContentLengthToHead(loginBody));
		ByteBufferUtils.appendBytes(byteLogin, loginBody);
		return byteLogin.copyOfRange();
	}

	/**
	 * Login header with function bytes 0x01 0xF0, the same pair parseResultToString matches as
	 * "01F0". The length is cast to short, so a body longer than 32767 bytes would not fit the
	 * field.
	 */
	public static byte[] addLoginContentLengthToHead(
			byte[] orignalLoginData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer
				.toLH((short) orignalLoginData.length));
		headerBuffer.append((byte) 0x01);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	/**
	 * Writes four key=value items, each followed by separator byte 0x01, the last one included. If
	 * appendString throws UnsupportedEncodingException the catch is empty and whatever was written
	 * so far is sent.
	 */
	public static byte[] getLoginBody() {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		String strDeviceID = ATradeApp.mStrDeviceID;
		try {
			ByteBufferUtils.appendString(bodyBuffer, "UserID=ANONYMOU");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "PassWord=PASSWORD");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "Ver=v1.1");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "Kind=android");
			bodyBuffer.append((byte) 0x01);
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * Requests board info; the reply arrives under the same function code and fills the board maps
	 * in parseResultToString.
	 */
	public static byte[] getBidInfo() {
		ByteBufferUtils byteBidInfo = new ByteBufferUtils();
		byte[] bidInfoBody = getBidInfoBody();
		ByteBufferUtils.appendBytes(byteBidInfo,
				addBidInfoContentLengthToHead(bidInfoBody));
		ByteBufferUtils.appendBytes(byteBidInfo, bidInfoBody);
		return byteBidInfo.copyOfRange();
	}

	/**
	 * Function bytes 0x12 0xF0, matched on the response side as "12F0".
	 */
	public static byte[] addBidInfoContentLengthToHead(
			byte[] orignalBidInfoData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer
				.toLH((short) orignalBidInfoData.length));
		headerBuffer.append((byte) 0x12);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	/**
	 * Body is a single "Ver=" item with no value and no trailing separator; the trade-date,
	 * trade-index and ware-info bodies are built the same way.
	 */
	public static byte[] getBidInfoBody() {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		try {
			ByteBufferUtils.appendString(bodyBuffer, "Ver=");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * Requests per-board trade dates; the "15F0" response fills ATradeApp.bidTradeDateInfoMap,
	 * which getDayKLinesDetailsBody later reads.
	 */
	public static byte[] getBidTradeDateInfo() {
		ByteBufferUtils byteBidTradeDateInfo = new ByteBufferUtils();
		byte[] bidTradeDateInfoBody = getBidTradeDateInfoBody();
		ByteBufferUtils.appendBytes(byteBidTradeDateInfo,
				addBidTradeDateInfoContentLengthToHead(bidTradeDateInfoBody));
		ByteBufferUtils.appendBytes(byteBidTradeDateInfo, bidTradeDateInfoBody);
		return byteBidTradeDateInfo.copyOfRange();
	}

	/**
	 * Function bytes 0x15 0xF0.
	 */
	public static byte[] addBidTradeDateInfoContentLengthToHead(
			byte[] orignalBidTradeDateInfoData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer
				.toLH((short) orignalBidTradeDateInfoData.length));
		headerBuffer.append((byte) 0x15);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	public static byte[] getBidTradeDateInfoBody() {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		try {
			ByteBufferUtils.appendString(bodyBuffer, "Ver=");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * Requests the per-ware trade index list; the "14F0" response fills
	 * ATradeApp.bidWidTradeIndexMap, which the history K-line body needs to compute its Index
	 * item.
	 */
	public static byte[] getBidWidTradeIndexInfo() {
		ByteBufferUtils byteBidWidTradeIndexInfo = new ByteBufferUtils();
		byte[] bidWidTradeIndexInfoBody = getBidWidTradeIndexInfoBody();
		ByteBufferUtils.appendBytes(byteBidWidTradeIndexInfo,
				addBidWidTradeIndexInfoContentLengthToHead(bidWidTradeIndexInfoBody));
		ByteBufferUtils.appendBytes(byteBidWidTradeIndexInfo,
				bidWidTradeIndexInfoBody);
		return byteBidWidTradeIndexInfo.copyOfRange();
	}

	/**
	 * Function bytes 0x14 0xF0.
	 */
	public static byte[] addBidWidTradeIndexInfoContentLengthToHead(
			byte[] orignalBidWidTradeIndexInfoData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer
				.toLH((short) orignalBidWidTradeIndexInfoData.length));
		headerBuffer.append((byte) 0x14);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	public static byte[] getBidWidTradeIndexInfoBody() {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		try {
			ByteBufferUtils.appendString(bodyBuffer, "Ver=");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * Requests the ware list; the "13F0" response rebuilds the ware maps that every price parser
	 * and getSubscribeBody depend on.
	 */
	public static byte[] getWareInfo() {
		ByteBufferUtils byteWareInfo = new ByteBufferUtils();
		byte[] wareInfoBody = getWareInfoBody();
		ByteBufferUtils.appendBytes(byteWareInfo,
				addWareInfoContentLengthToHead(wareInfoBody));
		ByteBufferUtils.appendBytes(byteWareInfo, wareInfoBody);
		return byteWareInfo.copyOfRange();
	}

	/**
	 * Function bytes 0x13 0xF0.
	 */
	public static byte[] addWareInfoContentLengthToHead(
			byte[] orignalWareInfoData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer
				.toLH((short) orignalWareInfoData.length));
		headerBuffer.append((byte) 0x13);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	public static byte[] getWareInfoBody() {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		try {
			ByteBufferUtils.appendString(bodyBuffer, "Ver=");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * Subscription packet. It shares function bytes 0x51 0xF0 with the cancel, deal-detail,
	 * intraday, minute K-line, sort and external-market requests; the server tells them apart by
	 * the Kind and Opt items in the body.
	 */
	public static byte[] getSubscribe(String wareid) {
		ByteBufferUtils byteSubscribe = new ByteBufferUtils();
		byte[] subscribeBody = getSubscribeBody(wareid);
		ByteBufferUtils.appendBytes(byteSubscribe,
				addSubscribeLengthToHead(subscribeBody));
		ByteBufferUtils.appendBytes(byteSubscribe, subscribeBody);
		return byteSubscribe.copyOfRange();
	}

	/**
	 * Header writer for 0x51 0xF0 packets; getOrder reuses it as well.
	 */
	public static byte[] addSubscribeLengthToHead(byte[] orignalData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer.toLH((short) orignalData.length));
		headerBuffer.append((byte) 0x51);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	/**
	 * Builds the subscription body for either one ware code or, given the sentinel
	 * "getAllWaresMarket", every ware known from the last ware-info parse.
	 */
	public static byte[] getSubscribeBody(String wareid) {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();

		String wareListParam = "";
		// 判断是全部订阅还是单商品
		if ("getAllWaresMarket".equals(wareid)) {
			if(enableLog) {
				Log.e(TAG, "订阅版块：" + MarketSocketUtils.array2String(ATradeApp.wareBidInfoList));
			}
			
			// 将订阅列表中的品种以"板块代码+品种代码,"拼接
			Iterator<Map.Entry<String, String>> iterator = ATradeApp.wareInfoKeyWareIdList.entrySet().iterator();
			// Collects the values of wareInfoKeyWareIdList, which parseWareInfoBytes2String fills
			// as board ID plus ware ID, in the map's iteration order. If no ware info has been
			// parsed yet the list stays empty and the request goes out as "WareList=".
			StringBuilder wareIdString = new StringBuilder();
			while(iterator.hasNext()) { 
				Map.Entry<String, String> entry = iterator.next();
				wareIdString.append(entry.getValue());
				// 末尾拼接","
				wareIdString.append(",");
			}
			String str = wareIdString.toString();
			if(enableLog) {
				Log.e(TAG, "订阅品种列表：" + str);
			}
			// For two entries with the values "01X" and "02Y", this gives "WareList=01X,02Y,",
			// with a comma after every code, the last one included.
			wareListParam = "WareList=" + str;
		} else {
			if(enableLog) {
				Log.i(TAG,"订阅品种：" + wareid);
			}
			wareListParam = "WareList=" + wareid;
		}

		// Six items in a fixed order: Kind=0 with Opt=Append, an empty BkList, the ware list,
		// TickIdx=-1 and MinIdx=0. Only MinIdx lacks a trailing 0x01.
		try {
			ByteBufferUtils.appendString(bodyBuffer, "Kind=0");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "Opt=Append");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "BkList=");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, wareListParam);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "TickIdx=-1");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "MinIdx=0");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * Cancels the subscription using the same 0x51 0xF0 header; the body carries only Opt=Cls.
	 */
	public static byte[] getCancelSubscribe() {
		ByteBufferUtils byteCancelSubscribe = new ByteBufferUtils();
		byte[] cancelSubscribeBody = getCancelSubscribeBody();
		ByteBufferUtils.appendBytes(byteCancelSubscribe,
				addCancelSubscribeLengthToHead(cancelSubscribeBody));
		ByteBufferUtils.appendBytes(byteCancelSubscribe, cancelSubscribeBody);
		return byteCancelSubscribe.copyOfRange();
	}

	public static byte[] addCancelSubscribeLengthToHead(
			byte[] orignalData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer.toLH((short) orignalData.length));
		headerBuffer.append((byte) 0x51);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	public static byte[] getCancelSubscribeBody() {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();

		try {
			ByteBufferUtils.appendString(bodyBuffer, "Opt=Cls");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * 获取最近时间的成交明细
	 * 
	 * @param wareid 板块代码+品种代码
	 */
	public static byte[] getNewDealDetails(String wareid) {
		// wareid is read as a two-character board ID followed by the ware ID, so a string shorter
		// than two characters makes substring throw. The logging branch calls substring on the
		// same string as well.
		if(enableLog) {
			Log.i(TAG, "订阅明细：" + wareid + "," + wareid.substring(0, 2) + "," + wareid.substring(2));
		}
		ByteBufferUtils byteDealDetails = new ByteBufferUtils();
		// Splits the code and passes both parts, and the body joins them again, so the ware list
		// carries the original string unchanged.
		byte[] dealDetailsBody = getNewDealDetailsBody(
				wareid.substring(0, 2), wareid.substring(2));
		ByteBufferUtils.appendBytes(byteDealDetails,
				addNewDealDetailsLengthToHead(dealDetailsBody));
		ByteBufferUtils.appendBytes(byteDealDetails, dealDetailsBody);
		return byteDealDetails.copyOfRange();
	}

	public static byte[] addNewDealDetailsLengthToHead(
			byte[] orignalDealDetailsData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer
				.toLH((short) orignalDealDetailsData.length));
		headerBuffer.append((byte) 0x51);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	/**
	 * Deal-detail query with Kind=2 and Opt=Only, asking for 12 records (RcdCnt=12). No index item
	 * is sent, unlike the intraday and K-line bodies.
	 */
	public static byte[] getNewDealDetailsBody(String strBID,
			String strWID) {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		String boardDealDetailsCode = strBID + strWID;
		if(enableLog) {
			Log.i(TAG, "订阅品种：" + strBID + strWID);
		}
		String wareListParam = "WareList=" + boardDealDetailsCode;

		try {
			ByteBufferUtils.appendString(bodyBuffer, "Kind=2");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "Opt=Only");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "BkList=");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, wareListParam);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "RcdCnt=12");// 获取明细的条数
		} catch (UnsupportedEncodingException e) {
		}
		return bodyBuffer.copyOfRange();
	}

	/**
	 * 获取当日分时明细数据
	 * 
	 * @param wareid 板块代码+品种代码
	 */
	public static byte[] getTimesDealsDetails(String wareid) {
		if(enableLog) {
			Log.e(TAG,
					"订阅分时、成交明细，板块："
							+ wareid.substring(0, 2) + ",品种"
							+ wareid.substring(2));
		}
		// Same split-and-wrap pattern as getNewDealDetails, with a Kind=3 intraday body.
		ByteBufferUtils byteTimesDealsDetails = new ByteBufferUtils();
		byte[] timesDealsDetailsBody = getTimesDealsDetailsBody(
				wareid.substring(0, 2), wareid.substring(2));
		ByteBufferUtils.appendBytes(byteTimesDealsDetails,
				addTimesDealsDetailsBodyToHead(timesDealsDetailsBody));
		ByteBufferUtils.appendBytes(byteTimesDealsDetails,
				timesDealsDetailsBody);
		return byteTimesDealsDetails.copyOfRange();
	}

	public static byte[] addTimesDealsDetailsBodyToHead(
			byte[] orignalTimesDealsDetailsData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer
				.toLH((short) orignalTimesDealsDetailsData.length));
		headerBuffer.append((byte) 0x51);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	public static byte[] getTimesDealsDetailsBody(String strBID,
			String strWID) {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();

		String boardDealDetailsCode = strBID + strWID;
		if(enableLog) {
			Log.i(TAG, "订阅品种：" + strBID + strWID);
		}
		String wareListParam = "WareList=" + boardDealDetailsCode;

		String minIdxParam = "";

		// Resumes from the cached intraday list of this ware: with 30 cached points MinIdx becomes
		// 29, and with no cache entry it is -1. The cache is keyed by ware ID alone, so two boards
		// carrying the same ware ID share one index.
		if (ATradeApp.wareMarketTimesList.containsKey(strWID)) {
			int marketTimesListCode = ATradeApp.wareMarketTimesList
					.get(strWID).size() - 1;
			minIdxParam = "MinIdx=" + marketTimesListCode;
		} else {
			minIdxParam = "MinIdx=" + "-1";
		}
		if(enableLog) {
			Log.i(TAG, "订阅分时提交参数：Kind=3;Opt=Only;BkList=;" + wareListParam + ";"
					+ minIdxParam + ";RcdCnt=50");
		}
		// Item order: Kind=3, Opt=Only, empty BkList, ware list, MinIdx, then RcdCnt=50 with no
		// trailing separator.
		try {
			ByteBufferUtils.appendString(bodyBuffer, "Kind=3");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "Opt=Only");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "BkList=");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, wareListParam);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, minIdxParam);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "RcdCnt=50");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/*
	 * 排序订阅：参数为逗号分隔，第2至4项为排序字段、排序方向、起始位置，第5项为板块（缺省为*）
	 */
	public static byte[] getOrder(String strPCode) {
		// Splits a comma list whose element 0 is skipped. For "x,5,1,20" this sends SortBy=5,
		// SortDir=1 and Start=20 with the default board "*". A fifth element replaces "*", and a
		// list with fewer than four elements throws ArrayIndexOutOfBoundsException.
		String strSortby = strPCode.split(",")[1];
		String strSortdir = strPCode.split(",")[2];
		String strStart = strPCode.split(",")[3];
		String strBID = "";
		if(strPCode.split(",").length == 5) {
			strBID = strPCode.split(",")[4];
		}else {
			strBID = "*";
		}
		ByteBufferUtils byteOrder = new ByteBufferUtils();
		// The body is wrapped with addSubscribeLengthToHead, so a sort request goes out under the
		// shared 0x51 0xF0 function bytes.
		byte[] orderBody = getOrderBody(strSortby, strSortdir, strStart,strBID);
		ByteBufferUtils.appendBytes(byteOrder,
				addSubscribeLengthToHead(orderBody));
		ByteBufferUtils.appendBytes(byteOrder, orderBody);
		return byteOrder.copyOfRange();
	}

	/**
	 * Kind=6 sort request with an empty WareList. When ATradeApp.IS_SHOW_BID is set, one more
	 * item, Stop=500, is appended after Start with its own 0x01 in front.
	 */
	private static byte[] getOrderBody(String strSortby, String strSortdir,
			String strStart,String strBID) {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		String strBlockID = "BkID=" + strBID;
		String strSortBy = "SortBy=" + strSortby;
		String strSortDir = "SortDir=" + strSortdir;
		String strStartIndex = "Start=" + strStart;
		if(enableLog) {
			Log.e(TAG, "排序订阅提交参数：Kind=6," + "Opt=Only,"	+ strBlockID + ","+"WareList=," + strSortBy + "," + strSortDir + "," + strStartIndex);
		}
		try {
			ByteBufferUtils.appendString(bodyBuffer, "Kind=6");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "Opt=Only");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strBlockID);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "WareList=");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strSortBy);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strSortDir);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strStartIndex);
			if(ATradeApp.IS_SHOW_BID) {
				bodyBuffer.append((byte) 0x01);
				ByteBufferUtils.appendString(bodyBuffer, "Stop=500");
			}
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * 获取当日分时K线明细数据
	 * 
	 * @param wareid 逗号分隔：板块代码+品种代码，周期类型
	 */
	public static byte[] getTodayMinutesKLinesDetails(
			String wareid) {
		// Expects "code,period" such as "01X,A": the code part is split into board and ware the
		// same way as in getNewDealDetails, and the period letter chooses the K-line size.
		String strWareid = wareid.split(",")[0];
		if(enableLog) {
			Log.i(TAG, "订阅K线、成交明细：" + strWareid + "," + strWareid.substring(0, 2) + "," + strWareid.substring(2));
		}
		String strPeriodType = wareid.split(",")[1];
		if(enableLog) {
			Log.e(TAG, "订阅分K线数据，周期类型：" + strPeriodType);
		}
		// Maps letters to minute counts: H→1, A→5, B→15, C→30, D→60. Any other letter, including
		// the day letters E to G, falls back to 1.
		if ("H".equals(strPeriodType)) {
			strPeriodType = "1";
		} else if ("A".equals(strPeriodType)) {
			strPeriodType = "5";
		} else if ("B".equals(strPeriodType)) {
			strPeriodType = "15";
		} else if ("C".equals(strPeriodType)) {
			strPeriodType = "30";
		} else if ("D".equals(strPeriodType)) {
			strPeriodType = "60";
		} else {
			strPeriodType = "1";
		}
		if(enableLog) {
			Log.e(TAG, "最终订阅分K线数据，周期类型：" + strPeriodType);
		}
		ByteBufferUtils byteMinutesKLinesDetails = new ByteBufferUtils();
		byte[] minutesKLinesDetailsBody = getTodayMinutesKLinesDetailsBody(
				strWareid.substring(0, 2), strWareid.substring(2),
				strPeriodType);
		ByteBufferUtils.appendBytes(byteMinutesKLinesDetails,
				addTodayMinutesKLinesDetailsBodyToHead(minutesKLinesDetailsBody));
		ByteBufferUtils.appendBytes(byteMinutesKLinesDetails,
				minutesKLinesDetailsBody);
		return byteMinutesKLinesDetails.copyOfRange();
	}

	public static byte[] addTodayMinutesKLinesDetailsBodyToHead(
			byte[] orignalMinutesKLinesDetailsData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer
				.toLH((short) orignalMinutesKLinesDetailsData.length));
		headerBuffer.append((byte) 0x51);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	/**
	 * Kind=4 body. The MinIdx value comes from the cache that matches the period, so the server
	 * can continue after the last cached bar.
	 */
	public static byte[] getTodayMinutesKLinesDetailsBody(
			String strBID, String strWID, String strPeriodType) {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();

		String boardDealDetailsCode = strBID + strWID;
		if(enableLog) {
			Log.i(TAG, "订阅品种：" + strBID + strWID);
		}
		String wareListParam = "WareList=" + boardDealDetailsCode;

		String minIdxParam = "";
		// One branch per period, each reading its own ATradeApp cache keyed by ware ID. For
		// example, with 12 cached 5-minute bars and period "5" this sends MinIdx=11; a missing
		// cache entry or an unknown period sends MinIdx=-1.
		if ("1".equals(strPeriodType)) {
			if (ATradeApp.wareMarketMinuteKLinesList
					.containsKey(strWID)) {
				int marketMinutesKLinesListCode = ATradeApp.wareMarketMinuteKLinesList
						.get(strWID).size() - 1;
				minIdxParam = "MinIdx=" + marketMinutesKLinesListCode;
			} else {
				minIdxParam = "MinIdx=" + "-1";
			}
		} else if ("5".equals(strPeriodType)) {
			if (ATradeApp.wareMarket5MinuteKLinesList
					.containsKey(strWID)) {
				int marketMinutesKLinesListCode = ATradeApp.wareMarket5MinuteKLinesList
						.get(strWID).size() - 1;
				minIdxParam = "MinIdx=" + marketMinutesKLinesListCode;
			} else {
				minIdxParam = "MinIdx=" + "-1";
			}
		} else if ("15".equals(strPeriodType)) {
			if (ATradeApp.wareMarket15MinuteKLinesList
					.containsKey(strWID)) {
				int marketMinutesKLinesListCode = ATradeApp.wareMarket15MinuteKLinesList
						.get(strWID).size() - 1;
				minIdxParam = "MinIdx=" + marketMinutesKLinesListCode;
			} else {
				minIdxParam = "MinIdx=" + "-1";
			}
		} else if ("30".equals(strPeriodType)) {
			if (ATradeApp.wareMarket30MinuteKLinesList
					.containsKey(strWID)) {
				int marketMinutesKLinesListCode = ATradeApp.wareMarket30MinuteKLinesList
						.get(strWID).size() - 1;
				minIdxParam = "MinIdx=" + marketMinutesKLinesListCode;
			} else {
				minIdxParam = "MinIdx=" + "-1";
			}
		} else if ("60".equals(strPeriodType)) {
			if (ATradeApp.wareMarket60MinuteKLinesList
					.containsKey(strWID)) {
				int marketMinutesKLinesListCode = ATradeApp.wareMarket60MinuteKLinesList
						.get(strWID).size() - 1;
				minIdxParam = "MinIdx=" + marketMinutesKLinesListCode;
			} else {
				minIdxParam = "MinIdx=" + "-1";
			}
		} else {
			minIdxParam = "MinIdx=" + "-1";
		}
		// KPeriod carries the minute count ("1", "5", …), not the letter the caller passed in.
		String kPeriodParam = "KPeriod=" + strPeriodType;
		if(enableLog) {
			Log.e(TAG,
					"订阅当日分K提交参数列表：Kind=4" + "Opt=Only" + "BkList=" + wareListParam
							+ kPeriodParam + minIdxParam + "RcdCnt=50");
		}
		// Item order: Kind, Opt=Only, empty BkList, WareList, KPeriod, MinIdx, then RcdCnt=50 last
		// with no trailing separator.
		try {
			ByteBufferUtils.appendString(bodyBuffer, "Kind=4");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "Opt=Only");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "BkList=");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, wareListParam);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, kPeriodParam);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, minIdxParam);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "RcdCnt=50");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * 查询历史分K线
	 * 
	 * @param param 逗号分隔：板块代码+品种代码，周期类型，页码
	 */
	public static byte[] getHistoryMinutesKLinesDetails(
			String param) {
		// Expects "code,period,page"; a list with fewer than three elements throws
		// ArrayIndexOutOfBoundsException at the split.
		String strWareid = param.split(",")[0];
		if(enableLog) {
			Log.e(TAG, "查询参数：" + param);
			Log.i(TAG, "查询K线：" + strWareid + "——" + strWareid.substring(0, 2) + ","
					+ strWareid.substring(2));
		}
		String strPeriodType = param.split(",")[1];
		String strPageNum = param.split(",")[2];
		if(enableLog) {
			Log.e(TAG, "查询历史分K周期类型：" + strPeriodType);
		}
		// Same letter-to-minutes mapping as getTodayMinutesKLinesDetails, with the same fallback
		// to 1.
		if ("H".equals(strPeriodType)) {
			strPeriodType = "1";
		} else if ("A".equals(strPeriodType)) {
			strPeriodType = "5";
		} else if ("B".equals(strPeriodType)) {
			strPeriodType = "15";
		} else if ("C".equals(strPeriodType)) {
			strPeriodType = "30";
		} else if ("D".equals(strPeriodType)) {
			strPeriodType = "60";
		} else {
			strPeriodType = "1";
		}
		if(enableLog) {
			Log.e(TAG, "最终提交请求分K数据，周期类型：" + strPeriodType);
		}
		ByteBufferUtils byteMinutesKLinesDetails = new ByteBufferUtils();
		if(enableLog) {
			Log.e(TAG, "板块加商品id："
					 + strWareid);
		}
		byte[] minutesKLinesDetailsBody = getHistoryMinuteKLinesDetailsBody(
				strWareid.substring(0, 2), strWareid.substring(2), strPeriodType,strPageNum);
		ByteBufferUtils.appendBytes(byteMinutesKLinesDetails,
				addHistoryMinuteKLinesDetailsBodyToHead(minutesKLinesDetailsBody));
		ByteBufferUtils.appendBytes(byteMinutesKLinesDetails,
				minutesKLinesDetailsBody);
		return byteMinutesKLinesDetails.copyOfRange();
	}

	/**
	 * History K-line header using function bytes 0x31 0xF1, the code parseResultToString matches
	 * as "31F1" for the reply.
	 */
	public static byte[] addHistoryMinuteKLinesDetailsBodyToHead(
			byte[] orignalMinutesKLinesDetailsData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer
				.append(FormatTransfer
						.toLH((short) orignalMinutesKLinesDetailsData.length));
		headerBuffer.append((byte) 0x31);
		headerBuffer.append((byte) 0xF1);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	/**
	 * 查询历史分时K线使用
	 * 
	 * @param strBID
	 * @param strWID
	 * @param strPeriodType
	 * @param strPageNum 查询第几页
	 */
	public static byte[] getHistoryMinuteKLinesDetailsBody(String strBID,String strWID, String strPeriodType, String strPageNum) {
		// Sends BlockID, WareID, a computed Index, Period and the fixed CQCX=XR, in that order,
		// with no Kind or Opt items.
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		if(enableLog) {
			Log.i(TAG, "查询品种：" + strBID + strWID + "的K线信息");
		}
		String strBlockID = "BlockID=" + strBID;
		String strWareID = "WareID=" + strWID;
		String strIndex = "";
		if(enableLog) {
			Log.e(TAG, "该品种交易日索引："+ ATradeApp.bidWidTradeIndexMap.get(strBID+strWID));
			Log.e(TAG, "当前请求页码："+ strPageNum);
		}
		if(enableLog) {
			Log.e(TAG, "######"+ ATradeApp.mStrTradeStateMap.toString());
		}
		// The key ATradeApp.ATRADE_PATTERN is looked up in the trade-state map that the "52F0"
		// response fills (MID → ST). Whether its state is "1" chooses which page offset the Index
		// uses.
		if (ATradeApp.mStrTradeStateMap.containsKey(ATradeApp.ATRADE_PATTERN.toString()) &&
				"1".equals(ATradeApp.mStrTradeStateMap.get(ATradeApp.ATRADE_PATTERN.toString()))) {
			// With the state "1", the page is offset by 3. For example, trade index 100 and page 2
			// give Index=100-(2-3)=101.
			strIndex = "Index=" + (Integer.valueOf(ATradeApp.bidWidTradeIndexMap.get(strBID+strWID)) - (Integer.valueOf(strPageNum)-3));
		} else {
			if(enableLog) {
				Log.e(TAG, "对应板块:::"+ Integer.valueOf(ATradeApp.bidWidTradeIndexMap.get(strBID+strWID)));
			}
			// Otherwise the offset is 2, so the same index 100 and page 2 give Index=100. If
			// bidWidTradeIndexMap has no entry for board+ware, Integer.valueOf receives null and
			// throws NumberFormatException.
			strIndex = "Index=" + (Integer.valueOf(ATradeApp.bidWidTradeIndexMap.get(strBID+strWID)) - (Integer.valueOf(strPageNum)-2));
		}
		
		if(enableLog) {
			Log.e(TAG, "######"+ strIndex);
		}
		String strPeriod = "Period=" + strPeriodType;
		if(enableLog) {
			Log.e(TAG, "查询历史分K线数据，提交参数：" + strBlockID+","+strWareID+","+strIndex+","+strPeriod+","+"CQCX=XR");
		}

		try {
			ByteBufferUtils.appendString(bodyBuffer, strBlockID);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strWareID);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strIndex);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strPeriod);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "CQCX=XR");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

	/**
	 * 查询日、周、月K线
	 * 
	 * @param param
	 *            逗号分隔：参数1 代码，参数2 周期类型，参数4（可选）结束日期
	 */
	public static byte[] getDayKLinesDetails(String param) {
		// Expects "code,period[,x,endDate]"; the third element is never read.
		String strWareid = param.split(",")[0];
		if(enableLog) {
			Log.i(TAG,
					"查询日K线：" + strWareid + "——" + strWareid.substring(0, 2) + ","
							+ strWareid.substring(2));
		}
		String strPeriodType = param.split(",")[1];
		if(enableLog) {
			Log.e(TAG, "查询日K类型：" + strPeriodType);
		}
		// Maps E→D, F→W and G→M; any other letter falls back to D.
		if ("E".equals(strPeriodType)) {
			strPeriodType = "D";
		} else if ("F".equals(strPeriodType)) {
			strPeriodType = "W";
		} else if ("G".equals(strPeriodType)) {
			strPeriodType = "M";
		} else {
			strPeriodType = "D";
		}
		String strEndDate = "";
		// An end date is taken only when the list has exactly four elements; otherwise it stays ""
		// and the body derives one.
		if(param.split(",").length == 4) {
			strEndDate = param.split(",")[3];
		}
		if(enableLog) {
			Log.e(TAG, "最终提交请求日K数据，周期类型：" + strPeriodType + strEndDate + param.split(",").length);
		}
		ByteBufferUtils byteDaysKLinesDetails = new ByteBufferUtils();
		byte[] daysKLinesDetailsBody = getDayKLinesDetailsBody(
				strWareid.substring(0, 2), strWareid.substring(2),
				strPeriodType, strEndDate);
		ByteBufferUtils.appendBytes(byteDaysKLinesDetails,
				addDayKLinesDetailsBodyToHead(daysKLinesDetailsBody));
		ByteBufferUtils.appendBytes(byteDaysKLinesDetails, daysKLinesDetailsBody);
		return byteDaysKLinesDetails.copyOfRange();
	}

	/**
	 * Day, week and month K-line header, function bytes 0x40 0xF1, replied to as "40F1".
	 */
	public static byte[] addDayKLinesDetailsBodyToHead(
			byte[] orignalDaysKLinesDetailsData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer.toLH((short) orignalDaysKLinesDetailsData
						.length));
		headerBuffer.append((byte) 0x40);
		headerBuffer.append((byte) 0xF1);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}

	/**
	 * 日期（yyyyMMdd）加上指定天数
	 * 
	 * @param dateStr
	 * @param days
	 * @return yyyyMMdd格式的日期
	 * @throws ParseException
	 */
	public static String addDate(String dateStr, long days) throws ParseException {
		// The date is parsed as local midnight through a pattern that also holds a time, and only
		// the date part is returned. Adding days in milliseconds carries across month and year
		// ends: 7 days after the 28th of a 30-day month lands on the 5th of the next month.
		SimpleDateFormat smf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		long time = smf.parse(dateStr + " 00:00:00").getTime();
		// days is a long, so the product is computed in long arithmetic and does not wrap for
		// large counts.
		time += days * 24 * 60 * 60 * 1000;
		String dateStrValue = smf.format(new Date(time));
		return dateStrValue.split(" ")[0];
	}

	/**
	 * 周期类型：[D,W,M]
	 * 
	 * @param strBID
	 * @param strWID
	 * @param strPeriodType
	 * @param strEndDate 为空时取板块交易日之后7天
	 */
	public static byte[] getDayKLinesDetailsBody(String strBID,
			String strWID, String strPeriodType, String strEndDate) {
		// Builds a Start/End range request. Start is always sent empty, so only End and Count
		// bound the query.
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();
		if(enableLog) {
			Log.i(TAG, "查询品种：" + strBID + strWID + "的K线信息");
		}
		String strBlockID = "BlockID=" + strBID;
		String strWareID = "WareID=" + strWID;

		String strStartDate = "Start=";
		String strEnd = "";

		// With no end date, the ware's board is found through wareIdInfoMapList, and that board's
		// "TD,FD" entry in bidTradeDateInfoMap supplies its second part, which is then moved 7
		// days forward. Both the ware-info and trade-date responses must have been parsed first,
		// or a null lookup throws.
		if ("".equals(strEndDate)) {
			String nextDate = ATradeApp.bidTradeDateInfoMap.get(ATradeApp.wareIdInfoMapList.get(strWID).get("BID"));
			nextDate = nextDate.split(",")[1];
			try {
				strEnd = "End=" + addDate(nextDate, 7);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			strEnd = "End=" + strEndDate;
		}

		String strPeriod = "";
		// Bar count per period: 1500 for months, 350 for weeks, 56 otherwise.
		if ("M".equals(strPeriodType)) {
			strPeriod = "Count=1500";
		} else if ("W".equals(strPeriodType)) {
			strPeriod = "Count=350";
		} else {
			strPeriod = "Count=56";
		}
		String strPeriodTypeValue = "Period=" + strPeriodType;
		if(enableLog) {
			Log.e(TAG,
					"查询日K线数据，提交参数：" + strBlockID + "," + strWareID + "," + strStartDate
							+ "," + strEnd + "," + strPeriod + ","
							+ strPeriodTypeValue + "," + "CQCX=XR");
		}

		try {
			ByteBufferUtils.appendString(bodyBuffer, strBlockID);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strWareID);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strStartDate);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strEnd);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strPeriod);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, strPeriodTypeValue);
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "CQCX=XR");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}
	/**
	 * Moves a Date by whole days in milliseconds, so negative days move it back. Unlike the String
	 * overload it never parses, and the result keeps the input's time of day.
	 */
	public static Date addDate(Date date,long days) throws ParseException {
		  long time = date.getTime(); // 这里需要将date数据转换成long类型
		  time+=days* 24 * 60 * 60 * 1000; //每天的毫秒数
		  return new Date(time);
	}

	/**
	 * 解析响应包
	 * 
	 * @param orignalData
	 * @return
	 */
	public static String parseResultToString(byte[] orignalData) {
		// Anything shorter than the 8-byte header returns "" before any byte is read.
		if (orignalData.length < 8) {
			return "";
		}
		// 第6字节的各个标志位
		byte[] boolBytes = FormatTransfer.getBooleanArray(orignalData[5]);
		// Status flag from element 2 of the unpacked flag byte. The login branch treats "0" as
		// success.
		String strHeader = boolBytes[2] + "";
		// Function bytes become upper-case hex in wire order, so 0x01 then 0xF0 gives "01F0",
		// matching the request headers. The log line swaps the two halves for display only.
		String strFunc = FormatTransfer.bytes2hex03(new byte[] {
				orignalData[2], orignalData[3] }).toUpperCase();
		// 提取包体长度
		byte[] srcLenBytes = {orignalData[0],orignalData[1]};
		// Body length from bytes 0-1, read as a signed short.
		short len = FormatTransfer.lBytesToShort(srcLenBytes);
		if(enableLog) {
			Log.e(TAG, "响应结果状态：" + boolBytes[2] + "；是否压缩："
					+ boolBytes[0] + "；后续包标志：" + boolBytes[1] + "；协议ID："
					+ strFunc.substring(2) + strFunc.substring(0, 2) + "；包体大小：" + len);
		}
		
		String strRtn = "";
		// A length of zero or below, or one that claims more bytes than the packet holds, returns
		// "ok" without parsing. With lBytesToShort giving a signed short, a length field above
		// 32767 reads as negative and also takes this path.
		if (len > orignalData.length - 8 || len <= 0) {
			return "ok";
		}
		// Login reply: the body is decoded as UTF-8, then separator byte 0x01 becomes a space and
		// record separator 0x06 becomes ";".
		if ("01F0".equals(strFunc)) {
			try {
				String strTemp = new String(orignalData, 8, len, "UTF-8").replace(MarketSocketUtils.getBreakChars().toString(),
						" ").replace(MarketSocketUtils.getItemsBreakChars().toString(), ";");
						
				if(enableLog) {
					Log.i(TAG, "登录响应结果：" + strTemp);
				}
				strRtn = strTemp;
				// On success the first token starting with "DATE" is kept, and its value after "="
				// is stored in ATradeApp.mStrCountDate and returned. On failure the whole decoded
				// text is returned.
				if ("0".equals(strHeader)) {
					String[] items = strTemp.split(" ");
					for (int i = 0; i < items.length; i++) {
						if (items[i].startsWith("DATE")) {
							strTemp = items[i];
							break;
						}
					}
					ATradeApp.mStrCountDate = strTemp.split("=")[1];
					strRtn = strTemp;
				}else{
					if(enableLog) {
						Log.e(TAG, "登录失败，登录响应结果："+strTemp);
					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else if ("52F0".equals(strFunc)) {
			// Trade-state reply: it is decoded like the login body, and its records are scanned
			// for MID and ST pairs.
			try {
				String strTemp = new String(orignalData, 8, len, "UTF-8").replace(MarketSocketUtils.getBreakChars().toString(),
						" ").replace(MarketSocketUtils.getItemsBreakChars().toString(), ";");
				
				String[] boards = strTemp.split(";");
				if(boards.length > 0){
					for(int i = 0;i < boards.length;i++){
						if(boards[i].contains("MID")){
							String[] widInfo = boards[i].split(" ");
							if(widInfo.length > 0){
								String MID="";
								String ST="";
								for(int j = 0;j < widInfo.length;j ++){
									if(widInfo[j].contains("MID=")){
										MID = widInfo[j].split("=")[1];
									}else if(widInfo[j].contains("ST=")){
										ST = widInfo[j].split("=")[1];
									}
								}
								// Stores each market ID's state. getHistoryMinuteKLinesDetailsBody
								// reads this map to choose its page offset; a record without MID=
								// or ST= stores "" for the missing part.
								ATradeApp.mStrTradeStateMap.put(MID, ST);
							}
						}
					}
				}
				// The parsed text is not returned; the caller only gets "ok".
				strRtn = "ok";
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}else if ("12F0".equals(strFunc)) {
			if(enableLog) {
				Log.i(TAG, "收到板块信息推送");
			}
			// Board info reply, decoded into records as above. Only records that contain "SL=" are
			// parsed.
			try {
				String strTemp = new String(orignalData, 8, len, "UTF-8").replace(MarketSocketUtils.getBreakChars().toString(),
						" ").replace(MarketSocketUtils.getItemsBreakChars().toString(), ";");
				strRtn = strTemp;
				if(enableLog) {
					Log.e(TAG, "解析得到板块信息：" + strTemp);
				}
				String[] boards = strTemp.split(";");
				// bidNameAliasMap is cleared before the loop, so it holds only the boards from
				// this reply. The other board maps are updated by key and keep entries for boards
				// that are no longer sent.
				ATradeApp.bidNameAliasMap.clear();
				if(boards.length > 0){
					for(int i = 0;i < boards.length;i++){
						Log.d(TAG, "bids------->" + boards[i]);
						if(boards[i].contains("SL=")){
							String[] widInfo = boards[i].split(" ");
							if(widInfo.length > 0){
								String BID="";
								String LV="";
								String SL="";
								String BN="";
								String WL="";
								// The keys are tested with contains, in the order BID=, SL=, LV=,
								// BN=, WL=, and the first match claims the token. A key with
								// nothing after "=" leaves its variable "", except SL, which gets
								// the full-day range "00:00-23:59".
								for(int j = 0;j < widInfo.length;j ++){
									if(widInfo[j].contains("BID=")){
										if (widInfo[j].split("=").length > 1) {
											BID = widInfo[j].split("=")[1];
										}
									}else if(widInfo[j].contains("SL=")){
										if (widInfo[j].split("=").length > 1) {
											SL = widInfo[j].split("=")[1];
										} else {
											SL = "00:00-23:59";
										}
									}else if(widInfo[j].contains("LV=")){
										if (widInfo[j].split("=").length > 1) {
											LV = widInfo[j].split("=")[1];
										}
									}else if(widInfo[j].contains("BN=")){
										if (widInfo[j].split("=").length > 1) {
											BN = widInfo[j].split("=")[1];
										}
									}else if(widInfo[j].contains("WL=")){
										if(widInfo[j].split("=").length > 1) {
											WL = widInfo[j].split("=")[1];
										}
									}
								}
								// Per-board values are keyed by BID. ATradeApp.wareLvs is
								// overwritten on each record, so it ends up holding the LV of the
								// last board in the reply.
								ATradeApp.bidTradeLvsInfoMap.put(BID, LV);
								ATradeApp.wareLvs = LV;
								ATradeApp.bidTradeTimesInfoMap.put(BID, SL);
								// 存储版块名称、id信息
								Map<String,String> nameAliasMap = new HashMap<String, String>();
								// Adds one BID/BNAME map per board to the alias list, in reply
								// order.
								nameAliasMap.put("BID", BID);
								nameAliasMap.put("BNAME", BN);
								ATradeApp.bidNameAliasMap.add(nameAliasMap);
								// 存储品种id
								ATradeApp.bidWareListMap.put(BID, WL);
							}
						}
					}
					if(enableLog) {
						Log.i(TAG, "板块信息："
								+ ATradeApp.bidNameAliasMap.toString());
						Log.i(TAG, "板块品种信息："
								+ ATradeApp.bidWareListMap.toString());
						Log.i(TAG, "板块交易时间节信息："
								+ ATradeApp.bidTradeTimesInfoMap.toString());
					}
				}
				if(enableLog) {
					Log.i(TAG, "获取板块信息响应结果：" + strRtn);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.e(TAG, "板块解析异常" + e.toString());
			}
		}else if ("50F0".equals(strFunc)) {
			if(enableLog) {
				Log.i(TAG, "收到清盘指令推送");
			}
			// Reply code 50F0 carries BID, TD and FD per record and is stored exactly like the
			// "15F0" trade-date reply below.
			try {
				String strTemp = new String(orignalData, 8, len, "UTF-8").replace(MarketSocketUtils.getBreakChars().toString(),
						" ").replace(MarketSocketUtils.getItemsBreakChars().toString(), ";");
				strRtn = strTemp;
				if(enableLog) {
					Log.d(TAG, "解析得到清盘指令信息："
							+ strTemp);
				}
				// 提取版块交易日
				String[] boards = strTemp.split(";");
				if(boards.length > 0){
					for(int i = 0;i < boards.length;i++){
						if(boards[i].contains("BID")){
							String[] widInfo = boards[i].split(" ");
							if(widInfo.length > 0){
								String BID="";
								String TD ="";
								String FD = "";
								for(int j = 0;j < widInfo.length;j ++){
									if(widInfo[j].contains("BID=")){
										BID = widInfo[j].split("=")[1];
									}else if(widInfo[j].contains("TD=")){
										TD = widInfo[j].split("=")[1];
									}else if(widInfo[j].contains("FD=")){
										FD = widInfo[j].split("=")[1];
									}
								}
								// Each board maps to "TD,FD". getDayKLinesDetailsBody splits this
								// value on the comma and uses the FD part.
								ATradeApp.bidTradeDateInfoMap.put(BID, TD+","+FD);
							}
						}
					}
					if(enableLog) {
						Log.d(TAG, "板块交易日信息："
								+ ATradeApp.bidTradeDateInfoMap.toString());
					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		} else if ("15F0".equals(strFunc)) {
			if(enableLog) {
				Log.i(TAG, "收到板块交易日信息推送");
			}
			// Trade-date reply; the same parsing as the "50F0" branch, writing to the same map.
			try {
				String strTemp = new String(orignalData, 8, len, "UTF-8").replace(MarketSocketUtils.getBreakChars().toString(),
						" ").replace(MarketSocketUtils.getItemsBreakChars().toString(), ";");
				strRtn = strTemp;
				if(enableLog) {
					Log.d(TAG, "解析得到板块交易日信息："
							+ strTemp);
				}
				// 提取版块交易日
				String[] boards = strTemp.split(";");
				if(boards.length > 0){
					for(int i = 0;i < boards.length;i++){
						if(boards[i].contains("BID")){
							String[] widInfo = boards[i].split(" ");
							if(widInfo.length > 0){
								String BID="";
								String TD ="";
								String FD = "";
								for(int j = 0;j < widInfo.length;j ++){
									if(widInfo[j].contains("BID=")){
										BID = widInfo[j].split("=")[1];
									}else if(widInfo[j].contains("TD=")){
										TD = widInfo[j].split("=")[1];
									}else if(widInfo[j].contains("FD=")){
										FD = widInfo[j].split("=")[1];
									}
								}
								ATradeApp.bidTradeDateInfoMap.put(BID, TD+","+FD);
							}
						}
					}
					if(enableLog) {
						Log.d(TAG, "板块交易日信息："
								+ ATradeApp.bidTradeDateInfoMap.toString());
					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if ("13F0".equals(strFunc)) {
			if(enableLog) {
				Log.i(TAG, "收到品种信息信息推送");
			}
			// Ware-info reply. The body is copied out from offset 8, and if flag element 0 is 1 it
			// is inflated with ZipUtils before parsing.
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);
			if (boolBytes[0] == 1) {
				strRtn = parseWareInfoBytes2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseWareInfoBytes2String(orignalDataTemp);
			}
		} else if ("14F0".equals(strFunc)) {
			if(enableLog) {
				Log.i(TAG, "收到品种交易日索引列表信息推送");
			}
			try {
				// Trade-index reply: each ";"-separated record is "key=value". Records with a
				// value are stored in bidWidTradeIndexMap; the history K-line body looks them up
				// by board ID plus ware ID.
				String strTemp = new String(orignalData, 8, len, "UTF-8").replace(MarketSocketUtils.getBreakChars().toString(),
						" ").replace(MarketSocketUtils.getItemsBreakChars().toString(), ";");
				strRtn = strTemp;
				String[] widbids = strTemp.split(";");
				if(enableLog) {
					Log.i(TAG, "解析得到品种交易日索引列表信息："
							+ strTemp);
				}
				if (widbids.length > 0) {
					for (int i = 0; i < widbids.length; i++) {
						String[] widInfo = widbids[i].split("=");
						if (widInfo.length > 1) {
							ATradeApp.bidWidTradeIndexMap.put(widInfo[0], widInfo[1]);
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if ("00F1".equals(strFunc)) {
			// Market push; decompressed when flag element 0 is 1, then decoded by the bitmap
			// parser.
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);

			if (boolBytes[0] == 1) {
				strRtn = parseWareMarketByte2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseWareMarketByte2String(orignalDataTemp);
			}
		}else if ("05F1".equals(strFunc)) {
            // External quote reply. Unlike the other text bodies it is decoded as GBK, either from
            // the inflated bytes or straight from the packet.
            if(enableLog) {
				Log.e(TAG, "收到挂牌行情信息推送A");
			}
            try {
                String strTemp;
                if (boolBytes[0] == 1) {
                    byte[] orignalDataTemp1 = Arrays.copyOfRange(orignalData, 8, len + 8);
                    byte[] decompress = ZipUtils.decompress(orignalDataTemp1);
                    strTemp = new String(decompress, "gbk").replace(MarketSocketUtils.getBreakChars().toString(),
                            " ").replace(MarketSocketUtils.getItemsBreakChars().toString(), ";");
                } else {
                    strTemp = new String(orignalData, 8, len, "gbk").replace(MarketSocketUtils.getBreakChars().toString(),
                            " ").replace(MarketSocketUtils.getItemsBreakChars().toString(), ";");
                }
                strRtn = strTemp;
                String[] widInfos = strTemp.split(";");
                if(enableLog) {
					Log.e(TAG, "解析得到挂牌行情信息：" + strTemp);
				}
                if (widInfos.length > 0) {
                    for(int i = 0;i <widInfos.length;i++){
                        String[] widInfo = widInfos[i].split(" ");
                        if(widInfo.length > 0) {
                            Map<String, String> wareInfo = new HashMap<String, String>();
                            for (int j = 0; j < widInfo.length; j++) {
                                // Tokens split on "=" into exactly two parts become key and value.
                                // A token with no value, or with more than one "=", is stored
                                // under its first part with an empty value.
                                if(widInfo[j].split("=").length == 2){
                                    wareInfo.put(widInfo[j].split("=")[0], widInfo[j].split("=")[1]);
                                }else {
                                    wareInfo.put(widInfo[j].split("=")[0], "");
                                }

                            }

                            Map<String, String> ISExWareId = new HashMap<String, String>();//已存在的该品种行情
                            boolean isExWareId = false;//判断该品种是否存在行情
                            // Upserts by RPTNO: an existing entry with the same RPTNO is removed
                            // and the new map is appended, so a refreshed quote moves to the end
                            // of ATradeApp.extMarketMap.
                            for(int k=0; k < ATradeApp.extMarketMap.size(); k++){
								if(ATradeApp.extMarketMap.get(k).get("RPTNO").
											equals(wareInfo.get("RPTNO"))){
                                    ISExWareId = ATradeApp.extMarketMap.get(k);
                                    isExWareId = true;
                                }
                            }
                            if(!isExWareId){//不存在行情
                                ATradeApp.extMarketMap.add(wareInfo);
                            }else{//已存在行情
								ATradeApp.extMarketMap.remove(ISExWareId);
								ATradeApp.extMarketMap.add(wareInfo);
                            }

                        }
                    }
				}
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
		else if ("10F1".equals(strFunc)) {
			if(enableLog) {
				Log.i(TAG, "收到当日成交明细信息推送");
			}
			// Same-day deal details; the body goes to parseDealDetailsByte2String after optional
			// inflation.
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);
			if (boolBytes[0] == 1) {
				strRtn = parseDealDetailsByte2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseDealDetailsByte2String(orignalDataTemp);
			}
		} else if ("20F1".equals(strFunc)) {
			if(enableLog) {
				Log.i(TAG, "获取得到品种当日分时数据");
			}
			if(enableLog) {
				Log.e(TAG,
						"------TIME------收到分时响应数据"
								+ ATradeApp.sdf.format(new Date()));
			}
			// Intraday points; the result string starts with "getTimesDealsDetails".
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);
			if (boolBytes[0] == 1) {
				strRtn = parseTimesDetailsByte2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseTimesDetailsByte2String(orignalDataTemp);
			}
		} else if ("30F1".equals(strFunc)) {
			if(enableLog) {
				Log.i(TAG, "获取得到品种当日分K数据");
			}
			// Current-day minute K-lines; the result starts with "getKLinesMinuteDetailsDetails"
			// followed by the period.
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);
			if (boolBytes[0] == 1) {
				strRtn = parseMiniutesKLinesDetailsByte2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseMiniutesKLinesDetailsByte2String(orignalDataTemp);
			}
		} else if ("31F1".equals(strFunc)) {
			if(enableLog) {
				Log.e(TAG,
						"------MTIME------收到历史分K响应"
								+ ATradeApp.sdf.format(new Date()));
				Log.e(TAG, "获取得到品种历史分K数据");
			}
			// History minute K-lines, the reply to the 0x31 0xF1 request.
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);
			if (boolBytes[0] == 1) {
				if(enableLog) {
					Log.e(TAG,
							"------MTIME------对历史分K响应数据进行解压缩"
									+ ATradeApp.sdf.format(new Date()));
				}
				strRtn = parseHistoryMiniutesKLinesDetailsByte2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseHistoryMiniutesKLinesDetailsByte2String(orignalDataTemp);
			}
		} else if ("21F1".equals(strFunc)) {
			if(enableLog) {
				Log.e(TAG, "获取得到历史分时数据列表");
			}
			// History intraday list. It reuses the deal-detail parser, so the result carries the
			// "getDealDetails" tag, not an intraday tag.
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);
			if (boolBytes[0] == 1) {
				strRtn = parseDealDetailsByte2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseDealDetailsByte2String(orignalDataTemp);
			}
		} else if ("40F1".equals(strFunc)) {
			if(enableLog) {
				Log.e(TAG,
						"------TIME------收到日周月K线响应数据："
								+ ATradeApp.sdf.format(new Date()));
				Log.e(TAG, "获取得到品种日K数据");
			}
			// Day, week and month K-lines, the reply to the 0x40 0xF1 request.
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);
			if (boolBytes[0] == 1) {
				strRtn = parseDaysKLinesDetailsByte2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseDaysKLinesDetailsByte2String(orignalDataTemp);
			}
			if(enableLog) {
				Log.e(TAG,
						"------TIME------解析日周月K线响应数据阶段完毕："
								+ ATradeApp.sdf.format(new Date()));
			}
		} else if ("01F1".equals(strFunc)) {
			if(enableLog) {
				Log.e(TAG, "获取得到排序列表");
			}
			// Sort-list reply; the result gets the action prefix that
			// parseOrderWareMarketByte2String adds.
			byte[] orignalDataTemp = Arrays.copyOfRange(orignalData, 8,
					len + 8);

			if (boolBytes[0] == 1) {
				strRtn = parseOrderWareMarketByte2String(ZipUtils
						.decompress(orignalDataTemp));
			} else {
				strRtn = parseOrderWareMarketByte2String(orignalDataTemp);
			}
		} else if("FFFF".equals(strFunc)) {
			// Heartbeat reply code.
			strRtn = "heart_ok";
		}

		// Any function code not listed above returns "".
		return strRtn;
	}

	// 解析品种信息
	public static String parseWareInfoBytes2String(
			byte[] srcParseData) {
		// Rebuilds the ware maps from a body of records separated by byte 6 and fields separated
		// by byte 1, each field written as key=value. It returns the fields joined as "k=v k=v ;"
		// per record.
		String strResult = "";
		String tmpString = "";
		try {
			tmpString = new String(srcParseData, "UTF-8");
			StringBuilder sb = new StringBuilder("");
			String[] strList = tmpString.split(String.valueOf('\6'));

			if (strList.length > 0) {
				// The three ware maps are cleared before refilling, so wares missing from this
				// reply disappear from them.
				ATradeApp.wareInfoMapList.clear();
				ATradeApp.wareIdInfoMapList.clear();
				ATradeApp.wareInfoKeyWareIdList.clear();
				String[] wareBids = new String[strList.length];
				for (int i = 0; i < strList.length; i++) {
					String[] wareFields = strList[i].split(String
							.valueOf('\1'));
					Map<String, String> fileInfo = new HashMap<String, String>();
					for (int j = 0; j < wareFields.length; j++) {
						// Only UnsupportedEncodingException is caught, so a field without a value
						// after "=" ends the parse with ArrayIndexOutOfBoundsException after the
						// maps were already cleared.
						fileInfo.put(wareFields[j].split("=")[0],
								wareFields[j].split("=")[1]);
						sb.append(wareFields[j] + " ");
					}
					// Counted once per record and not reset in this method.
					ATradeApp.wareInfoMaxKey++;
					// The same record map goes under three indexes: by KEY (the number the market
					// bitmap parser resolves), by WID (used by the price parsers for CP), and WID
					// → BID+WID (used by getSubscribeBody).
					ATradeApp.wareInfoMapList.put("" + fileInfo.get("KEY"),
							fileInfo);
					ATradeApp.wareIdInfoMapList.put(fileInfo.get("WID")
							.toString(), fileInfo);
					ATradeApp.wareInfoKeyWareIdList.put(fileInfo.get("WID")
							.toString(), fileInfo.get("BID")
							+ fileInfo.get("WID"));
					// Board IDs in record order. After the loop, duplicates are removed by
					// array_unique, keeping first-seen order, and the result becomes
					// ATradeApp.wareBidInfoList; sortWareInfoByWareId publishes a WID-sorted list
					// at the same point.
					wareBids[i] = fileInfo.get("BID") + "";
					sb.append(";");
				}
				// 按照代码字典排序
				sortWareInfoByWareId(ATradeApp.wareInfoMapList);
				// 板块id去重
				ATradeApp.wareBidInfoList = array_unique(wareBids);
				if(enableLog) {
					Log.d(TAG, "当前品种信息个数为：" + ATradeApp.wareInfoMaxKey
							+ "；具体内容：" + ATradeApp.wareInfoMapList.toString());
				}
			}
			strResult = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strResult;
	}

    /**
     * 解析当日分时数据
	 *
     * @param orignalData
     *            分时数据原始字节串
     * @return
     */
    public static String parseTimesDetailsByte2String(
            byte[] orignalData) {
        // Decodes one intraday reply: a 34-byte header, then fixed 24-byte points, each emitted as
        // a JSON object that repeats the header's close, high and low.
        if(enableLog) {
			Log.e(TAG,
					"------TIME------对当日分时响应数据进行遍历生成结果数据"
							+ ATradeApp.sdf.format(new Date()));
		}
        String strRtn = "";
        StringBuilder strResult = new StringBuilder("[");
        String marketTime = "";
        try {
            // 34 bytes cover the header: date at 0-3, board at 4-5, ware at 6-21, close, high and
            // low floats at 22-33.
            if (orignalData.length < 34) {
                return "getTimesDealsDetails" + "no_data_generate";
            }
            // 交易日期
            byte[] mtimeByte = new byte[4];
            System.arraycopy(orignalData, 0, mtimeByte, 0, 4);
            // The date is a seconds count, rendered in GMT as yyyy-MM-dd.
            marketTime = FormatTransfer.lBytesToInt(mtimeByte) + "";
            marketTime = MarketSocketUtils.getUTCTimeStr(marketTime,
                    "yyyy-MM-dd");
            if(enableLog) {
				Log.i(TAG, "分时日期:" + marketTime);
			}
            // 获取板块ID
            String BID = new String(orignalData, 4, 2, "UTF-8");
            // 获取品种ID
            String WID = new String(orignalData, 6, 16, "UTF-8");
            // The ware ID field is 16 bytes wide and padded; trim removes the padding so it
            // matches the wareIdInfoMapList keys.
            WID = WID.trim();// 去左右空格
            // A ware not yet loaded by a "13F0" reply gives null here, and the next
            // wareInfoMap.get throws.
            Map<String, String> wareInfoMap = ATradeApp.wareIdInfoMapList.get(WID);
            if(enableLog) {
				Log.i(TAG, "板块ID:" + BID + ",品种ID:" + WID
						+ "最小变动价：" + wareInfoMap.get("CP"));
			}
            // 按最小变动价的小数位数确定价格格式
            DecimalFormat format =null;
            // The number of decimals in the CP step sets the price pattern: "0.01" has 2 digits
            // and gives "###0.00". A step without a dot, or with more than 4 decimals, falls back
            // to "###0".
            String strCP = wareInfoMap.get("CP");
            if (strCP.contains(".")) {
            	int splitNum = strCP.split("\\.")[1].length();
            	switch (splitNum) {
				case 1:
					format = new DecimalFormat("###0.0");
					break;
				case 2:
					format = new DecimalFormat("###0.00");
					break;
				case 3:
					format = new DecimalFormat("###0.000");
					break;
				case 4:
					format = new DecimalFormat("###0.0000");
					break;
				}
			}
            if (format == null) {
            	format = new DecimalFormat("###0");
			}
            // 收盘价
            byte[] closePriceBytes = new byte[4];
            System.arraycopy(orignalData, 22, closePriceBytes, 0, 4);
            // The float is widened to its exact binary value, then parsed and re-formatted by the
            // pattern, which rounds it to the step's decimals: 0.1f with "###0.00" prints "0.10".
            BigDecimal bd2 = new BigDecimal(FormatTransfer
                    .getFloat(closePriceBytes));
            String closePrice = format
                    .format(format.parse(bd2.toPlainString()));
            // 最高价
            byte[] highPriceBytes = new byte[4];
            System.arraycopy(orignalData, 26, highPriceBytes, 0, 4);
            BigDecimal bd3 = new BigDecimal(FormatTransfer
                    .getFloat(highPriceBytes));
            String highPrice = format.format(format.parse(bd3.toPlainString()));
            // 最低价
            byte[] lowPriceCountsBytes = new byte[4];
            System.arraycopy(orignalData, 30, lowPriceCountsBytes, 0, 4);
            BigDecimal bd4 = new BigDecimal(FormatTransfer
                    .getFloat(lowPriceCountsBytes));
            String lowPrice = format.format(format.parse(bd4.toPlainString()));
            // 具体分时数据
            byte[] timesDetailsByte = new byte[orignalData.length - 34];
            // Everything after the header is the point stream; an empty stream returns the no-data
            // marker.
            System.arraycopy(orignalData, 34, timesDetailsByte, 0,
                    orignalData.length - 34);
            
            int timesDetailsByteLenght = timesDetailsByte.length;
            
            if(timesDetailsByteLenght == 0) {
            	if(enableLog) {
					Log.d(TAG, "得到当日分时记录为空");
				}
                return "getTimesDealsDetails"+ "no_data_generate";
            }

            int count = 0;
            int position = 0;
            // Each point is 24 bytes: time 4, price float 4, contract count int 4, amount double
            // 8, open interest int 4. Trailing bytes shorter than a full point are ignored.
            while (position + 24 <= timesDetailsByteLenght) {
                // 时间戳
                byte[] timeStampByte = new byte[4];
                System.arraycopy(timesDetailsByte, position, timeStampByte, 0, 4);
                String timeStamp = FormatTransfer.lBytesToInt(timeStampByte) + "";
                position = position + 4;
                // 最新价
                byte[] currentPriceByte = new byte[4];
                System.arraycopy(timesDetailsByte, position, currentPriceByte, 0,
                        4);
                BigDecimal bd5 = new BigDecimal(FormatTransfer
                        .getFloat(currentPriceByte));
                String currentPrice = format.format(format.parse(bd5.toPlainString()));
                position = position + 4;
                // 合约数
                byte[] contactNumByte = new byte[4];
                System.arraycopy(timesDetailsByte, position, contactNumByte, 0, 4);
                String contactNum = new BigDecimal(
                        FormatTransfer.lBytesToInt(contactNumByte))
                        .toPlainString();
                position = position + 4;
                // 合约金额
                byte[] contactMoneyByte = new byte[8];
                System.arraycopy(timesDetailsByte, position, contactMoneyByte, 0,
                        8);
                String contactMoney = new BigDecimal(
                        FormatTransfer.getDouble(contactMoneyByte))
                        .toPlainString();
                position = position + 8;
                // 持仓量
                byte[] holdBytes = new byte[4];
                System.arraycopy(timesDetailsByte, position, holdBytes, 0, 4);
                String holdNum = new BigDecimal(
                		FormatTransfer.lBytesToInt(holdBytes)).toPlainString();
                position = position + 4;
                // HQTIME is the point's seconds timestamp shown in GMT through the shared
                // formatter; TIMESTAMP keeps the raw seconds.
                strResult.append("{\"HQTIME\":\"" + MarketSocketUtils.getUTCTimeStr(timeStamp)
                        + "\",\"WAREID\":\"" + WID + "\",\"CLOSEPRICE\":\""
                        + closePrice + "\",\"HIGHPRICE\":\"" + highPrice
                        + "\",\"LOWPRICE\":\"" + lowPrice + "\",\"CONTNUM\":\""
                        + contactNum + "\",\"COUNTMONEY\":\"" + contactMoney
                        + "\",\"TIMESTAMP\":\"" + timeStamp
                        + "\",\"NEWPRICE\":\"" + currentPrice
                        + "\",\"HODENUM\":\"" + holdNum + "\"},");
                count++;
            }
            if(enableLog) {
				Log.e(TAG,
						"------TIME------对当日分时响应数据进行遍历生结束，数据条数："
								+ count + ATradeApp.sdf.format(new Date()));
				Log.e(TAG, "------TIME------收到分时记录数：" + count);
			}
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Cutting the last character removes the comma after the final object before "]" is added.
        strRtn =  "getTimesDealsDetails"
                + strResult.substring(0, strResult.length() - 1) + "]";
        return strRtn;
    }
    
	/**
	 * 解析当日分K数据
	 * 
	 * @param orignalData
	 *            分K数据原始字节串
	 * @return
	 */
	public static String parseMiniutesKLinesDetailsByte2String(
			byte[] orignalData) {
		// Decodes current-day minute K-lines: a 19-byte header (board 0-1, ware 2-17, period at
		// 18), then 36-byte bars.
		String strRtn = "";
		if(enableLog) {
			Log.e(TAG,
					"------MTIME------对当日分K响应数据进行遍历生成结果数据"
							+ ATradeApp.sdf.format(new Date()));
		}
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		String strBID;
		String strWID;
		String strPeriod = "";
		Map<String, String> wareInfoMap;
		try {
			// A short packet returns the marker with strPeriod still "", before the period is
			// read.
			if (orignalData.length < 19) {
				return "getKLinesMinuteDetailsDetails" + "no_data_generate" + strPeriod;
			}
			strBID = new String(orignalData, 0, 2, "UTF-8");
			strWID = new String(orignalData, 2, 16, "UTF-8");
			strWID = strWID.trim();
			byte[] periodByte = new byte[1];
			System.arraycopy(orignalData, 18, periodByte, 0, 1);
			// The period is one byte read as a varint; a byte from 0 to 127 yields its own value,
			// so 5 gives "5".
			strPeriod = ReadVarint(periodByte, 0) + "";
			if(enableLog) {
				Log.d(TAG, "本次响应周期类型：" + periodByte[0]);
				Log.d(TAG, "本次响应板块ID：" + strBID + "，品种ID：" + strWID + "，周期类型："
						+ periodByte[0]);
			}
			wareInfoMap = ATradeApp.wareIdInfoMapList.get(strWID);
			// 按最小变动价的小数位数确定价格格式
			String strCP = wareInfoMap.get("CP");
			DecimalFormat format =null;
			if (strCP.contains(".")) {
				int splitNum = strCP.split("\\.")[1].length();
				switch (splitNum) {
				case 1:
					format = new DecimalFormat("###0.0");
					break;
				case 2:
					format = new DecimalFormat("###0.00");
					break;
				case 3:
					format = new DecimalFormat("###0.000");
					break;
				case 4:
					format = new DecimalFormat("###0.0000");
					break;
				}
			}
			if (format == null) {
				format = new DecimalFormat("###0");
			}
			
			byte[] minuteKLinesDetailsByte = new byte[orignalData.length - 19];
			System.arraycopy(orignalData, 19, minuteKLinesDetailsByte, 0,
					orignalData.length - 19);
			int minuteKLinesDetailsByteLenght = minuteKLinesDetailsByte.length;
			
			if(minuteKLinesDetailsByteLenght == 0) {
				if(enableLog) {
					Log.d(TAG, "得到当日分K记录为空");
				}
				return "getKLinesMinuteDetailsDetails"+ "no_data_generate"+strPeriod;
			}

			int position = 0;
			int count = 0;
			// Each bar is 36 bytes: time 4, open, high, low and close floats 4 each, contract
			// count 4, amount double 8, open interest 4. A trailing partial bar is skipped.
			while (position + 36 <= minuteKLinesDetailsByteLenght) {

				// 时间戳
				byte[] timeStampByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, timeStampByte,
						0, 4);
				String timeStamp = FormatTransfer.lBytesToInt(timeStampByte) + "";
				position = position + 4;

				// 开盘价
				byte[] openPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, openPriceByte,
						0, 4);
				double tempOpenPrice = FormatTransfer.getFloat(openPriceByte);
				String openPrice = new BigDecimal(tempOpenPrice).toPlainString();
				openPrice = format.format(format.parse(openPrice));
				position = position + 4;

				// 最高价
				byte[] highPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, highPriceByte,
						0, 4);
				float tempHighPrice = FormatTransfer.getFloat(highPriceByte);
				String highPrice = new BigDecimal(tempHighPrice).toPlainString();
				highPrice = format.format(format.parse(highPrice));
				position = position + 4;

				// 最低价
				byte[] lowPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, lowPriceByte, 0,
						4);
				float tempLowPrice = FormatTransfer.getFloat(lowPriceByte);
				String lowPrice = new BigDecimal(tempLowPrice).toPlainString();
				lowPrice = format.format(format.parse(lowPrice));
				position = position + 4;

				// 收盘价
				byte[] closePriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, closePriceByte,
						0, 4);
				double tempClosePrice = FormatTransfer.getFloat(closePriceByte);
				String closePrice = new BigDecimal(tempClosePrice).toPlainString();
				closePrice = format.format(format.parse(closePrice));
				position = position + 4;

				// 合约数
				byte[] contactNumByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, contactNumByte,
						0, 4);
				int intContactNum = FormatTransfer.lBytesToInt(contactNumByte);
				String contactNum = new BigDecimal(intContactNum).toPlainString();
				position = position + 4;

				// 合约金额
				byte[] contactMoneyByte = new byte[8];
				System.arraycopy(minuteKLinesDetailsByte, position,
						contactMoneyByte, 0, 8);
				double doubleContactMoney = FormatTransfer
						.getDouble(contactMoneyByte);
				// Only this parser passes the amount through UtilNumber.parseStrHasZero with 2
				// digits; the history and day parsers emit the plain BigDecimal text.
				String contactMoney = UtilNumber.parseStrHasZero(
						new BigDecimal(doubleContactMoney).toPlainString(), 2, true);
				position = position + 8;
				// 持仓量
				byte[] holdByte = new byte[4];
                System.arraycopy(minuteKLinesDetailsByte, position, holdByte, 0, 4);
                int intHold = FormatTransfer.lBytesToInt(holdByte);
                String holdNum = new BigDecimal(intHold).toPlainString();
                position = position + 4;
				// Each bar carries PERIOD, so the consumer gets the period in the objects and also
				// after the tag in front of the array.
				builder.append("{\"WAREID\":\"" + strWID
						+ "\",\"OPENPRICE\":\"" + openPrice
						+ "\",\"HIGHPRICE\":\"" + highPrice + "\",\"PERIOD\":\""
						+ strPeriod + "\",\"LOWPRICE\":\"" + lowPrice
						+ "\",\"CLOSEPRICE\":\"" + closePrice + "\",\"CONTNUM\":\""
						+ contactNum + "\",\"CONTMONEY\":\"" + contactMoney
						+ "\",\"TIMESTAMP\":\"" + timeStamp + "\",\"HQTIME\":\""
						+ MarketSocketUtils.getUTCTimeStr(timeStamp)
						+ "\",\"HOLDNUM\":\"" + holdNum
						+ "\"},");
				
				count++;
			}

			if(enableLog) {
				Log.e(TAG,
						"------MTIME------对当日分K响应数据进行遍历生结束，数据条数："
								+ count + ATradeApp.sdf.format(new Date()));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if(enableLog) {
			Log.e(TAG, "分K---》getKLinesMinuteDetailsDetails" + strPeriod+
					builder.substring(0, builder.length() - 1) + "]");
		}

		// The tag is followed directly by the period, e.g. "getKLinesMinuteDetailsDetails5[...]",
		// so consumers must strip the digits before the "[".
		strRtn = "getKLinesMinuteDetailsDetails" + strPeriod+
				builder.substring(0, builder.length() - 1) + "]";

		return strRtn;
	}

	/**
	 * Emits two upper-case hex digits per byte, high nibble first; masking with 0xF after the
	 * shift makes negative bytes work, so (byte) 0xFF gives "FF".
	 */
	public static String printHexBinary(byte[] data) {
		StringBuilder r = new StringBuilder(data.length*2);
		for ( byte b : data) {
	        r.append(hexCode[(b >> 4) & 0xF]);
	        r.append(hexCode[(b & 0xF)]);
	    }
		return r.toString();
	}
	/**
	 * 解析历史分K数据
	 * 
	 * @param orignalData
	 *            历史分K原始字节串
	 * @return
	 */
	public static String parseHistoryMiniutesKLinesDetailsByte2String(
			byte[] orignalData) {
		// Decodes history minute K-lines. The layout matches the current-day parser except for an
		// 8-byte prefix, which moves board, ware and period to offsets 8, 10 and 26.
		String strRtn = "";
		if(enableLog) {
			Log.e(TAG,
					"------MTIME------对历史分K响应数据进行遍历生成结果数据"
							+ ATradeApp.sdf.format(new Date()));
		}
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		String strBID;
		String strWID;
		String strPeriod = "";
		String marketTime = "";
		Map<String, String> wareInfoMap;
		try {
			// 27 bytes cover the prefix, the 2-byte board, the 16-byte ware and the period byte.
			if (orignalData.length < 27) {
				return "getHistoryKLinesMinuteDetailsDetails" + "no_data_generate" + strPeriod;
			}
			byte[] mtimeByte = new byte[4];
			System.arraycopy(orignalData, 0, mtimeByte, 0, 4);
			FormatTransfer.lBytesToInt(mtimeByte);
			
			byte[] dateTimeByte = new byte[4];
			System.arraycopy(orignalData, 4, dateTimeByte, 0, 4);
			marketTime = MarketSocketUtils.getUTCTimeStr(FormatTransfer.lBytesToInt(dateTimeByte) + "", "yyyy-MM-dd");

			strBID = new String(orignalData, 8, 2, "UTF-8");
			strWID = new String(orignalData, 10, 16, "UTF-8");
			strWID = strWID.trim();

			byte[] periodByte = new byte[1];
			System.arraycopy(orignalData, 26, periodByte, 0, 1);
			strPeriod = ReadVarint(periodByte, 0) + "";
			wareInfoMap = ATradeApp.wareIdInfoMapList.get(strWID);
			// 按最小变动价的小数位数确定价格格式
			DecimalFormat format = null;
			// Unlike the other price parsers, an empty CP is checked here and falls back to
			// "###0"; a ware missing from wareIdInfoMapList still throws on the get.
			if (!TextUtils.isEmpty(wareInfoMap.get("CP"))) {
				String strCP = wareInfoMap.get("CP");
				if (strCP.contains(".")) {
					int splitNum = strCP.split("\\.")[1].length();
					switch (splitNum) {
					case 1:
						format = new DecimalFormat("###0.0");
						break;
					case 2:
						format = new DecimalFormat("###0.00");
						break;
					case 3:
						format = new DecimalFormat("###0.000");
						break;
					case 4:
						format = new DecimalFormat("###0.0000");
						break;
					}
				}
			}

			if (format == null) {
				format = new DecimalFormat("###0");
			}
			
			byte[] minuteKLinesDetailsByte = new byte[orignalData.length - 27];
			System.arraycopy(orignalData, 27, minuteKLinesDetailsByte, 0,
					orignalData.length - 27);
			int minuteKLinesDetailsByteLenght = minuteKLinesDetailsByte.length;
			if(minuteKLinesDetailsByteLenght == 0) {
				return "getHistoryKLinesMinuteDetailsDetails"+ "no_data_generate"+strPeriod;
			}

			// Sets GMT on the shared formatter once, before the loop, because HQTIME below is
			// formatted with msuSdf directly and not through getUTCTimeStr.
			msuSdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			int position = 0;
			int count = 0;
			// Same 36-byte bar layout and field order as the current-day minute parser.
			while (position + 36 <= minuteKLinesDetailsByteLenght) {

				// 时间戳
				byte[] timeStampByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, timeStampByte,
						0, 4);
				String timeStamp = FormatTransfer.lBytesToInt(timeStampByte) + "";
				position = position + 4;

				// 开盘价
				byte[] openPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, openPriceByte,
						0, 4);
				float tempOpenPrice = FormatTransfer.getFloat(openPriceByte);
				String openPrice = new BigDecimal(tempOpenPrice).toPlainString();
				openPrice = format.format(format.parse(openPrice));
				position = position + 4;

				// 最高价
				byte[] highPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, highPriceByte,
						0, 4);
				double tempHighPrice = FormatTransfer.getFloat(highPriceByte);
				String highPrice = new BigDecimal(tempHighPrice).toPlainString();
				highPrice = format.format(format.parse(highPrice));
				position = position + 4;

				// 最低价
				byte[] lowPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, lowPriceByte, 0,
						4);
				double tempLowPrice = FormatTransfer.getFloat(lowPriceByte);
				String lowPrice = new BigDecimal(tempLowPrice).toPlainString();
				lowPrice = format.format(format.parse(lowPrice));
				position = position + 4;

				// 收盘价
				byte[] closePriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, closePriceByte,
						0, 4);
				double tempClosePrice = FormatTransfer.getFloat(closePriceByte);
				String closePrice = new BigDecimal(tempClosePrice).toPlainString();
				closePrice = format.format(format.parse(closePrice));
				position = position + 4;

				// 合约数
				byte[] contactNumByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, contactNumByte,
						0, 4);
				int intContactNum = FormatTransfer.lBytesToInt(contactNumByte);
				String contactNum = new BigDecimal(intContactNum).toPlainString();
				position = position + 4;

				// 合约金额
				byte[] contactMoneyByte = new byte[8];
				System.arraycopy(minuteKLinesDetailsByte, position,
						contactMoneyByte, 0, 8);
				double doubleContactMoney = FormatTransfer
						.getDouble(contactMoneyByte);
				// The amount is emitted as the plain BigDecimal text of the double, without digit
				// trimming.
				String contactMoney = new BigDecimal(doubleContactMoney).toPlainString();
				position = position + 8;
				// 持仓量
				byte[] holdByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position,
						holdByte, 0, 4);
				int intholdNum = FormatTransfer.lBytesToInt(holdByte);
				String holdNum = new BigDecimal(intholdNum).toPlainString();
				position = position + 4;
				
				// HQTIME is the bar's seconds times 1000, formatted by msuSdf in GMT.
				builder.append("{\"WAREID\":\"" + strWID
						+ "\",\"OPENPRICE\":\"" + openPrice
						+ "\",\"PERIOD\":\"" + strPeriod
						+ "\",\"HIGHPRICE\":\"" + highPrice
						+ "\",\"LOWPRICE\":\"" + lowPrice
						+ "\",\"CLOSEPRICE\":\"" + closePrice
						+ "\",\"CONTNUM\":\"" + contactNum + "\",\"CONTMONEY\":\""
						+ contactMoney + "\",\"TIMESTAMP\":\""
						+ timeStamp + "\",\"HQTIME\":\""
						+ msuSdf.format(Long.parseLong(timeStamp) * 1000)
						+ "\",\"HOLDNUM\":\""
						+ holdNum
						+ "\"},");
				
				count++;
			}

			if(enableLog) {
				Log.e(TAG,
						"------MTIME------对历史分K响应数据进行遍历生结束，数据条数："
								+ count + ATradeApp.sdf.format(new Date()));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Tagged "getHistoryKLinesMinuteDetailsDetails" plus the period, a tag distinct from the
		// current-day one.
		strRtn = "getHistoryKLinesMinuteDetailsDetails" + strPeriod+
				builder.substring(0, builder.length() - 1) + "]";

		return strRtn;
	}

	/**
	 * 解析日、周、月K数据
	 * 
	 * @param orignalData
	 * @return
	 */
	public static String parseDaysKLinesDetailsByte2String(
			byte[] orignalData) {
		// Decodes day, week or month bars with the same 19-byte header and 36-byte bar layout as
		// the minute parser.
		if(enableLog) {
			Log.e(TAG, "解析日K响应原始数据长度：" + orignalData.length);
		}
		String strRtn = "";
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		String strBID;
		String strWID;
		// 默认日K
		String strPeriod = "D";
		Map<String, String> wareInfoMap;
		try {
			// A short packet returns the marker with the default period "D".
			if (orignalData.length < 19) {
				return "getKLinesDayDetailsDetails" + "no_data_generate" + strPeriod;
			}
			strBID = new String(orignalData, 0, 2, "UTF-8");
			strWID = new String(orignalData, 2, 16, "UTF-8");
			strWID = strWID.trim();
			if(enableLog) {
				Log.e(TAG, "日K响应-板块ID:" + strBID + ",品种ID:" + strWID);
			}
			byte[] periodByte = new byte[1];
			System.arraycopy(orignalData, 18, periodByte, 0, 1);
			// 读变长
			strPeriod = ReadVarint(periodByte, 0) + "";
			if(enableLog) {
				Log.e(TAG, "本次日K响应周期类型：" + periodByte[0]);
			}
			// 读字节
			strPeriod = (char) (periodByte[0])+"";
			if(enableLog) {
				Log.e(TAG, "本次日K响应周期类型：" + (char) (periodByte[0]));
			}

			
			// A ware missing from wareIdInfoMapList makes the next line throw.
			wareInfoMap = ATradeApp.wareIdInfoMapList.get(strWID);
			// 按最小变动价的小数位数确定价格格式
			DecimalFormat format =null;
			String strCP = wareInfoMap.get("CP");
			if (strCP.contains(".")) {
				int splitNum = strCP.split("\\.")[1].length();
				switch (splitNum) {
				case 1:
					format = new DecimalFormat("###0.0");
					break;
				case 2:
					format = new DecimalFormat("###0.00");
					break;
				case 3:
					format = new DecimalFormat("###0.000");
					break;
				case 4:
					format = new DecimalFormat("###0.0000");
					break;
				}
			}
			if (format == null) {
				format = new DecimalFormat("###0");
			}
			
			byte[] minuteKLinesDetailsByte = new byte[orignalData.length - 19];
			System.arraycopy(orignalData, 19, minuteKLinesDetailsByte, 0,
					orignalData.length - 19);
			int minuteKLinesDetailsByteLenght = minuteKLinesDetailsByte.length;
			
			if(minuteKLinesDetailsByteLenght == 0) {
				if(enableLog) {
					Log.e(TAG, "得到日K记录为空");
				}
				// The empty-bars marker also carries the ware ID before the period, unlike the
				// other K-line markers.
				return "getKLinesDayDetailsDetails"+ "no_data_generate"+strWID+strPeriod;
			}

			int position = 0;
			int count = 0;
			while (position + 36 <= minuteKLinesDetailsByteLenght) {

				// 时间戳
				byte[] timeStampByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, timeStampByte,
						0, 4);
				String timeStamp = FormatTransfer.lBytesToInt(timeStampByte) + "";
				position = position + 4;

				// 开盘价
				byte[] openPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, openPriceByte,
						0, 4);
				float tempOpenPrice = FormatTransfer
						.getFloat(openPriceByte);
				String openPrice = new BigDecimal(tempOpenPrice).toPlainString();
				openPrice = format.format(format.parse(openPrice));
				position = position + 4;

				// 最高价
				byte[] highPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, highPriceByte,
						0, 4);
				float tempHighPrice = FormatTransfer.getFloat(highPriceByte);
				String highPrice = new BigDecimal(tempHighPrice).toPlainString();
				highPrice = format.format(format.parse(highPrice));
				position = position + 4;

				// 最低价
				byte[] lowPriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, lowPriceByte, 0,
						4);
				float tempLowPrice = FormatTransfer.getFloat(lowPriceByte);
				String lowPrice = new BigDecimal(tempLowPrice).toPlainString();
				lowPrice = format.format(format.parse(lowPrice));
				position = position + 4;

				// 收盘价
				byte[] closePriceByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, closePriceByte,
						0, 4);
				float tempClosePrice = FormatTransfer.getFloat(closePriceByte);
				String closePrice = new BigDecimal(tempClosePrice).toPlainString();
				closePrice = format.format(format.parse(closePrice));
				position = position + 4;

				// 合约数
				byte[] contactNumByte = new byte[4];
				System.arraycopy(minuteKLinesDetailsByte, position, contactNumByte,
						0, 4);
				int intContactNum = FormatTransfer.lBytesToInt(contactNumByte);
				String contactNum = new BigDecimal(intContactNum).toPlainString();
				position = position + 4;

				// 合约金额
				byte[] contactMoneyByte = new byte[8];
				System.arraycopy(minuteKLinesDetailsByte, position,
						contactMoneyByte, 0, 8);
				double doubleContactMoney = FormatTransfer
						.getDouble(contactMoneyByte);
				String contactMoney = new BigDecimal(doubleContactMoney)
						.toPlainString();
				position = position + 8;
				// 持仓量
				byte[] holdByte = new byte[4];
                System.arraycopy(minuteKLinesDetailsByte, position, holdByte, 0, 4);
                int intHold = FormatTransfer.lBytesToInt(holdByte);
                String holdNum = new BigDecimal(intHold).toPlainString();
				position = position + 4;

				builder.append("{\"WAREID\":\"" + strWID
						+ "\",\"PERIOD\":\"" + strPeriod + "\",\"OPENPRICE\":\""
						+ openPrice + "\",\"HIGHPRICE\":\"" + highPrice
						+ "\",\"LOWPRICE\":\"" + lowPrice + "\",\"CLOSEPRICE\":\""
						+ closePrice + "\",\"CONTNUM\":\"" + contactNum
						+ "\",\"CONTMONEY\":\"" + contactMoney
						+ "\",\"TIMESTAMP\":\"" + timeStamp + "\",\"HQTIME\":\""
						+ MarketSocketUtils.getUTCTimeStr(timeStamp)
						+ "\",\"HOLDNUM\":\"" + holdNum
						+ "\"},");
				
				count++;
			}

			if(enableLog) {
				Log.e(TAG, "得到日K记录数量：" + count);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Tagged "getKLinesDayDetailsDetails" plus the period character.
		strRtn = "getKLinesDayDetailsDetails" + strPeriod+
				builder.substring(0, builder.length() - 1) + "]";
		return strRtn;
	}

	/**
	 * 解析成交明细
	 * 
	 * @param orignalData
	 *            成交明细原始字节串
	 * @return
	 */
	public static String parseDealDetailsByte2String(
			byte[] orignalData) {
		// Decodes deal details: an 18-byte header holding board (0-1) and ware (2-17), then
		// 13-byte ticks.
		String strRtn = "";
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		String strBID;
		String strWID;
		try {
			// Both the short-packet and no-ticks cases return the bare "no_data_generate", without
			// the "getDealDetails" tag.
			if (orignalData.length < 18) {
				return "no_data_generate";
			}
			strBID = new String(orignalData, 0, 2, "UTF-8");
			strWID = new String(orignalData, 2, 16, "UTF-8");
			strWID = strWID.trim();
			if(enableLog) {
				Log.i(TAG, "板块ID:" + strBID + ",品种ID:" + strWID);
			}
			// Drops the header so that positions below count from the first tick.
			orignalData = Arrays.copyOfRange(orignalData, 18,
					orignalData.length);
			if (orignalData.length == 0) {
				if(enableLog) {
					Log.e(TAG, "得到成交明细记录为空");
				}
				return "no_data_generate";
			}
			int orignalDataLenght = orignalData.length;
			int position = 0;

			// 时间戳，最新价，现量，方向---4、4、4、1

			int count = 0;
			// Each tick is 13 bytes: time 4, price float 4, volume int 4, side 1. A trailing
			// partial tick is ignored.
			while (position + 13 <= orignalDataLenght) {
				// 时间戳
				byte[] timeStampByte = Arrays.copyOfRange(orignalData, position,
						position += 4);
				// Java evaluates arguments left to right, so copyOfRange gets the old position as
				// its start and the advanced one as its end, taking exactly four bytes and moving
				// the cursor in one step.
				String timeStamp = "" + FormatTransfer.lBytesToInt(timeStampByte);

				// 最新价
				byte[] newPriceByte = Arrays.copyOfRange(orignalData, position,
						position += 4);
				double tempNewPrice = FormatTransfer.getFloat(newPriceByte);
				// The price is not rounded by the CP step, so a float like 0.1f is emitted as its
				// full binary expansion, 0.100000001490116119384765625.
				String newPrice = new BigDecimal(tempNewPrice).toPlainString();

				// 现量
				byte[] nowNumByte = Arrays.copyOfRange(orignalData, position,
						position += 4);
				String nowNum = new BigDecimal(
						FormatTransfer.lBytesToInt(nowNumByte)).toPlainString();

				// 方向：买/卖
				byte direction = orignalData[position];
				position++;

				// Each tick emits WAREID, TIMESTAMP, HQTIME in GMT, NEWPRICE and NOWNUM.
				builder.append("{\"WAREID\":\"" + strWID + "\",\"TIMESTAMP\":\""
						+ timeStamp + "\",\"HQTIME\":\"" + MarketSocketUtils.getUTCTimeStr(timeStamp)
						+ "\",\"NEWPRICE\":\"" + newPrice + "\",\"NOWNUM\":\""
						+ nowNum + "\"},");
				count++;
			}

			if(enableLog) {
				Log.i(TAG, "获取得到当日成交明细记录数：" + count);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strRtn = "getDealDetails" + builder.substring(0, builder.length() - 1)
				+ "]";
		return strRtn;
	}

	/**
	 * 解析行情推送品种
	 *
	 * @param orignalData
	 *            行情原始字节串
	 * @return
	 */
	public static String parseWareMarketByte2String(byte[] orignalData) {
		// Decodes pushed market records. Each record is a field bitmap followed by one varint per
		// flagged field, and its values are turned into a JSON object keyed by the wareMapList
		// FieldIDs.
		if (wareMapList == null) {
			initializeWareMapList();
		}
		StringBuilder sbBuilder = new StringBuilder("[");
		int startIndex = 0;
		int endIndex = 0;
		// endIndex scans forward. A byte from 0 to 127 (high bit clear) ends the current bitmap
		// pair; a negative byte skips ahead two bytes to the next pair.
		while (endIndex <= orignalData.length - 1) {
			boolean isDeal = false;
			// The 128 case labels cover exactly the non-negative byte values; any negative byte
			// falls through with isDeal still false.
			switch (orignalData[endIndex]) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:
				case 40:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
				case 59:
				case 60:
				case 61:
				case 62:
				case 63:
				case 64:
				case 65:
				case 66:
				case 67:
				case 68:
				case 69:
				case 70:
				case 71:
				case 72:
				case 73:
				case 74:
				case 75:
				case 76:
				case 77:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
				case 87:
				case 88:
				case 89:
				case 90:
				case 91:
				case 92:
				case 93:
				case 94:
				case 95:
				case 96:
				case 97:
				case 98:
				case 99:
				case 100:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
				case 107:
				case 108:
				case 109:
				case 110:
				case 111:
				case 112:
				case 113:
				case 114:
				case 115:
				case 116:
				case 117:
				case 118:
				case 119:
				case 120:
				case 121:
				case 122:
				case 123:
				case 124:
				case 125:
				case 126:
				case 127:
					isDeal = true;
					break;
			}

			if (isDeal) {
				byte[] fields;// 字段标识集合
				byte[] fieldsBit = new byte[0];// 字段标识位
				// The bitmap runs through one byte past the terminating byte. For the first record
				// it starts at index 0 and startIndex ends on its last byte; later records start
				// one byte after startIndex. Either way, startIndex is left pointing at the last
				// consumed byte.
				if (startIndex != 0) {
					fields = Arrays.copyOfRange(orignalData, startIndex + 1,
							endIndex + 2);
					startIndex = startIndex + fields.length;
				} else {
					fields = Arrays.copyOfRange(orignalData, startIndex,
							endIndex + 2);
					startIndex = startIndex + fields.length - 1;
				}
				// Each pair gives 15 flags: elements 1-7 of the first byte's unpacked bits and all
				// 8 of the second's. So 2, 4 and 6 bytes give 15, 30 and 45 flags; any other
				// length leaves fieldsBit empty and the record emits nothing.
				switch (fields.length) {
					case 2:
						byte[] fieldsBit1 = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[0]), 1, 8);
						byte[] fieldsBit2 = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[1]), 0, 8);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBit1, fieldsBit2);
						break;
					case 4:
						byte[] fieldsBitl = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[0]), 1, 8);
						byte[] fieldsBit2l = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[1]), 0, 8);
						byte[] fieldsBit3l = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[2]), 1, 8);
						byte[] fieldsBit4l = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[3]), 0, 8);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBitl, fieldsBit2l);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit3l);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit4l);
						break;
					case 6:
						byte[] fieldsBit1s = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[0]), 1, 8);
						byte[] fieldsBit2s = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[1]), 0, 8);
						byte[] fieldsBit3s = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[2]), 1, 8);
						byte[] fieldsBit4s = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[3]), 0, 8);
						byte[] fieldsBit5s = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[4]), 1, 8);
						byte[] fieldsBit6s = Arrays.copyOfRange(
								FormatTransfer.getBooleanArray(fields[5]), 0, 8);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBit1s, fieldsBit2s);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit3s);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit4s);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit5s);
						fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit6s);
						break;
					default:
						break;
				}

				// Moves the scan to the first value byte, just past the bitmap.
				endIndex = endIndex + 2;
				if (fieldsBit.length > 0) {
					Map<String, String> classMapInfo = null;

					for (int i = 0; i < fieldsBit.length; i++) {
						// Flag i selects wareMapList row i; flags beyond the 42 rows are ignored
						// without consuming bytes.
						if (fieldsBit[i] == 1 && i < wareMapList.size()) {

							// Scans for the terminating byte of this field's varint; the value
							// bytes run from startIndex+1 through endIndex inclusive.
							for (; endIndex <= orignalData.length - 1; endIndex++) {
								isDeal = false;
								switch (orignalData[endIndex]) {
									case 0:
									case 1:
									case 2:
									case 3:
									case 4:
									case 5:
									case 6:
									case 7:
									case 8:
									case 9:
									case 10:
									case 11:
									case 12:
									case 13:
									case 14:
									case 15:
									case 16:
									case 17:
									case 18:
									case 19:
									case 20:
									case 21:
									case 22:
									case 23:
									case 24:
									case 25:
									case 26:
									case 27:
									case 28:
									case 29:
									case 30:
									case 31:
									case 32:
									case 33:
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
									case 42:
									case 43:
									case 44:
									case 45:
									case 46:
									case 47:
									case 48:
									case 49:
									case 50:
									case 51:
									case 52:
									case 53:
									case 54:
									case 55:
									case 56:
									case 57:
									case 58:
									case 59:
									case 60:
									case 61:
									case 62:
									case 63:
									case 64:
									case 65:
									case 66:
									case 67:
									case 68:
									case 69:
									case 70:
									case 71:
									case 72:
									case 73:
									case 74:
									case 75:
									case 76:
									case 77:
									case 78:
									case 79:
									case 80:
									case 81:
									case 82:
									case 83:
									case 84:
									case 85:
									case 86:
									case 87:
									case 88:
									case 89:
									case 90:
									case 91:
									case 92:
									case 93:
									case 94:
									case 95:
									case 96:
									case 97:
									case 98:
									case 99:
									case 100:
									case 101:
									case 102:
									case 103:
									case 104:
									case 105:
									case 106:
									case 107:
									case 108:
									case 109:
									case 110:
									case 111:
									case 112:
									case 113:
									case 114:
									case 115:
									case 116:
									case 117:
									case 118:
									case 119:
									case 120:
									case 121:
									case 122:
									case 123:
									case 124:
									case 125:
									case 126:
									case 127:
										isDeal = true;
										break;
								}
								if (isDeal) {

									if (SHORT.equals(wareMapList.get(i).get("FType"))) {
										startIndex = startIndex + 1;
										byte[] fieldValueByte = Arrays.copyOfRange(orignalData,
												startIndex, endIndex + 1);
										// Row 0 is the ware key: its number is looked up in
										// wareInfoMapList. A hit emits WAREID as the WID, the raw
										// KEY and WARENAME, and keeps the record for CP scaling. A
										// miss, or an empty map, emits the bare number, and later
										// price fields stay unscaled.
										if (i == 0) {
											if (ATradeApp.wareInfoMapList != null
													&& ATradeApp.wareInfoMapList.size() > 0) {
												classMapInfo = ATradeApp.wareInfoMapList
														.get(ReadVarint(fieldValueByte, 0) + "");
												if (classMapInfo != null) {
													sbBuilder.append("{\"" + wareMapList.get(i).get("FieldID")
															+ "\":\"" + classMapInfo.get("WID") + "\",");
													sbBuilder.append("\"KEY\":\""
															+ ReadVarint(fieldValueByte, 0) + "\",");
													sbBuilder.append("\"WARENAME\":\""+classMapInfo.get("WN")+"\",");
												} else {
													sbBuilder.append("{\"" + wareMapList.get(i).get("FieldID")
															+ "\":\"" + ReadVarint(fieldValueByte, 0) + "\",");
												}
											} else {
												sbBuilder.append("{\"" + wareMapList.get(i).get("FieldID")
														+ "\":\"" + ReadVarint(fieldValueByte, 0) + "\",");
											}
										} else if ("False".equals(wareMapList.get(i).get("IsFixDigit"))
												&& classMapInfo != null) {
											// For rows marked IsFixDigit "False", once the ware is
											// known the raw integer is multiplied by the ware's CP
											// step; for example, 12345 with step "0.01" gives
											// about 123.45.
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ OriginalPrice2RealPrice(ReadVarint(fieldValueByte, 0),
															classMapInfo.get("CP")) + "\",");
										} else {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ ReadVarint(fieldValueByte, 0) + "\",");
										}
									} else if (INT.equals(wareMapList.get(i).get("FType"))) {
										startIndex = startIndex + 1;
										byte[] fieldValueByte = Arrays.copyOfRange(orignalData,
												startIndex, endIndex + 1);
										if ("False".equals(wareMapList.get(i).get("IsFixDigit"))
												&& classMapInfo != null) {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ OriginalPrice2RealPrice(ReadVarint(fieldValueByte, 0),
															classMapInfo.get("CP")) + "\",");
										} else {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ ReadVarint(fieldValueByte, 0) + "\",");
										}
									} else if (FLOAT.equals(wareMapList.get(i).get("FType"))) {
										// FLOAT rows are decoded with the protobuf unsigned 64-bit
										// varint reader; the other types use ReadVarint.
										startIndex = startIndex + 1;
										byte[] fieldValueByte = Arrays.copyOfRange(orignalData,
												startIndex, endIndex + 1);
										if ("False".equals(wareMapList.get(i).get("IsFixDigit"))
												&& classMapInfo != null) {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ OriginalPrice2RealPrice(NewReadVarint(fieldValueByte, 0),
															classMapInfo.get("CP")) + "\",");
										} else {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ NewReadVarint(fieldValueByte, 0) + "\",");
										}
									}
									// startIndex moves to the field's last byte and endIndex to
									// the next byte, then break leaves the scan so the next
									// flagged field starts there.
									startIndex = endIndex;
									endIndex++;
									break;
								}
							}
						}
					}
					// Inserts "}" before the trailing comma, so each object ends "…\"v\"}," and
					// the commas between objects stay in place.
					sbBuilder.replace(sbBuilder.length() - 1,
							sbBuilder.length() - 1, "}");
					if(enableLog) {
						if (sbBuilder.toString().contains("BTC/USDT")) {
							Log.i(TAG, "BTC行情：" + sbBuilder.toString());
						}
					}
				}
			} else {
				// A negative byte here skips two bytes, moving to the next pair of the bitmap.
				endIndex = endIndex + 2;
			}
		}
		// Drops the final comma and closes the array.
		String strOrder = sbBuilder.substring(0, sbBuilder.length() - 1) + "]";
		return strOrder;
	}
	
	/**
	 * 解析排序品种
	 * 
	 * @param orignalData
	 *            排序行情原始字节串
	 * @return
	 */
	public static String parseOrderWareMarketByte2String(
			byte[] orignalData) {
		// Decodes a sort-list reply with the same bitmap and varint scheme as
		// parseWareMarketByte2String. It differs in where each object is closed and in the
		// action-name prefix added to the result.
		if (wareMapList == null) {
			initializeWareMapList();
		}

		StringBuilder sbBuilder = new StringBuilder("[");
		int startIndex = 0;
		int endIndex = 0;
		while (endIndex <= orignalData.length - 1) {
			boolean isDeal = false;
			switch (orignalData[endIndex]) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
			case 76:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
			case 96:
			case 97:
			case 98:
			case 99:
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
			case 125:
			case 126:
			case 127:
				isDeal = true;
				break;

			default:
				break;
			}
			if (isDeal) {
				byte[] fields;// 字段标识集合
				byte[] fieldsBit = new byte[0];// 字段标识位
				if (startIndex != 0) {
					fields = Arrays.copyOfRange(orignalData, startIndex + 1,
							endIndex + 2);
					startIndex = startIndex + fields.length;
				} else {
					fields = Arrays.copyOfRange(orignalData, startIndex,
							endIndex + 2);
					startIndex = startIndex + fields.length - 1;
				}
				switch (fields.length) {
				case 2:
					byte[] fieldsBit1 = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[0]), 1, 8);
					byte[] fieldsBit2 = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[1]), 0, 8);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBit1, fieldsBit2);
					break;
				case 4:
					byte[] fieldsBitl = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[0]), 1, 8);
					byte[] fieldsBit2l = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[1]), 0, 8);
					byte[] fieldsBit3l = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[2]), 1, 8);
					byte[] fieldsBit4l = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[3]), 0, 8);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBitl, fieldsBit2l);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit3l);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit4l);
					break;
				case 6:
					byte[] fieldsBit1s = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[0]), 1, 8);
					byte[] fieldsBit2s = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[1]), 0, 8);
					byte[] fieldsBit3s = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[2]), 1, 8);
					byte[] fieldsBit4s = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[3]), 0, 8);
					byte[] fieldsBit5s = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[4]), 1, 8);
					byte[] fieldsBit6s = Arrays.copyOfRange(
							FormatTransfer.getBooleanArray(fields[5]), 0, 8);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBit1s, fieldsBit2s);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit3s);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit4s);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit5s);
					fieldsBit = ByteBufferUtils.byteMerger(fieldsBit, fieldsBit6s);
					break;

				default:
					break;
				}

				endIndex = endIndex + 2;
				if (fieldsBit.length > 0) {
					Map<String, String> classMapInfo = null;

					for (int i = 0; i < fieldsBit.length; i++) {
						if (fieldsBit[i] == 1 && i < wareMapList.size()) {
							for (; endIndex <= orignalData.length - 1; endIndex++) {
								isDeal = false;
								switch (orignalData[endIndex]) {
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
								case 18:
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
								case 24:
								case 25:
								case 26:
								case 27:
								case 28:
								case 29:
								case 30:
								case 31:
								case 32:
								case 33:
								case 34:
								case 35:
								case 36:
								case 37:
								case 38:
								case 39:
								case 40:
								case 41:
								case 42:
								case 43:
								case 44:
								case 45:
								case 46:
								case 47:
								case 48:
								case 49:
								case 50:
								case 51:
								case 52:
								case 53:
								case 54:
								case 55:
								case 56:
								case 57:
								case 58:
								case 59:
								case 60:
								case 61:
								case 62:
								case 63:
								case 64:
								case 65:
								case 66:
								case 67:
								case 68:
								case 69:
								case 70:
								case 71:
								case 72:
								case 73:
								case 74:
								case 75:
								case 76:
								case 77:
								case 78:
								case 79:
								case 80:
								case 81:
								case 82:
								case 83:
								case 84:
								case 85:
								case 86:
								case 87:
								case 88:
								case 89:
								case 90:
								case 91:
								case 92:
								case 93:
								case 94:
								case 95:
								case 96:
								case 97:
								case 98:
								case 99:
								case 100:
								case 101:
								case 102:
								case 103:
								case 104:
								case 105:
								case 106:
								case 107:
								case 108:
								case 109:
								case 110:
								case 111:
								case 112:
								case 113:
								case 114:
								case 115:
								case 116:
								case 117:
								case 118:
								case 119:
								case 120:
								case 121:
								case 122:
								case 123:
								case 124:
								case 125:
								case 126:
								case 127:
									isDeal = true;
									break;

								default:
									break;
								}
								if (isDeal) {

									if (SHORT.equals(wareMapList.get(i).get("FType"))) {
										startIndex = startIndex + 1;
										byte[] fieldValueByte = Arrays.copyOfRange(orignalData,
												startIndex, endIndex + 1);
										if (i == 0) {
											if (ATradeApp.wareInfoMapList != null
													&& ATradeApp.wareInfoMapList.size() > 0) {
												classMapInfo = ATradeApp.wareInfoMapList
														.get(ReadVarint(fieldValueByte, 0) + "");
												if (classMapInfo != null) {
													sbBuilder.append("{\"" + wareMapList.get(i).get("FieldID")
															+ "\":\"" + classMapInfo.get("WID") + "\",");
													sbBuilder.append("\"KEY\":\""
															+ ReadVarint(fieldValueByte, 0) + "\",");
													sbBuilder.append("\"WARENAME\":\""
															+ classMapInfo.get("WN") + "\",");
												} else {
													sbBuilder.append("{\"" + wareMapList.get(i).get("FieldID")
															+ "\":\"" + ReadVarint(fieldValueByte, 0) + "\",");
												}
											} else {
												sbBuilder.append("{\"" + wareMapList.get(i).get("FieldID")
														+ "\":\"" + ReadVarint(fieldValueByte, 0) + "\",");
											}
										} else if ("False".equals(wareMapList.get(i).get("IsFixDigit"))
												&& classMapInfo != null) {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ OriginalPrice2RealPrice(ReadVarint(fieldValueByte, 0),
															classMapInfo.get("CP")) + "\",");
										} else {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ ReadVarint(fieldValueByte, 0) + "\",");
										}
									} else if (INT.equals(wareMapList.get(i).get("FType"))) {
										startIndex = startIndex + 1;
										byte[] fieldValueByte = Arrays.copyOfRange(orignalData,
												startIndex, endIndex + 1);
										if ("False".equals(wareMapList.get(i).get("IsFixDigit"))
												&& classMapInfo != null) {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ OriginalPrice2RealPrice(ReadVarint(fieldValueByte, 0),
															classMapInfo.get("CP")) + "\",");
										} else {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ ReadVarint(fieldValueByte, 0) + "\",");
										}
									} else if (FLOAT.equals(wareMapList.get(i).get("FType"))) {
										startIndex = startIndex + 1;
										byte[] fieldValueByte = Arrays.copyOfRange(orignalData,
												startIndex, endIndex + 1);
										if ("False".equals(wareMapList.get(i).get("IsFixDigit"))
												&& classMapInfo != null) {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ OriginalPrice2RealPrice(NewReadVarint(fieldValueByte, 0),
															classMapInfo.get("CP")) + "\",");
										} else {
											sbBuilder.append("\"" + wareMapList.get(i).get("FieldID") + "\":\""
													+ NewReadVarint(fieldValueByte, 0) + "\",");
										}
									}
									startIndex = endIndex;
									endIndex++;
									break;
								}
							}
						}
						// Closes the object when the flag loop reaches its last bit, which has the
						// same effect as closing after the loop.
						if (i == fieldsBit.length - 1) {
							sbBuilder.replace(sbBuilder.length() - 1,
									sbBuilder.length() - 1, "}");
							break;
						}
					}
				}
			} else {
				endIndex = endIndex + 2;
			}
		}

		String strOrder = sbBuilder.substring(0, sbBuilder.length() - 1) + "]";
		if(enableLog) {
			Log.e(TAG, "待解析排序行情数据：" + strOrder.toString());
		}
		// The fixed action-name prefix lets the receiver tell sort results apart from other
		// decoded strings.
		return "com.quarilia.message_order_ACTION" + strOrder;
	}

	/**
	 * 读变长
	 * 
	 * @param BB
	 * @param rindex 起始下标
	 * @return
	 */
	public static long ReadVarint(byte[] BB, int rindex) {
		// Decodes a base-128 varint, lowest 7-bit group first, stopping at the first byte with its
		// high bit clear. For example, {0xAC, 0x02} gives 44 + (2 << 7) = 300.
		int curIndex = rindex;
		int limit = BB.length;
		byte b;
		long result = 0;
		for (int i = 0; i < 64; i += 7) {
			// Running out of bytes before a terminating byte returns 0, not a partial value.
			if (curIndex >= limit) {
				return 0;
			}
			b = BB[curIndex];
			curIndex++;
			// Masking with 0x7F drops the continuation bit before the 7-bit group is shifted into
			// place.
			result |= (((b & 0xff) & 0x7F) << i);

			// 最高位为0时表示结束
			if (b >= 0 && b <= 127) {
				return result;
			}

		}

		return result;
	}

	/**
	 * 新的读变长
	 * 
	 * @param fieldValueByte
	 * @param i
	 * @return
	 */
	public static long NewReadVarint(byte[] fieldValueByte,
			int i) {

		// Reads an unsigned 64-bit varint from the start of the array with protobuf's
		// CodedInputStream. If it throws IOException, for example on truncated input, the trace is
		// printed and 0 is returned.
		CodedInputStream codedinputstream = CodedInputStream
				.newInstance(fieldValueByte);

		long varint64 = 0L;

		try {

			varint64 = codedinputstream.readUInt64();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return varint64;

	}

	public static String getBreakChars() {
		byte[] bytes = new byte[] { 1 };
		Charset charSet = Charset.forName("UTF-8");

		ByteBuffer byteBuffer = ByteBuffer.allocate(1);
		byteBuffer.put(bytes);
		byteBuffer.flip();
		CharBuffer charBuffer = charSet.decode(byteBuffer);

		return charBuffer.toString();
	}

	public static String getItemsBreakChars() {
		byte[] bytes = new byte[] { 6 };
		Charset charSet = Charset.forName("UTF-8");

		ByteBuffer byteBuffer = ByteBuffer.allocate(1);
		byteBuffer.put(bytes);
		byteBuffer.flip();
		CharBuffer charBuffer = charSet.decode(byteBuffer);

		return charBuffer.toString();
	}

	/**
	 * 原始价格转换为实际价格
	 * 
	 * @param originalPrice
	 * @param DigitNum
	 *            举例：0.001认为小数点后三位
	 * @return
	 */
	public static String OriginalPrice2RealPrice(long originalPrice, String DigitNum) {
		// Multiplies the raw integer by the CP step as a double. The number of decimals is the
		// digit count after the step's dot, e.g. "0.01" gives 4 - 2 = 2. An empty step, or one
		// without a dot, uses 2. The product's text and that count go to UtilNumber.filterStrzero.
		double realPrice = originalPrice
				* UtilNumber.DoubleValueOf(DigitNum);

		int start = 0;
		if (!TextUtils.isEmpty(DigitNum) && DigitNum.contains(".")) {
			start = DigitNum.length() - (DigitNum.indexOf(".") + 1);
		} else {
			start = 2;
		}
		return UtilNumber.filterStrzero(realPrice + "", start);
	}

	/**
	 * Same decimal-count rule as OriginalPrice2RealPrice, applied to a value that is already a
	 * real price.
	 */
	public static String FormatOriginalPrice2RealPrice(String originalPrice, String DigitNum) {
		int start = 0;
		if (!TextUtils.isEmpty(DigitNum) && DigitNum.contains(".")) {
			start = DigitNum.length() - (DigitNum.indexOf(".") + 1);
		} else {
			start = 2;
		}

		return UtilNumber.filterStrzero(originalPrice, start);
	}

	/**
	 * 数组去重
	 *
	 * @param array
	 * @return
	 */
	public static String[] array_unique(String[] array) {
		// 新建一个存储结果集的LIST
		List list = new LinkedList();

		// 循环去重
		for (int i = 0; i < array.length; i++) {
			// Keeps the first occurrence of each value in input order. The contains check scans
			// the list, so the cost grows with the square of the input size.
			if (!list.contains(array[i])) {
				list.add(array[i]);
			}
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * 获取逗号分隔字符串
	 * 
	 * @param s
	 * @return
	 */
	public static String array2String(String[] s) {
		// Joins with commas and cuts the trailing one; an empty array makes substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		StringBuilder sbBuilder = new StringBuilder("");
		for (int i = 0, len = s.length; i < len; i++) {
			sbBuilder.append(s[i] + ",");
		}
		return sbBuilder.substring(0, sbBuilder.length() - 1);
	}

	/**
	 * Treats the input as seconds, multiplies by 1000, and formats in the device's default time
	 * zone with a new formatter on each call.
	 */
	public static String TimeStampToDate(String timestampString, String formats) {
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new SimpleDateFormat(formats).format(new Date(timestamp));
		return date;
	}

	public static String getUTCTimeStr(String timestampString) {
		// Resets the shared formatter to GMT on each call; the seconds are multiplied by 1000 and
		// formatted as "yyyy-MM-dd HH:mm:ss".
		msuSdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Long timestamp = Long.parseLong(timestampString) * 1000;
		return msuSdf.format(timestamp);
	}

	public static String getUTCTimeStr(String timestampString, String formats) {
		// Uses a new formatter with the caller's pattern, in GMT, so the shared msuSdf is left
		// untouched.
		SimpleDateFormat sdf = new SimpleDateFormat(formats);
		Long timestamp = Long.parseLong(timestampString) * 1000;
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(timestamp);
	}

	/**
	 * Copies the map's values into a new list, sorts them, and publishes the list as
	 * ATradeApp.wareInfoListMap; the map passed in is not reordered.
	 */
	public static void sortWareInfoByWareId(Map<String, Map<String, String>> originalMap) {
		List<Map<String, String>> wareInfoList = new ArrayList<Map<String, String>>();
		Iterator<Map.Entry<String, Map<String, String>>> entries = originalMap.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, Map<String, String>> entry = entries.next();
			wareInfoList.add(entry.getValue());
		}
		// The WID strings are compared as text, so "10" sorts before "9".
		Collections.sort(wareInfoList, (ware1, ware2) -> ware1.get("WID").compareTo(ware2.get("WID")));

		ATradeApp.wareInfoListMap = wareInfoList;

	}
	/**
	 * External-quote request under the shared 0x51 0xF0 header; replies are handled by the "05F1"
	 * branch of parseResultToString.
	 */
	public static byte[] getExtMarket(String wareid) {
		ByteBufferUtils byteSubscribe = new ByteBufferUtils();
		byte[] subscribeBody = MarketSocketUtils.getExtMarketBody(wareid);
		ByteBufferUtils.appendBytes(byteSubscribe,
				MarketSocketUtils.addExtMarketLengthToHead(subscribeBody));
		ByteBufferUtils.appendBytes(byteSubscribe, subscribeBody);
		return byteSubscribe.copyOfRange();
	}

	/**
	 * Same header layout and function bytes as addSubscribeLengthToHead.
	 */
	public static byte[] addExtMarketLengthToHead(
			byte[] orignalData) {
		ByteBufferUtils headerBuffer = new ByteBufferUtils();
		headerBuffer.append(FormatTransfer.toLH((short) orignalData.length));
		headerBuffer.append((byte) 0x51);
		headerBuffer.append((byte) 0xF0);
		headerBuffer.append((byte) 0x01);
		headerBuffer.append(FormatTransfer.decodeBinaryString("00001010"));
		headerBuffer.append(new byte[]{0x00, 0x00});
		return headerBuffer.copyOfRange();
	}
	/**
	 * Fixed body with Kind=1, Opt=Append, ExID=* and PIDList=6408, with no trailing separator; the
	 * ware code passed in is not written into it.
	 */
	public static byte[] getExtMarketBody(String wareid) {
		ByteBufferUtils bodyBuffer = new ByteBufferUtils();

		try {
			ByteBufferUtils.appendString(bodyBuffer, "Kind=1");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "Opt=Append");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "ExID=*");
			bodyBuffer.append((byte) 0x01);
			ByteBufferUtils.appendString(bodyBuffer, "PIDList=6408");
		} catch (UnsupportedEncodingException e) {
		}

		return bodyBuffer.copyOfRange();
	}

}
