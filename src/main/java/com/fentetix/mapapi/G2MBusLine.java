/*
 * Holds one bus line result: its caption, identifiers, label and line styles, subcategory and the
 * points of its route.
 */
package com.fentetix.mapapi;

import java.util.ArrayList;

/**
 * 公交线路要素（检索结果中type为L的feature）
 *
 */
public class G2MBusLine {

    public String m_Caption = ""; /**< 线路名称 */

    public String m_Clustering = "";

    public String m_CPID = "";

    public String m_DATAID = "";

    public String m_ID = "";

    public String m_LabelStyleId = ""; /**< 标注样式 */

    public String m_StyleId = ""; /**< 线路样式 */

    public String m_SubCategoryTxt = ""; /**< 所属子类 */

    /**
     * Starts as an empty list rather than null, just as the string fields start as "".
     */
    public ArrayList<Point> m_Points = new ArrayList<Point>(); /**< 线路坐标点 */
}
