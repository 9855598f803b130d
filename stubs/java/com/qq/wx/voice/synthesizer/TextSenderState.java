// Stand-in for the WeChat voice SDK's TextSenderState: the stand-in reports no synthesis states.
package com.qq.wx.voice.synthesizer;

public enum TextSenderState {
}
