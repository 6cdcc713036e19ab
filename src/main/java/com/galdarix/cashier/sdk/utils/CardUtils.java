/*
 * Stateless checks and formatting for the cashier's phone, ID, card, CVV and SMS-code inputs, plus
 * a lookup from a bank code to a drawable icon. The checks test only emptiness, length and, for
 * phone numbers, the first digit. The icon table is a static map that getBankIcon fills on its
 * first use.
 */
package com.galdarix.cashier.sdk.utils;

import android.text.TextUtils;

import com.galdarix.cashier.sdk.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * 工具类：收银台卡相关
 */
public class CardUtils {

    /**
     * 隐藏手机号
     *
     * @return 135****5555
     */
    public static String maskMobile(String mobile) {
        // Null or empty input gives "", and 7 characters or fewer come back unchanged. Example:
        // 13512345555 keeps its first three and last four characters, giving 135****5555. An
        // 8-character 12345678 gives 123****5678.
        if (TextUtils.isEmpty(mobile)) {
            mobile = "";
        } else if (mobile.length() > 7) {
            mobile = String.format("%s****%s", mobile.substring(0, 3), mobile.substring(mobile.length() - 4));
        }
        return mobile;
    }

    /**
     * 判断手机号
     *
     * @return true 符合
     */
    public static boolean isPhoneNumber(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // Requires exactly 11 characters starting with '1'; the other ten characters are not
        // checked.
        if (mobile.length() == 11 && '1' == mobile.charAt(0)) {
            return true;
        }
        return false;
    }

    /**
     * 判断身份证号
     *
     * @return true 符合
     */
    public static boolean isIdCard(String certNo) {
        // Any characters, with a length from 15 to 18 inclusive; null gives false.
        return certNo != null && certNo.length() >= 15 && certNo.length() <= 18;
    }

    /**
     * 判断是否信用卡
     */
    public static boolean isCreditCard(String cardType) {
        // Only the type code "CC", in any case, counts as a credit card. Any other value,
        // including null, is treated as a debit card by getCardDisplayName.
        return !TextUtils.isEmpty(cardType) && cardType.equalsIgnoreCase("CC");
    }

    /**
     * 判断cvv是否有效
     *
     * @return true 符合
     */
    public static boolean isValidCvv(CharSequence text) {
        // Needs at least three characters, with no upper limit; null or empty gives false.
        return !TextUtils.isEmpty(text) && text.length() >= 3;
    }

    /**
     * 判断验证码是否有效
     *
     * @return true 符合条件
     */
    public static boolean isValidSmsCode(String smsCode) {
        // Length from 4 to 6 inclusive; the characters themselves are not checked.
        return smsCode != null && smsCode.length() >= 4 && smsCode.length() <= 6;
    }

    /**
     * 生成卡展示名
     *
     * @return 工商银行信用卡(1234)
     */
    public static String getCardDisplayName(String bankName, String cardType, String cardNo) {
        // The bank name is skipped when empty, and the last four digits are added only when cardNo
        // has at least four characters. Example: (null, "CC", "62") gives just "信用卡".
        StringBuilder sBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(bankName)) {
            sBuilder.append(bankName);
        }
        // 卡类型
        sBuilder.append(CardUtils.isCreditCard(cardType) ? "信用卡" : "借记卡");

        // 后四位
        if (cardNo != null && cardNo.length() >= 4) {
            sBuilder.append('(');
            sBuilder.append(cardNo.substring(cardNo.length() - 4));
            sBuilder.append(')');
        }
        // e.g. 工商银行借记卡(1234)
        return sBuilder.toString();
    }

    //============= Bank layout related ==============//

    private static HashMap<String, Integer> bankIconMap;

    /**
     * 获取卡图标
     *
     * @param bankCode 银行编码
     * @return 卡图标
     */
    public static int getBankIcon(String bankCode) {
        if (TextUtils.isEmpty(bankCode)) {
            return R.drawable.kjt_bank_default;
        }
        // Built once, on the first call with a non-empty code, and reused afterwards.
        if (bankIconMap == null) {
            bankIconMap = new HashMap<String, Integer>();
            bankIconMap.put("ABC", R.drawable.kjt_bank_abc);
            bankIconMap.put("BCCB", R.drawable.kjt_bank_bccb);
            bankIconMap.put("BJRCB", R.drawable.kjt_bank_bjrcb);
            bankIconMap.put("BOC", R.drawable.kjt_bank_boc);
            bankIconMap.put("BOS", R.drawable.kjt_bank_bos);
            bankIconMap.put("BSB", R.drawable.kjt_bank_bsb);
            bankIconMap.put("CBHB", R.drawable.kjt_bank_cbhb);
            bankIconMap.put("CCB", R.drawable.kjt_bank_ccb);
            bankIconMap.put("CEB", R.drawable.kjt_bank_ceb);
            bankIconMap.put("CIB", R.drawable.kjt_bank_cib);
            bankIconMap.put("CITIC", R.drawable.kjt_bank_citic);
            bankIconMap.put("CMB", R.drawable.kjt_bank_cmb);
            bankIconMap.put("CMBC", R.drawable.kjt_bank_cmbc);
            bankIconMap.put("COMM", R.drawable.kjt_bank_comm);
            bankIconMap.put("CSCB", R.drawable.kjt_bank_cscb);
            bankIconMap.put("CYB", R.drawable.kjt_bank_cyb);
            bankIconMap.put("CZB", R.drawable.kjt_bank_czb);
            bankIconMap.put("CZCB", R.drawable.kjt_bank_czcb);
            bankIconMap.put("EGBANK", R.drawable.kjt_bank_egbank);
            bankIconMap.put("GDB", R.drawable.kjt_bank_gdb);
            bankIconMap.put("GNXS", R.drawable.kjt_bank_gnxs);
            bankIconMap.put("GZCB", R.drawable.kjt_bank_gzcb);
            bankIconMap.put("HCCB", R.drawable.kjt_bank_hccb);
            bankIconMap.put("HKBCHINA", R.drawable.kjt_bank_hkbchina);
            bankIconMap.put("HXB", R.drawable.kjt_bank_hxb);
            bankIconMap.put("ICBC", R.drawable.kjt_bank_icbc);
            bankIconMap.put("NBCB", R.drawable.kjt_bank_nbcb);
            bankIconMap.put("NJCB", R.drawable.kjt_bank_njcb);
            bankIconMap.put("PSBC", R.drawable.kjt_bank_psbc);
            bankIconMap.put("SHRCB", R.drawable.kjt_bank_shrcb);
            bankIconMap.put("SPDB", R.drawable.kjt_bank_spdb);
            bankIconMap.put("SZPAB", R.drawable.kjt_bank_szpab);
            bankIconMap.put("URCB", R.drawable.kjt_bank_urcb);
            bankIconMap.put("WZCB", R.drawable.kjt_bank_wzcb);
        }

        // Upper-casing makes the lookup case-insensitive, so "icbc" finds the ICBC icon. Unknown
        // codes fall back to the default icon.
        String upperBankCode = bankCode.toUpperCase(Locale.CHINA);
        Integer resource = bankIconMap.get(upperBankCode);
        return resource != null ? resource : R.drawable.kjt_bank_default;
    }

}
