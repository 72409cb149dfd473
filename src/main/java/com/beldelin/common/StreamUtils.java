/*
 * Converts a stream or reader into a String with a single bounded read, returning null on a null
 * stream or any exception.
 */
package com.beldelin.common;

import java.io.InputStream;
import java.io.Reader;

public class StreamUtils {
    //定义最大的字节数
    private static final int MAX_BYTE_LENG = 1024*64;

    /**
     * Only one read call of up to 64 KiB is made, so longer input, or a read that returns a short
     * chunk, yields just that prefix; end of stream gives an empty string.
     */
    public static String inStreamToString(InputStream in,String char_set){ 
        try {
            byte[] buf = new byte[MAX_BYTE_LENG];
            if(in == null) {
                return null;
            }
            //读取输入流
            int len = in.read(buf, 0, MAX_BYTE_LENG);
            if (len == -1) {
                return "";
            }
            //生成新的字节数组，长度为实际读取的字节数
            byte[] bs = new byte[len];
            //复制字节数据
            System.arraycopy(buf, 0, bs, 0, len);
            // Echoes the bytes decoded with the platform charset, which may differ from char_set.
            System.out.println(new String(bs));
            return new String(bs,char_set);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String inStreamToString(Reader in){ 
        try {
            char[] buf = new char[MAX_BYTE_LENG];
            //读取输入流
            int len = in.read(buf, 0, MAX_BYTE_LENG);
            if (len == -1) {
                return "";
            }
            //生成新的字符数组，长度为实际读取的字符数
            char[] bs = new char[len];
            //复制字符数据
            System.arraycopy(buf, 0, bs, 0, len);
            return new String(bs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
