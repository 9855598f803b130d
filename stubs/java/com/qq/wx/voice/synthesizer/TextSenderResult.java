// Stand-in for the WeChat voice SDK's TextSenderResult: what a synthesis hands back.
package com.qq.wx.voice.synthesizer;

public class TextSenderResult {
}
