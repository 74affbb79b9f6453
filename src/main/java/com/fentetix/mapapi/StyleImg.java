/*
 * Holds one image style for a marker, copies it field by field on clone, and serializes it as a
 * JSON string.
 */
package com.fentetix.mapapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像样式类
 *
 */
public class StyleImg {

    public String src; /**< 子元素src属性，提供素材图片的地址 */

    public int width; /**< 子元素width属性，人工标注的素材图片的宽度尺寸 */

    public int height; /**< 子元素height属性，人工标注的素材图片的高度尺寸 */

    public String pointcoord; /**< 子元素pointcoord属性，素材图片的参考点坐标，以相对于图片左上角的像素坐标（x，y）标明。参考点指marker的地理坐标指向图片中的哪一点 */

    public String clip; /**< 子元素clip属性，图片的可见区域（区域内部操作可以触发变换），以分量rect或circle以及相关尺寸数值做要素表达。zIndex次序可用 */

    /**
     * 克隆函数
     * 
     * @return 图像样式
     */
    public StyleImg clone() {
        // Every field is an int or an immutable String, so the copy shares no mutable state with
        // the original.
        StyleImg img = new StyleImg();

        img.src = this.src;
        img.width = this.width;
        img.height = this.height;
        img.pointcoord = this.pointcoord;
        img.clip = this.clip;

        return img;
    }

    String toJSONString() {
        // Null strings are omitted while width and height are always written, so an unset size
        // appears as 0.
        JSONObject result = new JSONObject();

        try {
            if (null != src) {
                result.put("src", src);
            }

            result.put("width", width);
            result.put("height", height);

            if (null != pointcoord) {
                result.put("pointcoord", pointcoord);
            }
            if (null != clip) {
                result.put("clip", clip);
            }
        } catch (JSONException e) {
            // On a JSONException, the partly filled object is still returned as a string.
            e.printStackTrace();
        }

        return result.toString();
    }
}
