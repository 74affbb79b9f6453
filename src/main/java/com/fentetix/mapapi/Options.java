package com.fentetix.mapapi;

/**
 * 覆盖物和地图配置对象的基类
 *
 */
public abstract class Options {

    /**
     * 转换成JavaScript语句中的对象字符串
     */
    protected abstract String toJavaScriptString();

    /**
     * 复制一个配置对象
     */
    public abstract Options cloneOptions();

    /**
     * 把另一个配置对象的设置合并到这个对象
     */
    public abstract void merge(Options options);
}
