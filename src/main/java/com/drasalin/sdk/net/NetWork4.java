package com.drasalin.sdk.net;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * socket（第四路流）的接收缓存：收到的数据按到达顺序排队，由 Decoder4 的处理线程取出播放。
 * Shared between threads, so access goes through a synchronized list.
 */

public class NetWork4 {

    public static List<ByteBuffer> mListBuffer = Collections.synchronizedList(new ArrayList<ByteBuffer>());
}
