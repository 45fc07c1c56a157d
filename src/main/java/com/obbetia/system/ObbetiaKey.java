/*
 * Defines key codes as public static final int constants, which other code compares against the
 * codes carried by key events or passes when it simulates a key press. The class has no methods
 * and no mutable state, and only its constants are used. Because each member is a compile-time
 * constant, Java copies its value into every class that reads it, so changing a number here takes
 * effect in those callers only after they are recompiled as well. One set of constants reuses the
 * standard android.view.KeyEvent codes for menu, back, home, the D-pad, digits, volume, colour
 * keys, channel and media transport, so those always equal the platform values. The rest are
 * literal integers in two bands, 226 to 256 and 700 to 759, so a new code added here should be
 * checked against both bands. Java rejects two case labels with the same value in one switch, so
 * reusing a number here breaks compilation of any switch that lists both constants.
 */
package com.obbetia.system;

import android.view.KeyEvent;

/**
 * this class is for key Code
 *
 */
public class ObbetiaKey {
    /**
     * VR:语音识别关闭通知
     */
    public static final int SKY_KEY_VOICE_END = 758;
    /**
     * VR:语音识别开始通知
     */
    public static final int SKY_KEY_VOICE = 227;
    /**
     * 模拟按键  菜单
     */
    public static final int SKY_KEY_MENU = KeyEvent.KEYCODE_MENU;
    /**
     * 模拟按键  返回
     */
    public static final int SKY_KEY_BACK = KeyEvent.KEYCODE_BACK;
    /**
     * 模拟按键  主页
     */
    public static final int SKY_KEY_HOME = KeyEvent.KEYCODE_HOME;
    /**
     * 模拟按键  上
     */
    public static final int SKY_KEY_UP = KeyEvent.KEYCODE_DPAD_UP;
    /**
     * 模拟按键  下
     */
    public static final int SKY_KEY_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
    /**
     * 模拟按键  左
     */
    public static final int SKY_KEY_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
    /**
     * 模拟按键  右
     */
    public static final int SKY_KEY_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
    /**
     * 模拟按键  中心点
     */
    public static final int SKY_KEY_CENTER = KeyEvent.KEYCODE_DPAD_CENTER;
    /**
     * 模拟按键  音量加
     */
    public static final int SKY_KEY_VOLUME_UP = KeyEvent.KEYCODE_VOLUME_UP;
    /**
     * 模拟按键  音量减
     */
    public static final int SKY_KEY_VOLUME_DOWN = KeyEvent.KEYCODE_VOLUME_DOWN;
    /**
     * 模拟按键  电源
     */
    public static final int SKY_KEY_POWER = KeyEvent.KEYCODE_POWER;
    /**
     * 模拟按键  0
     */
    public static final int SKY_KEY_0 = KeyEvent.KEYCODE_0;
    /**
     * 模拟按键  1
     */
    public static final int SKY_KEY_1 = KeyEvent.KEYCODE_1;
    /**
     * 模拟按键  2
     */
    public static final int SKY_KEY_2 = KeyEvent.KEYCODE_2;
    /**
     * 模拟按键  3
     */
    public static final int SKY_KEY_3 = KeyEvent.KEYCODE_3;
    /**
     * 模拟按键  4
     */
    public static final int SKY_KEY_4 = KeyEvent.KEYCODE_4;
    /**
     * 模拟按键  5
     */
    public static final int SKY_KEY_5 = KeyEvent.KEYCODE_5;
    /**
     * 模拟按键  6
     */
    public static final int SKY_KEY_6 = KeyEvent.KEYCODE_6;
    /**
     * 模拟按键  7
     */
    public static final int SKY_KEY_7 = KeyEvent.KEYCODE_7;
    /**
     * 模拟按键  8
     */
    public static final int SKY_KEY_8 = KeyEvent.KEYCODE_8;
    /**
     * 模拟按键  9
     */
    public static final int SKY_KEY_9 = KeyEvent.KEYCODE_9;
    /**
     * 模拟按键  蓝色按键
     */
    public static final int SKY_KEY_BLUE = KeyEvent.KEYCODE_PROG_BLUE;
    /**
     * 模拟按键  红色按键
     */
    public static final int SKY_KEY_RED = KeyEvent.KEYCODE_PROG_RED;
    /**
     * 模拟按键  绿色按键
     */
    public static final int SKY_KEY_GREEN = KeyEvent.KEYCODE_PROG_GREEN;
    /**
     * 模拟按键  黄色按键
     */
    public static final int SKY_KEY_YELLOW = KeyEvent.KEYCODE_PROG_YELLOW;
    /**
     * 模拟按键  频道+
     */
    public static final int SKY_KEY_CHANNEL_UP = KeyEvent.KEYCODE_CHANNEL_UP;
    /**
     * 模拟按键  频道减
     */
    public static final int SKY_KEY_CHANNEL_DOWN = KeyEvent.KEYCODE_CHANNEL_DOWN;
    /**
     * 模拟按键  静音
     */
    public static final int SKY_KEY_VOLUME_MUTE = KeyEvent.KEYCODE_VOLUME_MUTE;
    /**
     * 模拟按键  截屏
     */
    public static final int SKY_KEY_SCREEN_DISPLAY = KeyEvent.KEYCODE_INFO;
    /**
     * 模拟按键 信号源切换
     */
    public static final int SKY_KEY_TV_INPUT = KeyEvent.KEYCODE_TV_INPUT;
    /**
     * 模拟按键 分享
     */
    public static final int SKY_KEY_SHARE = 228;
    /**
     * 模拟按键 进入导视
     */
    public static final int SKY_KEY_ENTER_EPG = 229;
    /**
     * 模拟按键 声音模式
     */
    public static final int SKY_KEY_SOUND_MODE = 231;
    /**
     * 模拟按键 图像模式
     */
    public static final int SKY_KEY_IMAGE_MODE = 230;
    /**
     * 模拟按键  显示模式
     */
    public static final int SKY_KEY_DISPLAY_MODE = 232;
    /**
     * 模拟按键  ALT
     */
    public static final int SKY_KEY_ALTERNATE = 226;
    /**
     * 模拟按键  M/U
     */
    public static final int SKY_KEY_INPUT_NUMBER = 78;

    /*********************键方案**************************************/
    /**
     * 键方案  多媒体部分
     */
    /**
     * 录制
     */
    public static final int SKY_KEY_MEDIA_RECORD = KeyEvent.KEYCODE_MEDIA_RECORD;
    /**
     * 关联
     */
    public static final int SKY_KEY_MEDIA_RELATIONSHIP = 235;
    /**
     * 歌曲制式
     */
    public static final int SKY_KEY_MEDIA_SONG_SYSTEM = 234;
    /**
     * 情景
     */
    public static final int SKY_KEY_MEDIA_BOOKING = 236;
    /**
     * 歌库
     */
    public static final int SKY_KEY_MEDIA_FAVORITES = 237;
    /**
     * 伴奏
     */
    public static final int SKY_KEY_MEDIA_AUDIO_CONTROL = 238;
    /**
     * 功能
     */
    public static final int SKY_KEY_MEDIA_FUNCTION = 239;
    /**
     * 原声
     */
    public static final int SKY_KEY_MEDIA_ORIGINAL_SOUNDTRACK = 240;
    /**
     * 已点歌曲
     */
    public static final int SKY_KEY_MEDIA_SELECTED_SONGS = 241;
    /**
     * 优先
     */
    public static final int SKY_KEY_MEDIA_PRIORITY = 242;
    /**
     * 删除
     */
    public static final int SKY_KEY_MEDIA_DELETE = 243;
    /**
     * 评分显示
     */
    public static final int SKY_KEY_MEDIA_SCORE_DISPLAY = 244;
    /**
     * 快进
     */
    public static final int SKY_KEY_MEDIA_FAST_FORWARD = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
    /**
     * 快退
     */
    public static final int SKY_KEY_MEDIA_REWIND = KeyEvent.KEYCODE_MEDIA_REWIND;


    /**
     * VR
     */

    /**
     * 关闭电源
     */
    public static final int SKY_KEY_SENSE_ALL = 247;
    /**
     * The SENSE constants form one numeric run, from SKY_KEY_SENSE_ALL at 247 through
     * SKY_KEY_SENSE_LEAVE at 255. SKY_KEY_CHILD_LOCK follows directly at 256. Any value picked for
     * a new key in this area should therefore fall outside 247 to 256, or it will clash with an
     * existing constant.
     */
    public static final int SKY_KEY_SENSE_MENU = 248;
    /**
     * BACK takes 250 even though it is declared before CENTER, which takes 249. Declaration order
     * in this group is therefore not numeric order: counting upward from 248 gives MENU, then
     * CENTER, then BACK. Code that builds a table or range from these values should rely on the
     * numbers, not on the order in which the constants are written.
     */
    public static final int SKY_KEY_SENSE_BACK = 250;
    /**
     * CENTER, at 249, is the value that sits between MENU at 248 and BACK at 250. With it, the
     * three navigation-style SENSE codes fill 248 to 250 without a gap. A range test such as 248
     * <= code && code <= 250 would therefore match exactly these three constants and no other
     * constant in this class.
     */
    public static final int SKY_KEY_SENSE_CENTER = 249;
    /**
     * The two volume codes take the next two values after BACK, with up at 251. Up is one lower
     * than down, the same order the channel pair uses below. These constants are separate from
     * SKY_KEY_VOLUME_UP and SKY_KEY_VOLUME_DOWN, which alias the platform KeyEvent codes, so code
     * that handles both kinds of volume key must test for each value on its own.
     */
    public static final int SKY_KEY_SENSE_VOLUME_UP = 251;
    /**
     * Down at 252 is exactly one above SKY_KEY_SENSE_VOLUME_UP. The volume pair therefore occupies
     * 251 and 252 with no gap.
     */
    public static final int SKY_KEY_SENSE_VOLUME_DOWN = 252;
    /**
     * The channel codes continue the run at 253 and 254, up first, just as the volume pair does.
     * Like the volume codes, they differ from SKY_KEY_CHANNEL_UP and SKY_KEY_CHANNEL_DOWN, which
     * take their values from KeyEvent, so a handler written for one set does not receive the other
     * set's codes.
     */
    public static final int SKY_KEY_SENSE_CHANNEL_UP = 253;
    /**
     * At 254, channel down is the last paired SENSE code. Only SKY_KEY_SENSE_LEAVE at 255 comes
     * between it and SKY_KEY_CHILD_LOCK at 256.
     */
    public static final int SKY_KEY_SENSE_CHANNEL_DOWN = 254;
    /**
     * 语音
     */
    public static final int SKY_KEY_SENSE_LEAVE = 255;//打断语音播放


    /**
     * 出厂测试
     */
    public static final int SKY_KEY_CHILD_LOCK = 256;//儿童锁；
    /**
     * 模拟按键  3D MODE键
     */
    public static final int SKY_KEY_3D_MODE = 67;
    /**
     * 开机键长按键码
     */
    public static final int SKY_KEY_POWER_LONG = 759;
    /**
     * 工厂老化键
     */
    public static final int SKY_KEY_FACTORY_AGING_MODE = 706;

    /**
     * 工厂自动调整ADC 键
     */
    public static final int SKY_KEY_FACTORY_AUTO_ADC = 707;

    /**
     * 工厂AV1 键码值
     */
    public static final int SKY_KEY_FACTORY_AV1 = 708;

    /**
     * 工厂自动射频AGC
     */
    public static final int SKY_KEY_FACTORY_RF_AGC = 709;

    /**
     * 工厂AV2 键码值
     */
    public static final int SKY_KEY_FACTORY_AV2 = 710;

    /**
     * 工厂AV3 键码值
     */
    public static final int SKY_KEY_FACTORY_AV3 = 711;

    /**
     * 工厂S1键码值
     */
    public static final int SKY_KEY_FACTORY_S1 = 712;

    /**
     * 工厂YUV1键码值
     */
    public static final int SKY_KEY_FACTORY_YUV1 = 713;

    /**
     * 工厂YUV2键码值
     */
    public static final int SKY_KEY_FACTORY_YUV2 = 714;

    /**
     * 工厂VGA键码值
     */
    public static final int SKY_KEY_FACTORY_VGA = 715;

    /**
     * 工厂HDMI1键码值
     */
    public static final int SKY_KEY_FACTORY_HDMI1 = 716;

    /**
     * 工厂HDMI2键码值
     */
    public static final int SKY_KEY_FACTORY_HDMI2 = 717;

    /**
     * 工厂HDMI3键码值
     */
    public static final int SKY_KEY_FACTORY_HDMI3 = 718;

    /**
     * 工厂KALA OK键码值
     */
    public static final int SKY_KEY_FACTORY_KALA_OK = 719;

    /**
     * 工厂UPLAYER键码值
     */
    public static final int SKY_KEY_FACTORY_UPLAYER = 720;

    /**
     * 工厂梦想版键码值
     */
    public static final int SKY_KEY_FACTORY_DREAM_PANEL = 722;

    /**
     * 工厂白平衡键码值
     */
    public static final int SKY_KEY_FACTORY_WHITE_BALANCE = 723;

    /**
     * 工厂BUS-OFF键
     */
    public static final int SKY_KEY_FACTORY_BUS_OFF = 705;

    /**
     * 工厂出厂键
     */
    public static final int SKY_KEY_FACTORY_OUTSET = 704;

    /**
     * 工厂信源+键
     */
    public static final int SKY_KEY_FACTORY_SOURCE_ADD = 702;

    /**
     * 工厂信源-键
     */
    public static final int SKY_KEY_FACTORY_SOURCE_REDUCE = 703;

    /**
     * 工厂画面调整键
     */
    public static final int SKY_KEY_FACTORY_FACTORY_MODE = 700;

    /**
     * 工厂图像同步键
     */
    public static final int SKY_KEY_FACTORY_RESET = 701;

    /**
     * 工厂LAN键
     */
    public static final int SKY_KEY_FACTORY_LAN = 721;

    /**
     * 工厂独听模式(隐私模式)
     */
    public static final int SKY_KEY_FACTORY_ALONE_LISTEN = 724;

    /**
     * 工厂插卡键
     */
    public static final int SKY_KEY_FACTORY_CA_CARD = 725;

    /**
     * 工厂条码测试键
     */
    public static final int SKY_KEY_FACTORY_BARCODE = 726;

    /**
     * 工厂自动搜索键
     */
    public static final int SKY_KEY_FACTORY_SEARCH_UP = 727;

    /**
     * 工厂手动搜索键
     */
    public static final int SKY_KEY_FACTORY_SEARCH_DOWN = 728;


    /**
     * 大右
     */
    public static final int SKY_KEY_SHUTTLE_RIGHT_SPEED_1 = 738;
    /**
     * 中右
     */
    public static final int SKY_KEY_SHUTTLE_RIGHT_SPEED_2 = 739;
    /**
     * 小右
     */
    public static final int SKY_KEY_SHUTTLE_RIGHT_SPEED_3 = 740;
    /**
     * 右3倍速度
     */
    public static final int SKY_KEY_SHUTTLE_RIGHT_SPEED_4 = 741;
    /**
     * 右5倍速度
     */
    public static final int SKY_KEY_SHUTTLE_RIGHT_SPEED_5 = 742;


    /**
     * 大左
     */
    public static final int SKY_KEY_SHUTTLE_LEFT_SPEED_1 = 732;
    /**
     * 中左
     */
    public static final int SKY_KEY_SHUTTLE_LEFT_SPEED_2 = 733;
    /**
     * 小左
     */
    public static final int SKY_KEY_SHUTTLE_LEFT_SPEED_3 = 734;
    /**
     * 左3倍速度
     */
    public static final int SKY_KEY_SHUTTLE_LEFT_SPEED_4 = 735;
    /**
     * 左5倍速度
     */
    public static final int SKY_KEY_SHUTTLE_LEFT_SPEED_5 = 736;

    /*****
     * 用户切换
     **/
    public static final int SKY_KEY_USER_SWITCH = 757;

    // 定时升级对时通信
    public static final int SKY_KEY_TIME_SPOT = 756;
}
