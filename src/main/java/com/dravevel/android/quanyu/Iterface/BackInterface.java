package com.dravevel.android.quanyu.Iterface;

/**
 * Callback that passes back a single boolean.
 */
public interface BackInterface
{
    /**
     * 
     * @Title: returnData
     * @Description: 要返回的接口
     * @param params
     */
    void returnData(boolean params);
}
