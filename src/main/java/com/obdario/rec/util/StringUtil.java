/*
 * Static helpers for strings: blank checks, splitting into number arrays, charset re-decoding,
 * joining, random text, User-Agent parsing, and per-character HTML or script escaping. The two
 * escaping methods share one path: stringSpilit breaks the text into single characters, each
 * character is looked up in a replacement table, and stringConnect joins the pieces with an empty
 * separator. Apart from the two fixed tables, no state is kept.
 */
package com.obdario.rec.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串处理类
 */
public class StringUtil {

    /**
     * 判断字符串是否为空或null
     * @param str
     * @return
     */
    public static boolean isBlank(String str) {
        // Whitespace is not blank here, so " " returns false.
        if (str == null || str.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 判断字符串是否为空或'null'
     * @param str
     * @return
     */
    public static boolean isBlankUp(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        } else {
            // Any letter case of the word counts, so "NULL" and "Null" are treated as blank too.
            if("null".equals(str.toLowerCase())){
                return true;
            }else{
            return false;}
        }
    }
    /**
     * 将null字符串转化为空字符串
     * @param str
     * @return
     */
    public static String changeNUlltoEmpty(String str) {
        if (isBlankUp(str))
            return "";
        else
            return str;
    }
    /**
     * 按trim处理字符串，如str为null，则返回""
     * @param str
     * @return
     */
    public static String trim(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        } else {
            return str.trim();
        }
    }

    /**
     * 过滤 ,空   后得字符字符串  ,根据正则
     * @param str
     * @param split
     */
    public static String checkSplitString(String str, String split){
        // split takes a regex; pieces made only of whitespace are dropped, but kept pieces are not
        // trimmed, so "a,, b" with "," gives "a, b".
        String [] array = str.split(split);
            List<String> list = new ArrayList<String>();
            for(String s:array){
                if(s.trim().length() > 0)
                    list.add(s);
            }
        String str_all = "";
        for(String string:list){
            str_all = str_all+string+",";
        }
        // Removes the comma added after the last kept piece; when no piece is kept the result is
        // "".
        if(str_all.endsWith(",")){
            str_all=str_all.substring(0,str_all.length()-1);
        }
        return str_all;
    }
    /**
     * 分割字符串，并将字符串数组转换为数字数组
     *
     * @param str
     * @param split
     * @return
     */
    public static Integer[] splitToIntegerArray(String str, String split) {

        String[] array = str.split(split);
        // The array is sized for every piece, i counts the filled slots, and copyOf drops the
        // rest, so " 1, ,3" gives [1, 3]. A non-numeric piece throws NumberFormatException.
        Integer[] newArray = new Integer[array.length];
        int i = 0;
        for (String s : array) {
            if (s.trim().length() > 0) {
                newArray[i++] = Integer.parseInt(s.trim());
            }
        }

        return Arrays.copyOf(newArray, i);
    }

    /**
     * 分割以逗号为分隔符的字符串
     *
     * @param str
     * @return
     */
    public static Integer[] splitToIntegerArray(String str) {
        return splitToIntegerArray(str, ",");
    }


    /**
     * 分割字符串，并将字符串数组转换为数字数组
     *
     * @param str
     * @param split
     * @return
     */
    public static Long[] splitToLongArray(String str, String split) {

        String[] array = str.split(split);
        // Same counting and trimming as the Integer version, using Long.parseLong.
        Long[] newArray = new Long[array.length];
        int i = 0;
        for (String s : array) {
            if (s.trim().length() > 0) {
                newArray[i++] = Long.parseLong(s.trim());
            }
        }

        return Arrays.copyOf(newArray, i);
    }

    /**
     * 分割字符串，并将字符串数组转换为数字数组
     *
     * @param str
     * @return
     */
    public static Long[] splitToLongArray(String str) {
        return splitToLongArray(str, ",");
    }

    public static List<Integer> splitToListInteger(String str){
        String [] list = str.split(",");
        List<Integer> in = new ArrayList<Integer>();
        for(String s:list){
            try {
                // Pieces are not trimmed, and any piece that fails to parse is skipped, so "1,x,3"
                // gives [1, 3].
                in.add(Integer.valueOf(s));
            } catch (Exception e) {

            }
        }
        return in;
    }

    /**
     * ISO8859-1转换为UTF8
     * @param str
     * @return
     */
    static public String ISOToUTF8(String str){
        try {
            // Re-reads the ISO-8859-1 bytes as UTF-8, which recovers text whose UTF-8 bytes were
            // decoded as ISO-8859-1; if the charset is unsupported, the input is returned
            // unchanged.
            return new String(str.getBytes("ISO-8859-1"),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * UTF8转换为ISO8859
     * @param str
     * @return
     */
    static public String UTF8ToISO(String str){
        try {
            // The reverse step: the UTF-8 bytes are read back one character per byte.
            return new String(str.getBytes("UTF-8"),"ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }
    /**
     * URLEncoder转换UTF8
     * @param str
     * @return
     */
    static public String URLEncoderToUTF8(String str){
        try {
            // Form encoding, so a space becomes "+"; if encoding fails, the input is returned as
            // given.
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * 将字符串首字母转换成大写
     * @param str
     * @return
     */
    public static String convertFirstCharToUpperCase(String str){
        // Only strings of two or more characters change, so "a" comes back as "a".
        if(str!=null&& str.length()>1){
            return Character.toUpperCase(str.charAt(0))+str.substring(1);
        }else{
            return str;
        }

    }
    /**
     * 将字符串首字母转换成小写
     * @param str
     * @return
     */
    public static String convertFirstCharToLowerCase(String str){
        if(str!=null&& str.length()>1){
            return Character.toLowerCase(str.charAt(0))+str.substring(1);
        }else{
            return str;
        }

    }
    /**
     * 将字符串开头和结尾的指定字符替换掉
     * @param str   原字符串
     * @param trim  要替换的字符串
     * @return  返回去掉指定字符串的新字符串
     */
    public static String trim(String str,String trim) {
        // Every repeat is removed at each end, e.g. trim("--a--", "-") gives "a"; lastIndexOf
        // finds the suffix that endsWith has just matched.
        while (str.startsWith(trim)) {
            str = str.substring(trim.length());
        }
        while (str.endsWith(trim)) {
            str = str.substring(0, str.lastIndexOf(trim));
        }
        return str;
    }
    /**
     * String转Double
     * @param value
     * @return
     */
    public static Double stringToDouble(String value){
        // Blank or unparseable input yields null rather than an exception.
        if (StringUtil.isBlank(value)) return null;
        Double result = -1.00;
        try {
            result = Double.parseDouble(value);
        }
        catch (Exception e) {
            result = null;
        }
        return result;
    }
    /**
     * float转换为字符串
     * @param f
     * @return
     */
    public static String float2Str(float f){
        // Always two decimals, using DecimalFormat's default half-even rounding, e.g. 3.14159f
        // gives "3.14"; the decimal separator follows the default locale.
        DecimalFormat dFormat = new DecimalFormat("0.00");
        return dFormat.format(f);
    }
    /**
     * 新建GUID
     * @return String GUID
     */
    public static String GenerateGUID(){
        return UUID.randomUUID().toString();
    }
    public static String listToString(List<String> stringList,String separator){
        if (stringList == null) {
            return null;
        }
        if (separator == null) {
            separator = ",";
        }
        StringBuffer result = new StringBuffer();
        // flag is false only before the first element, so the separator goes between items:
        // ["a","b"] gives "a,b", and an empty list gives "".
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(separator);
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }



    /**
     * 获取指定长度的随机字符串
     * @param len
     * @return
     */
    public static String getRandomString(int len){
        StringBuffer sb = new StringBuffer();
        for(int i =0;i<len;i++){
            sb.append(getRandomChar());
        }
        return  sb.toString();
    }

    public static String getRandomChar(){
        String ch="";
        // Rounding random*2 picks branch 0, 1 or 2.
        int index =(int) Math.round(Math.random()*2);
        switch(index){
            case 0:
                // Math.round(random*25 + 65) lands in 65..90, the codes of 'A' to 'Z'; case 1 uses
                // 97..122 for 'a' to 'z'.
                ch=String.valueOf((char)(Math.round(Math.random()*25 +65)));//生成A-Z的随机数
                break;
            case 1:
                ch=String.valueOf((char)(Math.round(Math.random()*25 +97)));//生成a-z的随机数
                break;
            case 2:
                // This branch appends the number itself, a single digit from 0 to 9.
                ch=String.valueOf(Math.round(Math.random()*9));//生成0-9的随机数
                break;
        }
        return ch;
    }

    /*
     * 根据 User-Agent 判断客户端操作系统
     */
     public static String getUserOs(String str){
         StringBuffer s = new StringBuffer();
         // The leading "[" puts any match at index 1 or later, so each "> 0" test below means the
         // token was found.
         s.append("[");
            s.append(str);
         s.append("]");
            String userOS = "";
            int mac = s.indexOf("Mac OS X");
            int windows = s.indexOf("Windows NT");
            int android = s.indexOf("Android ");
            int iPad = s.indexOf("iPad");
            int iPhone = s.indexOf("iPhone");
            boolean isIPad = iPad > 0 ? true : false;
            boolean isIPhone = iPhone > 0 ? true : false;
            boolean isAndroid = android > 0 ? true : false;
            boolean isMac = mac > 0 ? true : false;
            boolean isWindows = windows > 0 ? true : false;
            boolean isLinux = (s.indexOf("Linux")) > 0 ? true : false;
            boolean isFreeBSD = (s.indexOf("FreeBSD")) >0 ? true : false;
            boolean isSunOS = (s.indexOf("SunOS")) >0 ? true : false;
            // Order matters: iPad and iPhone agents also contain "Mac OS X", and Android agents
            // contain "Linux", so those checks come first. The Android branch keeps the 11
            // characters from the match, e.g. "Android 2.2".
            if(isIPad){
                userOS = "iPad";
            }else if(isIPhone){
                userOS = "iPhone";
            }else if(isAndroid){
                //[Mozilla/5.0 (Linux; U; Android 2.2; zh-cn; itel_T22 Build/FROYO) AppleWebKit/533.1
                userOS = s.substring(android, android+11);
            }else if(isFreeBSD){
                userOS = "FreeBSD";
            }else if(isSunOS){
                userOS = "Solaris";
            }else if(isMac){
                // Keeps the 12 characters starting at "Mac OS X", which is the name plus the start
                // of the version.
                userOS = s.substring(mac, mac+12);
            }else if(isLinux){
                userOS = "Linux";
            }else if(isWindows){
                userOS = "Windows ";
                // Skips the 11 characters of "Windows NT " and reads the next three, e.g. "6.1"
                // gives "Windows 7"; "10.0" is four characters long, so it is tested on the rest
                // of the string.
                String swin = s.substring(windows+11, windows+14);

                if ("5.0".equals(swin.trim())) {
                    userOS = userOS + "2000";
                } else if ("5.1".equals(swin.trim())) {
                    userOS = userOS + "XP";
                } else if ("5.2".equals(swin.trim())) {
                    userOS = userOS + "2003";
                } else if ("6.0".equals(swin.trim())) {
                    userOS = userOS + "Vista";
                } else if ("6.1".equals(swin.trim())) {
                    userOS = userOS + "7";
                } else if ("6.2".equals(swin.trim())){
                    userOS = userOS + "8";
                } else if ("6.3".equals(swin.trim())){
                    userOS = userOS + "8.1";
                }else if (s.substring(windows+11).startsWith("10.0")){
                    userOS = userOS + "10";
                }

            }else{
                userOS = "";
            }
            return userOS;
    }

    /**
     * 判断是否从 微信客户端  点  链接进入的
     * @param str
     * @return
     */
    public static boolean isFromWeixin(String str){
        try {
            // A null argument throws inside the try, and the method returns false.
            if(str.toLowerCase().indexOf("micromessenger")>0){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 字符串数组连接，中间插入 分隔符
     * @param result 要连接的字符串数组
     * @param split 分隔符
     * @return 连接后的字符串
     */
    public static String stringConnect(String result[],String split) {
        String temp_sub = "";
        for (int i = 0; i < result.length; i++) {
            // The separator follows every element, the last included: {"a","b"} with "," gives
            // "a,b,". With "" the pieces are simply joined.
            temp_sub = temp_sub +result[i] +split;
        }
        return temp_sub;
    }
    /**
     * 将字符串中的 HTML 特殊字符转换为实体
     * @param str  获取原字符串
     * @return str_x 过滤后的字符串
     */
    public static String stringFilter(String str) {
        String a[] = StringUtil.stringSpilit(str, "");// 将字符串转换成每个字符的数组
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < FilterChars.length; j++) {
                // Each character is replaced once from the table, so the "&" inside a produced
                // "&lt;" is not escaped again.
                if (FilterChars[j][0].equals(a[i])) {// 判断该字符是否是特殊字符
                    a[i] = FilterChars[j][1];// 替换数组中的值
                }
            }
        }
        String str_x = StringUtil.stringConnect(a, "");// 然后再将字符串数组转换成原来的字符串
        // Spaces have already become &nbsp; and newlines <br>, so trim only strips other
        // whitespace such as "\r" or tabs.
        str_x = str_x.trim();// 去掉多余的空格
        return str_x;
    }


    /**
     * Each row maps one single-character string to its replacement, and stringFilter checks every
     * character against every row.
     */
    private static String[][] FilterChars = { { "<", "&lt;" },
            { ">", "&gt;" }, { " ", "&nbsp;" }, { "\"", "&quot;" },
            { "&", "&amp;" }, { "/", "&#47;" }, { "\\", "&#92;" },
            { "\n", "<br>" }, { "'", "&#39;" } };

    /**
     * Replacements for text placed inside a single-quoted script string: "a'b" becomes
     * "a'+'\''+'b", which closes the literal, concatenates an escaped quote, and reopens the
     * literal.
     */
    private static String[][] FilterScriptChars = {  { "\n", "'+'\\n'+'" },
            { "\r", " " }, { "\\", "'+'\\\\'+'" },
            { "'", "'+'\\''+'" } };

    /**
     * 过滤脚本标签中的特殊字符
     * @param str  原字符串
     * @return str_x 输出字符串
     */
    public static String stringFilterScriptChar(String str)
    {
        // 原字符串中可能会包含影响js的特殊字符 ，需要将其转换成脚本支持的字符
        String a[] = StringUtil.stringSpilit(str, "");// 将字符串转换成每个字符的数组
        for(int i=0; i<a.length; i++) {
            for (int j = 0; j < FilterScriptChars.length; j++) {
                if (FilterScriptChars[j][0].equals(a[i])) {
                    a[i] = FilterScriptChars[j][1];
                }
            }
        }
        String str_x = StringUtil.stringConnect(a, "");// 然后再将字符串数组转换成原来的字符串
        // Spaces are not in this table, so trim removes leading and trailing spaces here.
        str_x = str_x.trim();// 去掉多余的空格
        return str_x;
    }

    /**
     * 单词分割:将字符串转换成数组
     * @param str  原字符串
     * @param rex  分隔符
     * @return a[] 字符串数组
     */
    public static String[] stringSpilit(String str, String rex) {
        // 字符串劈开
        String a[] = str.split(rex);
        // split("") may return a leading empty element, which is dropped so each element is one
        // character; an empty input gives [""] and therefore an empty array.
        if (a[0].equals("")) {
            String b[] = new String[a.length - 1];
            for (int i = 1; i < a.length; i++) {
                b[i - 1] = a[i];
            }
            return b;
        }
        return a;
    }
    /**
     * 字符集转换工具
     * 适用于  URL链接  参数 xxxx=xxxx  字符集转换
     * 作用：转换字符集 使URL链接 参数 不为乱码
     * @param str 要转换的字符串，如：汉字
     * @return 转换后的字符串
     */
    public static String stringTransCharset(String str){
        String	KeyWordString = null;
        try {

                // Re-decodes the ISO-8859-1 bytes as GBK; if this fails, the result stays null.
                KeyWordString = new String(str.getBytes("iso-8859-1"),"GBK");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return KeyWordString;
    }
    public static void main(String[] args) {
        // A sample with quotes, tags and a slash, printed before and after stringFilter.
        String str = "{\"name\":\"<h1>\'</h1>\"}";
        System.out.println("过滤前："+str);
        System.out.println("过滤后："+StringUtil.stringFilter(str));
    }
    /**
     * 将字节数组转换成整形；
     *
     * @return short
     */
    public static short ByteArraytoShort(byte[] b) {

        short sValue = 0;

        for (int i = 0; i < b.length; i++) {

            // Little-endian: b[0] is the lowest byte, so {0x01, 0x02} gives 0x0201, which is 513;
            // the compound assignment narrows each sum to short.
            sValue += (b[i] & 0xFF) << (8 * i);

        }

        return sValue;

    }


    /**
     * 将字节数组转换成整形；
     *
     * @return int
     */
    public static int ByteArraytoInt(byte[] b) {

        int iRst = 0;

        for (int i = 0; i < b.length; i++) {

            // The same little-endian sum, into an int, so {0x10, 0x27, 0, 0} gives 10000.
            iRst += (b[i] & 0xFF) << (8 * i);

        }

        return iRst;

    }

    public static String trimStart(String str, String trim){
        // Null input is returned as null.
        if(str == null)
            return null;
        // trim is quoted, so "." or "*" match only themselves. All leading repeats go, e.g.
        // trimStart("--a", "-") gives "a".
        str = str.replaceAll("^(" + Pattern.quote(trim) + ")+", "");
        return str;
    }
    public static String trimEnd(String str, String trim){
        if(str == null)
            return null;
        // Removes quoted repeats of trim anchored at the end, e.g. trimEnd("a..", ".") gives "a".
        str = str.replaceAll("(" + Pattern.quote(trim) + ")+$", "");
        return str;
    }
}
