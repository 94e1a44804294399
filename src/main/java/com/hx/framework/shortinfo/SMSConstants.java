/*
 * Shared codes for the SMS module: security levels, reply and sign flags, group and contact types,
 * send-status and receipt codes, and Chinese labels for audit actions and object types. Fields
 * from SECURITY_LEVEL_PUBLIC through RECEIPT_SIGN_2 are public static but not final, so any code
 * can reassign them at runtime; the later ones are final.
 */
package com.hx.framework.shortinfo;

public class SMSConstants {
    /**
     * Levels run from 0 to 3 in this order.
     */
    public static int SECURITY_LEVEL_PUBLIC = 0;
    public static int SECURITY_LEVEL_INNER = 1;
    public static int SECURITY_LEVEL_MIMI = 2;
    public static int SECURITY_LEVEL_JIMI = 3;

    public static String REPLY_NO_1 = "A";
    public static String REPLY_NO_2 = "A1";

    public static String NEED_REPLY = "1";
    public static String UNNEED_REPLY = "0";

    public static String NEED_SIGN = "1";
    public static String UNNEED_SIGN = "0";

    public static String GROUP_PERSONAL = "1";
    public static String GROUP_COMMONALITY = "2";

    public static String CONTACT_TYPE_INNER = "1";
    public static String CONTACT_TYPE_OUT = "2";
    /**
     * Status codes run from 1 to 6 but are declared out of numeric order.
     */
    public static String NOTE_SEND_STATUE_1 = "1";
    public static String NOTE_SEND_STATUE_2 = "2";
    public static String NOTE_SEND_STATUE_3 = "3";
    public static String NOTE_SEND_STATUE_6 = "6";
    public static String NOTE_SEND_STATUE_4 = "4";
    public static String NOTE_SEND_STATUE_5 = "5";

    public static String RECEIPT_SIGN_0 = "0";
    public static String RECEIPT_SIGN_1 = "1";
    public static String RECEIPT_SIGN_2 = "2";
    /**
     * Shares the value 0 with SECURITY_LEVEL_PUBLIC, so the two cannot be told apart by value.
     */
    public static final int SECURITY_LEVEL_NONE = 0;
    

    /**
     * 基础对象，类型名称
     */
    public static final String OBJ_TYPE_BASEDATE = "基础数据";

    /**
     * 合并
     */
    public static final String ACT_MERGE = "合并";

    /**
     * 更名
     */
    public static final String ACT_RENAME = "更名";
    
    /**
     * 短信
     */
    public static final String actObjType_shortInfo="短信";
    
    /**
     * 短信课堂
     */
    public static final String actObjType_shortInfo_Manager="短信课堂";
    
    /**
     * 期刊管理
     */
    public static final String actObjType_shortInfo_Magzine="期刊管理";

}
