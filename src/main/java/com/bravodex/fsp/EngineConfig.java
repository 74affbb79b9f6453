package com.bravodex.fsp;

/**
 * 引擎配置，init 时交给 native 引擎
 */
public class EngineConfig {
    /** 自定义配置串，空为默认 */
    public String config;
    public boolean netProtect = true;
    public int brMode;
    /** 起始码率 */
    public int streamBr;
    public int logLevel;
}
