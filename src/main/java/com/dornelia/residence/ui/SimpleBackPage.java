/*
 * Registry of the screens SimpleBackActivity can host. Each constant ties an integer value, which
 * travels in the Intent, to a fragment class, a title string resource, back and icon numbers, and
 * whether the title bar shows. getPageByValue turns the value back into a constant by scanning
 * values() in declaration order. The constants are process-wide singletons, so their setters
 * change them for every later lookup and for every activity that reads them.
 */
package com.dornelia.residence.ui;

import com.dornelia.residence.R;
import com.dornelia.residence.view.OrderCnter.OrderInfoFragment;
import com.dornelia.residence.view.home.DeviceOrderCompleteFragment;
import com.dornelia.residence.view.home.MoreOperateFragment;
import com.dornelia.residence.view.home.WashingMachine.WashingFragment;
import com.dornelia.residence.view.home.WashingMachine.WashingModelFragment;
import com.dornelia.residence.view.home.ariDevice.AirSubScribeFragment;
import com.dornelia.residence.view.home.ariDevice.AirSubmitOrderFragment;
import com.dornelia.residence.view.home.hotwater.DeviceInfoFragment;
import com.dornelia.residence.view.home.hotwater.HotWaterFragment;
import com.dornelia.residence.view.home.hotwater.HotWaterFragment1;
import com.dornelia.residence.view.home.hotwater.LinkBlueFragment;
import com.dornelia.residence.view.home.hotwater.WaterPayFragment;
import com.dornelia.residence.view.home.hotwater.ZhongkaLinkBlueFragment;
import com.dornelia.residence.view.login.BindPhoneFragment;
import com.dornelia.residence.view.mine.AuthFragment;
import com.dornelia.residence.view.mine.ChangePassWordFragment;
import com.dornelia.residence.view.mine.MessageCenter.MessageCenterFragment;
import com.dornelia.residence.view.mine.MessageCenter.MessageInfoFragment;
import com.dornelia.residence.view.mine.UserInfoFragment;
import com.dornelia.residence.view.mine.mywallet.DepositFragment;
import com.dornelia.residence.view.mine.mywallet.MyCouponFragment;
import com.dornelia.residence.view.mine.mywallet.MyWalletFragment;
import com.dornelia.residence.view.mine.mywallet.RechargeMoneyFragment;
import com.dornelia.residence.view.mine.mywallet.WidthDrawFragment;
import com.dornelia.residence.view.mine.mywallet.card.AddCardListFragment;
import com.dornelia.residence.view.mine.mywallet.card.AddedCardListFragment;
import com.dornelia.residence.view.mine.mywallet.transde.TransdeFragment;
import com.dornelia.residence.view.mine.setting.BindWaterCardFragment;
import com.dornelia.residence.view.mine.setting.KailuRegistDevice;
import com.dornelia.residence.view.mine.setting.SettingFragment;
import com.dornelia.residence.view.mine.setting.TestWashingBlueFragment;

/**
 * Every constant passes back 1 and icon 0. Only MESSAGEINFO and TESTBLUE show the title bar; all
 * the others have showTitle false, so SimpleBackActivity hides the bar for them. Many pages reuse
 * R.string.orderinfo as their title.
 */
public enum SimpleBackPage {
    SETTING(1, 0, R.string.setting, 0, SettingFragment.class,false),
    MYWALLET(1,0,R.string.mywallet,1,MyWalletFragment.class,false),
    TRANSDE(1,0,R.string.transde,2,TransdeFragment.class,false),
    USERINFO(1,0,R.string.userinfo,3,UserInfoFragment.class,false),
    AUTH(1,0,R.string.auth,4,AuthFragment.class,false),
    MESSAGECENTER(1,0,R.string.messagecenter,5,MessageCenterFragment.class,false),
    MESSAGEINFO(1, 0, R.string.msginfo, 6, MessageInfoFragment.class,true),
    ORDERINFO(1,0,R.string.orderinfo,7,OrderInfoFragment.class,false),
    HOTWATER(1,0,R.string.orderinfo,8,HotWaterFragment.class,false),
    WASHINGMASHION(1, 0, R.string.orderinfo, 9, WashingFragment.class,false),
    WASHINGMOUDLE(1, 0, R.string.orderinfo, 10, WashingModelFragment.class,false),
    LINKBLUE(1, 0, R.string.orderinfo, 11, LinkBlueFragment.class,false),
    MOREOPERATE(1, 0, R.string.orderinfo, 12, MoreOperateFragment.class,false),
    KAILUREGIST(1, 0, R.string.orderinfo, 13, KailuRegistDevice.class,false),
    AIRSUBSCRIBE(1, 0, R.string.orderinfo, 14, AirSubScribeFragment.class,false),
    AIRSUBMIT(1, 0, R.string.orderinfo, 15, AirSubmitOrderFragment.class,false),
    WIDTHDRAW(1, 0, R.string.orderinfo, 16, WidthDrawFragment.class,false),
    RECHARGEMONEY(1, 0, R.string.orderinfo, 17, RechargeMoneyFragment.class,false),
    COUPONFRAGMENT(1,0,R.string.orderinfo,18,MyCouponFragment.class,false),
    DEPOSIT(1,0,R.string.orderinfo,19,DepositFragment.class,false),
    CHAGEPASSWORD(1,0,R.string.orderinfo,20,ChangePassWordFragment.class,false),
    ZHONGKAFRAGMENT(1,0,R.string.orderinfo,21,ZhongkaLinkBlueFragment.class,false),
    WATTERPAY(1,0,R.string.orderinfo,22,WaterPayFragment.class,false),
    BINDPHONE(1,0,R.string.orderinfo,23,BindPhoneFragment.class,false),
    TESTBLUE(1,0,R.string.testBlue,24,TestWashingBlueFragment.class,true),
    ADDED_CARD_LIST(1,0,R.string.addedCardList,25,AddedCardListFragment.class,false),
    ADD_CARD_LIST(1,0,R.string.addCardList,26,AddCardListFragment.class,false),
    BIND_WATER_CARD(1,0,R.string.bind_water_card,27,BindWaterCardFragment.class,false),
    DEVICE_INFO(1,0,R.string.deviceInfo,28,DeviceInfoFragment.class,false),
    /**
     * Values are matched, not positions: HOTWATER1 (30) is declared before DeviceOrderComplete
     * (29), and a lookup by 29 still finds DeviceOrderComplete. A new page needs a value no other
     * constant uses, because getPageByValue returns the first match and a duplicate could never be
     * reached.
     */
    HOTWATER1(1,0,R.string.blue_hotwater,30,HotWaterFragment1.class,false),
    /**
     * The comma before the semicolon is allowed at the end of an enum constant list.
     */
    DeviceOrderComplete(1, 0, R.string.deviceOrderComplete, 29, DeviceOrderCompleteFragment.class, false),;


    private int back;
    private int icon;
    private int title;

    /**
     * This value is the key stored in the Intent under BUNDLE_KEY_PAGE; a missing extra resolves
     * to 0, which is SETTING.
     */
    private int value;
    /**
     * SimpleBackActivity instantiates this class reflectively, so each class must be a support
     * Fragment with an accessible no-argument constructor.
     */
    private Class<?> clz;
    private boolean showTitle;

    SimpleBackPage(int back, int icon, int title, int value, Class<?> clz, boolean showTitle) {
        this.back = back;
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.clz = clz;
        this.showTitle = showTitle;
    }

    public int getBack() {
        return back;
    }

    /**
     * Setters write into the shared constant itself, so a change here is seen by every later
     * lookup of this page.
     */
    public void setBack(int back) {
        this.back = back;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Class<?> getClz() {
        return clz;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * Changing clz sends every later launch of this page to another class, which must still meet
     * the Fragment rule above.
     */
    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Linear scan over values(), which returns a fresh array on each call. An unknown value
     * returns null, and SimpleBackActivity turns that null into an IllegalArgumentException.
     */
    public static SimpleBackPage getPageByValue(int value) {
        for (SimpleBackPage simpleBackPage : SimpleBackPage.values()) {
            if (simpleBackPage.getValue() == value) {
                return simpleBackPage;
            }
        }
        return null;
    }

}
