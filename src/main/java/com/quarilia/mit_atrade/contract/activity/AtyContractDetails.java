/*
 * Shows one contract's details as a two-column list. onResume reads three things from the
 * launching intent's extras: the trade side, an optional sub-contract value and a serialized field
 * map. parseData turns that map into label/value rows, and a SimpleAdapter binds each row's NAME
 * and VAL to two text views in the list. strBuyOrSale must be set before parseData runs, because
 * it decides which commission, deposit and counterparty keys are read. ButterKnife binds the views
 * in onCreate, so onResume relies on onCreate having run first.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同详情
 */
public class AtyContractDetails extends AtyBase {

    private static final String TAG = "AtyContractDetails";
    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.lv_order_details)
    ListView lvOrderDetails;
    /**
     * Rows shown in the list. The empty list made in onCreate is replaced by a new list on each
     * onResume, and the adapter keeps whichever list it was built with.
     */
    private List<Map<String, String>> mListOrderData;
    /**
     * Raw field map from the intent's "DATAS" extra, keyed by field codes such as "WSETNO" or
     * "TRADETYPE".
     */
    private Map<String, String> _mapItem;
    /**
     * In parseData, "B" selects the buyer-side commission and the seller's deposit and
     * counterparty keys. Any other value, including null, selects the opposite keys.
     */
    private String strBuyOrSale;
    private String strSetDateType;
    private String strSubContract;
    private SimpleAdapter mAdapter;//订单详情数据适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_market_ware_info);
        // Must come before any use of txtTitle or lvOrderDetails, since those fields stay null
        // until this call fills them.
        ButterKnife.bind(this);
        this.setTopStatusBar();

        //设置标题
        this.txtTitle.setText("合同详情");

        mListOrderData = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen re-reads the extras and builds a
        // fresh row list and a new adapter instead of updating the old ones.
        if (this.getIntent() != null) {
            /**获取买卖类型*/
            this.strBuyOrSale = this.getIntent().getExtras().getString("BUYORSAL");
            // Only assigned when the extra is present, so a missing "SUB_CONTRACT" leaves the
            // field with whatever value it already held.
            if (this.getIntent().getExtras().getString("SUB_CONTRACT") != null) {
                this.strSubContract = this.getIntent().getExtras().getString("SUB_CONTRACT");
            }
            /**获取订单详情Map*/
            SerializableMap serializableMap = (SerializableMap) (this.getIntent().getExtras().get("DATAS"));
            this._mapItem = serializableMap.getMap();
            Log.e("AtyContractDetails", "合同详情：" + _mapItem.toString());
            /** 将请求到的数据进行解析 */
            mListOrderData = parseData(this._mapItem);
            /** 初始化订单详情数据适配器 */
            mAdapter = new SimpleAdapter(this, mListOrderData, R.layout.contract_details_list_item,
                    new String[]{"NAME", "VAL"}, new int[]{R.id.tw_problem_id, R.id.tw_problem_title});
            /** 设置adapter */
            lvOrderDetails.setAdapter(mAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * The binding class attaches this to the back button, and it routes through onBackPressed so
     * both ways out share one exit.
     */
    @OnClick(R.id.ibtnBack)
    public void onViewClicked() {
        this.onBackPressed();
    }

    /**
     * 将请求到的数据进行解析
     *
     * @param mapDatas 请求到的数据索引
     */
    private List<Map<String, String>> parseData(final Map<String, String> mapDatas) {
        List<Map<String, String>> _list = new ArrayList<Map<String, String>>();
        Map<String, String> _map = new HashMap<String, String>();
        //WSETNO	合同编号
        Map<String, String> _mapOrderId = new HashMap<String, String>();
        if (mapDatas.containsKey("WSETNO")) {
            _mapOrderId.put("NAME", "合同编号");
            _mapOrderId.put("VAL", mapDatas.get("WSETNO"));
            _list.add(_mapOrderId);
        }
        //WSETDATE	合同日期
        Map<String, String> _mapDate = new HashMap<String, String>();
        if (mapDatas.containsKey("WSETDATE")) {
            _mapDate.put("NAME", "合同日期");
            _mapDate.put("VAL", mapDatas.get("WSETDATE"));
            _list.add(_mapDate);
        }
        //WAREID	商品编号
        Map<String, String> _mapWareId = new HashMap<String, String>();
        if (mapDatas.containsKey("WAREID")) {
            _mapWareId.put("NAME", "商品编号");
            _mapWareId.put("VAL", mapDatas.get("WAREID"));
            _list.add(_mapWareId);
        }
        //WARENAME	商品名称
        Map<String, String> _mapChname = new HashMap<String, String>();
        if (mapDatas.containsKey("WARENAME")) {
            _mapChname.put("NAME", "商品名称");
            _mapChname.put("VAL", mapDatas.get("WARENAME"));
            _list.add(_mapChname);
        }
        //WAREKINDID	商品大类编号
        Map<String, String> _mapWareKindId = new HashMap<String, String>();
        if (mapDatas.containsKey("WAREKINDID")) {
            _mapWareKindId.put("NAME", "商品大类编号");
            _mapWareKindId.put("VAL", mapDatas.get("WAREKINDID"));
            _list.add(_mapWareKindId);
        }
        //WAREKINDNAME	商品大类名称
        Map<String, String> _mapWareKindName = new HashMap<String, String>();
        if (mapDatas.containsKey("WAREKINDNAME")) {
            _mapWareKindName.put("NAME", "商品大类名称");
            _mapWareKindName.put("VAL", mapDatas.get("WAREKINDNAME"));
            _list.add(_mapWareKindName);
        }
        //WARECLASS	商品分类编号
        Map<String, String> _mapWareClass = new HashMap<String, String>();
        if (mapDatas.containsKey("WARECLASS")) {
            _mapWareClass.put("NAME", "商品分类编号");
            _mapWareClass.put("VAL", mapDatas.get("WARECLASS"));
            _list.add(_mapWareClass);
        }
        //WARECLASSNAME	商品分类名称
        Map<String, String> _mapWareClassName = new HashMap<String, String>();
        if (mapDatas.containsKey("WARECLASSNAME")) {
            _mapWareClassName.put("NAME", "商品分类名称");
            _mapWareClassName.put("VAL", mapDatas.get("WARECLASSNAME"));
            _list.add(_mapWareClassName);
        }
        //TRADETYPE	交易模式
        Map<String, String> _mapTradeType = new HashMap<String, String>();
        if (mapDatas.containsKey("TRADETYPE")) {
            _mapTradeType.put("NAME", "交易模式");
            // "1" shows 挂牌. Any other value, including null, shows 竞价.
            if ("1".equals(mapDatas.get("TRADETYPE"))) {
                _mapTradeType.put("VAL", "挂牌");
            } else {
                _mapTradeType.put("VAL", "竞价");
            }
            _list.add(_mapTradeType);
        }
        //BAILTYPE	担保类型
        Map<String, String> _mapBailType = new HashMap<String, String>();
        if (mapDatas.containsKey("BAILTYPE")) {
            _mapBailType.put("NAME", "担保类型");
            // "1" shows 仓单 and "2" shows 保证金. Any other value still adds the row, but with no VAL
            // key, so SimpleAdapter binds an empty value.
            if ("1".equals(mapDatas.get("BAILTYPE"))) {
                _mapBailType.put("VAL", "仓单");
            } else if ("2".equals(mapDatas.get("BAILTYPE"))) {
                _mapBailType.put("VAL", "保证金");
            }
            _list.add(_mapBailType);
        }
        //CONTPRICE	成交价格
        Map<String, String> _mapContPrice = new HashMap<String, String>();
        if (mapDatas.containsKey("CONTPRICE")) {
            _mapContPrice.put("NAME", "成交价格");
            _mapContPrice.put("VAL", mapDatas.get("CONTPRICE"));
            _list.add(_mapContPrice);
        }
        //CONTMONEY	成交货款
        Map<String, String> _mapContMoney = new HashMap<String, String>();
        if (mapDatas.containsKey("CONTMONEY")) {
            _mapContMoney.put("NAME", "成交货款");
            _mapContMoney.put("VAL", mapDatas.get("CONTMONEY"));
            _list.add(_mapContMoney);
        }
        // The commission row reads BTRADECOMM when the side is "B" and STRADECOMM otherwise. Both
        // rows carry the same label, so the list shows only one commission.
        if ("B".equals(this.strBuyOrSale)) {
            //BTRADECOMM	交易手续费
            Map<String, String> _mapComm = new HashMap<String, String>();
            if (mapDatas.containsKey("BTRADECOMM")) {
                _mapComm.put("NAME", "交易手续费");
                _mapComm.put("VAL", mapDatas.get("BTRADECOMM"));
                _list.add(_mapComm);
            }
        } else {
            //STRADECOMM	交易手续费
            Map<String, String> _mapComm = new HashMap<String, String>();
            if (mapDatas.containsKey("STRADECOMM")) {
                _mapComm.put("NAME", "交易手续费");
                _mapComm.put("VAL", mapDatas.get("STRADECOMM"));
                _list.add(_mapComm);
            }
        }
        // The 冻结保证金 row reads SSETBAILMONEY when the side is "B" and BSETBAILMONEY otherwise. The
        // label is the same in both branches.
        if ("B".equals(this.strBuyOrSale)) {
            //SSETBAILMONEY	卖方交收保证金
            Map<String, String> _mapSetBailMoney = new HashMap<String, String>();
            if (mapDatas.containsKey("SSETBAILMONEY")) {
                _mapSetBailMoney.put("NAME", "冻结保证金");
                _mapSetBailMoney.put("VAL", mapDatas.get("SSETBAILMONEY"));
                _list.add(_mapSetBailMoney);
            }
        } else {
            //BSETBAILMONEY	买方交收保证金
            Map<String, String> _mapSetBailMoney = new HashMap<String, String>();
            if (mapDatas.containsKey("BSETBAILMONEY")) {
                _mapSetBailMoney.put("NAME", "冻结保证金");
                _mapSetBailMoney.put("VAL", mapDatas.get("BSETBAILMONEY"));
                _list.add(_mapSetBailMoney);
            }
        }
        //SETPRICE	交收价格
        Map<String, String> _mapSetPrice = new HashMap<String, String>();
        if (mapDatas.containsKey("SETPRICE")) {
            _mapSetPrice.put("NAME", "交收价格");
            _mapSetPrice.put("VAL", mapDatas.get("SETPRICE"));
            _list.add(_mapSetPrice);
        }
        //WSETNUM	交收数量
        Map<String, String> _mapSetNum = new HashMap<String, String>();
        if (mapDatas.containsKey("WSETNUM")) {
            _mapSetNum.put("NAME", "交收数量");
            _mapSetNum.put("VAL", mapDatas.get("WSETNUM"));
            _list.add(_mapSetNum);
        }
        //SETMONEY	交收货款
        Map<String, String> _mapSetMoney = new HashMap<String, String>();
        if (mapDatas.containsKey("SETMONEY")) {
            _mapSetMoney.put("NAME", "交收货款");
            _mapSetMoney.put("VAL", mapDatas.get("SETMONEY"));
            _list.add(_mapSetMoney);
        }
        //SETNUM	已交收量
        Map<String, String> _mapUnSetNum = new HashMap<String, String>();
        if (mapDatas.containsKey("SETNUM")) {
            _mapUnSetNum.put("NAME", "已交收量");
            _mapUnSetNum.put("VAL", mapDatas.get("SETNUM"));
            _list.add(_mapUnSetNum);
        }
        //ISOWHOLE	是否整单办理
        Map<String, String> _mapIsowhole = new HashMap<String, String>();
        if (mapDatas.containsKey("ISOWHOLE")) {
            _mapIsowhole.put("NAME", "是否整单办理");
            // "1" shows 否. Any other value, including null, shows 是.
            if ("1".equals(mapDatas.get("ISOWHOLE"))) {
                _mapIsowhole.put("VAL", "否");
            } else {
                _mapIsowhole.put("VAL", "是");
            }
            _list.add(_mapIsowhole);
        }
        //SETTYPE	交收类型
        Map<String, String> _mapSetType = new HashMap<String, String>();
        if (mapDatas.containsKey("SETTYPE")) {
            _mapSetType.put("NAME", "交收类型");
            // "1" shows 组织交收. Any other value, including null, shows 自主交收.
            if ("1".equals(mapDatas.get("SETTYPE"))) {
                _mapSetType.put("VAL", "组织交收");
            } else {
                _mapSetType.put("VAL", "自主交收");
            }
            _list.add(_mapSetType);
        }
        //AREA
        Map<String, String> _mapArea = new HashMap<String, String>();
        // AREA carries no field comment of its own. Its row is labelled 交收区域 and shows the raw
        // value.
        if (mapDatas.containsKey("AREA")) {
            _mapArea.put("NAME", "交收区域");
            _mapArea.put("VAL", mapDatas.get("AREA"));
            _list.add(_mapArea);
        }
        //SETPROV	交收省市
        Map<String, String> _mapSetCity = new HashMap<String, String>();
        if (mapDatas.containsKey("SETPROV")) {
            _mapSetCity.put("NAME", "交收省市");
            _mapSetCity.put("VAL", mapDatas.get("SETPROV"));
            _list.add(_mapSetCity);
        }
        //SETADDRESS	交收地
        Map<String, String> _mapSetAddr = new HashMap<String, String>();
        if (mapDatas.containsKey("SETADDRESS")) {
            _mapSetAddr.put("NAME", "交收地");
            _mapSetAddr.put("VAL", mapDatas.get("SETADDRESS"));
            _list.add(_mapSetAddr);
        }
        //BASEPOINT	基准点
        Map<String, String> _mapBasePoint = new HashMap<String, String>();
        if (mapDatas.containsKey("BASEPOINT")) {
            _mapBasePoint.put("NAME", "基准点");
            _mapBasePoint.put("VAL", mapDatas.get("BASEPOINT"));
            _list.add(_mapBasePoint);
        }
        //PRICESHORT	升贴水
        Map<String, String> _mapPriceShort = new HashMap<String, String>();
        if (mapDatas.containsKey("PRICESHORT")) {
            _mapPriceShort.put("NAME", "升贴水");
            _mapPriceShort.put("VAL", mapDatas.get("PRICESHORT"));
            _list.add(_mapPriceShort);
        }
        //BDATE	交收开始日期
        Map<String, String> _mapBeginDate = new HashMap<String, String>();
        if (mapDatas.containsKey("BDATE")) {
            _mapBeginDate.put("NAME", "交收开始日期");
            _mapBeginDate.put("VAL", mapDatas.get("BDATE"));
            _list.add(_mapBeginDate);
        }
        //SDATE	交收结束日期
        Map<String, String> _mapEndDate = new HashMap<String, String>();
        if (mapDatas.containsKey("SDATE")) {
            _mapEndDate.put("NAME", "交收结束日期");
            _mapEndDate.put("VAL", mapDatas.get("SDATE"));
            _list.add(_mapEndDate);
        }
        // The 对方 rows read the S_ keys when the side is "B" and the B_ keys otherwise. The account
        // row is always added before the name row.
        if ("B".equals(this.strBuyOrSale)) {
            //S_FIRMID	对方帐号
            Map<String, String> _mapFirmID = new HashMap<String, String>();
            if (mapDatas.containsKey("S_FIRMID")) {
                _mapFirmID.put("NAME", "对方账号");
                _mapFirmID.put("VAL", mapDatas.get("S_FIRMID"));
                _list.add(_mapFirmID);
            }
            //S_FIRMNAME	对方名称
            Map<String, String> _mapFirmName = new HashMap<String, String>();
            if (mapDatas.containsKey("S_FIRMNAME")) {
                _mapFirmName.put("NAME", "对方名称");
                _mapFirmName.put("VAL", mapDatas.get("S_FIRMNAME"));
                _list.add(_mapFirmName);
            }
        } else {
            //B_FIRMID	对方帐号
            Map<String, String> _mapFirmID = new HashMap<String, String>();
            if (mapDatas.containsKey("B_FIRMID")) {
                _mapFirmID.put("NAME", "对方账号");
                _mapFirmID.put("VAL", mapDatas.get("B_FIRMID"));
                _list.add(_mapFirmID);
            }
            //B_FIRMNAME	对方名称
            Map<String, String> _mapFirmName = new HashMap<String, String>();
            if (mapDatas.containsKey("B_FIRMNAME")) {
                _mapFirmName.put("NAME", "对方名称");
                _mapFirmName.put("VAL", mapDatas.get("B_FIRMNAME"));
                _list.add(_mapFirmName);
            }
        }
        // Rows appear in the order they were added, and the list view shows them in that same
        // order.
        return _list;
    }
}
