package com.fentalix.mobiadsdk.listener;

import java.io.Serializable;

/**
 * 广告相关动作的监听回调类，用于返回广告加载和点击广告事件
 */
public interface AdBaseListener extends Serializable {

}
