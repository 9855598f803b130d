package com.dravevel.android.quanyu.Iterface;

/**
 * Callback that receives the entered text.
 */
public interface InputInterface
{
    /**
     * 
     * @Title: returnInput
     * @Description: 要返回内容的接口
     * @param content
     */
    void returnInput(String content);
}
