/*
 * Process-wide singleton that speaks navigation callbacks with the platform TextToSpeech engine.
 * getInstance creates it on the first call and keeps only the application context. init() must run
 * before anything can be heard: playText drops text while the engine is null. Only the
 * navigation-text, arrival and off-route callbacks speak; the others are empty. Utterances are
 * queued with QUEUE_ADD so prompts play in order, and stopSpeaking() interrupts speech and
 * discards the queue.
 */
package basic.amaputil.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * 导航语音播报：把导航给出的播报文字读出来
 */
public class TTSController implements AMapNaviListener {
    /**
     * Created on the first getInstance call. Later calls ignore their context argument.
     */
    private static TTSController ttsManager;
    private Context mContext;
    private TextToSpeech mTts;

    private TTSController(Context context) {
        // The application context outlives any activity that passes itself in.
        mContext = context.getApplicationContext();
    }

    public static TTSController getInstance(Context context) {
        if (ttsManager == null) {
            ttsManager = new TTSController(context);
        }
        return ttsManager;
    }

    public void init() {
        if (mTts == null) {
            // Repeated init() calls reuse the engine that already exists.
            mTts = new TextToSpeech(mContext, null);
        }
    }

    private void playText(String text) {
        if (mTts != null && text != null) {
            // Null text is ignored. The null bundle and utterance id mean no extra parameters and
            // no progress tracking.
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    public void stopSpeaking() {
        if (mTts != null) {
            mTts.stop();
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        playText(text);
    }

    @Override
    public void onArriveDestination() {
        playText("到达目的地");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        // Spoken when navigation recalculates after the user leaves the route.
        playText("您已偏航");
    }

    /**
     * The remaining callbacks are required by AMapNaviListener and do nothing here.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayId) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int type) {
    }
}
