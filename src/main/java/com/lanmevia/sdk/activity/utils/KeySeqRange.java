package com.lanmevia.sdk.activity.utils;

/**
 * 密钥同步区间结构封装类
 */
public final class KeySeqRange {
    // 区间最小值
    private final int min;
    // 区间最大值
    private final int max;

    /**
     * 构造方法
     *
     * @param min 最小序号
     * @param max 最大序号
     */
    public KeySeqRange(int min, int max) {
        // Stored as given; -1 marks a bound that failed to parse, and min above max is accepted.
        this.min = min;
        this.max = max;
    }

    /**
     * 获取当前密钥最小序号
     *
     * @return 最小序号
     */
    public final int getMin() {
        return this.min;
    }

    /**
     * 获取当前密钥最大序号
     *
     * @return 最大序号
     */
    public final int getMax() {
        return this.max;
    }

}
