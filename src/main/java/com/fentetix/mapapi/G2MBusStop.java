/*
 * Holds one bus stop result: caption, the lines through it, identifiers, styles, subcategory and
 * location.
 */
package com.fentetix.mapapi;

/**
 * 公交站点要素（检索结果中type为S的feature）
 *
 */
public class G2MBusStop {

    public String m_Caption = ""; /**< 站点名称 */

    public String m_BusLine = ""; /**< 经过的线路 */

    public String m_Clustering = "";

    public String m_CPID = "";

    public String m_DATAID = "";

    public String m_ID = "";

    public String m_LabelStyleId = ""; /**< 标注样式 */

    public String m_StyleId = ""; /**< 站点样式 */

    public String m_SubCategoryTxt = ""; /**< 所属子类 */

    /**
     * Unlike the strings, which start as "", the location stays null until set.
     */
    public Point m_Point = null; /**< 站点坐标 */
}
