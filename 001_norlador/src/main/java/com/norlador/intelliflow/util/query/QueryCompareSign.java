/*
 * Holds static, publicly shared label arrays. Each comparison label pairs display text with its
 * SQL operator in parentheses.
 */
package com.norlador.intelliflow.util.query;

/**
 * 保存对应多种数据类型的比较符号列表，以及定时器类型和循环状态的显示字符串。
 */
public class QueryCompareSign {
    /**
     * Integer and string lists are identical and both end with like. Float and date lists omit
     * like, and boolean offers only equality tests.
     */
    public static String[] integerCompareSign = {"大于(>)", "大于等于(>=)", "等于(=)", "不等于(<>)", "小于(<)", "小于等于(<=)","like"};
    public static String[] booleanCompareSign = {"等于(=)","不等于(<>)"};
    public static String[] stringCompareSign = {"大于(>)", "大于等于(>=)", "等于(=)", "不等于(<>)", "小于(<)", "小于等于(<=)", "like"};
    public static String[] floatCompareSign = {"大于(>)", "大于等于(>=)", "等于(=)", "不等于(<>)", "小于(<)", "小于等于(<=)"};
    public static String[] dateCompareSign = {"大于(>)", "大于等于(>=)", "等于(=)", "不等于(<>)", "小于(<)", "小于等于(<=)"};
    public static String[] timeType={"流程定时器","活动定时器","任务定时器","定时节点定时器"};
    public static String[] timeStatus={"不循环","按时长循环","按次数循环","无限循环"};
}
