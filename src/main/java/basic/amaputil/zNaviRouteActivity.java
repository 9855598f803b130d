package basic.amaputil;

/**
 * 导航路线页：HelpMaps.openGuidRoat 以 endPoints 打开，与 zRouteActivity 相同
 */
public class zNaviRouteActivity extends zRouteActivity {
}
