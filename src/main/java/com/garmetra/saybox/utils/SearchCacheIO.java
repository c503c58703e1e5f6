/*
 * Keeps several named string lists in one private app file, SearchCache.json, stored as a
 * java.util.Properties entry under the property "SearchCache". The property value joins one
 * segment per key in the form key=item1&&item2key;, so lists for keys "h" and "g" read
 * "h=a&&bh;g=cg;". writeMemoryData reads the whole value through getAllData, cuts out the key's
 * old segment with findEntry, appends the new segment at the end and rewrites the file.
 * readMemoryData locates the same segment and splits it on "&&".
 */
package com.garmetra.saybox.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SearchCacheIO {

    static String name = "SearchCache";   //集合名称
    static String fileName = "SearchCache.json";   //文件名称
	//写入内存数据    写入时，转换成字符串，合并字符串，最后统一覆盖存储的文件
	public static boolean writeMemoryData(Context context,String key, List<String> search_list ) {
		FileOutputStream out = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Items are joined with "&&", so ["a","b"] becomes "a&&b" and an empty list becomes
            // "", stored as "key=key;". An item that itself contains "&&" is read back as two
            // items.
            for (int i = 0; i < search_list.size(); i++) {
                if (i == 0) {
                    sb.append(search_list.get(i));
                } else {
                    sb.append("&&" + search_list.get(i));
                }
            }
            // A missing or unreadable file yields "" here, so the first write starts from an empty
            // value.
            String data_old = SearchCacheIO.getAllData(context);
            String key_data = key + "=";
            String key_next = key + ";";
            // This takes the first "key;" after the entry's "key=". An item that contains this
            // marker cuts the entry short.
            String old_data = findEntry(data_old, key_data, key_next);
            if (old_data != null) {
                // replace removes every copy of the exact old segment. The new segment then goes
                // to the end, so the key written most recently is always last.
                data_old = data_old.replace(key_data + old_data + key_next, "");
            }
            String content = data_old + key_data + sb + key_next;   //键值对
            Properties props = new Properties();
            //写入内容
            props.put(name, content);
			//获取文件输出流，覆盖原有内容
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			//把Properties 对象存入到输出流中
            props.store(out, "测试文件");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both failures return false, and the finally block still closes the stream if it was
            // opened.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            //关流
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    //读取集合内数据
    public static List<String> readMemoryData(Context context,String key) {
        // A missing file, a read error or an absent key all return an empty, modifiable list
        // rather than null.
        List<String> search = new ArrayList<String>();
        FileInputStream in = null;
        try {

            Properties props = new Properties();
            //获取文件输入流
            in = context.openFileInput(fileName);
            //把输入流存入到 properties 对象中
            props.load(in);
            //从 properties 中获取到名字为 name 的属性值
            Object content = props.get(name);
            if (content != null && !content.equals("")) {

                String data_old = content.toString();
                String key_data = key + "=";
                String key_next = key + ";";
                String old_data = findEntry(data_old, key_data, key_next);
                // A stored empty list is read back as an empty list, not as one empty item.
                if (old_data != null && !old_data.equals("")) {
                    String[] old_arr = old_data.split("&&");

                    for (int i = 0; i < old_arr.length; i++) {
                        search.add(old_arr[i]);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return search;
    }

    //读取文件中的全部数据
    public static String getAllData(Context context) {
        String data = "";
        FileInputStream in = null;
        try {
            Properties props = new Properties();
            in = context.openFileInput(fileName);
            props.load(in);
            Object content = props.get(name);
            if (content != null && !content.equals("")) {
                data = content.toString();
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关流
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    //取出某个键的数据，找不到时返回 null
    private static String findEntry(String data, String key_data, String key_next) {
        // A match counts only at index 0 or right after a ';', which ends the previous segment.
        // For key "g" in "hg=xhg;g=yg;", the "g=" at index 1 is skipped and the one at index 7 is
        // used, giving "y".
        int start_index = data.indexOf(key_data);
        while (start_index > 0 && data.charAt(start_index - 1) != ';') {
            start_index = data.indexOf(key_data, start_index + 1);
        }
        if (start_index < 0) {
            return null;
        }
        // The end is the first "key;" after the "=". A missing end marker is treated the same as a
        // missing key.
        int end_index = data.indexOf(key_next, start_index + key_data.length());
        if (end_index < 0) {
            return null;
        }
        return data.substring(start_index + key_data.length(), end_index);
    }
}
