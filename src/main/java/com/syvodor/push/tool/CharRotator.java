package com.syvodor.push.tool;

import java.util.Random;

public final class CharRotator {

    // 原自定义密码表串
    private static String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|";

    private static String[] rotatedAlphabets = {
            "BCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|A",
            "CDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|AB",
            "DEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABC",
            "EFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCD",
            "FGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDE",
            "GHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEF",
            "HIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFG",
            "IJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGH",
            "JKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHI",
            "KLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJ",
            "LMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJK",
            "MNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKL",
            "NOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLM",
            "OPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMN",
            "PQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNO",
            "QRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOP",
            "RSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQ",
            "STUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQR",
            "TUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRS",
            "UVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRST",
            "VWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTU",
            "WXYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUV",
            "XYZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVW",
            "YZabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWX",
            "Zabcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXY",
            "abcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZ",
            "bcdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZa",
            "cdefghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZab",
            "defghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabc",
            "efghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcd",
            "fghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcde",
            "ghijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdef",
            "hijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefg",
            "ijklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefgh",
            "jklmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghi",
            "klmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghij",
            "lmnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijk",
            "mnopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijkl",
            "nopqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklm",
            "opqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmn",
            "pqrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmno",
            "qrstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnop",
            "rstuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopq",
            "stuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqr",
            "tuvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrs",
            "uvwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrst",
            "vwxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstu",
            "wxyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuv",
            "xyz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvw",
            "yz1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwx",
            "z1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxy",
            "1234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz",
            "234567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1",
            "34567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz12",
            "4567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz123",
            "567890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234",
            "67890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz12345",
            "7890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz123456",
            "890_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567",
            "90_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz12345678",
            "0_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz123456789",
            "_$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890",
            "$@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_",
            "@.%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$",
            ".%,-=+/!#&()<>~:;'?[]{}|ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_$@"};

    // 密码表的随机偏移量
    public static int randomIndex() {
        return new Random().nextInt(rotatedAlphabets.length);
    }

    public static String rotate(String str, int index) {
        String rstr = "";
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            int index0 = charset.indexOf(ch);
            if (index0 >= 0) {
                char newch = rotatedAlphabets[index].charAt(index0);
                rstr += newch;
            } else {
                rstr += ch;
            }
        }

        return rstr;
    }
}
