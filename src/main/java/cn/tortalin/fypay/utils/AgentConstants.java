/*
 * Holds fixed app constants, currently the three image resources for the guide screens.
 */
package cn.tortalin.fypay.utils;

import cn.tortalin.fypay.R;

public class AgentConstants {

    /**
     * 引导页图片，按显示顺序
     */
    public static final int[] GUIDES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
}
