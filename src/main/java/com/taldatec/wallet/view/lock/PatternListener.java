package com.taldatec.wallet.view.lock;

import java.util.List;

/**
 * 手势图案绘制过程的回调
 */
public interface PatternListener {

    // 开始画新的图案
    void onPatternStart();

    // 图案被清除
    void onPatternCleared();

    // 新连上一个点
    void onPatternCellAdded(List<PatternCell> pattern);

    // 手指抬起，图案画完
    void onPatternDetected(List<PatternCell> pattern);
}
