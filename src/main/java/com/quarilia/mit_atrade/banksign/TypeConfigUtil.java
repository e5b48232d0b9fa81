/*
 * Defines fixed code tables as public static lists of code and label pairs, with the code in first
 * and the label in second. Each list is built by double-brace initialization: an anonymous
 * ArrayList subclass whose instance initializer runs its adds once, when TypeConfigUtil is loaded.
 * The add order is the list order, so a caller that renders a list shows entries in that order,
 * not sorted by code. The references are final, but the lists themselves are ordinary ArrayLists,
 * so any caller's add or remove changes the table for every later reader. No lookup method exists
 * here; callers find a label by scanning a list for a matching code, or the reverse.
 */
package com.quarilia.mit_atrade.banksign;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务码表定义
 */
public class TypeConfigUtil {

    /**
     * Extends android.util.Pair without new fields, so first holds the code, second holds the
     * label, and Pair's equals and hashCode still compare both. The only change is the text form
     * below.
     */
    public static class TypePair<F, S> extends Pair<F, S>{
        /**
         * Passes both values straight to Pair with no checks, so a null code or label is stored as
         * given.
         */
        public TypePair(F first, S second) {
            super(first, second);
        }

        /**
         * Shows only the label, so a component that renders items through toString displays the
         * human-readable text while the code stays in first. For example, new TypePair("1", "男")
         * prints as 男. A null second makes this call throw NullPointerException, since it calls
         * toString on the label directly.
         */
        @Override
        public String toString() {
            return second.toString();
        }

    }


    /**
     * 证件类型码表
     */
    public static final List<TypePair<String,String>> CARDID_TYPE_LIST = new ArrayList<TypePair<String,String>>() {{
        // Codes mix digits, letters and the two-character "1F", so they must be kept and compared
        // as strings rather than parsed as numbers. List position does not equal the code: index 1
        // holds "4" and index 3 holds "2". Code from a selected item therefore has to be read from
        // first, not derived from its index.
        add(new TypePair<String, String>("1", "身份证"));
        add(new TypePair<String, String>("4", "户口本"));
        add(new TypePair<String, String>("3", "护照"));
        add(new TypePair<String, String>("2", "军官证"));
        add(new TypePair<String, String>("N", "军人士兵证"));
        add(new TypePair<String, String>("E", "港澳居民往来内地通行证"));
        add(new TypePair<String, String>("F", "台湾居民来往大陆通行证"));
        add(new TypePair<String, String>("7", "临时身份证"));
        add(new TypePair<String, String>("R", "外国人永久居留证"));
        add(new TypePair<String, String>("A", "警官证"));
        add(new TypePair<String, String>("J", "武警士兵证"));
        add(new TypePair<String, String>("H", "军人文职干部证"));
        add(new TypePair<String, String>("I", "武警文职干部证"));
        add(new TypePair<String, String>("N", "军人身份证"));
        add(new TypePair<String, String>("1F", "武装警察身份证"));
        add(new TypePair<String, String>("D", "外国公民护照"));
        add(new TypePair<String, String>("Q", "对私其他证件"));
        add(new TypePair<String, String>("T", "统一社会信用代码"));
        add(new TypePair<String, String>("8", "组织机构代码"));
        add(new TypePair<String, String>("9", "营业执照"));
    }};

    /**
     * 证件类型码表
     */
    public static final List<TypePair<String,String>> CARDID_TYPE_LIST1 = new ArrayList<TypePair<String,String>>() {{
        // Uses a separate code scheme from CARDID_TYPE_LIST even where labels overlap. Passport is
        // "29" here but "3" there, so a code only has meaning together with the list it was taken
        // from. Mixing the two would map "1" correctly but turn "3" into nothing in this list.
        add(new TypePair<String, String>("0", "其他"));
        add(new TypePair<String, String>("1", "身份证"));
        add(new TypePair<String, String>("29", "护照"));
        add(new TypePair<String, String>("30", "港澳台居民身份证"));
    }};

    /**
     * 国别地区码表
     */
    public static final List<TypePair<String,String>> NATIONALITY_LIST = new ArrayList<TypePair<String,String>>() {{
        // Codes are three-letter strings, and the first entry is "CHN". A caller that treats index
        // 0 as a default would get that entry.
        add(new TypePair<String, String>("CHN", "中国"));
        add(new TypePair<String, String>("HKG", "中国香港"));
        add(new TypePair<String, String>("MAC", "中国澳门"));
        add(new TypePair<String, String>("CTN", "中国台湾"));
        add(new TypePair<String, String>("USA", "美国"));
        add(new TypePair<String, String>("GBR", "英国"));
        add(new TypePair<String, String>("JPN", "日本"));
    }};

    /**
     * 客户类型码表
     */
    public static final List<TypePair<String,String>> COMPANY_TYPE_LIST = new ArrayList<TypePair<String,String>>() {{
        // Two entries with codes "1" and "2", in the same order as their positions plus one.
        // Anything that relies on that offset would break if entries were inserted or reordered.
        add(new TypePair<String, String>("1", "商业公司"));
        add(new TypePair<String, String>("2", "个体工商户"));
    }};

    /**
     * 企业证件类别码表
     */
    public static final List<TypePair<String,String>> COMPANY_CERT_CATEGORY_LIST = new ArrayList<TypePair<String,String>>() {{
        // The "0" entry is added last, so it sits at index 2 rather than index 0. This is another
        // case where the position and the code differ, so the code must come from first.
        add(new TypePair<String, String>("1", "三证三号"));
        add(new TypePair<String, String>("2", "三证合一"));
        add(new TypePair<String, String>("0", "个体工商户"));
    }};

    /**
     * 性别码表
     */
    public static final List<TypePair<String,String>> SEX_LIST = new ArrayList<TypePair<String,String>>() {{
        // Holds codes "1" and "2"; no entry exists for any other value. A scan for a code outside
        // these finds no label.
        add(new TypePair<String, String>("1", "男"));
        add(new TypePair<String, String>("2", "女"));
    }};

    /**
     * 职业码表
     */
    public static final List<TypePair<String,String>> JOB_LIST = new ArrayList<TypePair<String,String>>() {{
        // Codes are five-digit strings in steps of 10000, from "10000" to "80000". A match must
        // compare strings, so "10000" matches but a numeric 10000 turned into "1.0E4" or similar
        // would not.
        add(new TypePair<String, String>("10000", "党的机关、国家机关、群众团体和社会组织、企事业单位负责人"));
        add(new TypePair<String, String>("20000", "专业技术人员"));
        add(new TypePair<String, String>("30000", "办事人员和有关人员"));
        add(new TypePair<String, String>("40000", "社会生产服务和生活服务人员"));
        add(new TypePair<String, String>("50000", "农、林、牧、渔业生产及辅助人员"));
        add(new TypePair<String, String>("60000", "生产制造及有关人员"));
        add(new TypePair<String, String>("70000", "军人"));
        add(new TypePair<String, String>("80000", "其他从业人员"));
    }};

    /**
     * 国标行业分类码表
     */
    public static final List<TypePair<String,String>> BUSINESS_TYPE_LIST = new ArrayList<TypePair<String,String>>() {{
        // Top-level codes are single letters from "A" to "T", in alphabetical order. Each code in
        // BUSINESS_SUB_TYPE_LIST starts with one of these letters. That data layout lets a
        // sub-code's first character name its parent, e.g. "C39" belongs under "C".
        add(new TypePair<String, String>("A", "农、林、牧、渔业"));
        add(new TypePair<String, String>("B", "采矿业"));
        add(new TypePair<String, String>("C", "制造业"));
        add(new TypePair<String, String>("D", "电力、热力、燃气及水生产和供应业"));
        add(new TypePair<String, String>("E", "建筑业"));
        add(new TypePair<String, String>("F", "批发和零售业"));
        add(new TypePair<String, String>("G", "交通运输、仓储和邮政业"));
        add(new TypePair<String, String>("H", "住宿和餐饮业"));
        add(new TypePair<String, String>("I", "信息传输、软件和信息技术服务业"));
        add(new TypePair<String, String>("J", "金融业"));
        add(new TypePair<String, String>("K", "房地产业"));
        add(new TypePair<String, String>("L", "租赁和商务服务业"));
        add(new TypePair<String, String>("M", "科学研究和技术服务业"));
        add(new TypePair<String, String>("N", "水利、环境和公共设施管理业"));
        add(new TypePair<String, String>("O", "居民服务、修理和其他服务业"));
        add(new TypePair<String, String>("P", "教育"));
        add(new TypePair<String, String>("Q", "卫生和社会工作"));
        add(new TypePair<String, String>("R", "文化、体育和娱乐业"));
        add(new TypePair<String, String>("S", "公共管理、社会保障和社会组织"));
        add(new TypePair<String, String>("T", "国际组织"));
    }};

    /**
     * 行业二级分类码表
     */
    public static final List<TypePair<String,String>> BUSINESS_SUB_TYPE_LIST = new ArrayList<TypePair<String,String>>() {{
        // Each code is the parent letter plus a two-digit number. The number keeps counting across
        // groups instead of restarting, so "B06" follows "A05" and "T97" is last. Filtering
        // sub-types for a chosen parent means keeping entries whose code starts with that parent's
        // letter. Nothing here enforces this; it holds only because of how the entries are
        // written.
        add(new TypePair<String, String>("A01", "农业"));
        add(new TypePair<String, String>("A02", "林业"));
        add(new TypePair<String, String>("A03", "畜牧业"));
        add(new TypePair<String, String>("A04", "渔业"));
        add(new TypePair<String, String>("A05", "农、林、牧、渔专业及辅助性活动"));
        add(new TypePair<String, String>("B06", "煤炭开采和洗选业"));
        add(new TypePair<String, String>("B07", "石油和天然气开采业"));
        add(new TypePair<String, String>("B08", "黑色金属矿采选业"));
        add(new TypePair<String, String>("B09", "有色金属矿采选业"));
        add(new TypePair<String, String>("B10", "非金属矿采选业"));
        add(new TypePair<String, String>("B11", "开采专业及辅助性活动"));
        add(new TypePair<String, String>("B12", "其他采矿业"));
        add(new TypePair<String, String>("C13", "农副食品加工业"));
        add(new TypePair<String, String>("C14", "食品制造业"));
        add(new TypePair<String, String>("C15", "酒、饮料和精制茶制造业"));
        add(new TypePair<String, String>("C16", "烟草制品业"));
        add(new TypePair<String, String>("C17", "纺织业"));
        add(new TypePair<String, String>("C18", "纺织服装、服饰业"));
        add(new TypePair<String, String>("C19", "皮革、毛皮、羽毛及其制品和制鞋业"));
        add(new TypePair<String, String>("C20", "木材加工和木、竹、藤、棕、草制品业"));
        add(new TypePair<String, String>("C21", "家具制造业"));
        add(new TypePair<String, String>("C22", "造纸和纸制品业"));
        add(new TypePair<String, String>("C23", "印刷和记录媒介复制业"));
        add(new TypePair<String, String>("C24", "文教、工美、体育和娱乐用品制造业"));
        add(new TypePair<String, String>("C25", "石油、煤炭及其他燃料加工业"));
        add(new TypePair<String, String>("C26", "化学原料和化学制品制造业"));
        add(new TypePair<String, String>("C27", "医药制造业"));
        add(new TypePair<String, String>("C28", "化学纤维制造业"));
        add(new TypePair<String, String>("C29", "橡胶和塑料制品业"));
        add(new TypePair<String, String>("C30", "非金属矿物制品业"));
        add(new TypePair<String, String>("C31", "黑色金属冶炼和压延加工业"));
        add(new TypePair<String, String>("C32", "有色金属冶炼和压延加工业"));
        add(new TypePair<String, String>("C33", "金属制品业"));
        add(new TypePair<String, String>("C34", "通用设备制造业"));
        add(new TypePair<String, String>("C35", "专用设备制造业"));
        add(new TypePair<String, String>("C36", "汽车制造业"));
        add(new TypePair<String, String>("C37", "铁路、船舶、航空航天和其他运输设备制造业"));
        add(new TypePair<String, String>("C38", "电气机械和器材制造业"));
        add(new TypePair<String, String>("C39", "计算机、通信和其他电子设备制造业"));
        add(new TypePair<String, String>("C40", "仪器仪表制造业"));
        add(new TypePair<String, String>("C41", "其他制造业"));
        add(new TypePair<String, String>("C42", "废弃资源综合利用业"));
        add(new TypePair<String, String>("C43", "金属制品、机械和设备修理业"));
        add(new TypePair<String, String>("D44", "电力、热力生产和供应业"));
        add(new TypePair<String, String>("D45", "燃气生产和供应业"));
        add(new TypePair<String, String>("D46", "水的生产和供应业"));
        add(new TypePair<String, String>("E47", "房屋建筑业"));
        add(new TypePair<String, String>("E48", "土木工程建筑业"));
        add(new TypePair<String, String>("E49", "建筑安装业"));
        add(new TypePair<String, String>("E50", "建筑装饰、装修和其他建筑业"));
        add(new TypePair<String, String>("F51", "批发业"));
        add(new TypePair<String, String>("F52", "零售业"));
        add(new TypePair<String, String>("G53", "铁路运输业"));
        add(new TypePair<String, String>("G54", "道路运输业"));
        add(new TypePair<String, String>("G55", "水上运输业"));
        add(new TypePair<String, String>("G56", "航空运输业"));
        add(new TypePair<String, String>("G57", "管道运输业"));
        add(new TypePair<String, String>("G58", "多式联运和运输代理业"));
        add(new TypePair<String, String>("G59", "装卸搬运和仓储业"));
        add(new TypePair<String, String>("G60", "邮政业"));
        add(new TypePair<String, String>("H61", "住宿业"));
        add(new TypePair<String, String>("H62", "餐饮业"));
        add(new TypePair<String, String>("I63", "电信、广播电视和卫星传输服务"));
        add(new TypePair<String, String>("I64", "互联网和相关服务"));
        add(new TypePair<String, String>("I65", "软件和信息技术服务业"));
        add(new TypePair<String, String>("J66", "货币金融服务"));
        add(new TypePair<String, String>("J67", "资本市场服务"));
        add(new TypePair<String, String>("J68", "保险业"));
        add(new TypePair<String, String>("J69", "其他金融业"));
        add(new TypePair<String, String>("K70", "房地产业"));
        add(new TypePair<String, String>("L71", "租赁业"));
        add(new TypePair<String, String>("L72", "商务服务业"));
        add(new TypePair<String, String>("M73", "研究和试验发展"));
        add(new TypePair<String, String>("M74", "专业技术服务业"));
        add(new TypePair<String, String>("M75", "科技推广和应用服务业"));
        add(new TypePair<String, String>("N76", "水利管理业"));
        add(new TypePair<String, String>("N77", "生态保护和环境治理业"));
        add(new TypePair<String, String>("N78", "公共设施管理业"));
        add(new TypePair<String, String>("N79", "土地管理业"));
        add(new TypePair<String, String>("O80", "居民服务业"));
        add(new TypePair<String, String>("O81", "机动车、电子产品和日用产品修理业"));
        add(new TypePair<String, String>("O82", "其他服务业"));
        add(new TypePair<String, String>("P83", "教育"));
        add(new TypePair<String, String>("Q84", "卫生"));
        add(new TypePair<String, String>("Q85", "社会工作"));
        add(new TypePair<String, String>("R86", "新闻和出版业"));
        add(new TypePair<String, String>("R87", "广播、电视、电影和录音制作业"));
        add(new TypePair<String, String>("R88", "文化艺术业"));
        add(new TypePair<String, String>("R89", "体育"));
        add(new TypePair<String, String>("R90", "娱乐业"));
        add(new TypePair<String, String>("S91", "中国共产党机关"));
        add(new TypePair<String, String>("S92", "国家机构"));
        add(new TypePair<String, String>("S93", "人民政协、民主党派"));
        add(new TypePair<String, String>("S94", "社会保障"));
        add(new TypePair<String, String>("S95", "群众团体、社会团体和其他成员组织"));
        add(new TypePair<String, String>("S96", "基层群众自治组织及其他组织"));
        add(new TypePair<String, String>("T97", "国际组织"));
    }};

    /**
     * 企业科目码表
     */
    public static final List<TypePair<String,String>> COMPANY_SUBJECT = new ArrayList<TypePair<String,String>>() {{
        // The list is flat, and grouping exists only in the digits. Round hundreds such as "100",
        // "200" and "300" head groups, and codes like "141" to "149" follow their tens entry
        // "140". A caller that needs the hierarchy must derive it from the code string. List order
        // matches ascending numeric code, but matching should still be done on the string.
        add(new TypePair<String, String>("100", "内资"));
        add(new TypePair<String, String>("110", "国有全资"));
        add(new TypePair<String, String>("120", "集体全资"));
        add(new TypePair<String, String>("130", "股份合作"));
        add(new TypePair<String, String>("140", "联营"));
        add(new TypePair<String, String>("141", "国有联营"));
        add(new TypePair<String, String>("142", "集体联营"));
        add(new TypePair<String, String>("143", "国有与集体联营"));
        add(new TypePair<String, String>("149", "其他联营"));
        add(new TypePair<String, String>("150", "有限责任（公司）"));
        add(new TypePair<String, String>("151", "国有独资（公司）"));
        add(new TypePair<String, String>("159", "其他有限责任（公司）"));
        add(new TypePair<String, String>("160", "股份有限（公司）"));
        add(new TypePair<String, String>("170", "私有"));
        add(new TypePair<String, String>("171", "私有独资"));
        add(new TypePair<String, String>("172", "私有合伙"));
        add(new TypePair<String, String>("173", "私营有限责任（公司）"));
        add(new TypePair<String, String>("174", "私营股份有限（公司）"));
        add(new TypePair<String, String>("175", "个体经营"));
        add(new TypePair<String, String>("179", "其他私有"));
        add(new TypePair<String, String>("190", "其他内资"));
        add(new TypePair<String, String>("200", "港澳台投资"));
        add(new TypePair<String, String>("210", "内地和港澳台合资"));
        add(new TypePair<String, String>("220", "内地和港澳台合作"));
        add(new TypePair<String, String>("230", "港澳台独资"));
        add(new TypePair<String, String>("240", "港澳台投资股份有限（公司）"));
        add(new TypePair<String, String>("290", "其他港澳台投资"));
        add(new TypePair<String, String>("300", "国外投资"));
        add(new TypePair<String, String>("310", "中外合资"));
        add(new TypePair<String, String>("320", "中外合作"));
        add(new TypePair<String, String>("330", "外资"));
        add(new TypePair<String, String>("340", "国外投资股份有限（公司）"));
        add(new TypePair<String, String>("390", "其他国外投资"));
        add(new TypePair<String, String>("400", "境外机构"));
        add(new TypePair<String, String>("900", "其他"));
    }};

    /**
     * 企业规模码表
     */
    public static final List<TypePair<String,String>> COMPANY_SCALE = new ArrayList<TypePair<String,String>>() {{
        // Codes are single letters from "L" to "T", ordered from largest to smallest scale rather
        // than alphabetically.
        add(new TypePair<String, String>("L", "大型"));
        add(new TypePair<String, String>("M", "中型"));
        add(new TypePair<String, String>("S", "小型"));
        add(new TypePair<String, String>("T", "微型"));
    }};

    /**
     * 股东类型
     */
    public static final List<TypePair<String,String>> SHAREHOLDER_TYPE_LIST = new ArrayList<TypePair<String,String>>() {{
        // Holds two codes, "1" and "2". Code "1" here labels a company, while "1" in
        // CARDID_TYPE_LIST labels an ID card, so the same string means different things in
        // different tables.
        add(new TypePair<String, String>("1", "企业"));
        add(new TypePair<String, String>("2", "个人"));
    }};

    /**
     * 股东证件类型
     */
    public static final List<TypePair<String,String>> SHAREHOLDER_ID_TYPE_LIST = new ArrayList<TypePair<String,String>>() {{
        // Reuses the codes "1" and "T" with the same labels as the matching entries in
        // CARDID_TYPE_LIST. A shareholder ID code therefore also resolves correctly against that
        // larger table.
        add(new TypePair<String, String>("1", "身份证"));
        add(new TypePair<String, String>("T", "统一社会信用代码"));
    }};

    /**
     * 银行卡本他行
     */
    public static final List<TypePair<String,String>> BANK_CARD_FLAG_LIST = new ArrayList<TypePair<String,String>>() {{
        // Code "0" marks the customer's own bank and "1" marks another bank. A scan for any other
        // value finds no label.
        add(new TypePair<String, String>("0", "本行"));
        add(new TypePair<String, String>("1", "他行"));
    }};

}
