/*
 * Builds an EntyCompany from an XML configuration file in the app's assets, picked by the
 * marketCode string resource. parse opens the file through getFromAssets and walks it with a pull
 * parser. For each leaf element it collects the first attribute, an optional scale and color, and
 * the text that follows into lists kept per tag, and when the matching container element closes it
 * hands those lists to the company. Time and kline groups are wrapped in EntyValueName objects
 * gathered into one list. Read and parse failures are logged rather than thrown, so the caller
 * gets whatever was built up to that point.
 */
package com.quarilia.mit_atrade.commons.util.xml;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Xml;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyCompany;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyValueName;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 此类用于提供关于解析XML文件相关操作的工具类
 */
public class UtilXml implements UtilXmlBase<EntyCompany> {

    private static final String TAG = Log.makeTag(UtilXml.class, true);

    public UtilXml() {

    }

    @Override
    public EntyCompany parse() {
        // Stays null until the START_DOCUMENT event, which is the parser's first event after
        // setInput; if setInput itself throws, null is returned.
        EntyCompany company = null;
        XmlPullParser parser = Xml.newPullParser();
        InputStream is = null;
        try {
            is = getFromAssets();
            // A missing or unopenable asset makes parse return null before the parser is used; the
            // finally block still runs but finds no stream to close.
            if (null == is) {
                return null;
            }
            parser.setInput(is, "UTF-8");

            // Each value list is flat: for every element it gets the first attribute, then scale
            // and color only when present, while the name list gets one entry per element. An item
            // with value, scale and color adds three values and one name, and a later item with
            // only a value adds one more value, so the indexes of the two lists do not pair one to
            // one and readers must know each tag's attribute layout.
            List<String> headerValues = new ArrayList<>();
            List<String> headerNames = new ArrayList<>();

            List<String> saleHeaderValues = new ArrayList<>();
            List<String> saleHeaderNames = new ArrayList<>();

            List<String> ocHeaderValues = new ArrayList<>();
            List<String> ocHeaderNames = new ArrayList<>();

            List<String> kindValues = new ArrayList<>();
            List<String> kindNames = new ArrayList<>();

            // Title elements carry only text, so there is no value list to match.
            List<String> titleNames = new ArrayList<>();

            // Time and kline tags take no scale, only the first attribute and an optional color.
            List<String> timeNames = new ArrayList<>();
            List<String> timeValues = new ArrayList<>();
            List<String> ocTimeNames = new ArrayList<>();
            List<String> ocTimeValues = new ArrayList<>();

            List<String> klineNames = new ArrayList<>();
            List<String> klineValues = new ArrayList<>();
            List<String> ocKlineNames = new ArrayList<>();
            List<String> ocKlineValues = new ArrayList<>();

            List<EntyValueName> valueNamesList = new ArrayList<>();

            // Each list gathers every element of its tag anywhere in the document, not just under
            // one parent, and a container that closes twice is handed the lists still holding the
            // earlier entries.
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        company = new EntyCompany();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("item".equals(parser.getName())) {
                            // getAttributeValue with an empty namespace returns null when the
                            // attribute is absent, which the null checks below rely on.
                            String scale = parser.getAttributeValue("", "scale");
                            String color = parser.getAttributeValue("", "color");
                            // Index 0 is whichever attribute is written first in the tag, so if
                            // scale or color came first it would be added twice; the value
                            // attribute must lead.
                            headerValues.add(parser.getAttributeValue(0));
                            if (null != scale) {
                                headerValues.add(scale);
                            }
                            if (null != color) {
                                headerValues.add(color);
                            }
                            // Steps onto the token right after the start tag and takes its text as
                            // the display name, so the text must directly follow the tag; the
                            // loop's own next() then moves past that token.
                            parser.next();
                            headerNames.add(parser.getText());
                        } else if ("sale".equals(parser.getName())) {
                            String scale = parser.getAttributeValue("", "scale");
                            String color = parser.getAttributeValue("", "color");
                            saleHeaderValues.add(parser.getAttributeValue(0));
                            if (null != scale) {
                                saleHeaderValues.add(scale);
                            }
                            if (null != color) {
                                saleHeaderValues.add(color);
                            }
                            parser.next();
                            saleHeaderNames.add(parser.getText());
                        } else if ("oc".equals(parser.getName())) {
                            String scale = parser.getAttributeValue("", "scale");
                            String color = parser.getAttributeValue("", "color");
                            ocHeaderValues.add(parser.getAttributeValue(0));
                            if (null != scale) {
                                ocHeaderValues.add(scale);
                            }
                            if (null != color) {
                                ocHeaderValues.add(color);
                            }
                            parser.next();
                            ocHeaderNames.add(parser.getText());
                        } else if ("kind".equals(parser.getName())) {
                            String scale = parser.getAttributeValue("", "scale");
                            String color = parser.getAttributeValue("", "color");
                            kindValues.add(parser.getAttributeValue(0));
                            if (null != scale) {
                                kindValues.add(scale);
                            }
                            if (null != color) {
                                kindValues.add(color);
                            }
                            parser.next();
                            kindNames.add(parser.getText());
                        } else if ("title".equals(parser.getName())) {
                            parser.next();
                            titleNames.add(parser.getText());
                        } else if ("time".equals(parser.getName())) {
                            String color = parser.getAttributeValue("", "color");
                            timeValues.add(parser.getAttributeValue(0));
                            if (null != color) {
                                timeValues.add(color);
                            }
                            parser.next();
                            timeNames.add(parser.getText());
                        } else if ("otime".equals(parser.getName())) {
                            String color = parser.getAttributeValue("", "color");
                            ocTimeValues.add(parser.getAttributeValue(0));
                            if (null != color) {
                                ocTimeValues.add(color);
                            }
                            parser.next();
                            ocTimeNames.add(parser.getText());
                        } else if ("kline".equals(parser.getName())) {
                            String color = parser.getAttributeValue("", "color");
                            klineValues.add(parser.getAttributeValue(0));
                            if (null != color) {
                                klineValues.add(color);
                            }
                            parser.next();
                            klineNames.add(parser.getText());
                        } else if ("okline".equals(parser.getName())) {
                            String color = parser.getAttributeValue("", "color");
                            ocKlineValues.add(parser.getAttributeValue(0));
                            if (null != color) {
                                ocKlineValues.add(color);
                            }
                            parser.next();
                            ocKlineNames.add(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Container end tags publish the lists collected so far: jq, sales, ocs
                        // and kinds fill the header, sale, oc and ware fields of the company.
                        if ("jq".equals(parser.getName())) {
                            company.setHeaderValues(headerValues);
                            company.setHeaderName(headerNames);
                        } else if ("sales".equals(parser.getName())) {
                            company.setSaleHeaderValues(saleHeaderValues);
                            company.setSaleHeaderName(saleHeaderNames);
                        } else if ("ocs".equals(parser.getName())) {
                            company.setoHeaderValues(ocHeaderValues);
                            company.setoHeaderName(ocHeaderNames);
                        } else if ("kinds".equals(parser.getName())) {
                            company.setmWareValues(kindValues);
                            company.setmWareName(kindNames);
                        } else if ("jqtime".equals(parser.getName())) {
                            EntyValueName valueName = new EntyValueName();
                            valueName.setNameList(timeNames);
                            valueName.setValueList(timeValues);
                            valueNamesList.add(valueName);
                        } else if ("octime".equals(parser.getName())) {
                            EntyValueName valueName = new EntyValueName();
                            valueName.setNameList(ocTimeNames);
                            valueName.setValueList(ocTimeValues);
                            valueNamesList.add(valueName);
                        } else if ("jqkline".equals(parser.getName())) {
                            EntyValueName valueName = new EntyValueName();
                            valueName.setNameList(klineNames);
                            valueName.setValueList(klineValues);
                            valueNamesList.add(valueName);
                        } else if ("ockline".equals(parser.getName())) {
                            EntyValueName valueName = new EntyValueName();
                            valueName.setNameList(ocKlineNames);
                            valueName.setValueList(ocKlineValues);
                            valueNamesList.add(valueName);
                            // Only the end of ockline passes valueNamesList to the company, so
                            // without an ockline element the company never receives it. Entries
                            // sit in the order their groups close, for example jqtime, octime,
                            // jqkline, ockline.
                            company.setValueNamesList(valueNamesList);
                        } else if ("titles".equals(parser.getName())) {
                            company.setmTitleName(titleNames);
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            } // end while
        } catch (XmlPullParserException e) {
            // Exceptions are logged and swallowed; the partly filled company, or null, is returned
            // below.
            Log.e(TAG, "XML文件解析发生异常：" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "XML文件读取发生异常：" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes the asset stream on every path, including the early return; a failure while
            // closing is ignored.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return company;
    }

    /**
     * 从assets中获取配置文件
     *
     * @return InputStream
     */
    private InputStream getFromAssets() {
        InputStream is;
        // The asset name is the marketCode resource lowercased with a fixed locale, so it does not
        // vary with the device language, plus ".xml"; a code of "ABC" opens abc.xml.
        Resources res = ATradeApp.getInstance().getResources();
        String configFileName = res.getString(R.string.marketCode).toLowerCase(Locale.CHINA) + ".xml";
        AssetManager am = res.getAssets();
        try {
            is = am.open(configFileName);
        } catch (Exception e) {
            is = null;

            // Any failure while opening, such as a missing asset, is logged and turned into null
            // for parse to check.
            Log.e(TAG, "加载assets中的配置文件"
                    + res.getString(R.string.marketCode)
                    + "时发生了异常，异常信息：" + e.getMessage());
            e.printStackTrace();
        }
        return is;
    }

    @Override
    public String serialize(EntyCompany entyCompany) throws Exception {
        return null;
    }
}
