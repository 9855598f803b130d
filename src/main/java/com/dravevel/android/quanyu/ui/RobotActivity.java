/*
 * Runs a chat screen in which the user asks questions by typed text or by held-down voice
 * recording, and the robot's answers are shown in a list and read aloud. On creation the speech
 * recognizer and synthesizer are set up, then two requests load the robot's persona and the topic
 * tags. Each question goes through the static commitQuestion, which appends to the shared static
 * chat list, fetches an answer and then speaks it. Synthesized speech comes back through
 * onGetResult(TextSenderResult), is saved to a file and played by mPlayer. Recognized speech comes
 * back through onGetResult(VoiceRecognizerResult) and is fed into commitQuestion like typed text.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.RobotAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowDialog;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Robot;
import com.dravevel.android.quanyu.entity.RobotConfig;
import com.dravevel.android.quanyu.entity.TagConfig;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.CenterCheckBox;
import com.dravevel.android.quanyu.view.cloud.ui.TagCloudView;
import com.google.gson.Gson;
import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;
import com.qq.wx.voice.synthesizer.SpeechSynthesizer;
import com.qq.wx.voice.synthesizer.TextSenderListener;
import com.qq.wx.voice.synthesizer.TextSenderResult;
import com.qq.wx.voice.synthesizer.TextSenderState;
import com.qq.wx.voice.util.Player;

import java.util.ArrayList;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_robot)
public class RobotActivity extends BaseActivity implements VoiceRecognizerListener, TextSenderListener, Player.PlayerCallback {
    @ViewInject(R.id.rg_robot_tags)
    private RadioGroup rgTags;
    /**
     * These views and the chat list are static so that the static commitQuestion can reach them;
     * onCreate must assign them before any question is committed.
     */
    private static CenterCheckBox rbKeyboard, rbSkill;
    private static ListView lvChat;
    /**
     * Shared by the adapter and commitQuestion; onDestroy replaces it with a new empty list, so
     * the next onCreate starts with an empty conversation.
     */
    private static ArrayList<Robot> chatList = new ArrayList<>();
    private static MultiItemCommonAdapter chatAdapter;
    private static EditText etInput;
    private ImageButton ibVoice;
    private static TagCloudView mCloud;
    private static ScrollView llInput;
    @ViewInject(R.id.iv_robot_bg)
    private ImageView ivBackgroud;
    private static ViewAnimator vaRobot;
    private boolean isKeyboard = false, isSkill = false;
    /**
     * Its handleMessage only hides the soft keyboard; commitQuestion's onFinished calls it to
     * close the keyboard once an answer request ends.
     */
    private static Handler handler;
    private ImageView ivRecord;
    private ArrayList<TagConfig> tagList = new ArrayList<>();
    /**
     * Created in initVoice and used for every synthesized reply; the touch handler, onPause and
     * onResume stop, pause or resume it.
     */
    private Player mPlayer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "极客机器人", false);
        // Must run before anything can speak, because it registers this activity as the listener
        // for both the recognizer and the synthesizer.
        initVoice();
        ivRecord = (ImageView) findViewById(R.id.iv_robot_record_anima);
        Glide.with(this)
                .load(R.drawable.icon_microphone)
                .into(ivRecord);
        lvChat = (ListView) findViewById(R.id.lv_robot_chat);
        vaRobot = (ViewAnimator) findViewById(R.id.va_robot);
        etInput = (EditText) findViewById(R.id.et_robot_input);
        llInput = (ScrollView) findViewById(R.id.ll_robot_input);
        rbSkill = (CenterCheckBox) findViewById(R.id.rb_robot_skill);
        rbKeyboard = (CenterCheckBox) findViewById(R.id.rb_robot_keyboard);
        mCloud = (TagCloudView) findViewById(R.id.robot_cloud);
        ibVoice = (ImageButton) findViewById(R.id.ib_robot_say);
        // Press-and-hold recording: pressing stops any speech still playing so it is not recorded,
        // then starts recognition; releasing stops it. The result arrives later in onGetResult.
        ibVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // player close
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                    VoiceRecognizer.shareInstance().start();
                    ivRecord.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    VoiceRecognizer.shareInstance().stop();
                    ivRecord.setVisibility(View.GONE);
                }
                // Returning false leaves the event unconsumed, so the button still receives its
                // normal touch handling.
                return false;
            }
        });
        // Runs before the adapter is attached; the callbacks that use chatAdapter arrive
        // asynchronously, after this method has returned.
        getBaseInfo();
        chatAdapter = RobotAdapter.getChatsAdapter(this, chatList);
        lvChat.setAdapter(chatAdapter);
        // Publishes this activity globally through IApplication.
        IApplication.mActivity = this;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                closeInput();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatList = new ArrayList<>();
        SpeechSynthesizer.shareInstance().destroy();
        VoiceRecognizer.shareInstance().destroy();
    }

    /**
     * Remembers that playback was stopped by onPause rather than by the user, so onResume resumes
     * only that playback.
     */
    private boolean isPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null && mPlayer.isPlaying()) {
            isPause = true;
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            if (isPause) {
                isPause = false;
                mPlayer.play();
            }
        }
    }

    /**
     * 初始化
     */
    private void initVoice() {
        // The player is built here so the synthesizer callback can play files as soon as init
        // succeeds.
        mPlayer = new Player(this);
        // Recognition settings applied to the shared recognizer instance before init is called
        // below.
        VoiceRecognizer.shareInstance().setSilentTime(1000);
        VoiceRecognizer.shareInstance().setVrDomain(90);
        VoiceRecognizer.shareInstance().setResultType(0);
        VoiceRecognizer.shareInstance().setListener(this);
        // 设置合成音格式
        SpeechSynthesizer.shareInstance().setFormat(0);
        // 设置合成音音量
        SpeechSynthesizer.shareInstance().setVolume(1.0f);
        // 设置一个合成音监听器
        SpeechSynthesizer.shareInstance().setListener(this);
        //初始化
        int mInitRecoSucc = VoiceRecognizer.shareInstance().init(getApplicationContext(), Constant.WECHAT_APPID);
        int mInitSpeechSucc = SpeechSynthesizer.shareInstance().init(this, Constant.WECHAT_APPID);
        // Both init calls return 0 on success; one toast covers either of them failing.
        if (mInitRecoSucc != 0 || mInitSpeechSucc != 0) {
            ShowToast.showText("语音初始化失败");
        }
    }

    /**
     * 获取基本信息
     */
    private void getBaseInfo() {
        //获取机器人配置信息
        RequestData.getRobotConfig(this, new CacheCallback<String>() {
            @Override
            public boolean onCache(String value) {
                // Returning false makes the cached value untrusted, so the network request is
                // always made.
                return false;// true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
            }

            @Override
            public void onSuccess(String result) {
                //处理请求成功数据
                Log.e(result);
                ShowDialog.hideLoadingDialog();
                initRobotInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowDialog.hideLoadingDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

        //获取标签配置信息
        RequestData.getTagConfig(this, new CacheCallback<String>() {
            @Override
            public boolean onCache(String value) {
                return false;// true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
            }

            @Override
            public void onSuccess(String result) {
                //处理请求成功数据
                Log.e(result);
                ShowDialog.hideLoadingDialog();
                try {
                    JSONObject obj = JSONObject.parseObject(result);
                    JSONArray array = JSONArray.parseArray(obj.getString("data"));
                    // An empty or missing data array leaves tagList untouched and no tag buttons
                    // are built.
                    if (array == null || array.size() < 1) return;
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        Gson mgson = new Gson();
                        TagConfig tag = mgson.fromJson(array.get(i).toString(), TagConfig.class);
                        // Tags without a minTagClass are dropped, so list positions count only the
                        // kept tags; the skill button indexes tagList by position.
                        if (Utils.isnotNull(tag.getMinTagClass())) {//过滤掉minTagClass为空的对象
                            tagList.add(tag);
                        }
                    }
                    // Builds the tag radio buttons and cloud from the filtered list.
                    RobotAdapter.addTags(RobotActivity.this, tagList, rgTags, mCloud);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(ex.getMessage());
                ShowDialog.hideLoadingDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                ShowDialog.hideLoadingDialog();
            }
        });
    }

    /**
     * 初始化机器人的信息
     */
    private void initRobotInfo(String info) {
        // Empty input is ignored; any parse failure is printed and the screen keeps its default
        // title and background with no greeting.
        if (Utils.isnotNull(info)) {
            try {
                Gson mgson = new Gson();
                JSONObject obj = JSONObject.parseObject(info);
                // Stored globally because commitQuestion later reads the role name from it for
                // recommendation messages.
                IApplication.mRobotConfig = mgson.fromJson(obj.getString("data"), RobotConfig.class);
                // The greeting is the robot_say_hi resource template with the role name
                // substituted in.
                String robotSay = String.format(getResources().getString(R.string.robot_say_hi), IApplication.mRobotConfig.getRoleName());
                chatList.add(new Robot(robotSay));
                Log.e(chatList.toString());
                chatAdapter.notifyDataSetChanged();
                setTitle(IApplication.mRobotConfig.getThemeName());
                glideManager.load(IApplication.mRobotConfig.getThemeBackground()).crossFade().into(ivBackgroud);
                // Starting synthesis here triggers onGetResult(TextSenderResult), which plays the
                // greeting.
                SpeechSynthesizer.shareInstance().start(robotSay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提出问题，获取回答
     *
     * @param inputStr 问题内容
     * @param bKeyboard 是否是键盘输入
     */
    public static void commitQuestion(String inputStr, boolean bKeyboard) {
        //用户输入的问题
        if (bKeyboard && !Utils.isnotNull(inputStr)) {
            // Keyboard or voice input that is empty only shows this prompt and returns without
            // resetting the input panel.
            ShowToast.showText("请输入您想咨询的问题");
        } else {
            // The cancel button reaches this with an empty string and false, which skips the
            // request and falls through to the UI reset at the end.
            if (Utils.isnotNull(inputStr)) {
                chatList.add(new Robot(true, inputStr.trim()));
                lvChat.setSelection(lvChat.getBottom());
                RequestData.getAnswer(inputStr, new CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Collects everything that will be spoken: the plain reply, the text of
                        // the recommendation, or the no-data answer.
                        String robotspeak = "";
                        try {
                            org.json.JSONObject obj = new org.json.JSONObject(result);
                            boolean hasData = false;
                            if (obj != null) {
                                org.json.JSONArray array = obj.getJSONArray("data");
                                if (array != null && array.length() >= 1) {
                                    // Only the first element of data is used. Missing keys throw
                                    // JSONException, which the catch below swallows, and no reply
                                    // is shown.
                                    String reply = array.getJSONObject(0).getString("replyContent");
                                    String url = array.getJSONObject(0).getString("postUrl");
                                    // Either a reply or a link is enough to add an answer row;
                                    // display text has HTML removed, while robotspeak keeps the
                                    // raw reply for Utils.robotsay.
                                    if (Utils.isnotNull(reply) || Utils.isnotNull(url)) {
                                        chatList.add(new Robot(false, Html.fromHtml(reply).toString(), url));
                                        hasData = true;
                                        robotspeak += reply;
                                    }
                                }
                            }
                            //景点数据
                            if (obj != null && Utils.isnotNull(obj.get("root"))) {
                                org.json.JSONObject rootObj = new org.json.JSONObject(obj.getString("root"));
                                // A recommendation needs a root whose state is not "error" and
                                // whose total is at least 1; only the first row is used.
                                if (rootObj != null && !rootObj.getString("state").equals("error") && rootObj.getInt("total") >= 1) {
                                    org.json.JSONArray rows = rootObj.getJSONArray("rows");
                                    org.json.JSONObject rowObj = rows.getJSONObject(0);
                                    if (rowObj != null) {
                                        String address720 = rowObj.getString("address720");
                                        String phone = rowObj.getString("phone");
                                        String longitude = rowObj.getString("longitude");
                                        String latitude = rowObj.getString("latitude");
                                        String dataid = rowObj.getString("dataid");
                                        String type = rowObj.getString("type");
                                        String robotSay = IApplication.mRobotConfig.getRoleName()
                                                + "为您推荐<span><font color=\"#ff0000\">\"" + rowObj.getString("name") + "\"</font></span>";
                                        robotspeak += Html.fromHtml(robotSay).toString();
                                        chatList.add(new Robot(false, robotSay, dataid, type, address720, phone, longitude, latitude));
                                        hasData = true;
                                    }
                                }
                            }
                            // Neither a reply nor a recommendation was added, so a fallback answer
                            // from Utils is shown and spoken instead.
                            if (!hasData) {
                                String error = Utils.getNoDataAnswer();
                                robotspeak += error;
                                chatList.add(new Robot(false, error, ""));
                            }
                            chatAdapter.notifyDataSetChanged();
                            lvChat.setSelection(lvChat.getBottom());
                            // Speech happens only when parsing succeeded, because an exception
                            // jumps past this line.
                            SpeechSynthesizer.shareInstance().start(Utils.robotsay(robotspeak));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing failed, so the loading dialog is always
                        // hidden after a successful response.
                        ShowDialog.hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ShowDialog.hideLoadingDialog();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        ShowDialog.hideLoadingDialog();
                        Message msg = new Message();
                        msg.what = 1;
                        // Calls handleMessage directly instead of sending the message, so
                        // closeInput runs at once on the callback's thread.
                        handler.handleMessage(msg);
                    }
                });
                chatAdapter.notifyDataSetChanged();
            }
            // Every path except the empty-keyboard prompt resets the panel: it shows the chat
            // child, restores the skill label, unchecks both toggles, clears the text and hides
            // the input box.
            vaRobot.setDisplayedChild(0);
            rbSkill.setText("我能问什么？");
            rbSkill.setChecked(false);
            rbKeyboard.setChecked(false);
            etInput.setText("");
            llInput.setVisibility(View.GONE);
        }
    }

    /**
     * 收起软键盘的方法
     */
    public void closeInput() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_ib_left:
                finish();
                break;
            case R.id.ib_robot_input_cancel:
                //取消
                commitQuestion("", false);
                break;
            case R.id.btn_robot_commit_input:
                //提交问题
                String input = etInput.getText().toString().trim();
                commitQuestion(input, true);
                break;
            case R.id.rb_robot_keyboard:
                vaRobot.setDisplayedChild(0);
                // Reads the current state from the input box's visibility, then flips it; for
                // example, a visible box gives isKeyboard true, so the box is hidden and the
                // toggle unchecked.
                isKeyboard = llInput.getVisibility() == View.VISIBLE;
                rbKeyboard.setChecked(isKeyboard ? false : true);
                rbSkill.setChecked(false);
                llInput.setVisibility(isKeyboard ? View.GONE : View.VISIBLE);
                break;
            case R.id.rb_robot_skill:
                try {
                    // RadioGroup returns -1 when nothing is checked. The offset subtraction then
                    // gives a negative index, and the resulting exception shows the "正在配置" toast
                    // instead of opening the cloud.
                    int checkedId = rgTags.getCheckedRadioButtonId();
                    RobotAdapter.setCloud(tagList.get(checkedId - 101315), mCloud);
                    // The label itself holds the toggle state: when it reads "关闭" the cloud is
                    // open, so this click closes it and shows child 0.
                    isSkill = !rbSkill.getText().toString().equals("关闭");
                    vaRobot.setDisplayedChild(isSkill ? 1 : 0);
                    rbSkill.setText(isSkill ? "关闭" : "我能问什么？");
                    rbSkill.setChecked(isSkill ? true : false);
                    rbKeyboard.setChecked(false);
                    llInput.setVisibility(View.GONE);
                    // Sets the cloud again with the same tag after the view switch has been
                    // applied.
                    RobotAdapter.setCloud(tagList.get(checkedId - 101315), mCloud);
                } catch (Exception e) {
                    ShowToast.showText("正在配置");
                }
                break;
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public void onGetResult(VoiceRecognizerResult result) {
        // A null result or a null word list is ignored, and nothing is submitted.
        if (result != null && result.words != null) {
            int wordSize = result.words.size();
            StringBuilder results = new StringBuilder();
            for (int i = 0; i < wordSize; i++) {
                VoiceRecognizerResult.Word word = result.words.get(i);
                if (word != null && word.text != null) {
                    // Spaces are removed from each word before joining. The joined text goes in
                    // with bKeyboard true, so an empty recognition shows the prompt instead of
                    // sending a request.
                    results.append(word.text.replace(" ", ""));
                }
            }
            Log.e(results.toString());
            commitQuestion(results.toString(), true);
        }
    }

    @Override
    public void onGetError(int errorCode) {
        // Recognition errors are only logged; the record indicator is hidden by the button
        // release, not by this method.
        Log.e("错误码：" + errorCode);
    }

    @Override
    public void onGetVoiceRecordState(VoiceRecordState voiceRecordState) {

    }

    @Override
    public void onGetVoiceRecordState(TextSenderState textSenderState) {

    }

    @Override
    public void onGetResult(TextSenderResult textSenderResult) {
        //保存到本地
        String file = Utils.txt2Voice(this, textSenderResult);
        Log.e(file);
        // Starting a new file while earlier speech plays is left to Player; only pressing the
        // voice button or pausing the activity stops or pauses it here.
        mPlayer.playFile(file);
    }

    @Override
    public void onGetPlayerStatePlaying() {
    }

    @Override
    public void onGetPlayerStatePause() {

    }

    @Override
    public void onGetPlayerStateStop() {

    }
}
