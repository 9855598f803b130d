/*
 * Builds the pieces of the robot chat screen: a three-layout list adapter for chat messages, a
 * grid of action buttons under each robot answer, and a radio group of tags that fills a tag
 * cloud. getChatsAdapter decides for each Robot whether it is the user's own message, a greeting
 * or an answer. For answers, convert shows or hides fixed buttons, wires them to setChatClick, and
 * calls createNewView to rebuild extra buttons from the same Robot fields. addTags turns each
 * TagConfig into a radio button whose id encodes its index, and a check change passes that tag to
 * setCloud. Chat rows read the robot logo from IApplication.mRobotConfig.
 */
package com.dravevel.android.quanyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.amaputil.zRouteActivity;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemTypeSupport;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.MinTagClass;
import com.dravevel.android.quanyu.entity.Robot;
import com.dravevel.android.quanyu.entity.TagConfig;
import com.dravevel.android.quanyu.ui.RobotMapActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.view.cloud.TextTagsAdapter;
import com.dravevel.android.quanyu.view.cloud.ui.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class RobotAdapter {

    /**
     * Ten tag backgrounds, picked by tag index in addTags.
     */
    private static Integer[] tagBgs = {R.drawable.rb_robot_tag_one, R.drawable.rb_robot_tag_two, R.drawable.rb_robot_tag_three,
            R.drawable.rb_robot_tag_four, R.drawable.rb_robot_tag_five, R.drawable.rb_robot_tag_six, R.drawable.rb_robot_tag_seven,
            R.drawable.rb_robot_tag_eight, R.drawable.rb_robot_tag_nine, R.drawable.rb_robot_tag_ten};

    public static MultiItemCommonAdapter getChatsAdapter(Activity mActivity, List<Robot> items) {
        MultiItemCommonAdapter adapter = new MultiItemCommonAdapter(mActivity, items, new MultiItemTypeSupport<Robot>() {
            @Override
            public int getLayoutId(int position, Robot robot) {
                // A message with isMe set is the user's own; otherwise a non-empty robot name
                // marks a greeting, and anything else is a robot answer.
                return robot.isMe()?R.layout.item_robot_me:Utils.isnotNull(robot.getRobotName())? R.layout.item_robot_hello:R.layout.item_robot_chat;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int postion, Robot robot) {
                // The same decision as getLayoutId, numbered greeting 0, user 1 and answer 2, so
                // each layout keeps its own view type within the three counted.
                return robot.isMe()?1:Utils.isnotNull(robot.getRobotName())?0:2;
            }
        }) {
            @Override
            public void convert(ViewHolder holder, Object robot) {
                Robot mRobot = (Robot) robot;
                switch (holder.getLayoutId()) {
                    case R.layout.item_robot_chat:
                        // The answer text is rendered as HTML rather than plain text.
                        holder.setHtmlText(R.id.item_robot_chat_tv_answer, mRobot.getRobotSay());
                        holder.setCircleImage(R.id.item_robot_chat_iv_robot, IApplication.mRobotConfig.getRobotLogo());
                        holder.setText(R.id.item_robot_tv_detail, Utils.type2Chinese(mRobot.getType()) + "详情");
                        // Each fixed button shows only when the Robot field it acts on is
                        // non-empty.
                        holder.setVisible(R.id.item_robot_chat_ll_more,Utils.isnotNull(mRobot.getPostUrl()));
                        holder.setVisible(R.id.item_robot_tv_go,Utils.isnotNull(mRobot.getLongitude())&&Utils.isnotNull(mRobot.getLatitude()));
                        holder.setVisible(R.id.item_robot_tv_call,Utils.isnotNull(mRobot.getPhone()));
                        holder.setVisible(R.id.item_robot_tv_720,Utils.isnotNull(mRobot.getAddress720()));
                        // The fixed detail button always stays hidden; createNewView builds its
                        // own detail button when a data id is present.
                        holder.setVisible(R.id.item_robot_tv_detail,false);
                        // Each call creates a fresh listener holding this Robot; that listener
                        // tells the views apart by id when clicked.
                        holder.setOnClickListener(R.id.item_robot_chat_ll_more, setChatClick(mRobot));
                        holder.setOnClickListener(R.id.item_robot_tv_go, setChatClick(mRobot));
                        holder.setOnClickListener(R.id.item_robot_tv_call, setChatClick(mRobot));
                        holder.setOnClickListener(R.id.item_robot_tv_720, setChatClick(mRobot));
                        holder.setOnClickListener(R.id.item_robot_tv_detail, setChatClick(mRobot));
                        // The dynamic buttons go into layout_other and are rebuilt on every bind.
                        createNewView(holder,R.id.layout_other,mRobot,mContext);
                        break;
                    case R.layout.item_robot_hello:
                        holder.setText(R.id.item_robot_chat_tv_hello, mRobot.getRobotName());
                        holder.setCircleImage(R.id.item_robot_hello_iv_portrait, IApplication.mRobotConfig.getRobotLogo());
                        break;
                    case R.layout.item_robot_me:
                        holder.setText(R.id.item_robot_chat_tv_question, mRobot.getiSay());
                        // The user's avatar URL is read from SpFile under
                        // Constant.WECHAT_HEADIMGURL.
                        holder.setCircleImage(R.id.item_robot_chat_iv_me, SpFile.getString(Constant.WECHAT_HEADIMGURL));
                        break;
                }
            }
        };
        return adapter;
    }

    /**
     * Rebuilds the action buttons for one answer row inside the LinearLayout viewId: up to four
     * 100dp buttons (navigate, call, 720 panorama, details), two per row, in at most two 212dp
     * rows. The count of buttons made so far decides which row the 720 and detail buttons join,
     * whether a hidden filler is needed and which rows are attached. Example: coordinates, a phone
     * number and a data id but no 720 URL put navigate and call in the first row; the detail
     * button makes count 3 and goes to the second row, followed by a filler.
     */
    private static void createNewView(ViewHolder holder,int viewId, final Robot mRobot,final Context context){
        TextView tv_go;
        int count=0;
        LinearLayout mLinearLayout = holder.getView(viewId);
        // The holder's view is recycled across rows, so old buttons must be removed before new
        // ones are added, or they would pile up.
        mLinearLayout.removeAllViews();
        // 212dp fits exactly two buttons of 100dp, each with a 6dp right margin.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(Utils.dip2px(context,212), LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(lparams);
        LinearLayout layout1 = new LinearLayout(context);
        LinearLayout.LayoutParams l1params = new LinearLayout.LayoutParams(Utils.dip2px(context,212), LinearLayout.LayoutParams.WRAP_CONTENT);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout1.setLayoutParams(l1params);
        LinearLayout layout2 = new LinearLayout(context);
        LinearLayout.LayoutParams l2params = new LinearLayout.LayoutParams(Utils.dip2px(context,212), LinearLayout.LayoutParams.WRAP_CONTENT);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        layout2.setLayoutParams(l2params);

        //添加导航
        if (Utils.isnotNull(mRobot.getLongitude())&&Utils.isnotNull(mRobot.getLatitude())) {
            tv_go = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(context,100), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin=Utils.dip2px(context,6);
            params.rightMargin=Utils.dip2px(context,6);
            tv_go.setLayoutParams(params);
            tv_go.setTextColor(context.getResources().getColor(R.color.white));
            tv_go.setBackgroundResource(R.drawable.btn_robot_chat);
            tv_go.setGravity(Gravity.CENTER);
            tv_go.setText("导航去");
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                       Bundle bundle_report = new Bundle();
                       // The destination is latitude then longitude, comma separated, together
                       // with a fixed destination label.
                       bundle_report.putString("endPoints", mRobot.getLatitude()+","+mRobot.getLongitude());
                       bundle_report.putString("endAddr", "目的地");
                       Utils.href2Page(zRouteActivity.class,bundle_report);
                   }
               }
            );
            layout1.addView(tv_go);
            count++;
        }

        //添加打电话
        if (Utils.isnotNull(mRobot.getPhone())) {
            tv_go = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(context,100), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin=Utils.dip2px(context,6);
            params.rightMargin=Utils.dip2px(context,6);
            tv_go.setLayoutParams(params);
            tv_go.setTextColor(context.getResources().getColor(R.color.white));
            tv_go.setBackgroundResource(R.drawable.btn_robot_chat);
            tv_go.setGravity(Gravity.CENTER);
            tv_go.setText("打电话");
            tv_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The call action dials the Robot's phone number through
                            // Utils.justCall.
                            Utils.justCall(mRobot.getPhone());
                        }
                    }
            );
            layout1.addView(tv_go);
            count++;
        }

        //添加720全景
        if (Utils.isnotNull(mRobot.getAddress720())) {
            tv_go = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(context,100), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin=Utils.dip2px(context,6);
            params.rightMargin=Utils.dip2px(context,6);
            tv_go.setLayoutParams(params);
            tv_go.setTextColor(context.getResources().getColor(R.color.white));
            tv_go.setBackgroundResource(R.drawable.btn_robot_chat);
            tv_go.setGravity(Gravity.CENTER);
            tv_go.setText("720全景");
            tv_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle_720 = new Bundle();
                            bundle_720.putString("htmlUrl",mRobot.getAddress720());
                            Utils.href2Page(WebActivity.class, bundle_720);
                        }
                    }
            );
            // Once two buttons fill the first row, this one starts the second row.
            if(count<2) {
                layout1.addView(tv_go);
            }else {
                layout2.addView(tv_go);
            }
            count++;
        }
        //添加详情
        if (Utils.isnotNull(mRobot.getDataid())) {
            tv_go = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(context,100), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin=Utils.dip2px(context,6);
            params.rightMargin=Utils.dip2px(context,6);
            tv_go.setLayoutParams(params);
            tv_go.setTextColor(context.getResources().getColor(R.color.white));
            tv_go.setBackgroundResource(R.drawable.btn_robot_chat);
            tv_go.setGravity(Gravity.CENTER);
            // The label is the type's Chinese name followed by 详情, the same text set on the hidden
            // fixed detail button.
            tv_go.setText(Utils.type2Chinese(mRobot.getType()) + "详情");
            tv_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle_details = new Bundle();
                            bundle_details.putString("type", mRobot.getType());
                            bundle_details.putString("id", mRobot.getDataid());
                            // The detail screen receives the Robot's type and data id.
                            Utils.href2Page(SceneryDetailActivity.class, bundle_details);
                        }
                    }
            );
            if(count<2) {
                layout1.addView(tv_go);
            }else {
                layout2.addView(tv_go);
            }
            count++;
        }
        // An odd count leaves one row with a single button, so a same-sized invisible filler is
        // added to that row; because it is INVISIBLE rather than GONE, it still takes up its
        // space.
        if(count==1){
            tv_go = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(context,100), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin=Utils.dip2px(context,6);
            params.rightMargin=Utils.dip2px(context,6);
            tv_go.setLayoutParams(params);
            tv_go.setTextColor(context.getResources().getColor(R.color.white));
            tv_go.setBackgroundResource(R.drawable.btn_robot_chat);
            tv_go.setGravity(Gravity.CENTER);
            tv_go.setText("攀枝花");
            tv_go.setVisibility(View.INVISIBLE);
            layout1.addView(tv_go);
        }else if(count==3){
            tv_go = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(context,100), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin=Utils.dip2px(context,6);
            params.rightMargin=Utils.dip2px(context,6);
            tv_go.setLayoutParams(params);
            tv_go.setTextColor(context.getResources().getColor(R.color.white));
            tv_go.setBackgroundResource(R.drawable.btn_robot_chat);
            tv_go.setGravity(Gravity.CENTER);
            tv_go.setText("攀枝花");
            tv_go.setVisibility(View.INVISIBLE);
            layout2.addView(tv_go);
        }
        // Rows are attached only when used: none for a Robot with no actions, and the second row
        // only when there are more than two buttons.
        if(count>0) {
            mLinearLayout.addView(layout1);
        }
        if(count>2) {
            mLinearLayout.addView(layout2);
        }
    }

    /**
     * Makes a listener for the fixed buttons of an answer row; it branches on the clicked view's
     * id and reads the captured Robot at click time.
     */
    private static View.OnClickListener setChatClick(final Robot robot) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_robot_tv_go:
                        // The toast shows longitude then latitude, while the route bundle below
                        // takes them in the opposite order.
                        ShowToast.showText(robot.getLongitude()+","+robot.getLatitude());
                        Bundle bundle_report = new Bundle();
                        bundle_report.putString("endPoints", robot.getLatitude()+","+robot.getLongitude());
                        bundle_report.putString("endAddr", "目的地");
                        Utils.href2Page(zRouteActivity.class,bundle_report);
                        break;
                    case R.id.item_robot_tv_call:
                        Utils.justCall(robot.getPhone());
                        break;
                    case R.id.item_robot_tv_720:
                        ShowToast.showText(robot.getAddress720());
                        Bundle bundle_720 = new Bundle();
                        bundle_720.putString("htmlUrl",robot.getAddress720());
                        Utils.href2Page(WebActivity.class, bundle_720);
                        break;
                    case R.id.item_robot_tv_detail:
                        Bundle bundle_details = new Bundle();
                        bundle_details.putString("type", robot.getType());
                        bundle_details.putString("id", robot.getDataid());
                        Utils.href2Page(SceneryDetailActivity.class, bundle_details);
                        break;
                    case R.id.item_robot_chat_ll_more:
                        // A keyword found in the post URL opens the map screen with that key. An
                        // empty keyword opens the URL itself in WebActivity with an empty title,
                        // whether or not the URL has an id parameter.
                        String key = Utils.getKeyWord(robot.getPostUrl());
                        Bundle bundle = new Bundle();
                        if (key.equals("")) {
                            String id = Utils.getURLval(robot.getPostUrl(), "id");
                            if (Utils.isnotNull(id)) {
                                bundle.putString("title", "");
                                bundle.putString("htmlUrl", robot.getPostUrl());
                                Utils.href2Page(WebActivity.class, bundle);
                                break;
                            } else {
                                bundle.putString("title", "");
                                bundle.putString("htmlUrl", robot.getPostUrl());
                                Utils.href2Page(WebActivity.class, bundle);
                                break;
                            }
                        } else {
                            bundle.putString("key", key);
                            Utils.href2Page(RobotMapActivity.class, bundle);
                            break;
                        }
                }
            }
        };
        return listener;
    }

    /**
     * Adds one radio button per tag to radioGroup and sets a listener that loads the checked tag
     * into cloudView through setCloud. A null tags list adds no buttons, but the listener is still
     * set.
     */
    public static void addTags(final Activity mActivity, ArrayList<TagConfig> tags, RadioGroup radioGroup, final TagCloudView cloudView) {
        if (tags != null) {
            int size = tags.size();
            LayoutInflater inflater =LayoutInflater.from(mActivity);
            // One params object is shared by every button, and each button spans the group's full
            // width.
            RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < size; i++) {
                TagConfig tag = tags.get(i);
                // Inflated with no parent, so the params passed to addView below decide its size.
                final RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_tag, null);
                // 十种背景轮流使用，超过十个标签时从头再来
                rb.setBackgroundResource(tagBgs[i % tagBgs.length]);
                rb.setText(tag.getTagName());
                // tag button ids start at 101315 so the checked id maps back to the tag index
                rb.setId(101315 + i);
                radioGroup.addView(rb, params_rb);
                // The first tag is checked before the listener is attached, so this check does not
                // call setCloud and loads no cloud here.
                if (i == 0) {
                    rb.setChecked(true);
                }
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // Subtracting the base turns the checked id back into a list index. The catch
                    // absorbs a NullPointerException from a null list or from setCloud, printing
                    // it instead of letting it propagate.
                    RobotAdapter.setCloud(tags.get(checkedId - 101315), cloudView);
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                }
            }
        });
    }


    /**
     * Replaces the cloud's adapter with one built from the tag's sub-tags.
     */
    public static void setCloud(TagConfig tag, TagCloudView cloudView) {
        ArrayList<MinTagClass> minTags = tag.getMinTagClass();
        if (minTags != null) {
            cloudView.setAdapter(new TextTagsAdapter(minTags));
        } else {
            // A tag without sub-tags gets an empty adapter, which clears the previous cloud, and a
            // toast saying there is no sub-category information.
            cloudView.setAdapter(new TextTagsAdapter(new ArrayList<MinTagClass>()));
            ShowToast.showText("暂无子分类信息哦");
        }
    }
}
