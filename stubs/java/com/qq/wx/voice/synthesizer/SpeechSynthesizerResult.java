// Stand-in for the WeChat voice SDK's SpeechSynthesizerResult: the spoken text as audio file bytes.
package com.qq.wx.voice.synthesizer;

public class SpeechSynthesizerResult extends TextSenderResult {
    public byte[] speech;
}
