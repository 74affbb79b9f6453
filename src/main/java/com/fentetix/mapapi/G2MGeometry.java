package com.fentetix.mapapi;

/**
 * 地理编码/逆地理编码的一条结果
 *
 */
public class G2MGeometry {

    public String m_Address = ""; /**< 地址 */

    public String m_Province = ""; /**< 省 */

    public String m_City = ""; /**< 市 */

    public String m_District = ""; /**< 区县 */

    public Point m_Location = null; /**< 坐标 */
}
