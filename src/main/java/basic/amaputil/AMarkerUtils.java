/*
 * Adds markers to an AMap in several styles: a preset hue, a drawable resource, a batch built from
 * MapFlag items, or an animated three-icon marker. It also fills a marker's info-window view and
 * animates a marker dropping onto a point with a bounce. The add methods wrap their work in
 * try/catch, so when the SDK throws they return null or add nothing further, and callers must
 * check for a null marker. Every marker added here is perspective and draggable. jumpPoint alone
 * is an instance method and schedules its frames on a Handler of the calling thread.
 */
package basic.amaputil;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import basic.amaputil.entity.MapFlag;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * @ClassName AMarkerUtils
 * @Description 地图界面上的mark生成工具
 *
 */
public class AMarkerUtils {

    /**
     * 添加默认普通的mark
     * @param aMap
     * @param latlng
     * @param text
     * @param title
     * @param flag
     * @return
     */
    public static Marker addNormalMarker(AMap aMap,LatLng latlng,String text,String title,int flag){
        Marker marker = null ;
        try{
            BitmapDescriptor bitmapDescriptor = null ;
            // flag selects a hue in degrees on the colour wheel; a value outside 0 to 3 leaves
            // bitmapDescriptor null and passes a null icon to the options.
            switch (flag){
                case 0://蓝色的mark图标
                    bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(240f) ;
                    break;
                case 1://绿色的mark图标
                    bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(120f) ;
                    break;
                case 2://紫色
                    bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(270f) ;
                    break;
                case 3://红色
                    bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(0f) ;
                    break;
            }
            marker = aMap.addMarker(new MarkerOptions().position(latlng).snippet(text).title(title).icon(bitmapDescriptor)
                    .perspective(true).draggable(true)
            );
        }catch (Exception e){

        }
        // marker stays null if adding failed, because the catch above discards the exception.
        return marker ;
    }

    /**
     * 添加自定义的marker
     * @param aMap
     * @param latlng
     * @param text
     * @param title
     * @param flag
     * @return
     */
    public static Marker addCustomMarker(AMap aMap,LatLng latlng,String text,String title,int flag){
        Marker marker = null ;
        try{
            // flag here is a drawable resource id, not a colour index as in addNormalMarker.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(flag) ;
            marker = aMap.addMarker(new MarkerOptions().position(latlng).snippet(text).title(title).icon(bitmapDescriptor)
                    .perspective(true).draggable(true)
            );
        }catch (Exception e){

        }
        return marker ;
    }
    /**
     * 添加多个相同的mark标记
     * @param aMap
     * @param maps
     * @param flag
     */

    public static void  addMarkers(AMap aMap,ArrayList<MapFlag> maps,int flag){
        try{
            // Markers are added in list order and none are returned. If any step throws, the loop
            // stops and the markers already added stay on the map.
            for(int i=0;i < maps.size() ;i ++){
                // A new descriptor is built for each item from the same resource id.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(flag) ;
                aMap.addMarker(new MarkerOptions().position(maps.get(i).getLatlng()).snippet(maps.get(i).getContent()).title(maps.get(i).getTitle()).icon(bitmapDescriptor)
                        .perspective(true).draggable(true)
                );
            }

        }catch (Exception e){

        }

    }

    /**
     * 添加可进行跳动的marker
     * @param aMap
     * @param latlng
     * @param text
     * @param title
     * @return
     */
    public static Marker addGifMarker(AMap aMap,LatLng latlng,String text,String title){
        Marker marker = null ;
        try{
            // The three hues act as frames that the marker cycles through at the rate set by
            // period(50), giving a flashing icon.
            ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
            giflist.add(BitmapDescriptorFactory.defaultMarker(240f));
            giflist.add(BitmapDescriptorFactory.defaultMarker(0f));
            giflist.add(BitmapDescriptorFactory.defaultMarker(60f));
            // The 0.5,0.5 anchor centres the icon on latlng instead of standing its bottom tip on
            // it.
            MarkerOptions markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latlng)
                    .title(title)
                    .snippet(text)
                    .icons(giflist)
                    .perspective(true)
                    .draggable(true)
                    .period(50);
            marker = aMap.addMarker(markerOption1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return marker ;
    }

    /**
     * 设置点击选中之后的弹出局，title,snippet
     * @param marker
     * @param view
     */
    public static void  setInfoWindow(Marker marker, View view){
        // view must contain badge, title and snippet views; otherwise findViewById returns null
        // and the calls below fail.
        ImageView imageView = (ImageView) view
                .findViewById(R.id.badge);
        imageView.setImageResource(R.drawable.icon_map_select);
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        // A null title or snippet clears its text view, so a reused view shows no text left over
        // from an earlier marker.
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
                    snippetText.length(), 0);
            snippetUi.setTextSize(20);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }

    /**
     * 地图标记跳动
     *
     * @param aMap
     * @param marker
     * @param latlng
     */
    public void jumpPoint(final AMap aMap, final Marker marker, final LatLng latlng) {
        // new Handler() binds to the calling thread's Looper, so jumpPoint must run on a thread
        // that has one, normally the UI thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        // The start is the target moved 100 pixels up on screen and converted back to map
        // coordinates, so the drop height looks the same at any zoom.
        Point startPoint = proj.toScreenLocation(latlng);
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time divided by 1500 ms is the input, for example 0.5 at 750 ms. The
                // bounce curve turns it into t, which blends the two positions: t = 0 is the
                // raised start and t = 1 is latlng itself.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * latlng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * latlng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Frames repeat every 16 ms, about 60 per second, and stop at the first frame
                // where t reaches 1.0, near the end of the 1500 ms.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
