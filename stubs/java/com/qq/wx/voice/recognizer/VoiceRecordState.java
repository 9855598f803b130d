// Stand-in for the WeChat voice SDK's VoiceRecordState: the stand-in reports no recording states.
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
}
