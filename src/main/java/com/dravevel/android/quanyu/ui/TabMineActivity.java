/*
 * Shows the user's profile tab. On each resume it refreshes the nickname and circular avatar from
 * the stored WeChat user-info JSON and shows or hides the alarm entry based on Constant.POLICEURL.
 * Clicks on the menu entries go through one handler. That handler first sends users with no stored
 * WeChat openid to the login screen. Otherwise it opens the screen for the tapped entry, passing
 * an int "type" extra where one target screen serves several entries.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideCircleTransform;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_mine)
public class TabMineActivity extends BaseActivity {
    @ViewInject(R.id.iv_mine_portrait)
    private ImageView ivMineImg;
    @ViewInject(R.id.iv_mine_name)
    private TextView tvMineName;
    @ViewInject(R.id.ll_mine_item_notice)
    private LinearLayout ll_mine_item_notice;


    /**
     * Nothing is filled in here; initUserInfo runs from onResume instead, so the screen reflects
     * login changes made while it was in the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Last rendered nickname and avatar URL, overwritten on every initUserInfo call.
     */
    String name;
    String url;

    public void initUserInfo() {
        String wxMine = SpFile.getString(Constant.WECHAT_USERINFO);
        // When stored user info is present, its "nickname" and "headimgurl" keys supply the name
        // and avatar; otherwise the name becomes a login prompt and the URL is left empty.
        if (Utils.isnotNull(wxMine)) {
            JSONObject jsonObject = JSONObject.parseObject(wxMine);
            name = jsonObject.getString("nickname");
            url = jsonObject.getString("headimgurl");
        } else {
            name = "点击登录";
            url = "";
        }
        tvMineName.setText(name);

        // The default portrait is both placeholder and error image, so it shows while loading and
        // stays when the URL is empty or the load fails.
        Glide.with(this)
                .load(url)
                .error(R.mipmap.default_my_portrait)
                .placeholder(R.mipmap.default_my_portrait)
                .transform(new GlideCircleTransform(this))
                .into(ivMineImg);
        // The alarm entry is hidden when the URL is empty or equals "#", and shows again once the
        // index has handed one back.
        if (Utils.isnotNull(Constant.POLICEURL)) {
            if (Constant.POLICEURL.equals("#")) {
                ll_mine_item_notice.setVisibility(View.GONE);
            } else {
                ll_mine_item_notice.setVisibility(View.VISIBLE);
            }
        } else {
            ll_mine_item_notice.setVisibility(View.GONE);
        }
    }


    @Event({R.id.fl_mine_inform, R.id.iv_mine_portrait, R.id.ll_mine_item_notice
            , R.id.ll_mine_item_ticket, R.id.ll_mine_item_team, R.id.ll_mine_item_hotel, R.id.ll_mine_item_gift, R.id.tv_mine_menu_share
            , R.id.tv_mine_menu_coll, R.id.tv_mine_menu_comment, R.id.tv_mine_menu_robot
    })
    private void onClick(View v) {
        // Login gate for every entry in the @Event list, the portrait included: without a stored
        // openid, no switch branch runs and LoginActivity opens instead.
        if (!Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID))) {
            goToOtherClass(LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_mine_portrait:
                goToOtherClass(MineInformActivity.class);
                break;
            case R.id.fl_mine_inform:
                Log.e("消息");
                goToOtherClass(InformationActivity.class);
                break;
            case R.id.ll_mine_item_notice:
                Log.e("一键报警");
                goToOtherClass(MinePoliceActivity.class);
                break;
            // MineOrderActivity is shared by four entries that are told apart by "type": ticket 2,
            // team 3, hotel 1, gift 6.
            case R.id.ll_mine_item_ticket:
                Bundle t = new Bundle();
                t.putInt("type", 2);
                Utils.href2Page(MineOrderActivity.class, t);
                break;
            case R.id.ll_mine_item_team:
                Bundle f = new Bundle();
                f.putInt("type", 3);
                Utils.href2Page(MineOrderActivity.class, f);
                break;
            case R.id.ll_mine_item_hotel:
                Bundle ll = new Bundle();
                ll.putInt("type", 1);
                Utils.href2Page(MineOrderActivity.class, ll);
                break;
            case R.id.ll_mine_item_gift:
                Bundle ll_g = new Bundle();
                ll_g.putInt("type", 6);
                Utils.href2Page(MineOrderActivity.class, ll_g);
                break;
            // ShareCollActivity reads the same key with its own numbering, 1 for share and 2 for
            // collection, so a value only has meaning for its target screen.
            case R.id.tv_mine_menu_share:
                Bundle s = new Bundle();
                s.putInt("type", 1);
                Utils.href2Page(ShareCollActivity.class, s);
                break;
            case R.id.tv_mine_menu_coll:
                Bundle c = new Bundle();
                c.putInt("type", 2);
                Utils.href2Page(ShareCollActivity.class, c);
                break;
            case R.id.tv_mine_menu_comment:
                Utils.href2Page(CommentActivity.class);
                break;
            case R.id.tv_mine_menu_robot:
                Utils.href2Page(RobotActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        Log.e("TabMineInformOnresume");
        // initUserInfo runs after super.onResume on every return to this tab, so a login or logout
        // made elsewhere shows up here.
        super.onResume();
        initUserInfo();
    }

}
